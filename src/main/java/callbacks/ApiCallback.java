package callbacks;

import errors.RequestError;

/** Receives a request's answer parsed into T, or its error; called on the main thread. */
public interface ApiCallback<T> {
    void onResponse(T response);

    void onError(RequestError error);
}
