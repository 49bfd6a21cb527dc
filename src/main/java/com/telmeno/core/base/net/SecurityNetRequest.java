/*
 * Sends JSON requests whose body is passed through EncodeUtils.encode and whose response is passed
 * through EncodeUtils.decode, then unwraps a code/msg/data envelope. requestBuilder returns a
 * SecurityBuilder, and its build produces this request. The base class calls createRequest with
 * the auth header and request data, which builds a SecurityJsonObjectRequest wired to
 * logAndDeliverResponse and logAndDeliverError. On success the data field reaches mListener as a
 * JSONObject; a non-success code or a parse failure reaches mErrorListener.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public final class SecurityNetRequest extends AbstractNetRequest<SecurityNetRequest, JSONObject> {


    protected SecurityNetRequest(AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> builder) {
        super(builder);
        // A server code equal to this value counts as success in
        // SecurityJsonObjectRequest.deliverResponse; the default here is 0.
        mSuccessCode = SecurityJsonObjectRequest.STATUS_SUCCESS;
    }

    /**
     * Every failure from the inner request ends here, including server codes other than
     * mSuccessCode and data that is not a JSON object. Logging happens only when LogUtils enables
     * it.
     */
    private void logAndDeliverError(String header, VolleyError error) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv("xmscenesdk_NET_REQUEST", "============================");
            LogUtils.logv("xmscenesdk_NET_REQUEST", "拿到结果");
            LogUtils.logv("xmscenesdk_NET_REQUEST", "Method:" + mMethod);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "RequestUrl:"+mRequestUrl);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "RequestData:"+ (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv("xmscenesdk_NET_REQUEST", "hearerStr:"+header);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "Response:"+ (error != null ? error.getMessage():""));
            LogUtils.logv("xmscenesdk_NET_REQUEST", "============================");
        }
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    private void logAndDeliverResponse(String header, JSONObject response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv("xmscenesdk_NET_REQUEST", "============================");
            LogUtils.logv("xmscenesdk_NET_REQUEST", "拿到结果");
            LogUtils.logv("xmscenesdk_NET_REQUEST", "Method:" + mMethod);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "RequestUrl:"+mRequestUrl);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "RequestData:"+ (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv("xmscenesdk_NET_REQUEST", "hearerStr:"+header);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "Response:"+ (response != null ? response.toString() : ""));
            LogUtils.logv("xmscenesdk_NET_REQUEST", "============================");
        }
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * 创建请求
     */
    public static AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> requestBuilder(Context context) {
        return new SecurityBuilder(context, NetWorker.getRequestQueue(context));
    }

    @Override
    protected Request<?> createRequest(String header, JSONObject requestData) {
        // Both lambdas capture header, so the logs show the Authorization value prepared for this
        // request.
        Response.Listener<JSONObject> listener = response -> logAndDeliverResponse(header, response);
        Response.ErrorListener errorListener = volleyError -> logAndDeliverError(header, volleyError);
        Request<?> request = new SecurityJsonObjectRequest(mMethod, mRequestUrl, requestData,
                header, listener, errorListener, mSuccessCode);
        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // Used when the caller supplies no policy: 30000 ms initial timeout, one retry,
            // backoff multiplier 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        }
        if (LogUtils.isLogEnable()) {
            LogUtils.logv("xmscenesdk_NET_REQUEST", "============================");
            LogUtils.logv("xmscenesdk_NET_REQUEST", "发起请求");
            LogUtils.logv("xmscenesdk_NET_REQUEST", "Method:" + mMethod);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "RequestUrl:"+mRequestUrl);
            if (mRequestArray != null) {
                LogUtils.logv("xmscenesdk_NET_REQUEST", "RequestArray:"+ mRequestArray.toString());
            } else {
                LogUtils.logv("xmscenesdk_NET_REQUEST", "RequestData:" + (mRequestData != null ? mRequestData.toString() : ""));
            }
            LogUtils.logv("xmscenesdk_NET_REQUEST", "hearerStr:"+header);
            LogUtils.logv("xmscenesdk_NET_REQUEST", "============================");
        }
        return request;
    }

    private static class SecurityBuilder extends AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> {

        protected SecurityBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public SecurityNetRequest build() {
            // A missing body defaults to an empty JSON object, so the inner request always has
            // something to encode. A missing URL is the only case that makes build throw.
            if (mRequestData == null) {
                mRequestData = new JSONObject();
            }
            if (mRequestUrl == null) {
                throw new IllegalArgumentException("Net request argument is null");
            }
            return new SecurityNetRequest(this);
        }
    }

    /**
     * Typed on String so the encoded payload can be decoded and the envelope unwrapped before any
     * JSON object reaches the outer listener.
     */
    private static class SecurityJsonObjectRequest extends JsonRequest<String> {

        public static final int STATUS_SUCCESS = 0;
        private int successCode = STATUS_SUCCESS;
        private String authHeader;

        public SecurityJsonObjectRequest(int method, String url, JSONObject jsonRequest, String authHeader,
                                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                                         int successCode) {
            // Success goes through deliverJsonResponse, which turns the data string into a
            // JSONObject. The same errorListener is given to Volley and to that helper, so JSON
            // failures end where network errors do.
            super(method, url, EncodeUtils.encode(jsonRequest.toString()), res -> {deliverJsonResponse(listener, errorListener, res);}, errorListener);
            if (LogUtils.isLogEnable()) {
                LogUtils.logv("xmscenesdk_NET_REQUEST", "requestBody:" + EncodeUtils.encode(jsonRequest.toString()));
            }
            this.successCode = successCode;
            this.authHeader = authHeader;
            // When the auth header parses as JSON and carries signatureD, deviceId is removed
            // before sending. A header that is not valid JSON is kept as given.
            try {
                JSONObject jsonObject = new JSONObject(authHeader);
                if (jsonObject.has("signatureD")) {
                    jsonObject.remove("deviceId");
                    this.authHeader = jsonObject.toString();
                }
            } catch (JSONException e) {
                // ignore
            }
        }

        private static void deliverJsonResponse(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String responseBody) {
            if (listener != null) {
                try {
                    // Data that is not a JSON object, such as an array or a plain string, fails
                    // here and is reported as a VolleyError instead of a response.
                    listener.onResponse(new JSONObject(responseBody));
                } catch (JSONException je) {
                    errorListener.onErrorResponse(new VolleyError(je));
                }
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // The returned map holds only Authorization, so the parent's headers are dropped
            // whenever an auth header exists.
            if(!TextUtils.isEmpty(authHeader)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", authHeader);
                return map;
            }
            return super.getHeaders();
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
            try {
                // The bytes become a String in the platform default charset before decoding.
                String jsonString = new String(networkResponse.data);
                jsonString = EncodeUtils.decode(jsonString);
                return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(networkResponse));
            } catch (Exception je) {
                return Response.error(new ParseError(je));
            }
        }

        @Override
        protected void deliverResponse(String res) {
            LogUtils.logi("xmscenesdk_NET_REQUEST", "NetResponse : " + res);
            try {
                JSONObject jsonObject = new JSONObject(res);
                // optInt gives 0 when code is missing, so with the default success code of 0 an
                // envelope without a code counts as success.
                int code = jsonObject.optInt("code");
                if (code == successCode) {
                    // A null or absent data field is delivered as "{}" rather than failing to
                    // parse; for example, {"code":0,"data":null} delivers an empty object.
                    if (jsonObject.isNull("data")) {
                        super.deliverResponse("{}");
                    } else {
                        super.deliverResponse(jsonObject.optString("data"));
                    }
                } else {
                    String message = jsonObject.optString("msg");
                    // Carries the server's code and msg, so callers can tell business failures
                    // apart from ParseError.
                    StarbabaServerError error = new StarbabaServerError();
                    error.setErrorCode(code);
                    error.setMessage(message);
                    deliverError(error);
                }
            } catch (Exception e) {
                if(LogUtils.isLogEnable()) {
                    e.printStackTrace();
                }
                ParseError error = new ParseError(e);
                // Copying the stack trace keeps the original failure point visible in the
                // ParseError.
                error.setStackTrace(e.getStackTrace());
                deliverError(error);
            }
        }

        @Override
        public String getBodyContentType() {
            return "application/json;charset=UTF-8";
        }

    }
}
