/*
 * Sends a customized withdrawal request to the commerce payment service. Callers must call
 * newRequest first, which creates a fresh request builder and parameter object.
 * applyCustomizeWithdraw fills and encrypts the body, and sendRequest posts it and then clears
 * both, so each newRequest serves one request. Responses reach the successListener and
 * errorListener fields through WithdrawSuccessListener and WithdrawErrorListener.
 */
package com.support;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetRequest;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.encode.AESUtils;
import com.telmeno.core.support.functions.withdraw.ResultListener;
import com.telmeno.core.support.functions.withdraw.data.WithdrawError;

import java.util.Objects;

import org.json.JSONObject;

import unnamed.IWithdrawController;

public class CustomizeWithdrawController extends BaseNetController implements IWithdrawController {
    /**
     * Set by newRequest and cleared after sending; null means no request is being prepared.
     */
    public NetRequest.NetRequestBuilder builder;
    public JSONObject params;
    public ResultListener<JSONObject> successListener;
    public ResultListener<WithdrawError> errorListener;

    public CustomizeWithdrawController(Context context) {
        super(context);
    }

    public CustomizeWithdrawController newRequest() {
        builder = requestBuilder();
        params = new JSONObject();
        return this;
    }

    public final void checkRequest(@Nullable Object object) {
        // Throws NullPointerException with a hint when newRequest was not called or its request
        // was already sent.
        Objects.requireNonNull(object, "you must call newRequest first");
    }

    public final void sendRequest(String url) {
        NetRequest request =
                builder
                        .Method(Request.Method.POST)
                        .Url(url)
                        .Json(params)
                        .Success(new WithdrawSuccessListener(this))
                        .Fail(new WithdrawErrorListener(this))
                        .build();
        request.request();

        // Clearing these makes a second apply call without newRequest fail in checkRequest instead
        // of resending stale parameters.
        builder = null;
        params = null;
    }

    @Override
    public String getFunName() {
        return "commerce_pay_service";
    }

    @Override
    public String getNewUrl(String address) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), "commerce_pay_service", address);
    }

    /**
     * 用来请求提现申请
     *
     * @param sysCode       为空时不传
     * @param accountType   账户类型
     * @param withdrawMoney 提现金额
     * @param withdrawType  提现类型
     */
    public void applyCustomizeWithdraw(String sysCode,
                         int accountType, double withdrawMoney, int withdrawType) {
        checkRequest(builder);
        String url = getNewUrl("/api/withdraw/customizeWithdrawApply");
        try {
            JSONObject object = new JSONObject();
            object.put("accountType", accountType);
            object.put("withdrawMoney", withdrawMoney);
            object.put("withdrawType", withdrawType);
            // sysCode is sent only when it is non-empty.
            if (!TextUtils.isEmpty(sysCode)) {
                object.put("sysCode", sysCode);
            }
            // The plain fields travel only as the AES-encrypted string under the key "encrypt"; an
            // exception here is printed and the request is still sent.
            String encrypt = AESUtils.encrypt(object.toString());
            params.put("encrypt", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(url);
    }
}
