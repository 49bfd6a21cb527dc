/*
 * Queries a remote indicator service for device risk codes and keeps the answers in one
 * process-wide instance. checkRiskIndicators sends a fixed set of six codes and turns the reply
 * into boolean flags that the getters return. For a risky device it may also open UpdateActivity
 * when the game config allows it. queryIndicatorCodes sends any list of codes, stores the returned
 * result beans in indicatorResults (replacing or merging them) and tracks each result as an
 * analytics event. Both requests are signed the same way and run asynchronously, so every getter
 * returns its default until a successful reply has been handled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavonex.hongbao.data.SafeQueryBean;
import com.quavonex.hongbao.data.SafeQureyResultBean;
import com.quavonex.hongbao.data.ShuMengBean;
import com.quavonex.hongbao.data.VersionConfig;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.utils.CommonUtils;
import com.quavonex.hongbao.utils.AppLogUtils;
import com.quavonex.hongbao.view.UpdateActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @Description :风控指标
*/
public class RiskIndicatorManager {
    /**
     * Created on the first getInstance call; all flags below live on it, so every caller reads the
     * same results.
     */
    private static RiskIndicatorManager instance;

    private RiskIndicatorManager() {
    }

    public static RiskIndicatorManager getInstance() {
        if (instance == null) {
            instance = new RiskIndicatorManager();
        }
        return instance;
    }

    /**
     * Written only by the checkRiskIndicators callback; until a successful reply arrives they keep
     * these defaults: not blocked, play allowed, and every numbered flag false.
     */
    private boolean outGameBlocked = false;//出游戏
    private boolean canPlay = true; //指标21001为"1"时为false
    private boolean flag11006 = false;
    private boolean flag11005 = false;
    private boolean flag11004 = false;
    private boolean flag11003 = false;
    private String allianceUrl = AppConfigDef.gameServerUrl+"security/alliance";
    /**
     * Filled by queryIndicatorCodes, replaced or merged on each successful reply, and handed out
     * as this same list by getIndicatorResults.
     */
    private List<SafeQureyResultBean> indicatorResults = new ArrayList<>();
    private String deviceIdCache = "";
    private String lastQueryResult = "";

    /**
     * 反欺诈
     */
    private void reportTongdunUser(SafeQureyResultBean safeQureyResultBean) {
        // A null bean or an empty value is skipped; otherwise one event is tracked with the value
        // as isDanger and the code as reason.
        try {
            if (null == safeQureyResultBean || TextUtils.isEmpty(safeQureyResultBean.getIndicatorValue())) {//个人用户信息风险的值
                return;
            }
            JSONObject properties = new JSONObject();
            properties.put("isDanger", safeQureyResultBean.getIndicatorValue());
            properties.put("reason", safeQureyResultBean.getIndicatorCode());
            Analytics.track("TongdunUser", properties);
        } catch (JSONException e) {
            AppLogUtils.error(e.getMessage());
        }
    }

