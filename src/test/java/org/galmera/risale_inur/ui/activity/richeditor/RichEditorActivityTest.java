/*
 * Saves a collection with one row to the local database, opens it from the main drawer's
 * collections and follows its export button into RichEditorActivity. The PrintingWebView shadow
 * records what the editor loads and evaluates, so the test checks the HTML built from the row, the
 * exact JavaScript each toolbar control sends, and the PDF written once the page's outerHTML is
 * handed back through the recorded callback.
 */
package org.galmera.risale_inur.ui.activity.richeditor;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.ToplamaRecord;
import org.galmera.risale_inur.data.local.dao.kategori.ToplamaKategorisiRecord;
import org.galmera.risale_inur.extension.cikti.editor.widget.ColorPaletteView;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import testsupport.DrawerSections;

/** The print (çıktı) editor, opened by a collection's export button in the main drawer's collections. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-h1200dp", shadows = PrintingWebView.class)
public class RichEditorActivityTest {

    @Test
    public void opensACollectionsTextEditsItAndWritesAPdf() throws Exception {
        MainActivity main = DrawerSections.main();
        // a collection as the reader's collection dialog saves it
        ToplamaKategorisiRecord collection = new ToplamaKategorisiRecord();
        collection.setIsim("Bahar seçkisi");
        collection.save();
        ToplamaRecord row = new ToplamaRecord();
        // The category is saved first because its id, assigned by that save, links the row to it
        // through tid.
        row.setTid(collection.getId().intValue());
        row.setBaslik("Bahar gelince bahçedeki erik ağacı ilk çiçeğini açtı.");
        row.setKitapadi("Bahar Notları");
        row.setFihristmetin("Giriş");
        row.setYazilannot("İlk not");
        row.setFile1("bahar");
        row.setCoklush("|1,0,20");
        row.setSira(1);
        row.save();

        DrawerSections.open(main, R.string.menu_toplama);
        RecyclerView collections = main.findViewById(R.id.listview);
        DrawerSections.tapRow(collections, 0);
        idle(500);
        main.findViewById(R.id.btncikti).performClick();
        RichEditorActivity editor = open(next(), RichEditorActivity.class);
        ShadowWebView page = shadowOf(editor.mWebView);
        // The document is read from the editor's last loadDataWithBaseURL call, as ShadowWebView
        // recorded it.
        String document = page.getLastLoadDataWithBaseURL().data;
        // The collection name comes out as an h2 heading, and the book name and index text are
        // joined with " - ".
        assertTrue(document, document.contains("<h2>Bahar seçkisi</h2>") && document.contains("Bahar gelince bahçedeki erik ağacı")
                && document.contains("Bahar Notları - Giriş") && document.contains("İlk not"));

        editor.findViewById(R.id.iv_action).performClick(); // the formatting menu
        idle(0);
        editor.findViewById(R.id.iv_action_bold).performClick();
        idle(0); // ButterKnife takes the next click once the looper has run
        // The bold button sends exactly this execCommand call, with nothing around it.
        assertEquals("document.execCommand('bold', false, null);", page.getLastEvaluatedJavascript());
        ColorPaletteView colours = editor.findViewById(R.id.cpv_font_text_color);
        // The third swatch of the palette is tapped; only the foreColor call and the '#' that
        // starts its colour value are checked, not the colour itself.
        colours.getChildAt(2).performClick();
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().startsWith("document.execCommand('foreColor', false, '#"));
        editor.findViewById(R.id.iv_action_table).performClick();
        idle(0);
        ((EditText) editor.findViewById(R.id.et_rows)).setText("2");
        ((EditText) editor.findViewById(R.id.et_cols)).setText("3");
        editor.findViewById(R.id.btn_ok).performClick();
        idle(0);
        String table = page.getLastEvaluatedJavascript();
        // A 2 by 3 table has six cells, so splitting on "<td>" gives seven pieces: the text before
        // the first cell and one piece after each cell.
        assertTrue(table, table.startsWith("document.execCommand('insertHTML'") && table.split("<td>").length == 7);

        editor.findViewById(R.id.iv_get_html).performClick();
        // The save button asks the page for its whole markup and waits for the answer through a
        // callback.
        assertEquals("document.documentElement.outerHTML", page.getLastEvaluatedJavascript());
        // The answer is handed over as a quoted JavaScript string, as evaluateJavascript delivers
        // results; the edited markup then goes on to the printed file.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"<html><body><h2>Bahar seçkisi</h2><b>düzenlendi</b></body></html>\"");
        idle(0);
        // The file is named after the collection with its space replaced by '_', in the editor's
        // cache directory.
        File pdf = new File(editor.getCacheDir(), "Bahar_seçkisi.pdf");
        assertTrue(pdf.exists());
        String written = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.startsWith("%PDF") && written.contains("<b>düzenlendi</b>"));
        // The toast shows kaydedildi, ": " and the file's absolute path.
        assertEquals(editor.getString(R.string.kaydedildi) + ": " + pdf.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }
}
