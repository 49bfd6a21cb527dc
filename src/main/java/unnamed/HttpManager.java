package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The app's HTTP client: one shared OkHttpClient (QuavonexApplication installs it with setClient),
 * builders for GET and POST-string requests, and the runner that delivers each result to its
 * NetCallback on the main looper, where the callers' lists and globals live.
 */
public class HttpManager {
    private static final HttpManager instance = new HttpManager();
    /**
     * Static, so setClient replaces the client for every later request, even after a default was
     * built.
     */
    private static OkHttpClient client;
    /**
     * Results and errors are both posted here, so every NetCallback method runs on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpManager getInstance() {
        return instance;
    }

    /** Installs the client that every later request uses. */
    public static void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** The installed client, or a default one with 10 s timeouts when none was installed. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Runs the prepared call. A failed call or a response that the callback does not accept goes
     * to onError; otherwise the parsed body goes to onResponse.
     */
    @SuppressWarnings("unchecked")
    public void execute(final RequestCall requestCall, NetCallback callback) {
        // A null callback gets the shared default, so the request still runs.
        final NetCallback finalCallback = callback == null ? NetCallback.defaultCallback : callback;
        // Read once here and handed back to whichever callback method runs.
        final int id = requestCall.getHttpRequest().getId();
        requestCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(call, e, finalCallback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call canceled after its response arrived reports an error, never a result.
                    if (call.isCanceled()) {
                        sendFailResult(call, new IOException("Canceled!"), finalCallback, id);
                        return;
                    }
                    // The callback decides what counts as success; a rejected reply reports its
                    // code, as in "response's code is : 500".
                    if (!finalCallback.validateResponse(response, id)) {
                        sendFailResult(call, new IOException("request failed, response's code is : "
                                + response.code()), finalCallback, id);
                        return;
                    }
                    // Parsing runs on OkHttp's thread; only the parsed result is posted to the
                    // main looper.
                    final Object result = finalCallback.parseResponse(response, id);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finalCallback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    // Exceptions from validating or parsing go to onError as well.
                    sendFailResult(call, e, finalCallback, id);
                } finally {
                    // Closed on every path, after parseResponse has read what it needs; only the
                    // parsed result crosses threads.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * Posted, so onError runs on the main thread like onResponse.
     */
    private void sendFailResult(final Call call, final Exception e, final NetCallback callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    /** Common builder state: the URL, a tag, headers and an id that comes back in the callbacks. */
    public abstract static class Builder<B extends Builder<B>> {
        protected String url;
        protected Object tag;
        /**
         * LinkedHashMap keeps the headers in the order they were added.
         */
        protected Map<String, String> headers = new LinkedHashMap<>();
        protected Map<String, String> params = new LinkedHashMap<>();
        protected int id;

        @SuppressWarnings("unchecked")
        public B url(String url) {
            this.url = url;
            // The cast to B keeps the subclass type through chaining, so content() can still
            // follow url().
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B addHeader(String key, String value) {
            headers.put(key, value);
            return (B) this;
        }

        public abstract RequestCall build();
    }

    /** Builds a GET request. */
    public static class GetBuilder extends Builder<GetBuilder> {
        @Override
        public RequestCall build() {
            return new GetRequest(url, tag, headers, params, id).build();
        }
    }

    /** Builds a POST whose body is the given text with its media type. */
    public static class PostStringBuilder extends Builder<PostStringBuilder> {
        private String content;
        private MediaType mediaType;

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        @Override
        public RequestCall build() {
            return new TextBodyRequest(url, tag, headers, params, content, mediaType, id).build();
        }
    }
}
