/*
 * Checks where Splash sends the launcher intent under different stored flags, extras, saved books
 * and pending push messages. StartChain starts Splash, runs the main looper and reads the intent
 * of the screen that was started next. Tests that skip returningUser see a new install.
 * receivePush feeds a message through the messaging service and can age its stored time. Since
 * launch reads getNextStartedActivity, each call consumes the intent that Splash started.
 */
package org.galmera.risale_inur.ui.activity.splash;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launcherIntent;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.raf.MySection;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.service.MyFirebaseMessagingService;
import org.galmera.risale_inur.ui.activity.appintro.GiristeYardim;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.notification.BildirimActivity;
import org.galmera.risale_inur.ui.activity.shelfmanager.RafYoneticisiActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.AppUtils;
import app.core.PrefsManager;

/** Where the launcher leads: Splash routes to exactly one screen, by the stored flags and extras. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class SplashTest {

    @Test
    public void newInstallShowsTheIntroWithTheShelvesOfTheContentService() {
        // open asserts that the intent targets GiristeYardim and then starts it.
        GiristeYardim intro = open(launch(), GiristeYardim.class);

        RecyclerView list = intro.findViewById(R.id.rvkitaplar);
        // Polls until the adapter exists and holds data, because the shelf list arrives after the
        // screen is up.
        waitFor("the shelf list", () -> list.getAdapter() != null
                && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        List<String> shelves = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Header rows are section titles; only non-header rows carry a shelf in t.
            if (!((MySection) row).isHeader) {
                shelves.add(((MySection) row).t.getBaslik());
            }
        }
        assertTrue(shelves.toString(), shelves.contains("Mevsim Defterleri"));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.llsecenekler).getVisibility());
    }

    @Test
    public void secondStartGoesStraightToTheMainScreen() {
        returningUser();
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noSavedShelfLeadsToTheShelfManager() {
        // Both first-run flags are set but no default shelves are saved, unlike returningUser.
        PrefsManager.getInstance().editor.putBoolean("yardimilkacilis6", true).putBoolean("rafsorldumu2", true).commit();
        Intent next = launch();
        assertEquals(RafYoneticisiActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("s2yeyonlenddir", false));
    }

    /**
     * Delivers a diyalogac message with a JSON payload through onMessageReceived. A positive
     * sentSecondsAgo moves the stored bildrmacklamatime back by that many; 3600 makes the message
     * an hour old.
     */
    private static void receivePush(long sentSecondsAgo) {
        Bundle data = new Bundle();
        data.putString("title", "Duyuru");
        data.putString("body", "Yeni bir duyuru var");
        data.putString("islem", "diyalogac");
        data.putString("veri", "{\"baslik\":\"Bahar sayısı çıktı\",\"aciklama\":\"Okumak için dokunun\","
                + "\"resimurl\":\"\",\"url\":\"\",\"sagbuton\":\"Tamam\",\"gorunurluk\":1}");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Zero leaves the time exactly as the service stored it.
        if (sentSecondsAgo > 0) {
            long stored = PrefsManager.getInstance().preferences.getLong("bildrmacklamatime", 0);
            PrefsManager.getInstance().editor.putLong("bildrmacklamatime", stored - sentSecondsAgo).commit();
        }
    }

    @Test
    public void pendingPushMessageOpensItsScreenOnceThenIsDropped() {
        returningUser();
        receivePush(0);

        BildirimActivity message = open(launch(), BildirimActivity.class);
        TextView title = message.findViewById(R.id.titleText);
        // The title shown is the baslik from the veri payload, not the notification title.
        assertEquals("Bahar sayısı çıktı", title.getText().toString());

        message.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // back goes through Splash
        Intent back = next();
        assertEquals(Splash.class.getName(), back.getComponent().getClassName());
        // Launching Splash again with that intent leads to main, so the message is not shown a
        // second time.
        assertEquals(MainActivity.class.getName(), launch(back).getComponent().getClassName());
    }

    @Test
    public void pushMessageOlderThanAnHourIsDropped() {
        returningUser();
        receivePush(3600);

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // The dropped message leaves bildrmacklama as an empty string, not absent.
        assertEquals("", PrefsManager.getInstance().preferences.getString("bildrmacklama", null));
    }

    @Test
    public void bookShortcutOpensTheBookOrElseTheShelfManager() {
        returningUser();
        // A book with file1 "bahar" is saved so that the shortcut extra "bahar" can resolve.
        BookRecord book = new BookRecord();
        book.setNid(1001);
        book.setTid(28);
        book.setName("Bahar Notları");
        book.setFile1("bahar");
        book.save();

        Intent next = launch(new Intent(launcherIntent()).putExtra("intent", "bahar"));
        assertEquals(AppUtils.getInstance().getReadBookActivityClass().getName(), next.getComponent().getClassName());
        // The booknid extra must carry the saved book's nid, 1001.
        assertEquals(1001, next.getIntExtra("booknid", 0));

        // An unknown file1, "yok", falls back to the shelf manager.
        next = launch(new Intent(launcherIntent()).putExtra("intent", "yok"));
        assertEquals(RafYoneticisiActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void taskAndInviteLinkAreHandedToTheMainScreen() {
        returningUser();
        Uri link = Uri.parse("https://example.invalid/grupdavet/a42t");
        // Both the gorev extra and the data URI must reach the main screen unchanged.
        Intent next = launch(new Intent(launcherIntent()).putExtra("gorev", 1).setData(link));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("gorev", 0));
        assertEquals(link, next.getData());
    }
}
