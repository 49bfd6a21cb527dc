/*
 * Sends the WeChat bind request to the commerce host. The getUrl override builds addresses on
 * NetSeverUtils.getHostCommerceNew, and getFunName supplies the function name. bindWx packs the
 * profile fields into a JSON body and posts it, handing the outcome to the caller's Volley
 * listeners.
 */
package com.telmeno.core.base.wx;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import org.json.JSONObject;

/**
 * 微信登录/绑定微信 网络请求控制类
 */

public class WxBindNetController extends BaseNetController {
    /**
     * Protected, so only this package or a subclass can create an instance.
     */
    protected WxBindNetController(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(String funName, String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), funName, path);
    }

    @Override
    protected String getFunName() {
        return "commerce_distributed_service";
    }

    public void bindWx(String headImgUrl, String nickName, String openId, String unionId, Response.Listener<JSONObject> success, Response.ErrorListener error) {
        JSONObject params = new JSONObject();
        // With org.json, putting a null value removes the key, so a null field is left out of the
        // body rather than sent as null.
        try {
            params.put("headImgUrl", headImgUrl);
            params.put("nickName", nickName);
            params.put("openId",openId);
            params.put("unionId",unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fires the POST at once; the method returns nothing and the result arrives only through
        // the success or error listener.
        requestBuilder()
                .Url(getUrl("/api/account/bindWeixin"))
                .Json(params)
                .Success(success)
                .Fail(error)
                .Method(Request.Method.POST)
                .build().request();
    }
}
