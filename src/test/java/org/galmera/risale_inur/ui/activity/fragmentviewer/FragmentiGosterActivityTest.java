/*
 * Opens the help list, the important documents and one help page from the main drawer, and checks
 * the site URL each one loads. The help list starts a FragmentiGosterActivity. The important
 * documents load inside the main screen itself. The collections screen's help button starts
 * YardimDialogActivity. shown() reads the last URL loaded by the first WebView in a screen, so
 * every check compares against ApiUrls.BASE_URL plus a path.
 */
package org.galmera.risale_inur.ui.activity.fragmentviewer;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.webviewer.YardimDialogActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import core.ApiUrls;
import testsupport.DrawerSections;

/** The help list and the important documents from the main drawer, and a help page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-h1200dp")
public class FragmentiGosterActivityTest {

    /**
     * Takes the first WebView found under the decor view; with more than one WebView on screen the
     * check would read whichever DrawerSections.find reaches first.
     */
    private static String shown(android.app.Activity activity) {
        WebView page = DrawerSections.find(activity.getWindow().getDecorView(), WebView.class);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void helpListImportantDocumentsAndAHelpPageLoadTheirSitePages() throws Exception {
        MainActivity main = DrawerSections.main();
        DrawerSections.open(main, R.string.menu_yardim);
        FragmentiGosterActivity help = open(next(), FragmentiGosterActivity.class);
        assertEquals(help.getString(R.string.yardimlistesi), help.getSupportActionBar().getTitle());
        // The help list is list 8 of the site's content lists.
        assertEquals(ApiUrls.BASE_URL + "icerik/liste/8", shown(help));

        DrawerSections.open(main, R.string.menu_onemlidokumanlar);
        // No new screen is opened for this item, so the URL is read from the main activity's own
        // WebView; it is list 7.
        assertEquals(ApiUrls.BASE_URL + "icerik/liste/7", shown(main));

        // the collections screen's help button opens help page 25, as the reader's help does
        DrawerSections.open(main, R.string.menu_toplama);
        main.findViewById(R.id.ivyardim).performClick();
        Intent page = next();
        assertEquals(YardimDialogActivity.class.getName(), page.getComponent().getClassName());
        // Runs pending main-looper work before the dialog activity is built, so it starts from the
        // state the click left.
        idle(0);
        String url = shown(open(page, YardimDialogActivity.class));
        // The help page is content 25, so the URL ends in "icerik/25".
        assertEquals(ApiUrls.BASE_URL + "icerik/25", url);
        // the page it loads is the collections' help
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // This reads the live page over the network; the "\\A" delimiter makes the whole
            // stream one token, so next() returns the full page text.
            assertTrue(in.useDelimiter("\\A").next().contains("<h2>Toplama</h2>"));
        }
    }
}
