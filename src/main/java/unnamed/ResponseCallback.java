package unnamed;

import okhttp3.Response;

/** A callback that takes the response body as text. */
public abstract class ResponseCallback extends NetCallback<String> {
    @Override
    public String parseResponse(Response response, int id) throws Exception {
        // Reads the whole body into memory; an OkHttp body can be consumed only once.
        return response.body().string();
    }
}
