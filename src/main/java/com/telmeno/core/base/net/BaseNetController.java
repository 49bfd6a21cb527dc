/*
 * Base for server API controllers. Each holds the application context and a Volley queue from
 * NetWorker, and builds URLs from a host, the subclass's getFunName and a path. Typed requests go
 * through RequestUtil. destroy cancels queued work and drops both references, after which
 * requestBuilder would receive nulls.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

import unnamed.OptionalResult;
import unnamed.ValueConsumer;

public abstract class BaseNetController {
    protected Context mContext;
    protected RequestQueue mRequestQueue = null;

    protected BaseNetController(Context context) {
        // Keeps the application context, not the caller's, so the controller does not hold on to
        // an Activity.
        this.mContext = context.getApplicationContext();
        mRequestQueue = NetWorker.getRequestQueue(mContext);
    }

    protected String getHost() {
        return NetSeverUtils.getBaseHost();
    }

    protected abstract String getFunName();

    /**
     * For example, host H, funName F and path p go through NetSeverUtils.getUrl(H, F, p); the next
     * few methods differ only in which host they pass.
     */
    protected String getUrl(String path) {
        return getUrl(getFunName(), path);
    }

    protected String getUrl(String funName, String path) {
        return NetSeverUtils.getUrl(getHost(), funName, path);
    }

    protected String getHostCommerceNew(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), path);
    }

    protected String getNewUrl(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHost2(), getFunName(), path);
    }


    protected String getHostXmsensors(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostXmsensors(), getFunName(), path);
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    protected NetRequest.NetRequestBuilder requestBuilder() {
        return NetRequest.NetRequestBuilder.create(mContext, mRequestQueue);
    }

    public void destroy() {
        if (mRequestQueue != null) {
            // The filter accepts every request, so all requests in this queue are cancelled, not
            // only those this controller added.
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            mRequestQueue = null;
        }
        mContext = null;
    }


    /**
     * Sends with Request.Method.GET. preCallBack may be null, and the result arrives wrapped in
     * OptionalResult through callBack; post below is the same apart from POST.
     */
    public <T extends BaseModel> void get(Object tag,
                                          String requestUrl,
                                          Class<T> modelClass,
                                          @Nullable ValueConsumer<JSONObject> preCallBack,
                                          @NonNull ValueConsumer<OptionalResult<T>> callBack) {

        RequestUtil.request(this, tag, Request.Method.GET, requestUrl, modelClass, preCallBack, callBack);

    }

    public <T extends BaseModel> void post(Object tag,
                                           String requestUrl,
                                           Class<T> modelClass,
                                           @Nullable ValueConsumer<JSONObject> preCallBack,
                                           @NonNull ValueConsumer<OptionalResult<T>> callBack) {

        RequestUtil.request(this, tag, Request.Method.POST, requestUrl, modelClass, preCallBack, callBack);

    }


}
