/*
 * Robolectric tests for sharing a quote. They cover the background grid
 * PaylasResimListesiActivity, the editor PaylasDuzenleGonderActivity and the ready-image screen
 * PaylasHazirResimActivity. openGrid enters through AppUtils.openBookShare, captures the Intent it
 * starts, builds the grid and waits until the adapter holds the expected tile count. Tile 0 is the
 * plain-text share and the backgrounds follow it. tap lays out the grid and clicks a tile. visit
 * and picture compare bitmap sizes as "WxH" strings to show a screen reopens with the same
 * picture. StandIns.start runs once for the class and supplies the content the grid loads.
 */
package org.galmera.risale_inur.ui.activity.shareimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import java.time.Duration;

import org.galmera.risale_inur.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.core.AppUtils;
import testsupport.StandIns;
import static testsupport.Shelves.idleUntil;

/**
 * Sharing a quote as an image, from the share helper the reader's selection menu calls: the background grid from
 * the content stand-in, the plain-text tile, the editor and its PNG share, the ready-made image screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public class ShareImageTest {

    /**
     * The newline splits the quote into two lines. Assertions check only the first line with
     * contains or startsWith, while the editor Intent must carry the whole string.
     */
    static final String QUOTE = "Örnek bir söz\nBahar Notları";

    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /** The grid as the reader's selection menu opens it (AppUtils.openBookShare), with its backgrounds loaded. */
    ActivityController<PaylasResimListesiActivity> openGrid(int tiles) {
        // Starts the grid from the application context, so its Intent is read from shadowOf(app),
        // not from an activity.
        AppUtils.getInstance().openBookShare(QUOTE, "bahar");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PaylasResimListesiActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PaylasResimListesiActivity> grid = Robolectric.buildActivity(PaylasResimListesiActivity.class, started).setup();
        GridView view = grid.get().findViewById(R.id.cardsGridView);
        // The count includes the text tile, e.g. 1 + 6 when backgrounds load and 1 without a
        // connection. The wait ends only on an exact match.
        idleUntil(() -> view.getAdapter().getCount() == tiles);
        return grid;
    }

    static void tap(GridView grid, int position) {
        // measure(0, 0) is an UNSPECIFIED spec. A fixed 1080x4000 layout gives the grid a size so
        // its children and getView results are laid out before the click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Runs the work the click posts, so the started activity is recorded before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsTheStandInBackgroundsAndTileZeroSharesPlainText() {
        PaylasResimListesiActivity grid = openGrid(1 + 6).get();
        tap(grid.findViewById(R.id.cardsGridView), 0);
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send Intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("Örnek bir söz"));
    }

    @Test
    public void withoutAConnectionTheGridHasOnlyTheTextTile() {
        // A null active network makes the grid skip backgrounds. It then keeps only the text tile
        // and shows R.string.internetgerekli as a toast.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        openGrid(1);
        assertEquals(app.getString(R.string.internetgerekli), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBackgroundOpensTheEditorWithTheQuote() {
        PaylasResimListesiActivity grid = openGrid(1 + 6).get();
        tap(grid.findViewById(R.id.cardsGridView), 2);
        Intent toEditor = shadowOf(grid).getNextStartedActivity();
        assertEquals(PaylasDuzenleGonderActivity.class.getName(), toEditor.getComponent().getClassName());
        // tile 2 is the second background of the list
        assertEquals(1, toEditor.getIntExtra("image_index", -1));
        // The full QUOTE, newline included, reaches the editor under "mesaj".
        assertEquals(QUOTE, toEditor.getStringExtra("mesaj"));
    }

    /**
     * The qualifiers fix the screen size and density for the editor's layout and the bitmap it
     * shares.
     */
    @Test
    @Config(qualifiers = "tr-w411dp-h891dp-xxhdpi")
    public void theEditorShowsTheQuoteChangesItsFontAndSharesAPng() throws Exception {
        Intent toEditor = new Intent(app, PaylasDuzenleGonderActivity.class).putExtra("mesaj", QUOTE).putExtra("image_index", 1);
        // The editor is built only after the grid has loaded its six backgrounds.
        openGrid(1 + 6);
        PaylasDuzenleGonderActivity editor = Robolectric.buildActivity(PaylasDuzenleGonderActivity.class, toEditor)
                .setup().get();
        // Advances the main looper by two seconds so the editor's delayed work runs before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        android.widget.EditText text = editor.findViewById(R.id.ayaText);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("Örnek bir söz"));

        android.graphics.Typeface before = text.getTypeface();
        androidx.recyclerview.widget.RecyclerView fonts = editor.findViewById(R.id.fontList);
        fonts.measure(0, 0);
        // Without a layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition(3) would return null.
        fonts.layout(0, 0, 1080, 200);
        // the font list takes taps through its touch listener
        android.view.View item = fonts.findViewHolderForAdapterPosition(3).itemView;
        // Tap point at the item's centre, in the RecyclerView's coordinates.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        fonts.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and an UP 50 ms apart at the same point reach the touch listener as one tap.
        fonts.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(before != text.getTypeface());
        // The chosen position 3 is saved in the default preferences file (package name +
        // "_preferences", mode 0) under paylasfontum.
        assertEquals(3, app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getInt("paylasfontum", -1));

        // Menu item id 1 triggers the share.
        editor.onOptionsItemSelected(new RoboMenuItem(1));
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", png.getScheme());
        try (java.io.InputStream in = app.getContentResolver().openInputStream(png)) {
            // The shared content URI must decode to a bitmap, not just exist.
            org.junit.Assert.assertNotNull(android.graphics.BitmapFactory.decodeStream(in));
        }
    }

    /** The quotes list's ready images: the grid in "tid" mode, one list position of the stand-in, with its six images. */
    ActivityController<PaylasResimListesiActivity> openReadyGrid() {
        // Opens the grid straight in "tid" mode with list position "3" as a String extra,
        // bypassing openBookShare.
        Intent intent = new Intent(app, PaylasResimListesiActivity.class).putExtra("tidpozisyon", "3");
        ActivityController<PaylasResimListesiActivity> grid = Robolectric.buildActivity(PaylasResimListesiActivity.class, intent).setup();
        GridView view = grid.get().findViewById(R.id.cardsGridView);
        // This mode shows six tiles and no text tile.
        idleUntil(() -> view.getAdapter().getCount() == 6);
        return grid;
    }

    @Test
    public void aReadyMadeImageOpensFullWidthFromItsGridAndIsShared() {
        PaylasResimListesiActivity grid = openReadyGrid().get();
        tap(grid.findViewById(R.id.cardsGridView), 0);
        Intent toImage = shadowOf(grid).getNextStartedActivity();
        assertEquals(PaylasHazirResimActivity.class.getName(), toImage.getComponent().getClassName());

        PaylasHazirResimActivity shown = Robolectric.buildActivity(PaylasHazirResimActivity.class, toImage).setup().get();
        // Sharing waits until the full-width image has been set on ayaBackground.
        idleUntil(() -> ((android.widget.ImageView) shown.findViewById(R.id.ayaBackground)).getDrawable() != null);
        shown.onOptionsItemSelected(new RoboMenuItem(1));
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    @Config(qualifiers = "tr-w411dp-h891dp-xxhdpi")
    public void eachShareScreenOpensAgainWithThePictureItSaved() {
        // a first visit saves the screen's picture under BACKGROUNDS, the second shows that file (through Picasso.get())
        ActivityController<PaylasResimListesiActivity> readyGrid = openReadyGrid();
        tap(readyGrid.get().findViewById(R.id.cardsGridView), 0);
        Intent ready = shadowOf(readyGrid.get()).getNextStartedActivity();
        // The same Intent is visited twice. Equal sizes show the second visit shows the picture
        // the first one saved.
        assertEquals(visit(PaylasHazirResimActivity.class, ready), visit(PaylasHazirResimActivity.class, ready));
        readyGrid.pause().stop().destroy();

        String[] tile = new String[2];
        for (int i = 0; i < 2; i++) {
            ActivityController<PaylasResimListesiActivity> grid = openGrid(1 + 6);
            GridView tiles = grid.get().findViewById(R.id.cardsGridView);
            tap(tiles, 0);
            // Consumes the chooser started by tile 0, so the next started activity read after
            // tapping tile 2 is the editor.
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(grid.get()).getNextStartedActivity().getAction());
            tap(tiles, 2);
            // picture waits until tile 2's placeholder is replaced, then records its size for this
            // round.
            tile[i] = picture((ImageView) tiles.getChildAt(2));
            // Only the second round checks the editor, after a first round has already run.
            if (i == 1) {
                Intent editor = shadowOf(grid.get()).getNextStartedActivity();
                assertEquals(visit(PaylasDuzenleGonderActivity.class, editor), visit(PaylasDuzenleGonderActivity.class, editor));
            }
            // Each grid is destroyed before the next is built, so the next round starts from a
            // fresh grid.
            grid.pause().stop().destroy();
        }
        // Tile 2 shows a picture of the same size in both rounds.
        assertEquals(tile[0], tile[1]);
    }

    /** Opens the screen, shares its picture once it shows and closes; returns the picture's size. */
    static String visit(Class<? extends Activity> screen, Intent intent) {
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen, intent).setup();
        // The picture is read once it shows, before sharing, so the share acts on the loaded
        // image.
        String picture = picture(shown.get().findViewById(R.id.ayaBackground));
        shown.get().onOptionsItemSelected(new RoboMenuItem(1));
        // Checks that sharing started a chooser. The Intent is consumed so later reads on this
        // activity start clean.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(shown.get()).getNextStartedActivity().getAction());
        shown.pause().stop().destroy();
        return picture;
    }

    /** The size of the view's picture, once it has replaced the placeholder of the tapped tile. */
    static String picture(ImageView view) {
        // The shared static selectedDrawable is a BitmapDrawable too, so the wait also requires
        // the drawable to differ from it.
        idleUntil(() -> view.getDrawable() instanceof BitmapDrawable && view.getDrawable() != PaylasResimListesiActivity.selectedDrawable);
        Bitmap picture = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Returns width and height joined by "x"; e.g. a 1080-wide, 720-high bitmap gives
        // "1080x720".
        return picture.getWidth() + "x" + picture.getHeight();
    }
}
