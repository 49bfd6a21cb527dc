/*
 * Sends coin requests for the service named by getFunName; each method builds a JSON body,
 * resolves its path through getUrl and sends a POST with the caller's success and failure
 * listeners. The config and detail lookups go through the plain requestBuilder, while adding and
 * subtracting coins put their fields plus a fresh requestNo into an inner JSON that is
 * AES-encrypted and sent as the single "sign" field via SecurityNetRequest. Exceptions while
 * building or sending are printed and swallowed, so the caller gets no listener call from this
 * code in that case.
 */
package com.support;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.SecurityNetRequest;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.AESUtils;

import java.math.BigDecimal;

public class CoinNetController extends BaseNetController {
    /**
     * Seeded from current epoch millis plus a random UUID's hash, so two controllers created in
     * the same millisecond usually start at different values.
     */
    public long requestSeed = System.currentTimeMillis()+ java.util.UUID.randomUUID().hashCode();
    /**
     * Each call adds the current System.nanoTime() to the running seed and returns the sum, e.g.
     * seed 1000 with a nanoTime reading of 500 gives 1500, and the next call adds its own reading
     * to 1500; the result becomes requestNo in each encrypted body.
     */
    public final long nextRequestNo() {
        requestSeed += System.nanoTime();
        return requestSeed;
    }

    public CoinNetController(Context context) {
        super(context);
    }

    @Override
    public String getFunName() {
        return "commerce_coin_service";
    }

    public void getCoinConfigList(Response.Listener<org.json.JSONObject> success, Response.ErrorListener fail) {
        String url = getUrl("/api/coin/config/getCoinConfigList");
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            // The POST body is an empty JSON object.
            requestBuilder().Url(url).Json(json).Success(success).Fail(fail).Method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void generateCoin(String sysCode,int coinCode, Response.Listener<org.json.JSONObject> success, Response.ErrorListener fail) {
        String url = getUrl("/api/user/coin/generateCoin");
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("coinCode",coinCode);
            json.put("sysCode",sysCode);
            requestBuilder().Url(url).Json(json).Success(success).Fail(fail).Method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BigDecimal.valueOf(double) takes the double's shortest decimal form, then rounds it to 3
     * places, half up. For example, 2.5 gives 2.500 and 1.2345 gives 1.235.
     */
    public BigDecimal formatCount(double count) {
       return BigDecimal.valueOf(count).setScale(3, BigDecimal.ROUND_HALF_UP);
    }
    /**
     * coinCount is optional: when null the key is left out, otherwise it is sent as a
     * three-decimal string through formatCount, e.g. 0.1 becomes "0.100", rather than as a double.
     */
    public void addCoin(String sysCode, int coinCode, Double coinCount, Response.Listener<org.json.JSONObject> success, Response.ErrorListener fail) {
        String url = getUrl("/api/user/coin/encrypt/addCoinV2");
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            org.json.JSONObject originalData = new org.json.JSONObject();
            originalData.put("coinCode",coinCode);
            if(coinCount != null) {
                originalData.put("coinCount",formatCount(coinCount.doubleValue()).toString());
            }
            originalData.put("sysCode",sysCode);
            originalData.put("requestNo",nextRequestNo());
            LogUtils.logv("NetRequest","添加积分原数据:" +originalData.toString());
            // The whole inner JSON string is encrypted and becomes the only field of the outer
            // body, so none of these keys travel in plain form.
            String resultString = AESUtils.encrypt(originalData.toString());
            json.put("sign",resultString);
            SecurityNetRequest.requestBuilder(mContext).Url(url).Json(json).Success(success).Fail(fail)
                    .Method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same endpoint as addCoin with ad fields added to the encrypted body; ecpm is left out when
     * null and otherwise sent as a number, unlike coinCount, and a null string such as snowflakeId
     * drops its key because JSONObject.put with a null value removes the mapping.
     */
    public void addCoinWithAd(String sysCode,int coinCode, Double coinCount, String snowflakeId, Double ecpm,
                              String codeId,String codeTypeId,String platform,String adPosId,
                              Response.Listener<org.json.JSONObject> success, Response.ErrorListener fail) {
        String url = getUrl("/api/user/coin/encrypt/addCoinV2");
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            org.json.JSONObject originalData = new org.json.JSONObject();
            originalData.put("coinCode",coinCode);
            if(coinCount != null) {
                originalData.put("coinCount",formatCount(coinCount.doubleValue()).toString());
            }
            originalData.put("snowflakeId",snowflakeId);
            if(ecpm != null){
                originalData.put("ecpm",ecpm.doubleValue());
            }
            originalData.put("platform",platform);
            originalData.put("codeId",codeId);
            originalData.put("adPosId",adPosId);
            originalData.put("codeTypeId",codeTypeId);
            originalData.put("sysCode",sysCode);
            originalData.put("requestNo",nextRequestNo());
            LogUtils.logv("NetRequest","添加积分原数据:" +originalData.toString());
            String resultString = AESUtils.encrypt(originalData.toString());
            json.put("sign",resultString);
            SecurityNetRequest.requestBuilder(mContext).Url(url).Json(json).Success(success).Fail(fail)
                    .Method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
  /**
   * Sends only sysCode, unencrypted, through the plain builder.
   */
  public void getCoinConfig(String sysCode,Response.Listener<org.json.JSONObject> success, Response.ErrorListener fail) {
      String url = getUrl("/api/coin/config/getCoinConfig");
      try {
          org.json.JSONObject json = new org.json.JSONObject();
          json.put("sysCode",sysCode);
          requestBuilder().Url(url).Json(json).Success(success).Fail(fail).Method(Request.Method.POST).build().request();
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

    /**
     * Builds the same encrypted body as addCoin for the subtractV2 path, without the verbose log
     * of the plain data.
     */
    public void subtractCoin(String sysCode,int coinCode, Double coinCount, Response.Listener<org.json.JSONObject> success, Response.ErrorListener fail) {
        String url = getUrl("/api/user/coin/encrypt/subtractV2");
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            org.json.JSONObject originalData = new org.json.JSONObject();
            originalData.put("coinCode", coinCode);
            if (coinCount != null) {
                originalData.put("coinCount", formatCount(coinCount.doubleValue()).toString());
            }
            originalData.put("sysCode",sysCode);
            originalData.put("requestNo",nextRequestNo());
            String resultString = AESUtils.encrypt(originalData.toString());
            json.put("sign", resultString);
            SecurityNetRequest.requestBuilder(mContext).Url(url).Json(json).Success(success).Fail(fail)
                    .Method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getUserCoinDetail(String sysCode,Response.Listener<org.json.JSONObject> success, Response.ErrorListener fail) {
        String url = getUrl("/api/user/coin/getUserCoinDetailInfo");
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("sysCode",sysCode);
            requestBuilder().Url(url).Json(json).Success(success).Fail(fail).Method(Request.Method.POST).build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through SecurityNetRequest, yet sysCode is put in the body as plain JSON with no sign
     * field or requestNo; the request is held in a local before sending.
     */
    public void getUserCoinInfo(String sysCode,Response.Listener<org.json.JSONObject> success, Response.ErrorListener fail) {
        String url = getUrl("/api/user/coin/encrypt/getUserCoinInfoV2");
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("sysCode",sysCode);
            SecurityNetRequest request = SecurityNetRequest.requestBuilder(mContext).Url(url).Json(json).Success(success).Fail(fail)
                    .Method(Request.Method.POST).build();
            request.request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
