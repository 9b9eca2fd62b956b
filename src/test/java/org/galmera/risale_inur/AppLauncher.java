package org.galmera.risale_inur;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;

import org.galmera.risale_inur.ui.activity.appintro.GiristeYardim;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

/**
 * The start command (README): starts the server stand-ins of stubs/server on this machine and points the app
 * at them, then starts the app under Robolectric as Android does, the Application from the manifest and then
 * the launcher activity from its launcher intent, lets the main looper run so the app
 * routes on by itself, and for each activity that comes to the front prints its class, title and visible
 * texts and writes a PNG of its window to target/start/ where the machine can draw (x86_64). On the first-run
 * intro it does what a new user does with the recommended shelves (İndir, then Atla); then it starts the app a
 * second time. Not a test:
 * its name is outside Surefire's patterns, so `mvn test` leaves it out.
 */
@RunWith(AppLauncher.Runner.class)
@Config(application = MyApplication.class, qualifiers = "tr-rTR-w360dp-h640dp-xhdpi")
public class AppLauncher {

    private static final int MAX_SCREENS = 8;

    private int screen;

    /**
     * Starts the stand-ins outside Robolectric's sandbox; draws with the native graphics runtime where its
     * library exists (x86_64), else without pictures.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws Exception {
            super(prepare(testClass));
        }

        private static Class<?> prepare(Class<?> testClass) throws IOException {
            HttpServer server = StubServer.start(0);
            System.setProperty("api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            System.out.println("stand-ins: " + System.getProperty("api.base"));
            String arch = System.getProperty("os.arch");
            boolean canDraw = arch.equals("amd64") || arch.equals("x86_64");
            System.setProperty("robolectric.graphicsMode", canDraw ? "NATIVE" : "LEGACY");
            return testClass;
        }

        /**
         * Has Robolectric create the content providers the manifest declares before Application.onCreate, as a
         * device does at process start (Picasso's PicassoProvider hands Picasso its context there); it is off by default.
         */
        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("first start");
        Activity front = show(app, launcher);
        if (front instanceof GiristeYardim) {
            System.out.println("the user takes the intro's recommended shelves: İndir, then Atla");
            front.findViewById(R.id.btnindir).performClick();
            View done = front.findViewById(R.id.tvindirmetamam);
            for (int i = 0; i < 200 && !done.isShown(); i++) {
                settle(1);
            }
            View skip = findText(front.getWindow().getDecorView(), front.getString(R.string.atla));
            if (skip != null) {
                skip.performClick();
                show(app, shadowOf(app).getNextStartedActivity());
            }
        }
        System.out.println("second start");
        show(app, launcher);
    }

    /** Starts the screen of the intent and each screen the app then brings to the front; returns the last one. */
    private Activity show(Application app, Intent next) throws Exception {
        Activity activity = null;
        for (int step = 1; next != null && step <= MAX_SCREENS; step++) {
            String name = next.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("activity " + name + " is not in the build");
                return activity;
            }
            activity = Robolectric.buildActivity(type, next).setup().get();
            settle(30);
            print(++screen, activity);
            next = shadowOf(app).getNextStartedActivity();
        }
        return activity;
    }

    private static View findText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper for tenths of a second of real time, so answers from the stand-ins arrive and show. */
    private static void settle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void print(int screen, Activity activity) throws Exception {
        System.out.println("screen " + screen + ": " + activity.getClass().getName()
                + " title=\"" + activity.getTitle() + "\"");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))
                && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + file);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
