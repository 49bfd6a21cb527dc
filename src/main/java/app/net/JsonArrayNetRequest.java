/*
 * Builds a Volley request whose reply is a JSON envelope carrying an array. createRequest wires a
 * ServerResponseRequest to notifySuccess and notifyError, which log the exchange and forward to
 * the listeners held by the parent class. The inner request encodes the JSON body with EncodeUtils
 * and decodes the raw reply. It then checks the envelope's code against the success code and, on a
 * match, parses the data field into a JSONArray. Non-matching codes, unreadable replies and bad
 * data all go to the error listener instead.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.telmeno.core.base.net.AbstractNetRequest;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonArrayNetRequest  extends AbstractNetRequest<JsonArrayNetRequest, JSONArray> {
    public JsonArrayNetRequest(AbstractNetRequestBuilder<JsonArrayNetRequest, JSONArray> builder) {
        super(builder);
        // After the parent constructor runs, the expected envelope code is forced to 0, so only
        // replies whose code field is 0, or missing because optInt yields 0, count as success.
        mSuccessCode = 0;
    }


    /**
     * The header string becomes the inner request's Authorization value and is echoed in the logs.
     * The returned request is only built and configured here, not added to a queue.
     */
    @Override
    public Request<?> createRequest(final String hearerStr, final JSONObject jsonObject) {
        Response.Listener<JSONArray> listener = response -> JsonArrayNetRequest.this.notifySuccess(hearerStr, response);
        Response.ErrorListener errorListener = error -> JsonArrayNetRequest.this.notifyError(hearerStr, error);
        Request<String> request = new ServerResponseRequest(mMethod, mRequestUrl, jsonObject, hearerStr, listener,
                errorListener, mSuccessCode);

        // With no configured policy, the request gets a 30000 ms timeout, one retry and a backoff
        // multiplier of 1.0.
        request.setRetryPolicy(null == mDefaultRetryPolicy ? new DefaultRetryPolicy(30 * 1000, 1, 1.0F) : mDefaultRetryPolicy);

        if (LogUtils.isLogEnable()) {
            LogUtils.logv("xmscenesdk_NET_REQUEST", "============================");
            LogUtils.logv("xmscenesdk_NET_REQUEST", "发起请求");
            LogUtils.logv("xmscenesdk_NET_REQUEST", "Method:" + mMethod);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "RequestUrl:" + mRequestUrl);
            // Logs the request array when one is set, otherwise the request data, otherwise an
            // empty string.
            LogUtils.logv("xmscenesdk_NET_REQUEST", null != mRequestArray ? "RequestArray:" + mRequestArray.toString() : "RequestData:" + (null != mRequestData ? mRequestData.toString() : ""));
            LogUtils.logv("xmscenesdk_NET_REQUEST", "hearerStr:" + hearerStr);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "============================");
        }
        return request;
    }



    private void notifySuccess(String hearerStr, JSONArray response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv("xmscenesdk_NET_REQUEST", "============================");
            LogUtils.logv("xmscenesdk_NET_REQUEST", "拿到结果");
            LogUtils.logv("xmscenesdk_NET_REQUEST", "Method:" + mMethod);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "RequestUrl:" + mRequestUrl);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "RequestData:" + (null != mRequestData ? mRequestData.toString() : ""));
            LogUtils.logv("xmscenesdk_NET_REQUEST", "hearerStr:" + hearerStr);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "Response:" + (null != response ? response.toString() : ""));
            LogUtils.logv("xmscenesdk_NET_REQUEST", "============================");
        }
        // With no listener registered, the parsed array is only logged and then dropped.
        if (null != mListener) {
            mListener.onResponse(response);
        }
    }

    private void notifyError(String hearerStr, VolleyError error) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv("xmscenesdk_NET_REQUEST", "============================");
            LogUtils.logv("xmscenesdk_NET_REQUEST", "拿到结果");
            LogUtils.logv("xmscenesdk_NET_REQUEST", "Method:" + mMethod);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "RequestUrl:" + mRequestUrl);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "RequestData:" + (null != mRequestData ? mRequestData.toString() : ""));
            LogUtils.logv("xmscenesdk_NET_REQUEST", "hearerStr:" + hearerStr);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "Response:" + (null != error ? error.getMessage() : ""));
            LogUtils.logv("xmscenesdk_NET_REQUEST", "============================");
        }
        if (null != mErrorListener) {
            mErrorListener.onErrorResponse(error);
        }
    }

    public static class JsonArrayNetRequestBuilder extends AbstractNetRequestBuilder<JsonArrayNetRequest, JSONArray> {

        public JsonArrayNetRequestBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public JsonArrayNetRequest build() {
            // Request data defaults to an empty JSON object, so the inner request can always call
            // toString on it, while a missing URL stops the build with an exception.
            if (null == mRequestData) {
                mRequestData = new JSONObject();
            }
            if (null == mRequestUrl) {
                throw new IllegalArgumentException("Net request argument is null");
            }
            return new JsonArrayNetRequest(this);
        }
    }

    /**
     * Typed on String so the decoded reply and the envelope check are handled first; the
     * conversion to JSONArray happens last, in the lambda passed to the parent constructor.
     */
    public static class ServerResponseRequest extends JsonRequest<String> {
        public int successCode = 0;
        public String authToken;

        public ServerResponseRequest(int method, String url, JSONObject object, String authToken,
                                     final Response.Listener<JSONArray> listener, final Response.ErrorListener errorListener,
                                     int successCode) {
            // The body is the object's JSON text passed through EncodeUtils.encode before it is sent.
            super(method, url, EncodeUtils.encode(object.toString()),
                    (String response) -> {
                                if (null != listener) {
                                    try {
                                        // Receives the data field as text, for example "[1,2]"
                                        // becomes a two-element array, while an empty data string
                                        // throws JSONException and is turned into a VolleyError.
                                        JSONArray jsonArray = new JSONArray(response);
                                        listener.onResponse(jsonArray);
                                    } catch (JSONException e) {
                                        errorListener.onErrorResponse(new VolleyError(e));
                                    }
                                }
                            }
                    , errorListener
            );

            if (LogUtils.isLogEnable()) {
                LogUtils.logv("xmscenesdk_NET_REQUEST", "requestBody:" + EncodeUtils.encode(object.toString()));
            }

            this.successCode = successCode;
            this.authToken = authToken;

            try {
                // If the token parses as a JSON object that has a signatureD key, its deviceId key
                // is removed and the object is re-serialized; a token that is not JSON is kept
                // unchanged.
                JSONObject jsonObject = new JSONObject(authToken);
                if (jsonObject.has("signatureD")) {
                    jsonObject.remove("deviceId");
                    this.authToken = jsonObject.toString();
                }
            } catch (JSONException e) {
                //ignore
            }
        }

        @Override
        public void deliverResponse(String response) {
            final String responseString = response;
            LogUtils.logi("NetResponse", "full response : " + responseString);
            try {
                final JSONObject result = new JSONObject(responseString);
                // For {"code":0,"data":[1,2]} the code is 0 and matches, whereas
                // {"code":1001,"msg":"x"} yields an error carrying code 1001 and message "x".
                final int code = result.optInt("code");
                if (code == successCode) {
                    // optString turns an array value back into its JSON text, which
                    // super.deliverResponse hands to the parsing lambda; a missing data key gives
                    // "".
                    super.deliverResponse(result.optString("data"));
                } else {
                    final String message = result.optString("msg");
                    StarbabaServerError starbabaServerError = new StarbabaServerError();
                    starbabaServerError.setErrorCode(code);
                    starbabaServerError.setMessage(message);
                    deliverError(starbabaServerError);
                }
            } catch (Exception e) {
                if (LogUtils.isLogEnable()) {
                    e.printStackTrace();
                }
                final ParseError parseError = new ParseError(e);
                // Copies the original stack trace onto the ParseError so logs point at the failing
                // parse rather than at this line.
                parseError.setStackTrace(e.getStackTrace());
                deliverError(parseError);
            }
        }

        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // The raw bytes are turned into text with the platform default charset before
                // EncodeUtils.decode decodes them.
                final String resultString = new String(response.data);
                final String decodeContent = EncodeUtils.decode(resultString);
                return Response.success(decodeContent, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        public String getBodyContentType() {
            return "application/json;charset=UTF-8";
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A non-empty token produces a header map holding only Authorization; otherwise the
            // parent's default headers are used.
            if (!TextUtils.isEmpty(authToken)) {
                final Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", authToken);
                return headers;
            }
            return super.getHeaders();
        }
    }
}
