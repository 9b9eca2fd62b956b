/*
 * Loads a list of background items from a web endpoint and caches it in one process-wide instance.
 * fetchBackgrounds returns the cached list when JSON is already held and no refetch is forced.
 * Otherwise it sets loading, calls the listener's onFetchStarted and starts an AsyncTask. The task
 * POSTs to the endpoint, turns the JSON array into BackgroundItem objects through parseJson, and
 * then clears loading and calls onBackgroundsLoaded on the main thread. json and backgrounds form
 * the shared cache, and clear empties both so that the next fetch goes to the network.
 */
package app.share;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import core.ApiUrls;
import app.core.AppUtils;
import org.galmera.risale_inur.ui.activity.shareimage.PaylasDuzenleGonderActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* Arka plan görsellerini çekme işlemini soyutlamak için.
* */

public class BackgroundRepository {
    /**
     * Process-wide singleton. The application context from the first getInstance call is kept for the whole
     * lifetime.
     */
    private static BackgroundRepository instance;
    /**
     * The last fully parsed list. In this class it is replaced as a whole by parseBackgrounds and
     * set to null only by clear.
     */
    public List<BackgroundItem> backgrounds;
    /**
     * Raw array from the last successful parseJson call. While this is null, fetchBackgrounds goes
     * to the network.
     */
    private JSONArray json;
    private Listener listener;
    private Context context; // statik bir repository olduğu için dikkat et
    /**
     * True from the start of a fetch until onPostExecute runs. While it is true, fetchBackgrounds
     * returns null instead of starting a second request.
     */
    public boolean loading = false;
    /**
     * Each call to getBackground or fetchBackgrounds appends short markers such as -4 or -5, so
     * the string records which branches ran and in what order. This class never resets it, not
     * even in clear.
     */
    public String trace ="";

    private BackgroundRepository(Context context, Listener listener, boolean fromShareActvity) {
        // Storing the application context instead of the passed one means the static instance does
        // not keep an Activity reachable.
        this.context = context.getApplicationContext();
        setListener(listener, fromShareActvity);
    }

    /**
     * Only the first call builds the instance. Later calls ignore context and only offer the new
     * listener to setListener.
     */
    public static BackgroundRepository getInstance(Context context, Listener listener, boolean fromShareActvity) {
        if (instance == null) {
            instance = new BackgroundRepository(context, listener, fromShareActvity);
        } else {
            instance.setListener(listener, fromShareActvity);
        }
        return instance;
    }

    private void setListener(Listener listener, boolean fromShareActvity) {
        // paylaşım ekranının dinleyicisi yalnızca istenirse değiştirilir
        if(this.listener == null || fromShareActvity || (!(this.listener instanceof PaylasDuzenleGonderActivity))) {
            this.listener = listener;
        }
    }

    /**
     * Required keys read with getString throw JSONException when they are missing, which aborts
     * the whole parse. No partial list is ever published.
     */
    public boolean parseBackgrounds(JSONArray backgrounds) throws JSONException {
        List<BackgroundItem> list = new ArrayList<>();

        for (int i = 0; i < backgrounds.length(); i++) {

            JSONObject bgrow = backgrounds.getJSONObject(i);

            // Colours are stored without a leading '#', so one is added, and a missing key
            // defaults to white. A malformed value makes Color.parseColor throw
            // IllegalArgumentException, which parseJson catches.
            String textColorStr = "#" + bgrow.optString("textcolor", "ffffff");
            String watermarkColorStr = "#" + bgrow.optString("watermarkcolor", "ffffff");

            String ImageUrl = bgrow.getString("ImageURL");
            String ThumbnailUrl = bgrow.getString("ImageThumbnailURL");
            String blurStr = bgrow.getString("blur");


            list.add(new BackgroundItem(
                    bgrow.getString("filename"),
                    ImageUrl,
                    ThumbnailUrl,
                    Color.parseColor(textColorStr),
                    Color.parseColor(watermarkColorStr),
                    Integer.valueOf(blurStr)
            ));
        }

        // The list is assigned only after every row has parsed, so a failing row leaves the
        // previous list in place.
        this.backgrounds = list;
        return true;
    }

