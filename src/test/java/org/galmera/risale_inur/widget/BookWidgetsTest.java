/*
 * Tests home-screen widget providers against Robolectric's AppWidgetManager shadow, driving them
 * as a host would. Before each test, the picture list's static rows list is cleared and shelf 100
 * is downloaded with books 1001 and 1002. After each test, every ReadBookActivity built by read is
 * torn down. addWidget creates the widget, rows builds a service's factory and loads it, shown
 * inflates a RemoteViews, and tap finds a row's fill-in intent by reflection and broadcasts it to
 * the provider. Outcomes are read from the next activity started on the application and its
 * booknid and extra_fihristziplash extras.
 */
package org.galmera.risale_inur.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.widget.resimliliste.ResimliListeDataProvider;
import org.galmera.risale_inur.widget.resimliliste.ResimliListeWidgetProvider;
import org.galmera.risale_inur.widget.resimliliste.ResimliListeWidgetService;
import org.galmera.risale_inur.widget.yazililiste.YaziliListeWidgetProvider;
import org.galmera.risale_inur.widget.yazililiste.YaziliListeWidgetService;
import org.galmera.risale_inur.widget.yazilisonisaretler.YaziliSonisaretlerWidgetProvider;
import org.galmera.risale_inur.widget.yazilisonisaretler.YaziliSonisaretlerWidgetService;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.StandIns;
import testsupport.Shelves;
import static testsupport.Shelves.idleUntil;

