/*
 * Builds one GET, form POST or multipart request, then sends it on a shared four-thread pool that
 * takes waiting requests by priority and then in send order. A worker thread builds the OkHttp
 * request, runs it and reads the whole body. It turns the body into a JSON object or a Gson-parsed
 * object, or turns a non-2xx status or any exception into a RequestError. Only a Runnable carrying
 * that outcome is posted to the main thread. A static list of unfinished requests, locked on
 * itself, lets cancel(tag) find both queued and running requests.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import callbacks.ApiCallback;
import errors.RequestError;
import network.callback.JsonCallback;
import network.priority.RequestPriority;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Builds and sends one HTTP request over OkHttp: a GET with query parameters, a form POST or a
 * multipart upload. The answer is handed to the callback on the main thread, as a JSON object or
 * parsed with Gson into the class the caller names. Requests run by priority on a small pool and
 * can be cancelled by tag.
 */
public class HttpRequestBuilder {

    /** Told how many bytes of an upload's body have been written. */
    public interface UploadProgressListener {
        void onProgress(long bytesUploaded, long totalBytes);
    }

    /**
     * Method codes kept in the method field; buildRequest chooses the URL form or the body from
     * them.
     */
    private static final int GET = 0, POST = 1, MULTIPART = 2;

    /**
     * Used by requests that set no client of their own; created on first send if initialize was
     * never called.
     */
    private static OkHttpClient defaultClient;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();
    private static final AtomicLong sequence = new AtomicLong();
    /**
     * Core and maximum size are both 4 and the queue is unbounded, so at most four requests run at
     * once and the rest wait. A PriorityBlockingQueue needs comparable elements, and every queued
     * element is a Task.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "HttpRequestBuilder");
                t.setDaemon(true);
                return t;
            });
    /**
     * Requests from send until their worker finishes, or until cancel removes them. Access is
     * always synchronized on this list.
     */
    private static final List<HttpRequestBuilder> running = new ArrayList<>();

    private final String url;
    private final int method;
    /**
     * Key/value pairs kept in insertion order; a repeated key is sent twice.
     */
    private final List<String[]> params = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();
    private RequestPriority priority = RequestPriority.MEDIUM;
    private Object tag;
    private OkHttpClient client;
    private UploadProgressListener uploadProgressListener;
    /**
     * Volatile because the worker thread writes these and cancel reads or sets them from other
     * threads.
     */
    private volatile Call call;
    private volatile boolean cancelled;

    private HttpRequestBuilder(String url, int method) {
        this.url = url;
        this.method = method;
    }

    /**
     * The context is not stored. If this is given null or never called, send creates a plain
     * OkHttpClient and keeps it as the default.
     */
    public static void initialize(Context context, OkHttpClient okHttpClient) {
        defaultClient = okHttpClient;
    }

    public static HttpRequestBuilder get(String url) {
        return new HttpRequestBuilder(url, GET);
    }

    public static HttpRequestBuilder post(String url) {
        return new HttpRequestBuilder(url, POST);
    }

    public static HttpRequestBuilder upload(String url) {
        return new HttpRequestBuilder(url, MULTIPART);
    }

    /** Cancels every queued or running request with this tag; their callbacks are not called. */
    public static void cancel(Object tag) {
        synchronized (running) {
            for (Iterator<HttpRequestBuilder> it = running.iterator(); it.hasNext(); ) {
                HttpRequestBuilder r = it.next();
                // A null tag matches nothing. The cancelled flag stops a queued task before it
                // calls out and stops a running one from posting its result. Cancelling the Call
                // makes execute throw, and that exception is then dropped.
                if (tag != null && tag.equals(r.tag)) {
                    r.cancelled = true;
                    if (r.call != null) r.call.cancel();
                    it.remove();
                }
            }
        }
    }

    // ---- parameters (for a GET they go in the query, for a POST in the form body)

    public HttpRequestBuilder addBodyParameter(String key, String value) {
        params.add(new String[]{key, value});
        return this;
    }

    /** A file part; a null file adds nothing. */
    public HttpRequestBuilder addMultipartFile(String key, File file) {
        if (file != null) files.add(new Object[]{key, file});
        return this;
    }

    public HttpRequestBuilder setPriority(RequestPriority priority) {
        this.priority = priority;
        return this;
    }

    public HttpRequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public HttpRequestBuilder setClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public HttpRequestBuilder setUploadProgressListener(UploadProgressListener listener) {
        this.uploadProgressListener = listener;
        return this;
    }

    /**
     * Returns the same instance, so the send methods work with or without it.
     */
    public HttpRequestBuilder build() {
        return this;
    }

    // ---- sending

