package org.galmera.risale_inur.ui.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.core.PrefsManager;
import app.core.ShelfSync;

/**
 * Starts screens the way the app does: Splash from the launcher intent, then each screen from the
 * intent the previous one started; lets the main looper run, waiting for the stand-ins' answers
 * (TestMyApplication starts the stand-ins).
 */
public final class StartChain {

    private StartChain() {
    }

    /** The state a finished first run leaves: intro and shelf question done, the fixed shelves saved. */
    public static void returningUser() {
        PrefsManager.getInstance().editor.putBoolean("yardimilkacilis6", true).putBoolean("rafsorldumu2", true).commit();
        new ShelfSync(app()).ensureDefaultShelves();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher's intent, as the home screen sends it. */
    public static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Starts Splash from the launcher and lets it route; returns the intent of the screen it opened. */
    public static Intent launch() {
        return launch(launcherIntent());
    }

    public static Intent launch(Intent intent) {
        Robolectric.buildActivity(Splash.class, intent).setup();
        idle(300);
        return next();
    }

    /** The intent of the screen started last (null when none). */
    public static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Asserts the intent opens the given screen and starts it. */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    /** Runs the main looper's due tasks, after moving its clock on by millis. */
    public static void idle(long millis) {
        if (millis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the main looper run (without moving its clock) until the condition holds or 20 s pass. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first shown view under root whose text is the given text (null when none). */
    public static View findShownText(View root, CharSequence text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