/**
 * The four book widgets as a launcher's widget host shows them: each is added through the AppWidgetManager,
 * its list rows come from its RemoteViewsService's factory, and a tap sends the broadcast its click template
 * and the row's fill-in intent make. The books come from the content stand-in and are read in the reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-w360dp-h120dp")
public class BookWidgetsTest {

    /**
     * These ids are both the books downloaded before each test and the booknid values the tapped
     * rows must carry. BAHAR is the book listed as "Bahar Notları".
     */
    static final int BAHAR = 1001;
    static final int DENIZ = 1002;

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each reader's controller is kept here so closeReaders can tear it down after the test.
     */
    final List<ActivityController<ReadBookActivity>> opened = new ArrayList<>();

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void downloadShelf() {
        // a new process: the picture list's rows are made afresh
        ((List<?>) ReflectionHelpers.getStaticField(ResimliListeDataProvider.class, "rows")).clear();
        // This runs before every test, so each test starts with shelf 100 and both books
        // downloaded.
        Shelves.download(new int[]{100}, BAHAR, DENIZ);
    }

    @After
    public void closeReaders() {
        for (ActivityController<ReadBookActivity> c : opened) {
            // Only activities that are not yet destroyed are taken through pause, stop and
            // destroy.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    ReadBookActivity read(int nid) {
        Intent i = new Intent(app, ReadBookActivity.class);
        i.putExtra("booknid", nid);
        // The controller is recorded before idling, so a reader is still closed after the test
        // even if the idle throws.
        ActivityController<ReadBookActivity> c = Robolectric.buildActivity(ReadBookActivity.class, i).setup();
        opened.add(c);
        // Delayed main-looper work of up to two seconds runs before the activity is returned, and
        // callers then read getCurrentPage from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return c.get();
    }

    /** Adds a widget as the launcher's host does; returns its id. */
    int addWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget gives a new widget id with this layout. The idle that follows runs any work
        // the provider posted.
        int id = manager.createWidget(provider, layout);
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    /** The rows the widget's list shows: its service's factory, loaded as the host loads it. */
    List<RemoteViews> rows(Class<? extends RemoteViewsService> service, int widgetId) {
        // Each call sets up a new service and factory, so repeated calls, as inside idleUntil,
        // load the current data again. The widget id goes in the intent as the host puts it.
        Intent intent = new Intent(app, service);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(service).onGetViewFactory(intent);
        // onCreate comes before onDataSetChanged, as the host orders them, and getCount is read
        // only after the data has loaded.
        factory.onCreate();
        factory.onDataSetChanged();
        List<RemoteViews> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            rows.add(factory.getViewAt(i));
        }
        return rows;
    }

    /** One row as the host shows it. */
    View shown(RemoteViews row) {
        // Each call inflates new views into a throwaway FrameLayout parent, so nothing is shared
        // between calls.
        return row.apply(app, new FrameLayout(app));
    }

    String text(RemoteViews row, int id) {
        return ((TextView) shown(row).findViewById(id)).getText().toString();
    }

    /** Sends the broadcast a tap on a row's view makes: the click template's action with the view's fill-in extras. */
    void tap(Class<? extends AppWidgetProvider> provider, String action, RemoteViews row, int viewId) {
        Intent fillIn = null;
        // The private mActions list is scanned for a SetOnClickResponse whose mViewId matches
        // viewId. If several match, the last one wins. The response's mFillIntent holds the row's
        // extras.
        for (Object a : (List<?>) ReflectionHelpers.getField(row, "mActions")) {
            if (a.getClass().getSimpleName().equals("SetOnClickResponse")
                    && (int) ReflectionHelpers.getField(a, "mViewId") == viewId) {
                fillIn = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "mResponse"), "mFillIntent");
            }
        }
        assertNotNull("the row's view has a fill-in intent", fillIn);
        // The broadcast is explicit to the provider class with the click template's action.
        // putExtras copies only the fill-in's extras, not its action or data.
        app.sendBroadcast(new Intent(app, provider).setAction(action).putExtras(fillIn));
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent nextStarted() {
        // This takes the head of the started-activity queue, or null when nothing was started
        // since the last call.
        return shadowOf(app).getNextStartedActivity();
    }

    /** A mark from the reader's menu layer (the "İşaret" button), saved with the dialog's OK. */
    void markCurrentPage(ReadBookActivity reader) {
        reader.findViewById(R.id.ibisaret).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the mark dialog opens", dialog);
        // the dialog puts "Kaydet" in the negative slot (setButton2)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The idle lets the mark's save run before the widget is added and reads the marks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pictureListShowsTheLibraryCoversAndOpensABook() {
        int id = addWidget(ResimliListeWidgetProvider.class, R.layout.widget_kitapresimli_liste_layout);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        // weather_list must be present in the widget view the host inflated, which shows the
        // picture-list layout was applied.
        assertNotNull(widget.findViewById(R.id.weather_list));

        List<RemoteViews> rows = rows(ResimliListeWidgetService.class, id);
        // the library's books, three covers a row
        View first = shown(rows.get(0));
        // The first row shows the first two covers.
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnBuyukKtb1).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnBuyukKtb2).getVisibility());

        tap(ResimliListeWidgetProvider.class, ResimliListeWidgetProvider.clickAction,
                rows.get(0), R.id.btnBuyukKtb2);
        // A tap on the second cover of row 0 starts the reader for book 1002.
        Intent reader = nextStarted();
        assertEquals(ReadBookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(DENIZ, reader.getIntExtra("booknid", 0));
    }

    @Test
    public void pictureListBookmarksTabListsTheMarkAndOpensItsPage() {
        ReadBookActivity reading = read(BAHAR);
        // The page is captured before marking, so the expected value is the page the mark is saved
        // on.
        int page = reading.getCurrentPage().currentPage;
        markCurrentPage(reading);
        int id = addWidget(ResimliListeWidgetProvider.class, R.layout.widget_kitapresimli_liste_layout);

        // This broadcast switches the picture list to its bookmarks tab. idleUntil reloads the
        // rows on every poll and stops when row 0's llwisaretler is visible.
        app.sendBroadcast(new Intent(app, ResimliListeWidgetProvider.class)
                .setAction(ResimliListeWidgetProvider.sonIsaretlerAction));
        idleUntil(() -> {
            List<RemoteViews> rows = rows(ResimliListeWidgetService.class, id);
            return !rows.isEmpty() && shown(rows.get(0)).findViewById(R.id.llwisaretler).getVisibility() == View.VISIBLE;
        });
        RemoteViews row = rows(ResimliListeWidgetService.class, id).get(0);
        assertTrue(text(row, R.id.widget_item), text(row, R.id.widget_item).contains("Bahar Notları"));
        tap(ResimliListeWidgetProvider.class, ResimliListeWidgetProvider.clickAction, row, R.id.widget_item);
        Intent reader = nextStarted();
        assertEquals(BAHAR, reader.getIntExtra("booknid", 0));
        // extra_fihristziplash carries the marked page to the reader.
        assertEquals(page, reader.getIntExtra("extra_fihristziplash", 0));
    }

    @Test
    public void recentlyReadCoversAreRefreshedWithTheLastBookFirst() {
        read(BAHAR);
        int id = addWidget(org.galmera.risale_inur.widget.resimlisonokunanlar.ResimliListeWidgetProvider.class,
                R.layout.widget_kitapresimli_sonokunanlar_layout);
        List<RemoteViews> rows = rows(org.galmera.risale_inur.widget.resimlisonokunanlar.ResimliListeWidgetService.class, id);
        // After reading only BAHAR, the recent list holds a single row.
        assertEquals(1, rows.size());

        // reading a second book refreshes the placed widget (updateAllWidgets) and puts the book first
        shadowOf(app).clearBroadcastIntents();
        read(DENIZ);
        boolean refreshed = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // The suffix check tells this package's provider apart from the picture list's
            // provider, which has the same simple name.
            refreshed |= AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction())
                    && sent.getComponent().getClassName().endsWith("resimlisonokunanlar.ResimliListeWidgetProvider");
        }
        assertTrue(refreshed);
        // The rows are reloaded after the refresh. Row 0's first cover must then open DENIZ, the
        // book read last.
        rows = rows(org.galmera.risale_inur.widget.resimlisonokunanlar.ResimliListeWidgetService.class, id);
        tap(org.galmera.risale_inur.widget.resimlisonokunanlar.ResimliListeWidgetProvider.class,
                org.galmera.risale_inur.widget.resimlisonokunanlar.ResimliListeWidgetProvider.ACTION_CLICK,
                rows.get(0), R.id.btnBuyukKtb1);
        assertEquals(DENIZ, nextStarted().getIntExtra("booknid", 0));
    }

    @Test
    public void textListShowsTheBookTitlesAndOpensOne() {
        int id = addWidget(YaziliListeWidgetProvider.class, R.layout.widget_kitapyazili_liste_layout);
        List<RemoteViews> rows = rows(YaziliListeWidgetService.class, id);
        List<String> titles = new ArrayList<>();
        // The titles keep row order, so indexOf gives the row to tap for "Bahar Notları".
        for (RemoteViews row : rows) titles.add(text(row, R.id.widget_item));
        assertTrue(titles.toString(), titles.contains("Bahar Notları") && titles.contains("Deniz Kıyısında"));

        tap(YaziliListeWidgetProvider.class, YaziliListeWidgetProvider.actionClick,
                rows.get(titles.indexOf("Bahar Notları")), R.id.widget_item);
        assertEquals(BAHAR, nextStarted().getIntExtra("booknid", 0));

        // the icon opens the main screen
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.ivUygulama).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void lastBookmarksListTheMarkAndOpenTheReaderAtItsPage() {
        ReadBookActivity reader = read(BAHAR);
        int page = reader.getCurrentPage().currentPage;
        markCurrentPage(reader);
        int id = addWidget(YaziliSonisaretlerWidgetProvider.class, R.layout.widget_kitapyazili_liste_layout);
        List<RemoteViews> rows = rows(YaziliSonisaretlerWidgetService.class, id);
        // The one mark saved on BAHAR gives exactly one row.
        assertEquals(1, rows.size());
        String shown = text(rows.get(0), R.id.widget_item);
        // The row text names the book and ends with "sh:" followed by the marked page.
        assertTrue(shown, shown.contains("Bahar Notları") && shown.endsWith("sh:" + page));
        tap(YaziliSonisaretlerWidgetProvider.class, YaziliSonisaretlerWidgetProvider.clickAction,
                rows.get(0), R.id.widget_item);
        Intent opened = nextStarted();
        assertEquals(BAHAR, opened.getIntExtra("booknid", 0));
        assertEquals(page, opened.getIntExtra("extra_fihristziplash", 0));
    }
}
