package unnamed;

import android.util.Log;

import com.quavonex.hongbao.utils.AppLogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its response under the given tag while debug logging is on. It peeks at
 * the body, so the caller still reads all of it.
 */
public class HttpLogInterceptor implements Interceptor {
    /**
     * Only the first 64 KiB of a body are logged; the response itself keeps all of it.
     */
    private static final long MAX_LOGGED_BODY = 64 * 1024;
    private final String tag;

    public HttpLogInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With debug logging off nothing is logged, and the request passes straight through.
        if (!AppLogUtils.debugEnabled) {
            return chain.proceed(request);
        }
        Log.d(tag, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d(tag, "<-- " + response.code() + " " + request.url() + " "
                + response.peekBody(MAX_LOGGED_BODY).string());
        return response;
    }
}
