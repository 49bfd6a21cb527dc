/*
 * Base class for callbacks on an OkHttp request identified by an int id. parseResponse turns a
 * Response into T. onResponse receives the parsed value and onError receives any failure. The
 * other hooks do nothing by default. defaultCallback is a raw-typed instance that parses to null
 * and ignores every event.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class NetCallback<T> {
    public static NetCallback defaultCallback = new NetCallback() {
        public Object parseResponse(Response response, int id) throws Exception {
            return null;
        }

        public void onError(Call call, Exception e, int id) {
        }

        public void onResponse(Object response, int id) {
        }
    };

    public void onRequest(Request request, int id) {
    }

    /**
     * isSuccessful accepts only status codes 200 to 299.
     */
    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    public void onProgress(float progress, long total, int id) {
    }

    public void onRetry(int requestId) {
    }

    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
