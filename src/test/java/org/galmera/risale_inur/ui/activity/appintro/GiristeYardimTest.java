/*
 * Runs the first-run intro from a fresh launch through to the main screen. The intro is reached by
 * opening the intent that launch() leads to. Its skip control stays hidden until the shelf list
 * has loaded and the default download has finished, shown by tvindirmetamam becoming visible.
 * Skipping then must start MainActivity, finish the intro and store the yardimilkacilis6 flag.
 */
package org.galmera.risale_inur.ui.activity.appintro;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.findShownText;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.PrefsManager;

/**
 * The first-run intro as Splash opens it: the shelf slide's default download (its files: SlideRafsecimiTest) posts
 * "rafindirmebitti", which unlocks the intro; it then ends in the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class GiristeYardimTest {

    @Test
    public void downloadingTheDefaultShelvesEndsTheIntroInTheMainScreen() {
        GiristeYardim intro = open(launch(), GiristeYardim.class);
        View root = intro.getWindow().getDecorView();
        String skip = intro.getString(R.string.atla);
        RecyclerView list = intro.findViewById(R.id.rvkitaplar);
        // The shelf adapter is set and filled later than onCreate, so the test polls until its
        // data is non-empty before touching the download button.
        waitFor("the shelf list", () -> list.getAdapter() != null
                && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        // findShownText returns null when no shown view carries the skip text, which is how
        // "hidden" is checked here.
        assertNull("skip is hidden before the download", findShownText(root, skip));

        intro.findViewById(R.id.btnindir).performClick();
        // The download ends with the completion view becoming visible; only after that may the
        // skip text appear.
        waitFor("the download", () -> intro.findViewById(R.id.tvindirmetamam).getVisibility() == View.VISIBLE);

        View skipButton = findShownText(root, skip);
        assertNotNull("skip is shown once the shelves are downloaded", skipButton);
        skipButton.performClick();

        Intent next = next();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // The flag is read with default false, so the assertion fails unless the intro wrote true.
        assertTrue(PrefsManager.getInstance().preferences.getBoolean("yardimilkacilis6", false));
        // Opening the next intent also checks that MainActivity starts without failing.
        open(next, MainActivity.class);
    }
}
