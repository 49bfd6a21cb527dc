/*
 * Holds one request's URL, tag, headers, params and id, and fills an OkHttp Request.Builder with
 * URL, tag and headers as soon as it is constructed. generateRequest calls createBody and then
 * buildRequest, so each subclass supplies the body and the method and finishes the shared builder.
 * build wraps this request in a RequestCall.
 */
package unnamed;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One HTTP request as the builders describe it. Subclasses say how the body is made and which
 * method carries it.
 */
public abstract class HttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;
    protected Request.Builder builder = new Request.Builder();

    protected HttpRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params, int id) {
        // A null URL is refused here, before the builder is touched.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.params = params;
        this.id = id;
        builder.url(url).tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        // With null headers the builder still gets an empty header set.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                headerBuilder.add(header.getKey(), header.getValue());
            }
        }
        builder.headers(headerBuilder.build());
    }

    protected abstract RequestBody createBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest(NetCallback callback) {
        return buildRequest(createBody());
    }

    public int getId() {
        return id;
    }
}