    public <T> void getAsObject(final Class<T> type, final ApiCallback<T> callback) {
        send(new Handling() {
            @Override
            public Runnable handle(String body) {
                // Parsing runs on the worker thread. A JsonSyntaxException from Gson is a
                // RuntimeException, so the catch in send turns it into onError.
                final T value = gson.fromJson(body, type);
                return new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(value);
                    }
                };
            }

            @Override
            public void fail(RequestError error) {
                callback.onError(error);
            }
        });
    }

    public void getAsJSONObject(final JsonCallback callback) {
        send(new Handling() {
            @Override
            public Runnable handle(String body) throws Exception {
                // Text that is not a JSON object makes the constructor throw JSONException, which
                // send reports through onError.
                final JSONObject value = new JSONObject(body);
                return new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(value);
                    }
                };
            }

            @Override
            public void fail(RequestError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * handle runs on the worker thread and returns the work to do on the main thread. fail is only
     * called from the Runnable built by failure, so it also runs on the main thread.
     */
    private interface Handling {
        Runnable handle(String body) throws Exception;

        void fail(RequestError error);
    }

    private Request buildRequest() {
        Request.Builder rb = new Request.Builder();
        if (method == GET) {
            // HttpUrl.get throws IllegalArgumentException on a malformed URL. That exception is
            // caught in send as a RuntimeException and reported as an error.
            HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
            for (String[] p : params) ub.addQueryParameter(p[0], p[1]);
            return rb.url(ub.build()).get().build();
        }
        RequestBody body;
        if (method == MULTIPART) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // A null value is sent as an empty string here and in the form body, so a field
            // without a value still appears in the body.
            for (String[] p : params) mb.addFormDataPart(p[0], p[1] == null ? "" : p[1]);
            for (Object[] f : files) {
                File file = (File) f[1];
                // Each file is sent with its own name as the filename and as raw octet-stream.
                mb.addFormDataPart((String) f[0], file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            body = mb.build();
            if (uploadProgressListener != null) body = new ProgressBody(body, uploadProgressListener);
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (String[] p : params) fb.add(p[0], p[1] == null ? "" : p[1]);
            body = fb.build();
        }
        return rb.url(url).post(body).build();
    }

    private void send(final Handling handling) {
        synchronized (running) {
            // The request is registered before it is queued, so cancel can reach it while it still
            // waits in the queue.
            running.add(this);
        }
        executor.execute(new Task(priority, sequence.incrementAndGet()) {
            @Override
            public void run() {
                Runnable result;
                try {
                    // An early return still runs the finally block, which unregisters the request,
                    // and skips the post at the end.
                    if (cancelled) return;
                    // Uses the per-request client first, then the default. Otherwise a new client
                    // is created and stored as the default.
                    OkHttpClient c = client != null ? client : defaultClient != null ? defaultClient : (defaultClient = new OkHttpClient());
                    call = c.newCall(buildRequest());
                    // try-with-resources closes the response after the body is read into a string.
                    // A missing body counts as an empty string.
                    try (Response response = call.execute()) {
                        String body = response.body() != null ? response.body().string() : "";
                        // For a non-2xx status, the status code and the raw body go to the error;
                        // handle is not called.
                        if (!response.isSuccessful()) {
                            result = failure(handling, new RequestError(response.code(), body));
                        } else {
                            try {
                                result = handling.handle(body);
                            } catch (Exception e) {
                                result = failure(handling, new RequestError(e));
                            }
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    result = failure(handling, new RequestError(e));
                } finally {
                    synchronized (running) {
                        running.remove(HttpRequestBuilder.this);
                    }
                }
                // The result is posted to the main thread only when no cancel came in while the
                // worker ran.
                if (!cancelled) mainHandler.post(result);
            }
        });
    }

    private static Runnable failure(final Handling handling, final RequestError error) {
        return new Runnable() {
            @Override
            public void run() {
                handling.fail(error);
            }
        };
    }

    private abstract static class Task implements Runnable, Comparable<Task> {
        final RequestPriority priority;
        final long order;

        Task(RequestPriority priority, long order) {
            // A null priority is treated as MEDIUM, so compareTo never dereferences null.
            this.priority = priority == null ? RequestPriority.MEDIUM : priority;
            this.order = order;
        }

        @Override
        public int compareTo(Task o) {
            // A higher priority sorts first. For example, HIGH (ordinal 2) against LOW (ordinal 0)
            // gives 0 - 2 = -2. Equal priorities fall back to the send sequence, so older requests
            // go first.
            int c = o.priority.ordinal() - priority.ordinal();
            return c != 0 ? c : Long.compare(order, o.order);
        }
    }

    /** Passes a body through, telling the listener (on the main thread) how much was written. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final UploadProgressListener listener;

        ProgressBody(RequestBody body, UploadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total is whatever the wrapped body reports as its length, read once before writing
            // starts.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // written counts from zero on each writeTo call. done copies it because
                    // written keeps changing before the posted Runnable runs.
                    written += byteCount;
                    final long done = written;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(done, total);
                        }
                    });
                }
            });
            body.writeTo(counting);
            // The counting sink buffers. Without this flush the last bytes would stay buffered:
            // they would not reach the real sink and the final progress would not be reported.
            counting.flush();
        }
    }
}
