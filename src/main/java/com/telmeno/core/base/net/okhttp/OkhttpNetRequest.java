/*
 * Sends signed JSON requests through one shared OkHttp client and hands results to Volley-style
 * listeners on the UI thread. request builds an Authorization header from the phead JSON with a
 * timestamp and signature. It then sends a GET or an encoded POST, creates a timing record through
 * NetWatchUtil and enqueues the call. The client's listener factory attaches
 * NetworkOkhttpListener, which fills that record as the call runs. The callback decodes the body,
 * treats code 0 as success and turns every other outcome into a VolleyError for the error
 * listener.
 */
package com.telmeno.core.base.net.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpNetRequest {
    protected static final String TAG = "NetRequest";
    /**
     * Created on first use by getOkHttpClient and then reused for all requests.
     */
    private static OkHttpClient client;

    /**
     * Prints only when logging is enabled; exc must not be null because its message is read.
     */
    private static void logFailure(@NonNull Call call, String hearerStr, JSONObject requestData, Exception exc) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, "============================");
            LogUtils.logv(TAG, "拿到结果");
            Request request = call.request();
            LogUtils.logv(TAG, "Method:" + request.method());
            LogUtils.logv(TAG, "RequestUrl:" + request.url());
            LogUtils.logv(TAG, "RequestData:" + (requestData == null ? "" : requestData.toString()));
            LogUtils.logv(TAG, "hearerStr:" + hearerStr);
            LogUtils.logv(TAG, "Response:" + exc.getMessage());
            LogUtils.logv(TAG, "============================");
        }
    }

    /**
     * Same layout as logFailure, but prints the parsed response JSON in place of an exception
     * message.
     */
    private static void logResponse(@NonNull Call call, String hearerStr, JSONObject requestData, JSONObject responseData) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, "============================");
            LogUtils.logv(TAG, "拿到结果");
            Request request = call.request();
            LogUtils.logv(TAG, "Method:" + request.method());
            LogUtils.logv(TAG, "RequestUrl:" + request.url());
            LogUtils.logv(TAG, "RequestData:" + (requestData == null ? "" : requestData.toString()));
            LogUtils.logv(TAG, "hearerStr:" + hearerStr);
            LogUtils.logv(TAG, "Response:" + responseData);
            LogUtils.logv(TAG, "============================");
        }
    }

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            // 30-second connect timeout, retry on connection failure, and a fresh
            // NetworkOkhttpListener for every call from the factory.
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(NetworkOkhttpListener.get())
                    .retryOnConnectionFailure(true)
                    .build();
        }

        return client;
    }


    /**
     * Sends a GET when jsonObject is null. Otherwise it sends a POST whose body wraps the data
     * under "data" before EncodeUtils.encode is applied.
     */
    public static void request(Context context, String requestUrl, JSONObject jsonObject, Listener<JSONObject> listener, ErrorListener errorListener) {
        JSONObject pheadJson = NetSeverUtils.getPheadJson(context);
        try {
            // The timestamp is added before signing so the signature covers it; a JSONException
            // skips the rest, and the header goes out without any field not yet added.
            pheadJson.put("timestamp", System.currentTimeMillis());
            pheadJson.put("signature", EncodeUtils.sign(pheadJson));
        } catch (JSONException e) {
        }
        String hearerStr = pheadJson.toString();
        Headers.Builder builder = new Headers.Builder();
        // addUnsafeNonAscii lets the JSON header value carry characters outside ASCII, which
        // Headers.Builder.add would reject.
        builder.addUnsafeNonAscii("Authorization", hearerStr);
        // A GET by default; it is replaced below with a POST when there is data to send.
        Request okRequest = new Request.Builder().url(requestUrl).headers(builder.build()).build();
        if (jsonObject != null) {
            JSONObject innerData = new JSONObject();
            try {
                innerData.put("data", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: data {"id":1} becomes the text {"data":{"id":1}}, which goes through
            // EncodeUtils.encode before becoming the body.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), EncodeUtils.encode(innerData.toString()));
            okRequest = new Request.Builder().url(requestUrl).headers(builder.build()).post(requestBody).build();
        }
        // Created before enqueue so the record already exists when the listener's callStart looks
        // it up; the key is the raw requestUrl.
        NetWatchUtil.createWatch(requestUrl);
        // The Callback methods run on an OkHttp worker thread, so each listener call is posted to
        // the UI thread through ThreadUtils.runInUIThread.
        getOkHttpClient().newCall(okRequest).enqueue(new Callback() {

            // Each helper logs first and then calls the listener; all of them run from the
            // UI-thread posts below.
            private void notifyEmptyBody(Call call, String header, JSONObject requestData, NullPointerException nullPointerException, ErrorListener errorCallback, VolleyError error) {
                logFailure(call, header, requestData, nullPointerException);
                errorCallback.onErrorResponse(error);
            }

            private void notifySuccess(Call call, String header, JSONObject requestData, JSONObject responseData, Listener<JSONObject> callback) {
                logResponse(call, header, requestData, responseData);
                // Only the "data" object is passed on; optJSONObject yields null when it is
                // missing or is not an object.
                callback.onResponse(responseData.optJSONObject("data"));
            }

            private void notifyServerError(Call call, String header, JSONObject requestData, JSONObject responseData, ErrorListener errorCallback, StarbabaServerError serverError) {
                logResponse(call, header, requestData, responseData);
                errorCallback.onErrorResponse(serverError);
            }

            private void notifyIoFailure(Call call, String header, JSONObject requestData, IOException ioException, ErrorListener errorCallback) {
                logFailure(call, header, requestData, ioException);
                errorCallback.onErrorResponse(new VolleyError(ioException.getMessage()));
            }

            private void notifyParseFailure(Call call, String header, JSONObject requestData, Exception exc, ErrorListener errorCallback, VolleyError error) {
                logFailure(call, header, requestData, exc);
                errorCallback.onErrorResponse(error);
            }


            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException ioException) {
                // With no error listener, the failure is dropped without logging.
                if (errorListener != null) {
                    ThreadUtils.runInUIThread(() -> {
                        notifyIoFailure(call, hearerStr, jsonObject, ioException, errorListener);
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() reads and closes the body, so it can be read only once. The
                        // text is passed through EncodeUtils.decode before JSON parsing.
                        JSONObject responseJson = new JSONObject(EncodeUtils.decode(body.string()));
                        // optInt returns 0 when "code" is absent or not numeric, so such a
                        // response counts as success.
                        int code = responseJson.optInt("code");
                        if (code == 0) {
                            if (listener != null) {
                                ThreadUtils.runInUIThread(() -> {
                                    notifySuccess(call, hearerStr, jsonObject, responseJson, listener);
                                });
                            }
                        } else {
                            // optString gives an empty string if "msg" is missing; the server's
                            // code and message travel to the error listener in
                            // StarbabaServerError.
                            String msg = responseJson.optString("msg");
                            StarbabaServerError serverError = new StarbabaServerError();
                            serverError.setErrorCode(code);
                            serverError.setMessage(msg);
                            if (errorListener != null) {
                                ThreadUtils.runInUIThread(() -> {
                                    notifyServerError(call, hearerStr, jsonObject, responseJson, errorListener, serverError);
                                });
                            }
                        }
                    } else {
                        // A missing body is reported as a ParseError wrapping this exception, with
                        // its stack trace copied so the error points here.
                        NullPointerException nullPointerException = new NullPointerException("response.body()为空");
                        VolleyError parseError = new ParseError(nullPointerException);
                        parseError.setStackTrace(nullPointerException.getStackTrace());
                        if (errorListener != null) {
                            ThreadUtils.runInUIThread(() -> {
                                notifyEmptyBody(call, hearerStr, jsonObject, nullPointerException, errorListener, parseError);
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading, decoding or parsing the body ends up here,
                    // including a JSONException from text that is not JSON, and is reported as a
                    // ParseError.
                    if (LogUtils.isLogEnable()){
                        e.printStackTrace();
                    }
                    VolleyError parseError = new ParseError(e);
                    parseError.setStackTrace(e.getStackTrace());
                    if (errorListener != null) {
                        ThreadUtils.runInUIThread(() -> {
                            notifyParseFailure(call, hearerStr, jsonObject, e, errorListener, parseError);
                        });
                    }
                }
            }
        });
    }

}
