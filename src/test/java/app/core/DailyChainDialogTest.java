/*
 * Runs the app as a returning user under a Turkish locale, opens MainActivity through the
 * StartChain helpers and inspects the daily chain dialog. It expects seven child views in llDays,
 * and today's value from formatDate(0) stored under the "dailyscreen" preference.
 */
package app.core;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main screen shows the daily reading chain of the last seven days once a day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class DailyChainDialogTest {

    @Test
    public void mainScreenShowsTheWeekOnce() {
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        // The dialog's views are looked up only after idle(1500), so work the activity posts after
        // it opens has had its turn first.
        idle(1500);
        ViewGroup days = main.getWindow().getDecorView().findViewById(R.id.llDays);
        assertNotNull(days);
        assertEquals(7, days.getChildCount());
        // The stored "dailyscreen" string has to equal the dialog's own formatDate(0) value; this
        // stored value is what the once-a-day rule rests on.
        assertEquals(DailyChainDialog.getInstance().formatDate(0),
                PrefsManager.getInstance().preferences.getString("dailyscreen", ""));
    }
}
