package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.galmera.risale_inur.data.jsonModel.raf.MySection;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.ShelfSync;
import app.events.SectionList;

/** Sample shelves downloaded from the content stand-in as the library downloads them. */
public final class Shelves {

    private Shelves() {
    }

    public static class Sections {
        public List<MySection> list;

        @Subscribe
        public void on(SectionList e) {
            list = e.sections;
        }
    }

    /** Fetches the shelf list, downloads the given shelves and waits until the given books are in. */
    public static void download(int[] shelves, int... books) {
        Application app = RuntimeEnvironment.getApplication();
        Sections s = new Sections();
        EventBus.getDefault().register(s);
        ShelfSync sync = new ShelfSync(app);
        sync.fetchShelfSync();
        idleUntil(() -> s.list != null);
        EventBus.getDefault().unregister(s);
        for (MySection m : s.list) {
            for (int tid : shelves) {
                if (m.t != null && m.t.getTid() == tid) sync.downloadShelf(app, m.t, 1);
            }
        }
        idleUntil(() -> {
            for (int nid : books) {
                if (!downloaded(nid)) return false;
            }
            return true;
        });
    }

    public static boolean downloaded(int nid) {
        BookRecord b = BookRecord.nidleSatiriVer(nid);
        return b != null && b.getIndirildi();
    }

    /** Runs the main looper, moving its clock on 100 ms a step, until the condition holds or 200 steps pass. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
