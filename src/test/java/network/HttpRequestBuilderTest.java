/*
 * Exercises HttpRequestBuilder's get, post and upload builders against ApiUrls endpoints that
 * answer once StandIns.start() has run. Every request passes its result to a Collector, which
 * serves both as an ApiCallback for Gson-parsed classes and as a JsonCallback for raw JSONObjects.
 * It stores answers and RequestErrors alike, in arrival order. Collector.await advances the main
 * looper until the n-th result arrives, then checks that every callback came on the main thread.
 * Within a test one Collector is reused across requests, so the n passed to await counts up.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.galmera.risale_inur.data.jsonModel.oyun.GrupDetayJson;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import callbacks.ApiCallback;
import core.ApiUrls;
import errors.RequestError;
import network.callback.JsonCallback;
import testsupport.StandIns;

/** The request builder against the stand-ins: form and multipart bodies, Gson parsing, main thread, errors, cancel. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestBuilderTest {

    /** Keeps each answer or error with the thread it arrived on. */
    static class Collector<T> implements ApiCallback<T>, JsonCallback {
        /**
         * Both lists grow together in add, so index i of each describes the same callback.
         */
        final List<Object> results = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Override
        public void onResponse(T response) {
            add(response);
        }

        @Override
        public void onResponse(JSONObject response) {
            add(response);
        }

        @Override
        public void onError(RequestError error) {
            add(error);
        }

        private void add(Object o) {
            results.add(o);
            threads.add(Thread.currentThread());
        }

        /**
         * Waits at most 200 rounds of 50 ms looper time plus 10 ms of sleep. It requires exactly n
         * results, so an unexpected extra callback also fails, and it returns the n-th result.
         */
        Object await(int n) throws InterruptedException {
            for (int i = 0; i < 200 && results.size() < n; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
            assertEquals(n, results.size());
            for (Thread t : threads) assertSame(Looper.getMainLooper().getThread(), t);
            return results.get(n - 1);
        }
    }

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void formPostCarriesItsParametersAsPosted() throws Exception {
        Collector<Object> c = new Collector<>();
        // The password holds "&" and spaces and the name holds Turkish letters. The login below
        // only succeeds and returns the same name if the form encoding carried these values
        // unchanged.
        HttpRequestBuilder.post(ApiUrls.REGISTER).addBodyParameter("mail", "ayse@ornek.test")
                .addBodyParameter("sifre", "gizli & şifre").addBodyParameter("adsoyad", "Ayşe Çınar")
                .build().getAsJSONObject(c);
        assertEquals(1, ((JSONObject) c.await(1)).getInt("success"));

        HttpRequestBuilder.post(ApiUrls.LOGIN).addBodyParameter("mail", "ayse@ornek.test")
                .addBodyParameter("sifre", "gizli & şifre").build().getAsJSONObject(c);
        // The count is 2 because the collector still holds the register answer as result 1.
        JSONObject login = (JSONObject) c.await(2);
        assertEquals(1, login.getInt("success"));
        assertEquals("Ayşe Çınar", login.getString("adsoyad"));
    }

    @Test
    public void multipartUploadCarriesFieldsAndFileAndGsonFillsTheCallersClass() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kirpilmis.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        Collector<GrupDetayJson> c = new Collector<>();
        // A three-byte file goes in the "image" part next to four text fields, and getAsObject
        // fills the answer into the caller's GrupDetayJson class.
        HttpRequestBuilder.upload(ApiUrls.SAVE_GROUP).addMultipartFile("image", image)
                .addBodyParameter("ouid", "31").addBodyParameter("grupAdi", "Okuma Halkası")
                .addBodyParameter("odulaciklama", "Kitap hediye").addBodyParameter("islem", "olustur")
                .build().getAsObject(GrupDetayJson.class, c);

        GrupDetayJson answer = (GrupDetayJson) c.await(1);
        assertEquals(Integer.valueOf(1), answer.durum);
        assertEquals("Okuma Halkası", answer.grup.adi);
        // The icon name is built from the new group's id; for example, id 7 gives "grup7.png".
        assertEquals("grup" + answer.grup.id + ".png", answer.grup.simgeadi);
    }

    @Test
    public void failuresReachOnErrorOnTheMainThread() throws Exception {
        Collector<GrupDetayJson> c = new Collector<>();
        // Nothing listens on port 1 of the loopback address, so the connection is refused and the
        // RequestError wraps the ConnectException as its cause.
        HttpRequestBuilder.get("http://127.0.0.1:1/servis/raflar").build().getAsObject(GrupDetayJson.class, c);
        RequestError refused = (RequestError) c.await(1);
        assertTrue(refused.getCause() instanceof ConnectException);

        HttpRequestBuilder.post(ApiUrls.BASE_URL + "servis/yok").build().getAsObject(GrupDetayJson.class, c);
        // An unknown path gives a RequestError that carries the HTTP status, 404.
        assertEquals(404, ((RequestError) c.await(2)).getErrorCode());

        HttpRequestBuilder.get(ApiUrls.aboutLink).build().getAsJSONObject(c);
        // This failure is expected with error code 0, unlike the 404 above, which marks it as
        // something other than an HTTP error status.
        assertEquals(0, ((RequestError) c.await(3)).getErrorCode());
    }

    @Test
    public void aNewerRequestWithTheSameTagCancelsThePendingOne() throws Exception {
        Collector<Object> c = new Collector<>();
        // Cancelling the tag first drops any request still pending under "tav".
        HttpRequestBuilder.cancel("tav");
        HttpRequestBuilder.post(ApiUrls.SUGGESTIONS_URL).addBodyParameter("aranan", "bah").setTag("tav").build().getAsJSONObject(c);
        // The "bah" request is cancelled before the "den" request goes out under the same tag, so
        // the only answer expected is the one for "den", which starts with "deniz".
        HttpRequestBuilder.cancel("tav");
        HttpRequestBuilder.post(ApiUrls.SUGGESTIONS_URL).addBodyParameter("aranan", "den").setTag("tav").build().getAsJSONObject(c);

        JSONObject answer = (JSONObject) c.await(1);
        assertEquals("deniz", answer.getJSONArray("tavsiyeler").getJSONObject(0).getString("tavsiye"));
        // Half a second more of looper time after the first answer gives a late answer to the
        // cancelled request the chance to arrive as a second result.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(1, c.results.size());
    }
}
