package com.telmeno.core;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.wx.WxBindNetController;

import java.util.Map;

import org.json.JSONObject;

/**
 * The account endpoints (login, user info, field updates, WeChat bind) on the commerce host, under
 * the same service as the WeChat bind it extends.
 */
public class AccountNetController extends WxBindNetController {

    public AccountNetController(Context context) {
        super(context);
    }

    /** Logs this device in: the reply is the device's user, made by the server on first login. */
    public void login(Response.Listener<JSONObject> success, Response.ErrorListener error) {
        // Sends an empty JSON body; the reply's data goes on to success.
        post("/api/account/login", new JSONObject(), success, error);
    }

    /** Asks for the logged-in user as the server has it now. */
    public void getUserInfo(Response.Listener<JSONObject> success, Response.ErrorListener error) {
        post("/api/account/userInfo", new JSONObject(), success, error);
    }

    /** Sets the given fields of the user on the server (e.g. antiy_id, digital_union_id). */
    public void updateFields(Map<String, String> fields, Response.Listener<JSONObject> success, Response.ErrorListener error) {
        // The map goes as one flat JSON object, e.g. {"antiy_id":"a1"}.
        post("/api/account/updateFields", new JSONObject(fields), success, error);
    }

    /** Binds the WeChat profile to the account; the same request as bindWx. */
    public void bindWeixin(String headImgUrl, String nickName, String openId, String unionId,
                           Response.Listener<JSONObject> success, Response.ErrorListener error) {
        // error is passed twice: once to turn a reply without data into a ParseError, once for a
        // failed request.
        bindWx(headImgUrl, nickName, openId, unionId, withData("bindWeixin", success, error), error);
    }

    /** Posts the params to a path of the account service. */
    private void post(String path, JSONObject params, Response.Listener<JSONObject> success, Response.ErrorListener error) {
        // getUrl builds the full address of the path on the account service's host.
        requestBuilder()
                .Url(getUrl(path))
                .Json(params)
                .Success(withData(path, success, error))
                .Fail(error)
                .Method(Request.Method.POST)
                .build().request();
    }

    /**
     * Passes a reply's data on; a reply without data becomes an error, since every account reply
     * carries the user or the fields and the callers read them.
     */
    private static Response.Listener<JSONObject> withData(String what, Response.Listener<JSONObject> success, Response.ErrorListener error) {
        return data -> {
            // A reply without data becomes a ParseError naming the request, e.g. "no data:
            // /api/account/login"; with no error listener it is dropped.
            if (data == null && error != null) {
                error.onErrorResponse(new ParseError(new IllegalStateException("no data: " + what)));
            } else if (data != null && success != null) {
                success.onResponse(data);
            }
        };
    }
}
