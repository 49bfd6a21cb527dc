/*
 * A GET-only request whose response is the raw body string. createRequest wraps the caller's
 * listeners so that each outcome is logged when logging is on, with the URL, request data and
 * signed header string, and is then passed on. The header string is never sent, and the JSON body
 * built by request() is ignored.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telmeno.core.base.log.LogConfigE;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;


public final class GETNetRequest extends AbstractNetRequest<GETNetRequest, String> {

    /**
     * Reached through GETNetBuilder.build, which rejects a null URL first.
     */
    protected GETNetRequest(AbstractNetRequestBuilder<GETNetRequest, String> builder) {
        super(builder);
    }

    /**
     * Uses the queue NetWorker returns for this context; the returned builder's build requires a
     * URL.
     */
    public static AbstractNetRequestBuilder<GETNetRequest, String> requestBuilder(Context context) {
        return new GETNetBuilder(context, NetWorker.getRequestQueue(context));
    }

    @Override
    protected Request<?> createRequest(final String head, final JSONObject body) {

        // A raw Listener type is used because Volley's StringRequest is given these
        // listeners directly; the wrappers add logging before calling the user's listeners.
        Response.Listener successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                deliverResponse(head, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliverError(head, error);
            }
        };

        // The Volley method is fixed to GET whatever mMethod holds; mMethod only appears in the
        // log lines.
        return new StringRequest(Request.Method.GET, mRequestUrl, successListener, errorListener);
    }

    private void deliverError(String head, VolleyError error) {
        // The log tag is the NET_REQUEST value, the same text LogManagement.isDisabled looks for.
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "============================");
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "拿到结果");
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "Method:" + mMethod);
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "RequestUrl:" + mRequestUrl);
            // mRequestData is logged here even though this request never sends it.
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "RequestData:" + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "hearerStr:" + head);
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "Response:" + (error != null ?error.getMessage(): ""));
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "============================");
        }
        // With no error listener, the error is dropped after logging.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * A null response is logged as an empty string but still passed to the listener as null.
     */
    private void deliverResponse(String head, String response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "============================");
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "拿到结果");
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "Method:" + mMethod);
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "RequestUrl:" + mRequestUrl);
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "RequestData:" + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "hearerStr:" + head);
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "Response:" + (response != null ? response : ""));
            LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "============================");
        }
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    private static class GETNetBuilder extends AbstractNetRequestBuilder<GETNetRequest, String> {

        protected GETNetBuilder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public GETNetRequest build() {
            // Only null is rejected; an empty URL passes through to StringRequest.
            if (mRequestUrl == null) {
                throw new IllegalArgumentException("Net request argument is null");
            }

            return new GETNetRequest(this);
        }
    }
}
