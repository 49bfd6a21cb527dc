/*
 * Base for Volley requests built through a fluent builder. The builder collects URL, body,
 * listeners, context and queue, and the constructor copies them. request() then turns them into a
 * signed header string and a body JSON, and the subclass's createRequest wraps those in a Volley
 * Request that is queued. T is the concrete request type and U is the type delivered to the
 * success listener.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractNetRequest<T extends AbstractNetRequest<T, U>, U> {

    protected static final String TAG = "xmscenesdk_NET_REQUEST";

    protected RequestQueue mRequestQueue;
    /**
     * 请求的方式
     * {@link Request.Method}
     */
    protected int mMethod;

    /**
     * 默认成功返回码
     */
    protected int mSuccessCode;

    protected JSONObject mRequestData;

    protected JSONArray mRequestArray;

    @NonNull
    protected String mRequestUrl;
    protected Response.Listener<U> mListener;
    protected Response.ErrorListener mErrorListener;
    protected Context mContext;
    protected DefaultRetryPolicy mDefaultRetryPolicy;

    /**
     * Copies every builder field once, so later builder calls do not reach this request; the JSON
     * objects are copied by reference and stay shared with the caller.
     */
    protected AbstractNetRequest(AbstractNetRequestBuilder<T, U> builder) {
        mRequestData = builder.mRequestData;
        mRequestArray = builder.mRequestArray;
        mRequestUrl = builder.mRequestUrl;
        mListener = builder.mListener;
        mErrorListener = builder.mErrorListener;
        mContext = builder.mContext;
        mDefaultRetryPolicy = builder.mDefaultRetryPolicy;
        mRequestQueue = builder.mRequestQueue;
        mMethod = builder.mMethod;
        mSuccessCode = builder.mSuccessCode;
    }

    /**
     * Final, so every subclass follows the same order: header first, then body, then
     * createRequest, then enqueue. If the header step throws JSONException, the trace is printed,
     * nothing is queued and neither listener is called.
     */
    public final void request() {
        try {
            Request<?> request = createRequest(transformHearer(false), transformJson());
            mRequestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected abstract Request<?> createRequest(String hearerStr, JSONObject jsonObject);

    /**
     * 转换成请求需要的jsonObject
     */
    protected JSONObject transformJson() {
        // A non-empty array wins over mRequestData, and an empty or null array falls back to the
        // object, so setting both sends only the array.
        if (mRequestArray != null && mRequestArray.length() > 0) {
            return NetSeverUtils.getParamJsonArray(mRequestArray);
        }
        return NetSeverUtils.getParamJsonObject(mRequestData);
    }

    /**
     * 转换请求头中获取的字符串
     *
     * @param isPost 是否走post版本的签名方法
     */
    protected String transformHearer(boolean isPost) throws JSONException {
        JSONObject json = NetSeverUtils.getPheadJson(mContext);
        // The timestamp goes into the header object before the signature is computed from that
        // same object.
        json.put("timestamp", TimeCompat.currentTimeMillis());

            // isPost picks the signing routine; request() always passes false.
            json.put("signature", isPost ? EncodeUtils.signOpen(json) : EncodeUtils.sign(json));

        /*
         * 验签，只验证头
         */
        SecureVerifier.SecureVerifyAdHead(json);

        return json.toString();
    }

    public static abstract class AbstractNetRequestBuilder<T extends AbstractNetRequest<T, U>, U> {
        protected RequestQueue mRequestQueue;
        protected DefaultRetryPolicy mDefaultRetryPolicy;

        /**
         * POST unless Method is called; mSuccessCode stays 0 unless SuccessCode is called.
         */
        protected int mMethod = Request.Method.POST;
        protected int mSuccessCode;
        protected JSONObject mRequestData;
        protected JSONArray mRequestArray;
        protected String mRequestUrl;
        protected Response.Listener<U> mListener;
        protected Response.ErrorListener mErrorListener;
        protected Context mContext;

        /**
         * Context and queue are the only required arguments here; URL, body and listeners are
         * optional, and each subclass's build decides which of them it insists on.
         */
        protected AbstractNetRequestBuilder(Context context, RequestQueue queue) {
            mContext = context;
            mRequestQueue = queue;
        }

        public AbstractNetRequestBuilder<T, U> retryPolicy(DefaultRetryPolicy defaultRetryPolicy) {
            this.mDefaultRetryPolicy = defaultRetryPolicy;
            return this;
        }

        /**
         * Each setter returns the builder type rather than T, so a chain has to end with build()
         * to get the concrete request.
         */
        public AbstractNetRequestBuilder<T, U> Url(String url) {
            this.mRequestUrl = url;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> JsonArray(JSONArray jsonData) {
            this.mRequestArray = jsonData;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> SuccessCode(int successCode) {
            this.mSuccessCode = successCode;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Json(JSONObject jsonData) {
            this.mRequestData = jsonData;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Method(int method) {
            this.mMethod = method;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Success(Response.Listener<U> listener) {
            this.mListener = listener;
            return this;
        }

        public AbstractNetRequestBuilder<T, U> Fail(Response.ErrorListener errorListener) {
            this.mErrorListener = errorListener;
            return this;
        }

        public abstract T build();
    }
}
