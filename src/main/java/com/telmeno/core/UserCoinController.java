/*
 * Sends user-coin requests through BaseNetController's request builder: a POST adds a coin record,
 * a GET reads the balance and a PUT subtracts coins. Each request carries a JSON body and the
 * caller's Volley success and error listeners. queryUserInfo wraps the balance query and turns its
 * JSON into a UserInfoBean with fastjson.
 */
package com.telmeno.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.common.account.UserInfoBean;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

public class UserCoinController extends BaseNetController {

    private final String logTag = UserCoinController.class.getSimpleName();

    public UserCoinController(Context context) {
        super(context);
    }

    /**
     * 给用户增加金币记录
     * @param businessType  业务类型
     * @param coinCount     金币数量（大于0时才上传）
     * @param reason        金币变动原因
     */
    public void addCoinRecord(int businessType, int coinCount, String reason,
                                          Response.Listener<JSONObject> complete, Response.ErrorListener error) {

        String url = getUrl("/api/userCoin/addNew");

        try {
            JSONObject json = new JSONObject();
            json.put("businessType", businessType);
            // For example, a coinCount of 0 or -3 sends only businessType and reason.
            if (coinCount > 0) {
                json.put("coinCount", coinCount);
            }
            // A null reason removes the key under Android's JSONObject.put, so the body then has
            // no reason; the same holds in subtractCoins.
            json.put("reason", reason);
            requestBuilder().Url(url).Json(json).Success(complete).Fail(error)
                    .Method(Request.Method.POST).build().request();
        } catch (Exception e) {
            // A failure while building or sending the request is only logged, and neither listener
            // is called.
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }

    /**
     * 查询用户金币量
     */
    public void queryCoins(Response.Listener<JSONObject> complete, Response.ErrorListener error) {
        String url = getUrl("/api/userCoin");
        try {
            // The GET still carries an empty JSON object, built the same way as the other
            // requests.
            JSONObject json = new JSONObject();
            requestBuilder().Url(url).Json(json).Success(complete).Fail(error)
                    .Method(Request.Method.GET).build().request();
        } catch (Exception e) {
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }

    /**
     * 查询用户金币与余额: the coin query's answer as the user-info bean (coins and their worth in
     * yuan) for views such as the winning dialog's coin line; a failure gives its message.
     */
    public void queryUserInfo(ICommonRequestListener<UserInfoBean> listener) {
        // A null response reaches onSuccess as null; otherwise its JSON text is parsed into a
        // UserInfoBean. An error passes on only its message.
        queryCoins(data -> listener.onSuccess(data == null ? null : JSON.parseObject(data.toString(), UserInfoBean.class)),
                error -> listener.onFail(error.getMessage()));
    }

    /**
     *  扣除金币接口
     */
    public void subtractCoins(int businessType, int coinCount, String reason, Response.Listener<JSONObject> complete, Response.ErrorListener error){
        String url = getUrl("/api/userCoin/subtract");

        try {
            JSONObject json = new JSONObject();
            json.put("businessType", businessType);
            // Sent as given, with none of the positive-value check that addCoinRecord applies.
            json.put("coinCount", coinCount);
            json.put("reason", reason);
            requestBuilder().Url(url).Json(json).Success(complete).Fail(error)
                    .Method(Request.Method.PUT).build().request();
        } catch (Exception e) {
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }

    @Override
    protected String getFunName() {
        return "scenead_core_service";
    }
}
