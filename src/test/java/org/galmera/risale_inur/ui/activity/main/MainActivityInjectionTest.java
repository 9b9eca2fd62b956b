/*
 * Checks that building and creating MainActivity under Robolectric fills its prefs and userSession
 * fields with the same PrefsManager and AccountManager instances that getInstance() returns.
 * StandIns.start runs once before the class's only test.
 */
package org.galmera.risale_inur.ui.activity.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.PrefsManager;
import membership.AccountManager;
import testsupport.StandIns;

/**
 * The checked-in Hilt classes: BaseApplication's component (DaggerAppComponent) injects MainActivity when its
 * context becomes available, with the application-wide PrefsManager and AccountManager.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityInjectionTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void mainActivityGetsPrefsAndAccountFromTheAppComponent() {
        // Only create() is run, so the fields must already be filled by the end of onCreate, with
        // no start or resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertNotNull(activity.prefs);
        assertSame(PrefsManager.getInstance(), activity.prefs);
        assertSame(AccountManager.getInstance(), activity.userSession);
    }
}