    public BackgroundItem getBackground(int position, String apiBaseUrl) {
        trace += "-0";
        try {
            trace += "-1";
            List<BackgroundItem> p =  this.fetchBackgrounds(false, apiBaseUrl);
            // When fetchBackgrounds returns null (a fetch is running, there is no connection, or
            // the fetch has only just started), p.get throws NullPointerException. That exception
            // is caught below, so the caller gets null.
            BackgroundItem b = p.get(position);
            return b;
        }catch (NullPointerException e) {
            trace += "-2";
            e.printStackTrace();
            return null;
        }
    }


    /**
     * After this, the next fetchBackgrounds call finds json null and starts a network fetch.
     */
    public void clear() {
        this.backgrounds = null;
        json = null;
        this.loading = false;
    }

    /**
     * The array is kept only if every row converts. On any parse failure json goes back to null,
     * so a later fetch retries.
     */
    public boolean parseJson(String strJson) {
        try {
            json = new JSONArray(strJson);
            return this.parseBackgrounds(json);
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            json = null;
            return false;
        }

    }

    /**
     * Once a fetch has started, control falls through to the return below. It then returns the
     * list held before the request (null on first use, or the old list when forced), and the new
     * list arrives later through onBackgroundsLoaded.
     */
    public List<BackgroundItem> fetchBackgrounds(boolean forceFetching, String ApiBaseUrl) {
        trace = trace +"-4";
        if (forceFetching || json == null) {
            trace = trace +"-5";
            if (loading) {
                trace = trace +"-2";
                // henüz çekme işlemi bitmedi
                return null;
            }
            else if(!AppUtils.getInstance().hasInternetOrToast()) {
                trace = trace +"-12";
                return null;
            }else{
                trace = trace +"-7";
                if (!loading) {
                    trace = trace +"-8";
                    loading = true;
                }

                if (this.listener != null) {
                    trace = trace +"-9";
                    this.listener.onFetchStarted();
                }
                // An empty suffix selects the default path "arkaplanlar". Any other value is
                // appended to ApiUrls.BASE_URL as given.
                if("".equals(ApiBaseUrl)) {
                    trace = trace + "-10";
                    BackgroundFetchTask task = new BackgroundFetchTask();
                    task.execute(ApiUrls.BASE_URL + "arkaplanlar");
                }else {
                    trace = trace + "-11";
                    BackgroundFetchTask task = new BackgroundFetchTask();
                    task.execute(ApiUrls.BASE_URL + ApiBaseUrl);
                }
            }
            trace = trace +"-13";
        } else if (backgrounds == null) {
            try {
                trace = trace + "-15";
                parseBackgrounds(json);
            } catch (JSONException e) {
                trace = trace + "-16";
                e.printStackTrace();
            }
        }

        return backgrounds;
    }

    /**
     * doInBackground runs off the main thread and writes json and backgrounds through parseJson.
     * onPostExecute then runs on the main thread.
     */
    private class BackgroundFetchTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                // The request is a form-encoded POST whose body carries only the key field.
                urlConnection.setRequestMethod("POST");
                urlConnection.setConnectTimeout(60000);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                urlConnection.setAllowUserInteraction(false);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


                // The body has to be written before getResponseCode, because reading the response
                // sends the request.
                DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                String apiKey = "YOUR_API_KEY";
                String data = "key=" + URLEncoder.encode(apiKey, "UTF-8");
                dos.writeBytes(data);
                dos.flush();
                dos.close();


                int responseCode = urlConnection.getResponseCode();
                // A status other than 200 skips parsing and still returns true. The listener is
                // then told with whatever list was held before.
                if (responseCode == 200) {
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so the lines are joined directly. The JSON array
                    // still parses this way.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    String json = sb.toString();
                    if (!parseJson(json)) {
                        return false;
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // loading is cleared whatever the outcome, so a later call can retry.
            // onBackgroundsLoaded is called only on success, so a failed fetch gets no completion
            // call after onFetchStarted.
            loading = false;
            if (success && listener != null) {
                listener.onBackgroundsLoaded(backgrounds);
            }
        }
    }

    /**
     * onFetchStarted runs on the thread that called fetchBackgrounds. onBackgroundsLoaded runs on
     * the main thread from onPostExecute.
     */
    public interface Listener {
        void onFetchStarted();
        void onBackgroundsLoaded(List<BackgroundItem> backgrounds);

    }
}
