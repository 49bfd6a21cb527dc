/*
 * Builds an OkHttp POST whose body is a raw string with a chosen media type, defaulting to plain
 * UTF-8 text when none is given. The HttpRequest superclass holds the url, headers, params and
 * request builder; createBody makes the body and buildRequest posts it.
 */
package unnamed;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class TextBodyRequest extends HttpRequest {
    private static MediaType defaultMediaType = MediaType.parse("text/plain;charset=utf-8");
    private String content;
    private MediaType mediaType;

    public TextBodyRequest(String url, Object tag, Map<String, String> headers,
                           Map<String, String> params, String content, MediaType mediaType, int id)
    {
        super(url, tag, headers, params, id);
        this.content = content;
        this.mediaType = mediaType;

        if (this.content == null)
        {
            // A null content is only logged here, not rejected.
            OkHttpLogger.logDebug("the content can not be null !");
        }

        if (this.mediaType == null)
        {
            this.mediaType = defaultMediaType;
        }

    }

    @Override
    protected RequestBody createBody()
    {
        // Uses the media type resolved in the constructor, which is never null.
        return RequestBody.create(mediaType, content);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody)
    {
        return builder.post(requestBody).build();

    }
}
