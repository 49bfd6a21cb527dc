package com.telmeno.core.adcore.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.quavonex.hongbao.def.AppConfigDef;
import com.telmeno.core.AdStatisticsReporter;
import com.telmeno.core.BuildConfig;
import com.telmeno.core.base.beans.wx.IWxCallback;
import com.telmeno.core.base.services.IModuleSceneAdService;

import org.json.JSONObject;

/**
 * The SDK's core state: the parameters it was started with, its context, and the ids and channels
 * the facade (SceneAdSdk) learns. It serves them as the IModuleSceneAdService.
 */
public class AdCore implements IModuleSceneAdService {
    private static AdCore instance;
    /**
     * An empty SceneAdParams before init, so the getters return defaults instead of throwing:
     * prdId null, debug false, netMode 0 (test servers).
     */
    private SceneAdParams params = new SceneAdParams();
    private Context context;
    /** The OAID the Shuzilm query found, which SceneAdSdk.getMdidInfo answers before asking MSA. */
    String oaid;

    public static AdCore getInstance() {
        if (instance == null) {
            instance = new AdCore();
        }
        return instance;
    }

    /**
     * Package-private, so only classes in this package can start the SDK.
     */
    void init(Context context, SceneAdParams params) {
        // Keeps the application context, so an Activity passed in is not held for the SDK's
        // lifetime.
        this.context = context.getApplicationContext();
        this.params = params;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public static SceneAdParams getParams() {
        return getInstance().params;
    }

    /** Whether the SDK was started in debug mode. */
    public static boolean isDebug() {
        return getParams().debug;
    }

    /** The application context the SDK was started with, or null before. */
    public static Context getContext() {
        return getInstance().context;
    }

    /** Reports a custom event of the SDK to the statistics. */
    public static void trackEvent(String eventName, JSONObject properties) {
        AdStatisticsReporter.trackCustomEvent(eventName, properties);
    }

    /** Whether this app is one of a group's packages (AppConfig.json "isGroupPackages"). */
    public boolean isSubPackage() {
        // Read from params, so false before init.
        return params.groupPackages;
    }

    /** Whether installs of apps from clicked ads are tracked (InstallTracker); this app tracks them. */
    public boolean isAdInstallStatisticsEnabled() {
        return true;
    }

    /** The channel this package was published in. */
    public static String getChannel() {
        // Before init this gives "" rather than calling SceneAdSdk with a null context.
        return getInstance().context == null ? "" : SceneAdSdk.getChannel(getInstance().context);
    }

    /** The app's launcher screen, or null when the package has none. */
    public Class<?> getMainActivityClass() {
        // Null before init, since there is no context to query.
        Intent launch = context == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            // A launcher class this class loader cannot find also gives null.
            return launch == null ? null : Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean isDisableAndroidId() {
        return false;
    }

    @Override
    public String getMidInfoDeviceId() {
        // Null before init.
        return context == null ? null : SceneAdSdk.getDeviceId(context);
    }

    @Override
    public String getPrdId() {
        return params.prdId;
    }

    @Override
    public String getActivityChannel() {
        return SceneAdSdk.activityChannel;
    }

    @Override
    public String getCurChannel() {
        return getChannel();
    }

    @Override
    public String getSDKVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public int getSDKVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public int getAppPversionCode() {
        return params.appVersionCode;
    }

    @Override
    public String getOaId() {
        MdidInfo info = SceneAdSdk.getMdidInfo();
        // Null when no MdidInfo is available yet.
        return info == null ? null : info.getOaid();
    }

    @Override
    public String getStartFrom() {
        return null;
    }

    @Override
    public String getCdId() {
        return null;
    }

    @Override
    public String getShumeiDeviceId() {
        return null;
    }

    @Override
    public int getNetMode() {
        return params.netMode;
    }

    @Override
    public String getAk() {
        return AppConfigDef.ak;
    }

    @Override
    public String getSk() {
        return AppConfigDef.sk;
    }

    @Override
    public Application getApplication() {
        // Null before init; the cast relies on the stored application context being an
        // Application.
        return (Application) context;
    }

    @Override
    public IWxCallback getWxLoginCallback() {
        return SceneAdSdk.wxLoginCallback;
    }
}