    /**
     * 合并数据：新结果更多时直接替换，否则按指标码覆盖
     */
    private void mergeIndicators(List<SafeQureyResultBean> newIndicatorResultsTemp) {
        // Example: with stored [A, B, C], a reply [B', D] is not larger, so B is overwritten in
        // place giving [A, B', C] and D is not added; a reply [A', B', C', D] replaces the whole
        // list, dropping any stored code it lacks. Expects a non-null list.
        if (newIndicatorResultsTemp.size()>indicatorResults.size()){
            indicatorResults = newIndicatorResultsTemp;
        }else {
            for (SafeQureyResultBean newSafeQureyResultBean : newIndicatorResultsTemp) {
                // Every stored entry whose code matches is overwritten, so duplicate codes in the
                // stored list all take the new bean.
                for (int i = 0; i < indicatorResults.size(); i++) {
                    if (newSafeQureyResultBean.getIndicatorCode().equals(indicatorResults.get(i).getIndicatorCode())) {
                        indicatorResults.set(i, newSafeQureyResultBean);
                    }
                }
            }
        }

    }


/*
11001 值不为0时玩家存在风险
*/
    public void checkRiskIndicators(final Context context) {

        final String indicatorCode_11001 = "11001";
        final String indicatorCode_21001 = "21001";
        final String indicatorCode_11006 = "11006";
        final String indicatorCode_11005 = "11005";
        final String indicatorCode_11004 = "11004";
        final String indicatorCode_11003 = "11003";
        // These six codes are the only ones the switch below acts on; any other code in the reply
        // is ignored.
        String[] indicators = {indicatorCode_11001, indicatorCode_21001, indicatorCode_11006, indicatorCode_11005, indicatorCode_11004, indicatorCode_11003};
        // One timestamp value goes into both the signed string and the request body, so both must
        // come from this single variable.
        Long timestamp = System.currentTimeMillis();
        String deviceId = XmManager.getInstance().getDeviceId();
        SafeQueryBean safeQueryBean = new SafeQueryBean();
        // HMAC-SHA1 with AppConfigDef.sk over "prdId=<gameId>&deviceId=<id>&timestamp=<millis>",
        // in that field order.
        SafeQueryBean.DataDTO dataDTO = new SafeQueryBean.DataDTO(AppConfigDef.ak, deviceId, indicators, AppConfigDef.gameId,
                CommonUtils.hmacSha1(AppConfigDef.sk, "prdId=" + AppConfigDef.gameId + "&deviceId=" + deviceId + "&timestamp=" + timestamp), timestamp);
        safeQueryBean.setData(dataDTO);
        // The same Gson instance is reused inside the callback to parse the reply and the out-game
        // config.
        Gson gson = new Gson();
        String json = gson.toJson(safeQueryBean);
        AppLogUtils.info("风控查询参数:" + json);
        String urlShuMengCommon = "https://developer.yingzhongshare.com/commerce_developer_service/api/indicator/queryIndicator";
        // Runs asynchronously; this method returns before any flag changes, so a caller reading
        // the getters right afterwards may still see earlier values.
        HttpManager.postString()
                .url(urlShuMengCommon)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        AppLogUtils.info("数盟 onError:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        ShuMengBean shuMengBean = gson.fromJson(s, ShuMengBean.class);
                        AppLogUtils.info("数盟 onResponse:" + s);
                        // A reply that is not a success with code 0 leaves every flag unchanged.
                        if (null != shuMengBean && shuMengBean.isSuccess() && shuMengBean.getCode() == 0) {
                            for (ShuMengBean.DataDTO dataBean : shuMengBean.getData()) {
                                // A null entry or an empty value ends the whole callback, so
                                // entries after it in the list are not processed.
                                if (null == dataBean || TextUtils.isEmpty(dataBean.getIndicatorValue())) {//个人用户信息风险的值
                                    return;
                                }
                                switch (dataBean.getIndicatorCode()) {
                                    case indicatorCode_11001: {
                                        // Any value other than "0" marks the device as risky.
                                        if (dataBean.getIndicatorValue().equals("0")) {
                                            outGameBlocked = false;
                                        } else {
                                            AppLogUtils.error("风险用户给我出去 O(∩_∩)O~");
                                            outGameBlocked = true;

                                            try {
                                                // Leaving the game needs the config to exist, to
                                                // have shumeng_switch exactly "1" and to contain
                                                // out_game_config; otherwise the device is flagged
                                                // but no screen is opened.
                                                if (XmManager.getInstance().fetchGameConfig(null) != null
                                                        && XmManager.getInstance().fetchGameConfig(null).has("shumeng_switch")
                                                        && XmManager.getInstance().fetchGameConfig(null).getString("shumeng_switch").equals("1")
                                                        && XmManager.getInstance().fetchGameConfig(null).has("out_game_config")) {//1打开出游戏
                                                    try {
                                                        // out_game_config is read as a JSON string, parsed
                                                        // into VersionConfig and passed to UpdateActivity; a
                                                        // failure to read it is only logged.
                                                        String out_game_config = XmManager.getInstance().fetchGameConfig(null).getString("out_game_config");
                                                        VersionConfig versionConfig = gson.fromJson(out_game_config, VersionConfig.class);
                                                        AppLogUtils.error(versionConfig.toString());
                                                        context.startActivity(new Intent(context, UpdateActivity.class).putExtra(IntentKeys.VERSION_CONFIG, versionConfig));
                                                    } catch (JSONException e) {
                                                        AppLogUtils.error("json配置错误：" + e.getMessage());
                                                    }

                                                } else {
                                                    AppLogUtils.error("由于没有配置导出游戏，放你进游戏！");
                                                }
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                        // Tracked for every 11001 result, risky or not. Example:
                                        // value "0" gives shumeng_result "false" and no reason;
                                        // value "3" gives shumeng_result "true" and shumeng_reason
                                        // "3 " with a trailing space.
                                        JSONObject properties = new JSONObject();
                                        try {
                                            //shumeng_result和shumeng_reason,shumeng_result表示是否有风险
                                            properties.put("shumeng_result", !dataBean.getIndicatorValue().equals("0") + "");
                                            //shumeng_reason表示有风险的原因
                                            if (!dataBean.getIndicatorValue().equals("0")) {
                                                properties.put("shumeng_reason", dataBean.getIndicatorValue() + " ");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Analytics.track(AnalyticsEvent.SHUMENG_CHECK, properties);
                                    }
                                    break;
                                    case indicatorCode_21001: {
                                        // Only the exact value "1" blocks play; any other value
                                        // re-enables it, so a later reply can undo an earlier
                                        // block.
                                        if (dataBean.getIndicatorValue() != null && dataBean.getIndicatorValue().equals("1")) {
                                            canPlay = false;
                                        } else {
                                            canPlay = true;
                                        }

                                    }
                                    break;
                                    case indicatorCode_11006: {
                                        // Each numbered flag is true only for the exact value "1"
                                        // and is overwritten by every reply that includes its
                                        // code.
                                        flag11006 = dataBean.getIndicatorValue().equals("1");
                                    }
                                    break;
                                    case indicatorCode_11005: {
                                        flag11005 = dataBean.getIndicatorValue().equals("1");
                                    }
                                    break;
                                    case indicatorCode_11004: {
                                        flag11004 = dataBean.getIndicatorValue().equals("1");
                                    }
                                    break;
                                    case indicatorCode_11003: {
                                        flag11003 = dataBean.getIndicatorValue().equals("1");
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in later merges.
     */
    public List<SafeQureyResultBean> getIndicatorResults() {
        return indicatorResults;
    }

    /**
     * True by default and after any 21001 value other than "1".
     */
    public boolean getCanPlay() {
        return canPlay;
    }

    public boolean getFlag11005() {
        return flag11005;
    }

    public boolean getFlag11006() {
        return flag11006;
    }

    public boolean getFlag11004() {
        return flag11004;
    }

    public boolean getFlag11003() {
        return flag11003;
    }

    /**
     * True after a non-"0" 11001 value, even when no out-game screen was opened.
     */
    public boolean isOutGameBlocked() {
        return outGameBlocked;
    }

    /**
     * 上报反欺诈信息
     */
    public void reportTongdunIndicators() {
        // Fixed set of 27 codes; the results are stored and tracked by queryIndicatorCodes, and
        // nothing is returned here.
        String[] indicators = {
                "11301", "11302", "11303", "11304", "11305", "11306", "11307", "11308", "11309", "11310",
                "11311", "11312", "11313", "11314", "11315", "11316", "11317", "11318", "11319", "11320",
                "11322", "11323", "11325", "11326", "11327", "11328", "11329"
        };
        AppLogUtils.info("reportTongdun");
        queryIndicatorCodes(indicators);
    }

    /**
     * @Description : 反欺诈查询
     */
    public void queryIndicatorCodes(String[] indicatorCodes) {
        // Signed the same way as in checkRiskIndicators, with the caller's codes in place of the
        // fixed six.
        Long timestamp = System.currentTimeMillis();
        String deviceId = XmManager.getInstance().getDeviceId();
        SafeQueryBean safeQueryBean = new SafeQueryBean();
        SafeQueryBean.DataDTO dataDTO = new SafeQueryBean.DataDTO(AppConfigDef.ak, deviceId, indicatorCodes, AppConfigDef.gameId,
                CommonUtils.hmacSha1(AppConfigDef.sk, "prdId=" + AppConfigDef.gameId + "&deviceId=" + deviceId + "&timestamp=" + timestamp), timestamp);
        safeQueryBean.setData(dataDTO);
        Gson gson = new Gson();
        String json = gson.toJson(safeQueryBean);
        AppLogUtils.info("风控查询参数:" + json);

        // The request body is built and logged first, but an empty device id stops here without
        // sending anything.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        String urlShuMengCommon = "https://developer.yingzhongshare.com/commerce_developer_service/api/indicator/queryIndicator";
        HttpManager.postString()
                .url(urlShuMengCommon)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallback() {
                    // Errors are ignored, leaving indicatorResults as it was.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        AppLogUtils.info("数美：" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Both code 0 and success true are required; any other reply, or
                            // non-JSON text (which throws JSONException), changes nothing.
                            if (object.has("code") && object.getInt("code") == 0 && object.has("success") && object.getBoolean("success")) {
                                String data = object.getString("data");
                                // The anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds SafeQureyResultBean objects rather than maps.
                                Type listType = new TypeToken<ArrayList<SafeQureyResultBean>>() {
                                }.getType();
                                List<SafeQureyResultBean> newIndicatorResults = new Gson().fromJson(data, listType);
                                // An empty store takes the reply as is; otherwise mergeIndicators
                                // chooses between replacing the list and overwriting entries by
                                // code.
                                if (null == indicatorResults || indicatorResults.size() == 0) {
                                    indicatorResults = newIndicatorResults;
                                } else {
                                    mergeIndicators(newIndicatorResults);
                                }
                                // Every entry of this reply is tracked, including ones the merge
                                // did not keep, but stored entries from earlier replies are not.
                                if (null != newIndicatorResults && newIndicatorResults.size() > 0) {
                                    for (SafeQureyResultBean safeQureyResultBean : newIndicatorResults) {
                                        reportTongdunUser(safeQureyResultBean);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
