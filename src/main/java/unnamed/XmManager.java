/*
 * Drives app startup around the ad SDK and keeps the results in AppGlobalData. initSdk() builds
 * the SDK parameters and starts an A/B config prefetch. init() marks the first launch and asks for
 * privacy consent, after which PrivacyCallback, WxLoginCallback and GameConfigCallback call back
 * into activateDevice(), refreshUserId() and fetchGameConfig() in that chain. A/B config, game
 * config, activation data, login info and user id are written to local storage, so a later launch
 * can apply stored values before the network answers. Config fetches queue their listeners and
 * drain the queue when a request finishes, and experiment marks are kept per id in memory.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telmeno.core.adcore.core.MdidInfo;
import com.telmeno.core.adcore.core.SceneAdParams;
import com.telmeno.core.adcore.core.SceneAdSdk;
import com.telmeno.core.base.beans.ali.AliLoginResult;
import com.telmeno.core.base.beans.ali.IAliCallback;
import com.telmeno.core.base.beans.wx.IWxCallback;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.deviceActivate.DeviceActivateBean;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.QuavonexApplication;
import com.quavonex.hongbao.data.ABTestConfigBean;
import com.quavonex.hongbao.data.ABTestGroupBean;
import com.quavonex.hongbao.data.ABTestParamBean;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.data.ConfigParamBean;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.def.ChannelCodeDef;
import com.quavonex.hongbao.utils.CommonUtils;
import com.quavonex.hongbao.utils.AppLogUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class XmManager {
    /**
     * Created on the first getInstance() call; every later call returns that same object.
     */
    private static XmManager instance;
    /**
     * Null until the local cache or the network fills it; once set, fetchAbTestConfig() answers
     * from it with no request.
     */
    private List<ABTestConfigBean> abTestConfigs;
    /**
     * Null until the stored or fetched config is parsed; once set, fetchGameConfig() returns it
     * with no request.
     */
    private JSONObject gameConfig;
    private boolean newUser;
    private final String logTag = "XMMgr";
    SceneAdParams sdkConfig;
    private final String publicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALyxMfPpNma9/uJRo0vWI1wrKIa7Gb5pTwqt5A9DPKGPGHP67iD4Vhde1Vx7ltuiBpjdj/ZT79bU5ut1lSGnSj0CAwEAAQ==";
    /**
     * Set by the first applyDeviceActivate() call, so later activation data is saved but not
     * applied again in this process.
     */
    private boolean deviceActivated = false;
    /**
     * Listeners waiting for the A/B request; it can hold null entries, which the drain loops skip.
     */
    private List<AbTestCallback> abTestCallbacks = new ArrayList<>();
    /**
     * Listeners waiting for the game-config request; only non-null ones are added.
     */
    private List<GameConfigListener> gameConfigCallbacks = new ArrayList<>();
    /**
     * Experiment id to mark. A response that fails the checks stores 0 here, while a network error
     * stores nothing, so that id is requested again on the next call.
     */
    private Map<String, Integer> experimentMarks = new HashMap<>();

    public static XmManager getInstance() {
        if (instance == null) {
            instance = new XmManager();
        }
        return instance;
    }

    /**
     * Builds the SDK config and hands it to the SDK. It must run before init(), because
     * PrivacyCallback.onAgreed() reads sdkConfig when consent arrives.
     */
    public void initSdk() {
        String channel;
        boolean nativeShow = false;
        if (TextUtils.isEmpty(AppConfigDef.channeldebug)) {
            channel = SceneAdSdk.getChannel(QuavonexApplication.instance);
        } else {
            channel = AppConfigDef.channeldebug;
        }
        // Channels "1", "17" and "37" set nativeShow. This passes 1 to nativeShow() and false to n().
        // Channels "68" and "62" also force n() to false.
        switch (channel) {
            case "1":
            case "17":
            case "37":
                nativeShow = true;
                break;
        }
        // netMode is 1 in release builds and 0 when AppConfigDef.debug is set. For a channel such
        // as "5", n() gets true and nativeShow() gets 0.
        sdkConfig = SceneAdParams.builder()
                .debug(AppConfigDef.debug)
                .netMode(!AppConfigDef.debug ? 1 : 0)
                .prdId(AppConfigDef.gameId)
                .appVersionName(AppGlobalData.versionName).appVersionCode(AppGlobalData.versionCode)
                .appName(AppGlobalData.appName)
                .wxAppId(AppConfigDef.wxAppId)
                .wxSecret(AppConfigDef.wxAppSecret)
                .gdtAppId(AppConfigDef.gdtAppId)
                .csjAppId(AppConfigDef.csjAppId)
                .ksAppId(AppConfigDef.ksAppId)
                .bingomobiId(AppConfigDef.bingomobiId)
                .m(true).h(true).n(!nativeShow && !(channel.equals("68") || channel.equals("62")))
                .f(false)
                .rsaPublicKey(getInstance().publicKey)
                .groupPackages(AppConfigDef.isGroupPackages)
                .nativeShow(nativeShow ? 1 : 0)
                .channels(Arrays.asList("68"))
                .build();
        // Passed true here. PrivacyCallback.onAgreed() calls the same method with false after consent, so
        // the order of the two calls matters.
        SceneAdSdk.setBeforeConsent(QuavonexApplication.instance, true);
        SceneAdSdk.init(QuavonexApplication.instance, sdkConfig);
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "100");
        // Starts the A/B prefetch with no listener; the null entry this queues is skipped when the
        // queue drains.
        fetchAbTestConfig(null);
    }

    /**
     * Answers at once from the stored login JSON when there is one, so the SDK is asked only when
     * nothing is stored; nothing here clears that entry.
     */
    public void loginAliPay(final LoginCallback callback) {
        AppLogUtils.info(this.logTag + "::LoginAliPay->");
        StatReporter.report(StatKeys.ALIPAY_LOGIN, "StartWxLogin", "1");
        String myInfoString = CommonUtils.getData("ALIPAYUSER_INFO_KEY", "");
        if (!TextUtils.isEmpty(myInfoString)) {
            AppLogUtils.debug(this.logTag + "::LoginAliPay->存在缓存的微信登陆成功的信息,直接走缓存: " + myInfoString);
            StatReporter.report(StatKeys.ALIPAY_LOGIN, "wx_sign_reason", "2");
            callback.onLoginSuccess(myInfoString);
            return;
        }
        SceneAdSdk.aliLogin(AppActivity.instance, new IAliCallback() {
            /**
             * 登录失败
             */
            @Override
            public void onLoginFailure(String str) {
                AppLogUtils.debug(XmManager.this.logTag + "::LoginAliPay fail :" + str);
                // 10002 is used when the SDK reports a failure, and 10001 below when the result or
                // its user id is null.
                callback.onLoginFailure(10002);
            }

            /**
             * 支付宝登录成功回调
             */
            @Override
            public void onLoginSuccessful(AliLoginResult aliLoginResult) {
                if ((aliLoginResult == null) || (aliLoginResult.getAliUserId() == null)) {
                    AppLogUtils.error(XmManager.this.logTag + "::LoginAliPay->onWxLoginAuthorizeResult: error");
                    callback.onLoginFailure(10001);
                    StatReporter.report(StatKeys.ALIPAY_LOGIN, "wx_sign_fail", "数据为null");
                    return;
                }

                // The Alipay user id is stored as the openId of a WxLoginResult, so callers get
                // the same JSON shape that loginWx() produces.
                WxLoginResult data = new WxLoginResult();
                data.setOpenId(aliLoginResult.getAliUserId());
                String dataString = new Gson().toJson(data);
                AppLogUtils.info(XmManager.this.logTag + "::LoginAliPay->onWxLoginAuthorizeResult:" + dataString);
                CommonUtils.saveData("ALIPAYUSER_INFO_KEY", dataString);
                callback.onLoginSuccess(dataString);
                StatReporter.report(StatKeys.ALIPAY_LOGIN, "wx_sign_reason", "1");
            }

        });
    }

    /**
     * Follows the same cache-first flow as loginAliPay() under its own storage key; on failure the
     * SDK's result code is passed on.
     */
    public void loginWx(final LoginCallback callback) {
        AppLogUtils.info(this.logTag + "::LoginWX->");
        StatReporter.report(StatKeys.WX_LOGIN, "StartWxLogin", "1");
        String myInfoString = CommonUtils.getData("WXUSER_INFO_KEY", "");
        if (!TextUtils.isEmpty(myInfoString)) {
            AppLogUtils.debug(this.logTag + "::LoginWX->存在缓存的微信登陆成功的信息,直接走缓存: " + myInfoString);
            StatReporter.report(StatKeys.WX_LOGIN, "wx_sign_reason", "2");
            callback.onLoginSuccess(myInfoString);
            return;
        }
        SceneAdSdk.wxLogin(AppActivity.instance, new IWxCallback() {
            // Left empty: this flow finishes in onWxLoginAuthorizeResult.
            @Override
            public void loginCallback(WxUserLoginResult wxUserLoginResult) {
            }

            @Override
            public void onWxLoginAuthorizeResult(WxLoginResult wxLoginResult) {

                if (wxLoginResult.isSuccess()) {
                    String dataString = new Gson().toJson(wxLoginResult);
                    AppLogUtils.info(XmManager.this.logTag + "::LoginWX->onWxLoginAuthorizeResult:" + dataString);
                    CommonUtils.saveData("WXUSER_INFO_KEY", dataString);
                    callback.onLoginSuccess(dataString);
                    StatReporter.report(StatKeys.WX_LOGIN, "wx_sign_reason", "1");
                } else {
                    AppLogUtils.error(XmManager.this.logTag + "::LoginWX->onWxLoginAuthorizeResult: error");
                    callback.onLoginFailure(wxLoginResult.getResultCode());
                    StatReporter.report(StatKeys.WX_LOGIN, "wx_sign_fail", wxLoginResult.getErrMsg());
                }
            }
        });
    }

    /**
     * onLoginSuccess receives the login result as JSON, whether from storage or fresh;
     * onLoginFailure receives an SDK result code or one of the local codes from loginAliPay().
     */
    public interface LoginCallback {
        void onLoginSuccess(String str);

        void onLoginFailure(int i);
    }


    /**
     * 初始化流程:
     * 检查是否新用户, 请求隐私协议, 同意后初始化sdk、登录并获取配置
     */
    public void init(InitListener listener) {
        // A new array for each call means each InitListener event fires at most once for this
        // init() call.
        boolean[] initFlags = new boolean[]{false, false, false};
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "200");
        // Runs before consent is requested, so isNewUser() and AppGlobalData.isNewPlayer are set
        // when the post-consent steps run.
        checkNewUser();//检查是不是老用户
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "202");
        SceneAdSdk.requestPrivacyConsent(AppActivity.instance, new PrivacyCallback(this, listener, initFlags));
    }

    /**
     * A first launch is one where the stored marker is empty. The marker is written at once, so
     * only that launch sets newUser true and reports step 201.
     */
    private void checkNewUser() {
        String newUserLaunchGame = CommonUtils.getData("NEW_USER_LAUNCH_GAME", "");
        if (TextUtils.isEmpty(newUserLaunchGame)) {
            newUser = true;
            CommonUtils.saveData("NEW_USER_LAUNCH_GAME", "1");
            StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "201");
        } else {
            newUser = false;
        }
        // The same fact under the name the ads and the experiment request read.
        AppGlobalData.isNewPlayer = newUser;
    }

    /**
     * 激活设备
     */
    public void activateDevice() {
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "400");
        int checkPermission = AppActivity.instance.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        // 1 when READ_PHONE_STATE is granted, 2 otherwise; the value is passed to the SDK
        // activation call.
        int permission = checkPermission == PackageManager.PERMISSION_GRANTED ? 1 : 2;
        /// 读取本地缓存,有就赋值
        if (!TextUtils.isEmpty(CommonUtils.getData("DEVICEACTIVATE_DATA", ""))) {
            // Applying the stored result first sets the globals without waiting for the network.
            // Because applyDeviceActivate() then runs only once, the fresh result below is saved
            // for the next launch but not applied in this one; with nothing stored, the fresh
            // result is applied.
            DeviceActivateBean activateData = JSON.parseObject(CommonUtils.getData("DEVICEACTIVATE_DATA", ""), DeviceActivateBean.class);
            applyDeviceActivate(activateData);
            StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "401");
        }

        /// 获取激活设备信息
        SceneAdSdk.activateDevice(permission, this::handleActivateResult);
    }

    private void handleActivateResult(DeviceActivateBean data) {
        // Every fresh activation result is saved, whether or not applyDeviceActivate() still
        // applies it.
        CommonUtils.saveData("DEVICEACTIVATE_DATA", JSON.toJSONString(data));
        applyDeviceActivate(data);
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "402");
    }

    private void applyDeviceActivate(DeviceActivateBean data) {
        // Runs at most once per process. It copies location and channel data into AppGlobalData,
        // then uploads the channel and tells GameEngineManager the channel is ready.
        if (deviceActivated) {
            return;
        }
        deviceActivated = true;
        AppLogUtils.info(this.logTag + "::deviceActivateComp::用户: " + data.city + ", " + data.province + ", " + data.isNatureChannel + ", " + data.marketingPlatform);
        AppGlobalData.userCity = data.city;//所在城市
        AppGlobalData.userProvince = data.province;//所在省份
        AppGlobalData.isNatureChannel = data.isNatureChannel;
        AppGlobalData.channelCode = (TextUtils.isEmpty(data.activityChannel)) ? "-1" : data.activityChannel;
        AppGlobalData.marketingPlatformStr = data.marketingPlatform;
        AppGlobalData.marketingPlatform = ChannelCodeDef.getUserChannelStation(AppGlobalData.marketingPlatformStr);
        //名单内的设备视为自然量
        for (String black_device_id : ChannelCodeDef.BLOCK_DEVICEID) {
            if (black_device_id.equals(getDeviceId())) {
                AppGlobalData.isNatureChannel = true;
            }
        }
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "403");
        // Uploads the raw activityChannel, not the "-1" substitute stored in channelCode above.
        UploadShenceManager.getInstance(QuavonexApplication.instance).uploadActivityChannel(data.activityChannel);
        GameEngineManager.getInstance().setChannelReady();
    }

    /**
     * onSuccess gets the in-memory config, the stored config after a failed request, or the fresh
     * response; onError runs only when none of these exists.
     */
    public interface GameConfigListener {
        void onSuccess(JSONObject config);

        void onError();
    }

    /**
     * Each method runs at most once per init() call, in the order the SDK callbacks arrive.
     */
    public interface InitListener {
        void onPrivacyAgreed();

        void onUserLogin();

        void onConfigLoaded();

    }

    public interface AbTestCallback {
        void onSuccess(List<ABTestConfigBean> configList);

        void onError();
    }

    /**
     * mark is the server's mark number, or 0 when the request fails or the response fails the
     * checks in fetchExperimentMark().
     */
    public interface ExperimentCallback {
        void onMarkResult(int mark);
    }

    /**
     * 获取ABTest配置: 先读本地缓存, 再请求远端配置, 结果回调给所有等待中的监听
     *
     * @return 当前已有的ABTest配置, 可能为null
     */
    public List<ABTestConfigBean> fetchAbTestConfig(AbTestCallback callback) {
        // With a list in memory, the callback runs inside this call and no request is made.
        if (abTestConfigs != null) {
            if (callback != null) {
                callback.onSuccess(abTestConfigs);
            }
            return abTestConfigs;
        }
        // Queued even when null. The stored list is loaded into memory synchronously, so a later
        // call answers from it at once, but this caller waits for the network result or, on error,
        // gets the stored list then.
        abTestCallbacks.add(callback);
        if (!TextUtils.isEmpty(CommonUtils.getData("ABTEST_CONFIG_CACHE", ""))) {
            Type listType = new TypeToken<ArrayList<ABTestConfigBean>>() {
            }.getType();
            abTestConfigs = new Gson().fromJson(CommonUtils.getData("ABTEST_CONFIG_CACHE", ""), listType);
        }

        String url;
        if (AppConfigDef.debug) {
            url = "https://static.gamecdn.example/config/rrccytestA/ABTest_Config.json";
        } else {
            url = "https://static.gamecdn.example/config/rrccy/ABTest_Config.json";
        }
        AppLogUtils.info(this.logTag + "::getABTestConfig::url：" + url);
        HttpManager.get().url(url).build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLogUtils.info(XmManager.this.logTag + "::getABTestConfig::onError: id: " + id + " message: " + e.getMessage());
                        // Draining from the last index lets remove(i) run without shifting entries
                        // not yet visited; a list loaded from storage counts as success here.
                        for (int i = abTestCallbacks.size() - 1; i >= 0; i--) {
                            AbTestCallback callback = abTestCallbacks.get(i);
                            if (abTestConfigs != null) {
                                if (callback != null) {
                                    callback.onSuccess(abTestConfigs);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                            abTestCallbacks.remove(i);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body leaves the queue untouched, so those listeners wait for a
                        // later request.
                        if ((response != null) && !TextUtils.isEmpty(response)) {
                            AppLogUtils.info(XmManager.this.logTag + "::getABTestConfig::onResponse" + response);
                            CommonUtils.saveData("ABTEST_CONFIG_CACHE", response);
                            Type listType = new TypeToken<ArrayList<ABTestConfigBean>>() {
                            }.getType();
                            abTestConfigs = new Gson().fromJson(response, listType);
                            for (int i = abTestCallbacks.size() - 1; i >= 0; i--) {
                                AbTestCallback callback = abTestCallbacks.get(i);
                                if (callback != null) {
                                    callback.onSuccess(abTestConfigs);
                                }
                                abTestCallbacks.remove(i);
                            }
                        }
                    }
                });
        return abTestConfigs;
    }

    /**
     * 实验分组: For A/B test
     *
     * @param experimentId 实验id
     * @param callback     ExperimentCallback
     */
    public void fetchExperimentMark(String experimentId, ExperimentCallback callback) {
        // An id already in experimentMarks is answered inside this call with no request.
        if (experimentMarks.containsKey(experimentId)) {
            callback.onMarkResult(experimentMarks.get(experimentId));
            return;
        }
        long timeInt = System.currentTimeMillis();
        // The text is URL-encoded as UTF-8 before hashing; if encoding fails, the unencoded text
        // is hashed. The lowercase MD5 goes into the Authorization header as JSON with prdId,
        // deviceId and the same timestamp.
        String text = "prdId=" + SceneAdSdk.getPrdId() + "&deviceId=" + getDeviceId() + "&timestamp=" + timeInt + "&key=YOUR_AB_TEST_SIGN_KEY";
        try {
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String sign = CommonUtils.md5(text).toLowerCase();

        ABTestParamBean param = new ABTestParamBean(SceneAdSdk.getPrdId(), getDeviceId(), sign, timeInt);

        String headerJson = new Gson().toJson(param);

        // Post parameter: data={"experimentId" : ..., "appStart" : ...}
        JSONObject postData = new JSONObject();
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("experimentId", experimentId);
            // appStart is 1 only on the launch that checkNewUser() treats as the first.
            dataObject.put("appStart", AppGlobalData.isNewPlayer ? 1 : 0);
            postData.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpManager.postString()
                .url("https://commerce.grouping.example/commerce_grouping_service/api/ad/group/experiment_mark")
                .addHeader("Authorization", headerJson)
                .content(postData.toString())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLogUtils.error("AB测 experimentId 失败: " + e.getMessage());
                        // Not stored in experimentMarks, so the next call for this id sends a new
                        // request.
                        callback.onMarkResult(0);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AppLogUtils.info("AB测 experimentId : " + response);
                        Gson gson = new Gson();
                        ABTestGroupBean group = gson.fromJson(response, ABTestGroupBean.class);
                        // All five checks must pass: code 0, success true, data present, the same
                        // experiment id echoed back and status true; otherwise 0 is returned and
                        // stored.
                        if (group.getCode() == 0 && group.getSuccess() && (group.getData() != null) && experimentId.equals(group.getData().getExperimentId()) && group.getData().getStatus()) {
                            callback.onMarkResult(group.getData().getMarkNum());
                            experimentMarks.put(experimentId, group.getData().getMarkNum());
                        } else {
                            callback.onMarkResult(0);
                            experimentMarks.put(experimentId, 0);
                        }
                    }
                });
    }

    public String getDeviceId() {
        // Returns the SDK's id on each call and logs it; AppGlobalData.xmDeviceId is written only
        // while it is empty, so a value already there is kept.
        String deviceId = SceneAdSdk.getDeviceId(QuavonexApplication.instance);
        if (!TextUtils.isEmpty(deviceId)) {
            if (TextUtils.isEmpty(AppGlobalData.xmDeviceId)) {
                AppGlobalData.xmDeviceId = deviceId;
            }
        }
        AppLogUtils.info(this.logTag + "::deviceid->deviceid：" + deviceId);
        return deviceId;
    }

    /**
     * 获取用户配置信息: 先读本地缓存, 再请求远端配置, 结果回调给所有等待中的监听
     */
    public JSONObject fetchGameConfig(GameConfigListener listener) {
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "800");
        // With a config in memory, the listener runs inside this call and steps 801 onward are
        // skipped.
        if (gameConfig != null) {
            if (listener != null) {
                listener.onSuccess(gameConfig);
            }
            return gameConfig;
        }
        // If the account check below fails, a queued listener stays queued until a later call gets
        // as far as the request and drains the queue.
        if (listener != null) {
            gameConfigCallbacks.add(listener);
        }
        if (AppGlobalData.xmDeviceId == null || AppConfigDef.peopleId == null || AppConfigDef.ak == null) {
            AppLogUtils.error(this.logTag + "::getGameConfig::账号尚未准备完毕,不能获取配置");
            return null;
        }
        //先加载本地的用户配置数据
        try {
            // Loading the stored config here makes any later call return it at once through the
            // check above, even before this request answers; a parse failure is logged and leaves
            // gameConfig as it was.
            if (!TextUtils.isEmpty(CommonUtils.getData("USER_CONFIG_DATA", ""))) {
                gameConfig = new JSONObject(CommonUtils.getData("USER_CONFIG_DATA", ""));
            }
        } catch (Exception e) {
            AppLogUtils.error(this.logTag + "::getGameConfig::Exception" + e.getMessage());
        }
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "801");
        String prdId = SceneAdSdk.getPrdId();
        String deviceId = AppGlobalData.xmDeviceId;
        Long timestamp = System.currentTimeMillis();
        List<String> peopleIds = new ArrayList<>();
        peopleIds.add(AppConfigDef.peopleId);
        // The signature is HMAC-SHA1 with AppConfigDef.sk over prdId, deviceId and the timestamp;
        // the built parameters are written to the log below.
        ConfigParamBean.DataDTO dataDTO = new ConfigParamBean.DataDTO(
                AppConfigDef.ak,
                NetSeverUtils.getPheadJson(AppActivity.instance).toString(),
                peopleIds,
                deviceId,
                prdId,
                CommonUtils.hmacSha1(AppConfigDef.sk, "prdId=" + prdId + "&deviceId=" + deviceId + "&timestamp=" + timestamp),
                timestamp
        );
        ConfigParamBean configParam = new ConfigParamBean();
        configParam.setData(dataDTO);
        String url = "https://static.gamecdn.example/config/Test/FakePeopleConfig.json";
        AppLogUtils.info(this.logTag + "::getGameConfig::配置参数：" + new Gson().toJson(configParam));
        HttpManager.get().url(url).build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLogUtils.info(XmManager.this.logTag + "::getGameConfig::onError: id: " + id + " message: " + e.getMessage());
                        // On a network error, listeners get the cached config if one exists,
                        // else onError.
                        if (gameConfig != null) {
                            GameEngineManager.getInstance().setConfigReady();
                            StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "850");
                        } else {
                            StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "851");
                        }
                        for (int i = gameConfigCallbacks.size() - 1; i >= 0; i--) {
                            GameConfigListener callback = gameConfigCallbacks.get(i);
                            if (gameConfig != null) {
                                if (callback != null) {
                                    callback.onSuccess(gameConfig);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                            gameConfigCallbacks.remove(i);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AppLogUtils.info(XmManager.this.logTag + "::getGameConfig::onResponse: " + response);
                        try {
                            // An empty or malformed body fails this parse and goes to the catch
                            // branch, which falls back to the stored config the way onError does;
                            // step 803 is reported after every body that parses.
                            JSONObject responseObject = new JSONObject(response);
                            if (!TextUtils.isEmpty(response)) {
                                CommonUtils.saveData("USER_CONFIG_DATA", response);
                                gameConfig = new JSONObject(response);
                                GameEngineManager.getInstance().setConfigReady();
                                for (int i = gameConfigCallbacks.size() - 1; i >= 0; i--) {
                                    GameConfigListener callback = gameConfigCallbacks.get(i);
                                    if (callback != null) {
                                        callback.onSuccess(gameConfig);
                                    }
                                    gameConfigCallbacks.remove(i);
                                }
                                StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "802");
                            }
                            StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "803");
                        } catch (JSONException e) {
                            AppLogUtils.error(XmManager.this.logTag + "::getGameConfig::onResponseJsonError: " + e.getMessage());
                            if (gameConfig != null) {
                                GameEngineManager.getInstance().setConfigReady();
                                StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "804");
                            } else {
                                StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "805");
                            }
                            for (int i = gameConfigCallbacks.size() - 1; i >= 0; i--) {
                                GameConfigListener callback = gameConfigCallbacks.get(i);
                                if (gameConfig != null) {
                                    if (callback != null) {
                                        callback.onSuccess(gameConfig);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                }
                                gameConfigCallbacks.remove(i);
                            }
                        }
                    }
                });
        // Returns gameConfig as it stands now, which is the stored config if one was loaded above
        // and otherwise null; the fresh response reaches only the listeners.
        return gameConfig;
    }

    public void refreshUserId() {
        // Prefers the SDK user id and saves it under a key built from the device id; when the SDK
        // has none, it restores the id saved earlier for this device. Example: an empty uid with
        // device id "d1" reads key "XMUSERKEY_d1" and, if a value is stored, uses it as xmUserId.
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "700");
        String uid = SceneAdSdk.getUserId();
        String deviceId = getDeviceId();
        String key = "";
        if (!TextUtils.isEmpty(deviceId)) {
            key = "XMUSERKEY_" + deviceId;
        }
        if (TextUtils.isEmpty(uid) && !TextUtils.isEmpty(key)) {
            if (!TextUtils.isEmpty(CommonUtils.getData(key, ""))) {
                AppGlobalData.xmUserId = CommonUtils.getData(key, "");
                StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "701");
            }
        } else {
            CommonUtils.saveData(key, uid);
            AppGlobalData.xmUserId = SceneAdSdk.getUserId();
        }
        // With a device id, the account is marked ready (step 702); without one,
        // SceneAdSdk.login() is called and the account is not marked ready here.
        if (!TextUtils.isEmpty(deviceId)) {
            AppGlobalData.xmDeviceId = getDeviceId();
            GameEngineManager.getInstance().setAccountReady();
            StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "702");
        } else {
            SceneAdSdk.login();
            StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "703");
        }
    }

    public boolean isNewUser() {
        // Reflects checkNewUser(), which init() runs; it stays false until then.
        return newUser;
    }

    public void loadOaid() {
        // Leaves AppGlobalData.OAID unchanged when the SDK has no MDID info; PrivacyCallback calls
        // this both before and after the extended SDK init.
        MdidInfo mdidInfo = SceneAdSdk.getMdidInfo();
        if (mdidInfo != null) {
            AppGlobalData.OAID = mdidInfo.getOaid();
        }
    }
}
