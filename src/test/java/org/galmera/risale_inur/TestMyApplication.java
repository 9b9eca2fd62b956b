package org.galmera.risale_inur;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;

import testsupport.StandIns;


/**
 * MyApplication started as in a new process. The app keeps its singletons (preferences, AppUtils,
 * the account, EventBus...) in static fields, which Robolectric's sandbox keeps from one test to
 * the next; on a device a new process starts them afresh. Before the app's own start runs, this
 * makes them again for this test's context, then hands over to MyApplication unchanged.
 * Robolectric uses this class for every test by its name ("Test" + the manifest's application).
 */
public class TestMyApplication extends MyApplication {

    private static final String[][] EAGER = {
            {"app.core.PrefsManager", "instance"},
            {"app.core.AppUtils", "instance"},
            {"membership.AccountManager", "instance"},
            {"app.messages.DialogHelper", "instance"},
            {"app.core.RemoteLogger", "instance"},
            {"app.core.RewardPopup", "INSTANCE"},
            {"app.core.DailyChainDialog$DailyChainHolder", "INSTANCE"},
            {"push.PushManager", "INSTANCE"},
            {"state.AppStateHandler", "INSTANCE"},
    };
    private static final String[][] LAZY = {
            {"app.garden.TaskGardenManager", "instance"},
            {"app.messages.PageOverlay", "instance"},
            {"app.share.BackgroundRepository", "instance"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"search.SearchHelper", "instance"},
            {"com.squareup.picasso.Picasso", "singleton"},
    };

    @Override
    protected void attachBaseContext(Context base) {
        // the stand-ins start before anything reads core.ApiUrls, so every test class sees the same address
        StandIns.start();
        MyApplication.context = base;
        try {
            for (String[] f : EAGER) {
                Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                Constructor<?> make = field.getType().getDeclaredConstructor();
                make.setAccessible(true);
                put(field, make.newInstance());
            }
            for (String[] f : LAZY) {
                put(Class.forName(f[0]).getDeclaredField(f[1]), null);
            }
            // FileProvider keeps each authority's roots, made from the first test's data directory
            Field roots = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // ButterKnife's click debounce: a click turns it off until the main looper runs its "enable
            // again"; a test that ends right after a click would leave every later @OnClick dead.
            Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    /**
     * A device creates the content providers the manifest declares before Application.onCreate (Picasso's
     * PicassoProvider hands Picasso its context there); Robolectric creates none. All but the process lifecycle's:
     * its owner is a static final singleton, one per JVM here rather than per test's process, so it would carry
     * the screens earlier tests left started into this one (MyApplicationTest starts it for its one test).
     */
    @Override
    public void onCreate() {
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                if (!provider.name.equals("androidx.lifecycle.ProcessLifecycleOwnerInitializer")) {
                    Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class));
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void put(Field field, Object value) throws ReflectiveOperationException {
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        unsafe.putObjectVolatile(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
    }
}
