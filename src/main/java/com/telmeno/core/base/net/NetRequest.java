/*
 * Builds one JSON request and sends it through a Volley queue. A caller gets a NetRequestBuilder
 * from requestBuilder, sets URL, body, method, listeners, success code and retry policy, and
 * build() copies those values into a NetRequest. request() or requestOpen() then makes a signed
 * header string and wraps the body under a "data" key. Both go to createRequest, which makes the
 * Volley request, sets its retry policy, logs it and returns it for queueing. The request's two
 * callbacks log the outcome and then pass it to the listener given to the builder.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest {
    protected static final String TAG = "xmscenesdk_NET_REQUEST";

    protected Context mContext;
    protected JSONObject mRequestData;
    protected JSONArray mRequestArray;

    protected DefaultRetryPolicy mDefaultRetryPolicy;// request超时处理策略
    @NonNull
    protected String mRequestUrl;//  请求url
    protected int mMethod;// request method
    /**
     * Passed unchanged to the request object in createRequest; the builder defaults it to 0.
     */
    protected int mSuccessCode;//  请求成功code

    protected RequestQueue mRequestQueue;// request queue

    protected Response.Listener<JSONObject> mListener;//  请求成功监听
    protected Response.ErrorListener mErrorListener;// 请求失败监听

    /**
     * Copies the builder's fields without checks, because build() has already made sure that url
     * and requestData are non-null. The queue is set only by NetRequestBuilder.create, so requests
     * from requestBuilder all share NetWorker's default queue.
     */
    protected NetRequest(NetRequestBuilder builder) {
        this.mRequestData = builder.requestData;
        this.mRequestArray = builder.requestArray;
        this.mRequestUrl = builder.url;
        this.mListener = builder.listener;
        this.mErrorListener = builder.errorListener;
        this.mContext = builder.context;
        this.mDefaultRetryPolicy = builder.retryPolicy;
        this.mRequestQueue = builder.requestQueue;
        this.mMethod = builder.method;
        this.mSuccessCode = builder.successCode;
    }

    /**
     * Used as the Volley error callback made in createRequest. It logs the request summary and the
     * error message, or an empty string when the error is null, then passes the same error to
     * mErrorListener if one was set. Only the object body is logged here, even when the array was
     * sent.
     */
    private void logAndNotifyError(String hearerStr, VolleyError error) {
        LogUtils.logv(TAG, "============================");
        LogUtils.logv(TAG, "拿到结果");

        LogUtils.logv(TAG, "Method:" + mMethod);
        LogUtils.logv(TAG, "RequestUrl:" + mRequestUrl);
        LogUtils.logv(TAG, "RequestData:" + (mRequestData != null ? mRequestData.toString() : ""));
        LogUtils.logv(TAG, "hearerStr:" + hearerStr);
        LogUtils.logv(TAG, "Response:" + (error != null ? error.getMessage() : ""));

        LogUtils.logv(TAG, "============================");


        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }

    }

    /**
     * Success counterpart of logAndNotifyError: it logs the same request summary plus the response
     * text, then calls mListener if one was set.
     */
    private void logAndNotifyResponse(String hearerStr, JSONObject response) {
        LogUtils.logv(TAG, "============================");
        LogUtils.logv(TAG, "拿到结果");

        LogUtils.logv(TAG, "Method:" + mMethod);
        LogUtils.logv(TAG, "RequestUrl:" + mRequestUrl);
        LogUtils.logv(TAG, "RequestData:" + (mRequestData != null ? mRequestData.toString() : ""));
        LogUtils.logv(TAG, "hearerStr:" + hearerStr);
        LogUtils.logv(TAG, "Response:" + (response != null ? response.toString() : ""));

        LogUtils.logv(TAG, "============================");

        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * On its first call, NetWorker.getRequestQueue creates the shared default queue, so the
     * context passed first decides where that queue caches.
     */
    public static NetRequestBuilder requestBuilder(Context context) {
        return NetRequestBuilder.create(context, NetWorker.getRequestQueue(context));
    }

    /**
     * The lambdas capture hearerStr so that each result log shows the exact header that was sent.
     * When no policy was set, Volley's DefaultRetryPolicy gets an initial timeout of 30000 ms, one
     * retry and a multiplier of 1.0. Volley adds timeout times multiplier before it retries, so
     * the retry waits 60000 ms.
     */
    protected Request<?> createRequest(String hearerStr, JSONObject jsonObject) {
        // 实例化一个对象
        Request<JSONObject> request = new StarbabaJsonObjectRequest(mMethod,
                mRequestUrl, jsonObject, hearerStr,
                (response) -> logAndNotifyResponse(hearerStr, response),
                (error) -> logAndNotifyError(hearerStr, error),
                mSuccessCode
        );

        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // 默认30s超时
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        }

        LogUtils.logv(TAG, "============================");
        LogUtils.logv(TAG, "发起请求");

        LogUtils.logv(TAG, "Method:" + mMethod);
        LogUtils.logv(TAG, "RequestUrl:" + mRequestUrl);
        // The array is logged in place of the object whenever it is non-null, even if it is empty,
        // although transformJson sends the array only when it has elements.
        if (mRequestArray != null) {
            LogUtils.logv(TAG, "RequestArray:" + mRequestArray.toString());
        } else {
            LogUtils.logv(TAG, "RequestData:" + (mRequestData != null ? mRequestData.toString() : ""));
        }
        LogUtils.logv(TAG, "hearerStr:" + hearerStr);

        LogUtils.logv(TAG, "============================");

        return request;
    }

    /**
     * Signs with EncodeUtils.sign. If building the header throws JSONException, the trace is
     * printed and nothing is queued, so neither listener is ever called.
     */
    public final void request() {
        try {
            Request<?> request = createRequest(transformHearer(false), transformJson());
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as request() except the header is signed with EncodeUtils.signOpen.
     */
    public final void requestOpen() {
        try {
            Request<?> request = createRequest(transformHearer(true), transformJson());
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts from a fresh header and a new timestamp. The timestamp is put before
     * signing so that it is part of the signed object. SecureVerifier's fields are added after the
     * signature has been computed. With a null context, getPheadJson returns an empty object, so
     * only these added fields are present.
     */
    protected String transformHearer(boolean isOpen) throws JSONException {
        JSONObject pHear = NetSeverUtils.getPheadJson(mContext);
        pHear.put("timestamp", System.currentTimeMillis());
        pHear.put("signature", isOpen ?
                EncodeUtils.signOpen(pHear): EncodeUtils.sign(pHear));

        // add secure fields
        SecureVerifier.SecureVerifyAdHead(pHear);

        return pHear.toString();
    }

    /**
     * A non-empty array takes precedence over the object. For example, JsonArray([]) plus
     * Json({"a":1}) sends {"data":{"a":1}}. The object branch never sees null after build().
     */
    protected JSONObject transformJson() {
        if (mRequestArray != null && mRequestArray.length() > 0) {
            return NetSeverUtils.getParamJsonArray(mRequestArray);
        } else {
            return NetSeverUtils.getParamJsonObject(mRequestData);
        }
    }

    /**
     * Each setter only stores its value, and the last call wins. Validation happens only in
     * build().
     */
    public static class NetRequestBuilder {
        private Context context;
        private RequestQueue requestQueue;
        private JSONObject requestData;
        private JSONArray requestArray;
        private String url;
        /**
         * Default method POST; default success code 0.
         */
        private int method = Request.Method.POST;
        private Response.Listener<JSONObject> listener;
        private Response.ErrorListener errorListener;
        private DefaultRetryPolicy retryPolicy;//超时
        private int successCode = 0;

        private NetRequestBuilder(Context context) {
            this.context = context;
        }

        /**
         * The only place the queue is set; no public setter can change it.
         */
        static NetRequestBuilder create(Context context, RequestQueue queue) {
            NetRequestBuilder builder = new NetRequestBuilder(context);
            builder.requestQueue = queue;
            return builder;
        }

        public NetRequestBuilder Fail(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public NetRequestBuilder Json(JSONObject requestData) {
            this.requestData = requestData;
            return this;
        }

        public NetRequestBuilder JsonArray(JSONArray requestArray) {
            this.requestArray = requestArray;
            return this;
        }

        public NetRequestBuilder Method(int method) {
            this.method = method;
            return this;
        }

        public NetRequestBuilder Success(Response.Listener<JSONObject> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * url is the only required value, and a missing one throws IllegalArgumentException. A
         * missing body becomes {} and is sent as {"data":{}}. Context, listeners and retry policy
         * may stay null.
         */
        public NetRequest build() {
            if (requestData == null) {
                requestData = new JSONObject();
            }

            if (url == null) {
                throw new IllegalArgumentException("Net request argument is null");
            }

            return new NetRequest(this);
        }

        public NetRequestBuilder Url(String url) {
            this.url = url;
            return this;
        }

        public NetRequestBuilder SuccessCode(int code) {
            successCode = code;
            return this;
        }

        /**
         * Leaving this null makes createRequest use its 30-second default.
         */
        public NetRequestBuilder retryPolicy(DefaultRetryPolicy policy) {
            this.retryPolicy = policy;
            return this;
        }
    }
}
