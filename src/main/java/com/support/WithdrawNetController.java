/*
 * Builds and sends withdrawal-related POST requests with JSON bodies through the base request
 * builder. Four methods target points-withdrawal endpoints on the commerce payment service, while
 * requestWithdraw takes its URL from getUrl. Each method builds its own request and hands results
 * straight to the caller's Volley listeners. Exceptions while building are caught and printed, and
 * the listeners may then never be called.
 */
package com.support;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetRequest;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

public class WithdrawNetController extends BaseNetController {
    public WithdrawNetController(Context context) {
        super(context);
    }

    /**
     * Posts to the same withdrawApply endpoint as applyPointsWithdraw, adding accountType to the
     * body alongside sysCode and pointsWithdrawId.
     */
    public void applyPointsWithdrawWithAccount(int accountType, String sysCode, String pointsWithdrawId, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        // The host and service name are given directly here instead of coming from getFunName,
        // which returns a different service name.
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(),"commerce_pay_service",
                "/api/pointsWithdraw/withdrawApply");
        try {
            JSONObject params = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null sysCode or id is simply
            // absent from the body.
            params.put("sysCode", sysCode);
            params.put("pointsWithdrawId", pointsWithdrawId);
            params.put("accountType", accountType);
            NetRequest request =
                    requestBuilder()
                            .Url(url)
                            .Json(params)
                            .Success(successListener)
                            .Fail(errorListener)
                            .Method(Request.Method.POST)
                            .build();
            request.request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the points-withdrawal page through the pageV2 endpoint; its only body field is
     * sysCode.
     */
    public void getPointsWithdrawPageV2(String sysCode, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(),"commerce_pay_service",
                "/api/pointsWithdraw/pageV2");
        try {
            JSONObject params = new JSONObject();
            params.put("sysCode", sysCode);
            NetRequest request =
                    requestBuilder()
                            .Url(url)
                            .Json(params)
                            .Success(successListener)
                            .Fail(errorListener)
                            .Method(Request.Method.POST)
                            .build();
            request.request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies for a points withdrawal identified by pointsWithdrawId, without an account type.
     */
    public void applyPointsWithdraw(String sysCode, String pointsWithdrawId, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(),"commerce_pay_service",
                "/api/pointsWithdraw/withdrawApply");
        try {
            JSONObject params = new JSONObject();
            params.put("sysCode", sysCode);
            params.put("pointsWithdrawId", pointsWithdrawId);
            NetRequest request =
                    requestBuilder()
                            .Url(url)
                            .Json(params)
                            .Success(successListener)
                            .Fail(errorListener)
                            .Method(Request.Method.POST)
                            .build();
            request.request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the points-withdrawal page from the page endpoint; the body matches
     * getPointsWithdrawPageV2.
     */
    public void getPointsWithdrawPage(String sysCode, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(),"commerce_pay_service",
                "/api/pointsWithdraw/page");
        try {
            JSONObject params = new JSONObject();
            params.put("sysCode", sysCode);
            NetRequest request =
                    requestBuilder()
                            .Url(url)
                            .Json(params)
                            .Success(successListener)
                            .Fail(errorListener)
                            .Method(Request.Method.POST)
                            .build();
            request.request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the points methods, the URL comes from the base class getUrl instead of the commerce
     * host, and SuccessCode(1) is set, which no other method here does.
     */
    public void requestWithdraw(String accessToken, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = getUrl("/api/withDrawal");
        try {
            JSONObject params = new JSONObject();
            params.put("accessToken", accessToken);
            NetRequest request =
                    requestBuilder()
                            .Url(url)
                            .Json(params)
                            .Success(successListener)
                            .Fail(errorListener)
                            .Method(Request.Method.POST)
                            .SuccessCode(1)
                            .build();
            request.request();
        } catch (Exception e) {
            // Build failures are also logged with LogUtils under this class's tag before printing.
            LogUtils.loge("WithdrawNetController", e);
            e.printStackTrace();
        }
    }
    @Override
    public String getFunName() {
        // Function name reported to the base controller; the points endpoints above do not use it.
        return "scenead_core_service";
    }
}
