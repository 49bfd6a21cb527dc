/*
 * Holds reward-ad settings supplied from outside (reward id, ecpm, ad ids), together with a per-id
 * cache of RewardVideoAd instances created lazily against AppActivity.instance. initAds must run
 * first, because the cache map stays null until then. showBestAd reads two high-price ad codes
 * from XmManager's game config, compares the eCPM of ready ads, and shows the highest one,
 * preferring the passed id on ties. loadRewardVideo creates or reuses an ad and loads it, and
 * reports a failed creation to the page through a JavaScript callback.
 */
package unnamed;

import android.text.TextUtils;

import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.utils.AppLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励广告条件规则设置
 * 同时缓存广告实例
 */
public class RewardRule {

    /**
     * Keyed by ad id; null until initAds runs, so getAd and getAdsJson need initAds to have been
     * called.
     */
    private Map<String, RewardVideoAd> adsById;
    private String rewardId;
    private float ecpm;
    private String adId;

    private String highAdIdCache;
    private String normalAdId;

    private double ecpmOf(String id) {
        // An empty id, an ad that could not be created, or an ad that is not ready, counts as
        // ecpm 0.
        double ecpm = 0;
        if(TextUtils.isEmpty(id)) {
            return ecpm;
        }
        RewardVideoAd ad = getAd(id);
        if (ad != null && ad.isReady()) {
            // Only a ready ad's eCPM is read, so a cached ad that is still loading scores 0.
            ecpm = ad.getAdInfo().getEcpm();
        }
        return ecpm;
    }

    /**
     * Returns the cached ad or creates a new one; a failed creation returns null and is not
     * cached, so the next call tries again.
     */
    private RewardVideoAd getAd(String id) {
        RewardVideoAd ad = adsById.get(id);
        if(ad == null) {
            ad = RewardVideoAd.create(AppActivity.instance, id);
            if(ad != null) {
                adsById.put(id, ad);
            }
        }
        return ad;
    }

    /**
     * 播放玩法中的激励广告
     * @param adId
     */
    public void showBestAd(String adId) {
        //3个广告的ecpm都打印出来
        String highPriceAdID = "";
        String highA6PriceAdID = "";

        // The two extra candidates come from the rewardads_high and rewardads_high_A6 entries,
        // each a JSON string whose "code" field is the ad id.
        JSONObject configJson = XmManager.getInstance().fetchGameConfig(null);

        try {
            // Each lookup is tried on its own; an id whose entry is missing or malformed stays ""
            // and scores ecpm 0.
            highPriceAdID = new JSONObject(configJson.getString("rewardads_high")).getString("code");
        } catch (JSONException e) {
            AppLogUtils.error(e.getMessage());
        }
        try {
            highA6PriceAdID = new JSONObject(configJson.getString("rewardads_high_A6")).getString("code");
        } catch (JSONException e) {
            AppLogUtils.error(e.getMessage());
        }

        AppLogUtils.info("highPriceAdID:" + highPriceAdID + ", highA6PriceAdID:" + highA6PriceAdID);

        // Scoring an id through getAd also creates and caches an ad for it if none exists yet; a
        // new ad scores 0 until it is ready.
        double normalVideoEcpm  = ecpmOf(adId);
        double highEcpm = ecpmOf(highPriceAdID);
        double highA6Ecpm = ecpmOf(highA6PriceAdID);

        AppLogUtils.info("normalVideoEcpm:" + normalVideoEcpm + ", highEcpm:" + highEcpm + ", highA6Ecpm:" + highA6Ecpm);

        //播放ecpm最高的广告，相同时优先播放接口返回的广告
        if(normalVideoEcpm >= highEcpm && normalVideoEcpm >= highA6Ecpm) {
            getAd(adId).showAd(adId);
        } else if(highEcpm >= normalVideoEcpm && highEcpm >= highA6Ecpm) {
            getAd(highPriceAdID).showAd(highPriceAdID);
        } else if(highA6Ecpm >= normalVideoEcpm && highA6Ecpm >= highEcpm) {
            getAd(highA6PriceAdID).showAd(highA6PriceAdID);
        } else {
            getAd(adId).showAd(adId);
        }

    }

    /**
     * Re-reads the config on every call without caching; returns "" when the entry is missing or
     * malformed.
     */
    public String getHighA6AdId() {
        String highPriceAdID = "";
        try {
            highPriceAdID = new JSONObject(XmManager.getInstance().fetchGameConfig(null).getString("rewardads_high_A6")).getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return highPriceAdID;
    }

    public String getRewardId() {
        return rewardId;
    }

    /**
     * The value set through setEcpm, not one computed from the cached ads.
     */
    public float getEcpm() {
        return ecpm;
    }

    /**
     * Same lookup as getHighA6AdId, but for the rewardads_high entry.
     */
    public String getHighAdId() {
        String highPriceAdID = "";
        try {
            highPriceAdID = new JSONObject(XmManager.getInstance().fetchGameConfig(null).getString("rewardads_high")).getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return highPriceAdID;
    }

    public String getAdId() {
        return adId;
    }

    public String getHighAdIdCache() {
        return highAdIdCache;
    }

    public String getNormalAdId() {
        return normalAdId;
    }

    /**
     * Falls back to 30 when the config has no videoReloadTime or the value cannot be read as an
     * int.
     */
    public Integer getVideoReloadTime() {
        Integer reloadVideoTime = 30;
        try {
            if(XmManager.getInstance().fetchGameConfig(null).has("videoReloadTime")) {
                reloadVideoTime = XmManager.getInstance().fetchGameConfig(null).getInt("videoReloadTime");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reloadVideoTime;
    }

    /**
     * Collects the info JSON of every cached ad and skips ads whose getAdInfoJson is null; the
     * order follows HashMap iteration, so it is unspecified.
     */
    public JSONArray getAdsJson() {
        JSONArray array = new JSONArray();
        Set<String> keys = adsById.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject jsonObject = adsById.get(key).getAdInfoJson();
            if(jsonObject != null) {
                array.put(jsonObject);
            }
        }
        return array;
    }

    public void initAds() {
        // Replaces the cache with an empty map, dropping every ad created before.
        adsById = new HashMap<>();
    }

    public void loadRewardVideo(String adId) {
        RewardVideoAd ad = getAd(adId);
        if(ad == null) {
            AppLogUtils.error("RewardRule::loadRewardVideoAd->创建广告失败！！" + adId);
            // Invokes the page's per-id callback; for id "abc" this evaluates
            // xm_jsbridge_showrewardvideoback_abc('error').
            GameEngineManager.getInstance().evaluateJs("xm_jsbridge_showrewardvideoback_" + adId + "('error')");
            return;
        }
        // The loaded ad stays cached under this id, so showBestAd can later score and show it.
        ad.loadAd(adId);
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public void setEcpm(float ecpm) {
        this.ecpm = ecpm;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setHighAdIdCache(String highAdIdCache) {
        this.highAdIdCache = highAdIdCache;
    }

    public void setNormalAdId(String normalAdId) {
        this.normalAdId = normalAdId;
    }
}
