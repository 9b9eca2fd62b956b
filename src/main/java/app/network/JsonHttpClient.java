package app.network;

import org.json.JSONObject;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request on the calling thread (so not on the main one) and returns the answer as a JSON
 * object, or null when there is no answer, an error status or no JSON.
 */
public class JsonHttpClient {
    private static final OkHttpClient client = new OkHttpClient();

    public JSONObject makeHttpRequest(String url, String method, List<BasicNameValuePair> params) {
        try {
            Request request;
            if ("POST".equals(method)) {
                FormBody.Builder body = new FormBody.Builder();
                for (BasicNameValuePair p : params) body.add(p.getName(), p.getValue() == null ? "" : p.getValue());
                request = new Request.Builder().url(url).post(body.build()).build();
            } else {
                HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
                for (BasicNameValuePair p : params) u.addQueryParameter(p.getName(), p.getValue());
                request = new Request.Builder().url(u.build()).get().build();
            }
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) return null;
                return new JSONObject(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
