package network.callback;

import org.json.JSONObject;

import errors.RequestError;

/** Receives a request's answer as a JSON object, or its error; called on the main thread. */
public interface JsonCallback {
    void onResponse(JSONObject response);

    void onError(RequestError error);
}
