/*
 * Checks the dictionary screen and the reader's word lookup. Each test first waits until
 * LugatRecord holds the dictionary list, then downloads one or two dictionaries through
 * DictionaryManager. It then polls LugatRecord until they count as downloaded, so searches run
 * only once the files are in place. Text typed into the search field fills the fragment's adapter
 * with WordEntry rows; tapping a row shows a meaning banner whose menu copies the meaning to the
 * clipboard. The language spinner switches dictionaries and saves the choice in preferences. The
 * last test opens a ReadBookActivity on a downloaded shelf and long-presses a word on its page.
 */
package dictionary;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.LugatRecord;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.core.PrefsManager;
import app.velnetro.DictionaryManager;
import app.velnetro.WordEntry;
import testsupport.DrawerSections;
import testsupport.RunAdvancePaint;
import testsupport.Shelves;

/** The dictionary screen from the main drawer, over the dictionaries of the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class LugatFragmentTest {

    @Test
    public void findsAWordInEitherDownloadedDictionaryAndShowsItsMeaning() {
        MainActivity main = DrawerSections.main();
        // the main screen's first start stores the stand-in's dictionary list; the user's shelves bring the files
        waitFor("the dictionary list", () -> LugatRecord.tumLugatlariVer().size() == 2);
        new DictionaryManager(main).downloadLugat("tr");
        new DictionaryManager(main).downloadLugat("en");
        // Both "tr" and "en" must count as downloaded before the fragment opens, since the spinner
        // below is expected to be visible with two entries.
        waitFor("both dictionaries", () -> LugatRecord.dahaOnceIndirilmisLugatleriVer().size() == 2);

        DrawerSections.open(main, R.string.menu_lugat);
        // The fragment is taken from the container so its adapter can be read directly instead of
        // through the RecyclerView's children.
        LugatFragment lugat = (LugatFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        EditText field = main.findViewById(R.id.etArananLugat);
        RecyclerView list = main.findViewById(R.id.lvLugat);
        Spinner languages = main.findViewById(R.id.spDiller);
        assertEquals(View.VISIBLE, languages.getVisibility());
        assertEquals(2, languages.getCount());

        // "Rı" is only a prefix, and it matches "rıhtım" with the dotless ı kept as typed.
        field.setText("Rı");
        idle(0);
        assertEquals("rıhtım", ((WordEntry) lugat.adapter.getData().get(0)).getWord());
        // After the row tap and a second of idling, the meaning and the upper-cased headword
        // "RIHTIM" are both looked up anywhere under the window's decor view, since the banner is
        // not inside the list.
        DrawerSections.tapRow(list, 0);
        idle(1000);
        View decor = main.getWindow().getDecorView();
        assertNotNull("the meaning banner", DrawerSections.text(decor, "Gemilerin yanaştığı taş ya da beton kenar."));
        assertNotNull(DrawerSections.text(decor, "RIHTIM"));
        decor.findViewById(R.id.ibdahafazla).performClick(); // the banner's menu: copy, share
        idle(0);
        // The banner's menu opens in a popup window, so its items are found in Robolectric's
        // latest popup and not in the activity's view tree.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        DrawerSections.text(menu, main.getString(R.string.menu_kopyala)).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Gemilerin yanaştığı"));

        // Selecting the spinner's second entry saves "en" under "secililugat", and the next query
        // "har" is answered from that dictionary with "harbour".
        languages.setSelection(1);
        idle(0);
        assertEquals("en", PrefsManager.getInstance().preferences.getString("secililugat", ""));
        field.setText("har");
        idle(0);
        assertEquals("harbour", ((WordEntry) lugat.adapter.getData().get(0)).getWord());

        // An empty query leaves the adapter empty, and the list then shows the lugatbos_annot text
        // instead of rows.
        field.setText("");
        idle(0);
        assertTrue(lugat.adapter.getData().isEmpty());
        assertTrue(DrawerSections.text(list, main.getString(R.string.lugatbos_annot)) != null);
    }

    @Test
    public void aWordTypedInQuotesIsFound() {
        MainActivity main = DrawerSections.main();
        waitFor("the dictionary list", () -> LugatRecord.tumLugatlariVer().size() == 2);
        new DictionaryManager(main).downloadLugat("tr");
        waitFor("the dictionary", () -> LugatRecord.dahaOnceIndirilmisLugatleriVer().size() == 1);

        DrawerSections.open(main, R.string.menu_lugat);
        LugatFragment lugat = (LugatFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ((EditText) main.findViewById(R.id.etArananLugat)).setText("\"rıhtım\"");
        idle(0);
        assertEquals("rıhtım", ((WordEntry) lugat.adapter.getData().get(0)).getWord());
    }

    /**
     * The fixed 360×640 dp screen and the RunAdvancePaint shadows give the page a measurable text
     * layout, and the press position below is computed from it.
     */
    @Test
    @Config(qualifiers = "tr-w360dp-h640dp", shadows = {RunAdvancePaint.class, RunAdvancePaint.OfTextPaint.class})
    public void aLongPressedWordOfABookShowsItsMeaningAndOpensTheDictionary() {
        RunAdvancePaint.clearPooledLines();
        // a shelf downloaded from the content stand-in brings the dictionary of its language
        Shelves.download(new int[]{100}, 1001);
        waitFor("its dictionary", () -> LugatRecord.dahaOnceIndirilmisLugatleriVer().size() == 1);
        new DictionaryManager(RuntimeEnvironment.getApplication()).downloadLugat("en"); // with a second dictionary the panel has its language choice
        waitFor("the second dictionary", () -> LugatRecord.dahaOnceIndirilmisLugatleriVer().size() == 2);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class).putExtra("booknid", 1001);
        ActivityController<ReadBookActivity> controller = Robolectric.buildActivity(ReadBookActivity.class, open).setup();
        ReadBookActivity reader = controller.get();
        idle(2000);
        // The first ReadPageView in the current page's list is used, and its parent card's top
        // offsets the press's y.
        RecyclerView pages = reader.getCurrentPage().pageList;
        ReadPageView page = DrawerSections.find(pages, ReadPageView.class);
        View card = (View) page.getParent();
        Layout layout = page.getLayout();
        // a long press in the middle of "bahçedeki"; the reader reads the press's x on the page as it
        // is, and its y from the top of the page's card
        int at = page.getText().toString().indexOf("bahçedeki");
        int line = layout.getLineForOffset(at);
        // Offset at + 4 is the fifth letter, the "e" of "bahçedeki", so the press lands inside the
        // word and not on its edge.
        float x = layout.getPrimaryHorizontal(at + 4);
        // Worked example: a card whose top is at 40 px and a line spanning 100 to 130 px give y =
        // 40 + (100 + 130) / 2 = 155.
        float y = card.getTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // The 800 passed here, against 50 for taps elsewhere, is what makes this the long press.
        DrawerSections.tap(pages, x, y, 800);
        idle(1000);
        View decor = reader.getWindow().getDecorView();
        View meaning = DrawerSections.text(decor, "Ağaç, çiçek ya da sebze yetiştirilen çevrili yer.");
        assertNotNull("the meaning popup", meaning);

        meaning.performClick(); // the popup's word opens the dictionary panel with the word looked up
        idle(1000);
        // The dictionary field receives "bahçe", not the pressed form "bahçedeki", so the lookup
        // works from the word's stem.
        assertEquals("bahçe", ((EditText) reader.findViewById(R.id.etArananLugat)).getText().toString());
        controller.pause().stop().destroy(); // an open reader would take later tests' bus events
    }
}
