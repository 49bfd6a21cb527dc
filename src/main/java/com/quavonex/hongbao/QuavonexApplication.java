/*
 * Bootstraps the process in onCreate in a fixed order: config from the AppConfig.json asset into
 * AppConfigDef, image loader setup, package and version data into AppGlobalData, crash reporter
 * setup, a shared OkHttp client, SDK init in the main process only, and a process lifecycle
 * observer. The order matters because later steps read what earlier ones wrote: initBugly uses
 * gameId and buglyid, and the log debug switches are set inside initConfig. The observer records
 * when the app goes to background and, on return, fetches a game config whose RestartGame minutes
 * decide whether restartApp relaunches the app in a new process.
 */
package com.quavonex.hongbao;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.utils.CommonUtils;
import com.quavonex.hongbao.utils.AppLogUtils;
import com.priledex.dddcm.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GameEngineManager;
import unnamed.XmManager;
import unnamed.HttpManager;
import unnamed.HttpLogInterceptor;

/**
 * 本地Application实现
 *
 */
public class QuavonexApplication extends Application {
    /**
     * Epoch millis of the last process ON_STOP; 0 means the app has not been backgrounded since
     * launch, which lets the restart check skip the first ON_START.
     */
    private long lastBackgroundTime = 0;

    /**
     * Assigned first in onCreate; initBugly passes it to initCrashReport and AppActivity passes it
     * to the crash reporter, so it must be set before those run.
     */
    public static QuavonexApplication instance;
    /**
     * Reads AppConfigDef.gameId and buglyid, so it must run after initConfig; if the package
     * lookup fails only the version is left unset and the rest of the setup still runs.
     */
    private void initBugly(){
        CrashReport.setDeviceModel(this, Build.MODEL);
        CrashReport.setAppChannel(this, AppConfigDef.gameId);
        try {
            CrashReport.setAppVersion(this, getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CrashReport.setAppPackage(this, getPackageName());
        CrashReport.initCrashReport(instance, AppConfigDef.buglyid, false);
        AppLogUtils.debug("run step: initBugly");

    }
    /**
     * Parses in three independent try blocks: a missing or mistyped key stops only the rest of its
     * own block, e.g. a missing "wxSecret" leaves it and every later key of the first block unset,
     * while ad ids and debug flags are still read. A missing asset or invalid JSON leaves jsonObj
     * null, so every field keeps its prior value.
     */
    private void initConfig()
    {
        AssetManager am = getAssets();
        JSONObject jsonObj = null;
        try {
            InputStream is = am.open("AppConfig.json");
            String jsonStr = CommonUtils.readStream(is);
            jsonObj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }   catch (IOException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            try {
                // 游戏ID
                AppConfigDef.gameId = jsonObj.getString("gameId");
                // 微信AppID
                AppConfigDef.wxAppId = jsonObj.getString("wxAppId");
                // 微信AppSecret
                AppConfigDef.wxAppSecret = jsonObj.getString("wxSecret");
                // 强制升级配置地址
                AppConfigDef.forceConfigUrl = jsonObj.getString("forceConfigUrl");
                // 热更新地址
                AppConfigDef.hotUpdateUrl = jsonObj.getString("hotUpdateUrl");
                // 游戏服务器地址
                AppConfigDef.gameServerUrl = jsonObj.getString("gameServerUrl");

                AppConfigDef.peopleId = jsonObj.getString("peopleConfigId");

                AppConfigDef.ak = jsonObj.getString("ak");
                AppConfigDef.sk = jsonObj.getString("sk");
                AppConfigDef.isGroupPackages = jsonObj.getBoolean("isGroupPackages");
                // bugly配置
                AppConfigDef.buglyid = jsonObj.getString("buglyid");

                // Taken from the app_name string resource, not the JSON, but it sits in the first
                // block, so it is skipped if any earlier key there is missing.
                AppConfigDef.gameName = getString(R.string.app_name);

                // 小米审核服地址
                AppConfigDef.passCheckGameUrlXM = jsonObj.getString("passCheckGameUrlXM");
                // 华为审核服地址
                AppConfigDef.passCheckGameUrlHW = jsonObj.getString("passCheckGameUrlHW");
                // OPPO审核服地址
                AppConfigDef.passCheckGameUrlOPPO = jsonObj.getString("passCheckGameUrlOPPO");
                // VIVO审核服地址
                AppConfigDef.passCheckGameUrlVIVO = jsonObj.getString("passCheckGameUrlVIVO");
            } catch (JSONException e) {
                AppLogUtils.error("QuavonexApplication::initConfig-1>"+e.getMessage());
            }

            try {
                // 优量汇appid
                AppConfigDef.gdtAppId = jsonObj.getString("gdtAppId");
                // 穿山甲appid
                AppConfigDef.csjAppId = jsonObj.getString("csjAppId");
                // 快手appid
                AppConfigDef.ksAppId = jsonObj.getString("ksAppId");
                // 数美appid
                AppConfigDef.shumeiid = jsonObj.getString("shumeiid");
                AppConfigDef.bingomobiId = jsonObj.getString("bingomobiId");

                AppConfigDef.splashId = jsonObj.getString("splashId");
            } catch (JSONException e) {
                AppLogUtils.error("QuavonexApplication::initConfig-2>"+e.getMessage());
            }

            try {
                // 读取客户端是否调试
                AppConfigDef.debug = (jsonObj.has("debug") ? jsonObj.getBoolean("debug") : false);

                AppConfigDef.naturedebug = (jsonObj.has("naturedebug") ? jsonObj.getInt("naturedebug") : 0);

                AppConfigDef.channeldebug = (jsonObj.has("channeldebug") ? jsonObj.getString("channeldebug") : "");

                AppLogUtils.debugEnabled = AppConfigDef.debug; // 保证与配置文件同步
                LogUtils.setDebug(AppConfigDef.debug);
            } catch (JSONException e) {
                AppLogUtils.error("QuavonexApplication::initConfig-3>"+e.getMessage());
            }
        } else
        {
            AppLogUtils.error("QuavonexApplication::initConfig->本地全局配置未加载");
        }
        AppLogUtils.debug("run step: initConfig");
    }
    /**
     * Both package lookups and appName share one try, so a lookup failure skips all four
     * AppGlobalData assignments.
     */
    private void initGlobalData(){
        try {
            String myPckageName = getPackageName();
            String versionName = getPackageManager().getPackageInfo(myPckageName, 0).versionName;
            int versionCode = getPackageManager().getPackageInfo(myPckageName, 0).versionCode;

            AppGlobalData.packageName = myPckageName;
            AppGlobalData.versionName = versionName;
            AppGlobalData.versionCode = versionCode;
            AppGlobalData.appName = getResources().getString(R.string.app_name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppLogUtils.debug("run step: initGlobalData");
    }
    private void initHttpClient(){
        // The built client is handed to HttpManager; connect and read each time out after 10000
        // ms, and the interceptor logs under AppLogUtils.netLogTag.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpLogInterceptor(AppLogUtils.netLogTag))
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .build();
        HttpManager.setClient(okHttpClient);
        AppLogUtils.debug("run step: initHttpUtil");
    }
    private void initLifecycleListener(){
        // ProcessLifecycleOwner reports ON_START and ON_STOP for the whole process rather than for
        // each activity, so moving between activities does not trigger these handlers.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            private void onAppBackground() {

                QuavonexApplication.this.lastBackgroundTime=System.currentTimeMillis();
                GameEngineManager.getInstance().setForeground(false);
                GameEngineManager.getInstance().onPause();
                AppLogUtils.debug("run step: ON_STOP");
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            private void onAppForeground() {
                GameEngineManager.getInstance().setForeground(true);
                GameEngineManager.getInstance().onResume();

                // Captured before the asynchronous fetch, so the elapsed time measures when the
                // app came back, not when the config reply arrives.
                final long foregroundTime=System.currentTimeMillis();
                try {
                    XmManager.getInstance().fetchGameConfig(new XmManager.GameConfigListener() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            // Default threshold is 10 minutes, 600000 ms; RestartGame is read in
                            // minutes, e.g. 5 gives 5 * 60 * 1000 = 300000 ms. Without a success
                            // reply no restart check happens.
                            double maxTime=10*60*1000;
                            try {
                                if(data.has("RestartGame"))
                                    maxTime=data.getDouble("RestartGame")*60.0*1000.0;
                                long backTime=(foregroundTime-lastBackgroundTime);
                                AppLogUtils.error("backTime: "+backTime+", maxTime: "+maxTime);
                                // Example with the default: backgrounded at 1000000 and
                                // foregrounded at 1400000 gives 400000 ms, below 600000, so
                                // nothing happens; foregrounded at 1700000 gives 700000 and
                                // restartApp runs.
                                if(lastBackgroundTime!=0 && (foregroundTime - lastBackgroundTime) >= maxTime){
                                    restartApp();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLogUtils.debug("run step: ON_START");
            }
        });
        AppLogUtils.debug("run step: initLiftCycleListener");
    }

    private void initQuavonexSdk(){
        String processName = AppUtils.getCurProcessName(getApplicationContext());
        // Application.onCreate also runs in any secondary process the app declares; only the
        // process whose name equals the package name initializes the SDK.
        if (processName.equals(getPackageName())) {
            XmManager.getInstance().initSdk();
        }
        AppLogUtils.debug("run step: initQuavonexSdk");
    }
    /**
     * Schedules a one-shot alarm 300 ms ahead that opens AppActivity with extra REBOOT set to
     * "reboot", then kills its own process; the alarm is held by the system AlarmManager, so it
     * can still fire and start the activity in a new process.
     */
    private void restartApp(){
        Intent intent = new Intent(this, AppActivity.class).putExtra("REBOOT", "reboot");
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent restartIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, intent, flags);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300, restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    /**
     * 在引入MultiDex库后，apk运行前做一些初始化操作
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before any class from a secondary dex is loaded, which
        // is why it precedes onCreate's initialization.
        MultiDex.install(QuavonexApplication.this);
    }

    
    /**
     * 应用初始入口
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppLogUtils.debug("run step: onCreate");
        //本地配置读取
        initConfig();
        ImageOptionUtils.initImageLoaderConfig(this);
        //本地全局信息初始化
        initGlobalData();
        //初始化bugly
        initBugly();
        //初始化网络接口
        initHttpClient();
        //初始化渠道
        initQuavonexSdk();
        //初始化前后台监听
        initLifecycleListener();
    }
}
