/*
 * Drives RemoteLogger against the local server started by StandIns. First, two task-status posts
 * for user 4242 earn the gems. Then a "nesneal" string log and a "karsibahce" int log are sent.
 * Answers from the network callbacks and from RemoteLogger go into one list, and waitFor pumps the
 * main looper until the expected count is reached. The list is cleared between the stages.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.StandIns;

/** The game stand-in answers RemoteLogger's posts from what was posted before (a reader's garden). */
@RunWith(RobolectricTestRunner.class)
public class RemoteLoggerTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void postedGardenItemsComeBackInTheReadersGarden() throws Exception {
        // The user id is stored before any request; it is the same 4242 that is posted as ouid and
        // sent with the karsibahce log.
        PrefsManager.getInstance().editor.putInt("geciciuyeuid1", 4242).commit();
        List<JSONObject> answers = new ArrayList<>();
        // the two 4-gem items are paid with the rewards of two done tasks (5 gems each)
        for (int task : new int[]{1, 4}) {
            network.HttpRequestBuilder.post(core.ApiUrls.taskStatusUrl).addBodyParameter("ouid", "4242")
                    .addBodyParameter("gorevid", "" + task).build().getAsJSONObject(new network.callback.JsonCallback() {
                        @Override
                        public void onResponse(JSONObject response) {
                            answers.add(response);
                        }

                        @Override
                        public void onError(errors.RequestError error) {
                        }
                    });
        }
        // Both task answers must be in before the list is cleared, so that indices 0 and 1 later
        // belong only to RemoteLogger's answers.
        waitFor(answers, 2);
        answers.clear();

        // Sent only after the tasks are done, so the gems to pay for the items already exist; its
        // answer becomes index 0.
        RemoteLogger.getInstance().sendStringLog(answers::add, "nesneal", "5,7");
        waitFor(answers, 1);
        RemoteLogger.getInstance().sendIntLog(answers::add, "karsibahce", 4242);
        // The expected size of 2 counts the answer already in the list, so the garden answer lands
        // at index 1.
        waitFor(answers, 2);

        assertEquals("Bahçenize eklendi", answers.get(0).getString("mesaj"));
        assertEquals(1, answers.get(1).getInt("durum"));
        // bahcejson holds JSON text inside a string, hence the second parse; its nesne array must
        // list the ids that were posted as "5,7".
        JSONObject garden = new JSONObject(answers.get(1).getString("bahcejson"));
        assertEquals("[5,7]", garden.getJSONArray("nesne").toString());
    }

    /**
     * Polls for at most 200 rounds. Each round idles the main looper by 50 ms of simulated time
     * and sleeps 10 ms of real time for background threads. The exact size is then asserted, so
     * extra answers fail the test just as missing ones do.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < size; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(size, list.size());
    }
}
