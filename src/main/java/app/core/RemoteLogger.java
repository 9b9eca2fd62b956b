/*
 * Posts an action log with device and account identifiers to a remote endpoint and hands a
 * successful JSON reply to the caller. The two typed helpers fill the field they don't take with a
 * default before delegating to sendLog.
 */
package app.core;

import core.ApiUrls;
import org.json.JSONObject;

import app.analytics.DebugLog;
import membership.AccountManager;
import network.HttpRequestBuilder;
import network.priority.RequestPriority;
import errors.RequestError;
import network.callback.JsonCallback;

public class RemoteLogger {
    /**
     * Created eagerly at class load, so getInstance always returns this one instance.
     */
    private static volatile  RemoteLogger instance = new RemoteLogger();

    private RemoteLogger() {
    }

    public static  RemoteLogger getInstance() {
        return instance;
    }
    /**
     * An int log sends an empty stringData; a string log sends -1 as intData.
     */
    public void sendIntLog(final ResponseCallback callback, String action,int intData) {
        sendLog(callback, action,"", intData);
    }
    public void sendStringLog(final ResponseCallback callback, String action,String stringData) {
        sendLog(callback, action,stringData, -1);
    }
    public void sendLog(final ResponseCallback callback, String action,String stringData, int intData) {
        AccountManager accountManager=AccountManager.getInstance();
        DebugLog.logError("firebase", "A " + accountManager.getDeviceId());
        // Identifiers are read from AccountManager on each call, and numeric ids become strings
        // through concatenation with an empty string.
        HttpRequestBuilder.post(ApiUrls.REMOTE_LOG_URL)
                .addBodyParameter("os", "android")
                .addBodyParameter("cihazid", accountManager.getDeviceId())
                .addBodyParameter("token", accountManager.getTempToken())
                .addBodyParameter("islem", action)
                .addBodyParameter("ouid", accountManager.getTempUserId()+"")
                .addBodyParameter("uid", accountManager.getUserId()+"")
                .addBodyParameter("stringData", stringData)
                .addBodyParameter("intData", intData+"")
                .setPriority(RequestPriority.MEDIUM)
                .build()
                .getAsJSONObject(new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The callback runs only on success; on error the failure is only logged
                        // and the callback is never invoked, so a caller must not wait on it.
                        callback.onResult(jsonObject);
                    }

                    @Override
                    public void onError(RequestError requestError) {
                        DebugLog.logError("durummm", requestError.getMessage());
                    }
                });
    }

    public interface ResponseCallback {
        void onResult(JSONObject jsonObject);
    }
}
