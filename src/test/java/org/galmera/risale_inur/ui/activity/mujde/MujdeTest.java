/*
 * Follows the upgrade flow from Mujde1Activity through Mujde2Activity to MainActivity. With
 * rafsorldumu2 stored as false, the launch leads to Mujde1Activity, whose confirm button shows a
 * wait panel and downloads the shelves; the end of the download is noticed when the next activity
 * is started. In Mujde2Activity the chosen style page is written to kturu1 as soon as the pager
 * moves, before the choice button opens MainActivity.
 */
package org.galmera.risale_inur.ui.activity.mujde;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.app;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.PrefsManager;

/** The "good news" upgrade flow: download the shelves, pick a shelf style, land in the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class MujdeTest {

    @Test
    public void upgradeFlowDownloadsTheShelvesThenTakesTheShelfStyle() {
        // A user of the old version: the shelf question not yet answered; the rows of the six folders Mujde1
        // downloads come from the content service's catalogue.
        returningUser();
        // commit writes synchronously, so the value is stored before launch reads it.
        PrefsManager.getInstance().editor.putBoolean("rafsorldumu2", false).commit();
        Mujde1Activity question = open(launch(), Mujde1Activity.class);

        question.findViewById(R.id.btnTamam).performClick();
        // The wait panel llbekle is shown at once on the tap, before the download has finished.
        assertEquals(View.VISIBLE, question.findViewById(R.id.llbekle).getVisibility());
        // peekNextStartedActivity leaves the Intent in place, so next can still take it
        // afterwards.
        waitFor("the download", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertTrue(PrefsManager.getInstance().preferences.getBoolean("rafsorldumu2", false));
        // After the download, shelf 28 and the first book row of each of the six folders are
        // marked downloaded; get(0) requires each folder to have at least one row.
        assertTrue(RafRecord.tidleRafiVer(28).getIndirildi());
        for (String folder : new String[]{"bookb", "bookk", "bookbo", "bookby", "booke", "bookd"}) {
            assertTrue(folder, BookRecord.suXmlileVer(folder).get(0).getIndirildi());
        }

        Mujde2Activity style = open(next(), Mujde2Activity.class);
        ((ViewPager) style.findViewById(R.id.viewpagerTop)).setCurrentItem(2);
        // Idling runs the pager's page-change handling, which stores "dik" for page index 2.
        idle(0);
        assertEquals("dik", PrefsManager.getInstance().preferences.getString("kturu1", ""));
        style.findViewById(R.id.btnSec).performClick();

        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is started with FLAG_ACTIVITY_CLEAR_TASK set, tested as a single bit of the
        // Intent's flags.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
