/*
 * Builds a bodiless GET: createBody gives null, and buildRequest finishes the builder that
 * HttpRequest's constructor already set up with URL, tag and headers.
 */
package unnamed;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/** A GET request: no body. */
public class GetRequest extends HttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params, int id) {
        super(url, tag, headers, params, id);
    }

    @Override
    protected RequestBody createBody() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // The requestBody argument is ignored here; generateRequest passes in the null from
        // createBody.
        return builder.get().build();
    }
}
