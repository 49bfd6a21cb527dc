/*
 * Turns one HttpRequest into an OkHttp Call and hands it to HttpManager. execute builds the
 * Request and Call through prepareCall, gives the callback the request and its id, and then lets
 * HttpManager run this object. getCall returns null until prepareCall has run.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestCall {
    private HttpRequest httpRequest;
    private long readTimeoutMs;
    private long writeTimeoutMs;
    private long connectTimeoutMs;

    private Call call;
    private Request request;
    private OkHttpClient client;

    public RequestCall(HttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    private Request buildRequest(NetCallback callback) {
        return httpRequest.generateRequest(callback);
    }

    public Call prepareCall(NetCallback callback) {
        request = buildRequest(callback);

        // If any timeout is positive, each unset one falls back to 10,000 ms, and a client is
        // derived from the shared client with those values. For example, read 3000 with the others
        // at 0 gives 3000/10000/10000. The fields keep these values for later calls. When none is
        // positive, the shared client is used as is.
        if (readTimeoutMs > 0 || writeTimeoutMs > 0 || this.connectTimeoutMs > 0) {
            readTimeoutMs = readTimeoutMs > 0 ? readTimeoutMs : 1000 * 10;
            writeTimeoutMs = writeTimeoutMs > 0 ? writeTimeoutMs : 1000 * 10;
            connectTimeoutMs = connectTimeoutMs > 0 ? connectTimeoutMs : 1000 * 10;

            client = HttpManager.getInstance()
                    .getOkHttpClient()
                    .newBuilder()
                    .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeoutMs, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                    .build();

            call = client.newCall(request);
        } else {
            call = HttpManager.getInstance().getOkHttpClient().newCall(request);
        }
        return call;
    }

    public void execute(NetCallback callback) {
        // The Call must exist before HttpManager.execute, which receives this object and can read
        // it through getCall.
        prepareCall(callback);
        if (callback != null) {
            callback.onRequest(request, getHttpRequest().getId());
        }
        HttpManager.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public HttpRequest getHttpRequest() {
        return httpRequest;
    }
}
