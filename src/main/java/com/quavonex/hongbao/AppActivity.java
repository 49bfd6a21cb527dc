/*
 * Hosts the game screen and drives startup once it is created. onCreate stores itself in the
 * static instance, resets the engine's ready states, inflates the layout, binds ad containers and
 * ad config, registers the login listener, then either shows a server chooser or goes straight to
 * initServices. initServices gives XmManager a listener with three later callbacks: login sets the
 * crash reporter's device id, config load starts the ad SDK and stats, and privacy agreement runs
 * the update check and starts the engine. Pause and resume pass app state to ad config, stat
 * reporter and engine.
 */
package com.quavonex.hongbao;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.bugly.crashreport.CrashReport;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.utils.AppLogUtils;
import com.quavonex.hongbao.view.AdContainerHolder;
import com.quavonex.hongbao.view.ChooseClientDialog;
import com.priledex.dddcm.R;

import unnamed.GameEngineManager;
import unnamed.AdConfig;
import unnamed.XmManager;
import unnamed.AdSdkManager;
import unnamed.ForceUpdateManager;
import unnamed.StatKeys;
import unnamed.StatReporter;
import unnamed.SdkBridge;

/**
 * 游戏Activity
 */
public class AppActivity extends AppCompatActivity {
    /**
     * Set in onCreate and read by onConfigLoaded; nothing here clears it, so after onDestroy it
     * still refers to the last created activity.
     */
    public static AppActivity instance;



    /**
     * Chooser callback: the picked URL replaces the gameServerUrl read from AppConfig.json before
     * initServices runs, so everything started there sees the chosen server.
     */
    private void onServerChosen(String serverUrl) {
        AppConfigDef.gameServerUrl = serverUrl;
        initServices();
    }

    private void showClientChooser() {
        // AppConfigDef.debug comes from the optional "debug" key of AppConfig.json and defaults to
        // false; in debug mode initServices runs only from the dialog listener.
        if (AppConfigDef.debug) {
            // 选择服务器
            ChooseClientDialog dialog = new ChooseClientDialog(this);
            dialog.setListener((serverUrl) -> onServerChosen(serverUrl));
            dialog.show();
        } else {
            initServices();
        }
    }

    private void initServices() {
        // Each report carries its own step value, so the values that reach the stat reporter show
        // how far startup got; this one is sent before XmManager.init is even called.
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "1000");

        XmManager.getInstance().init(new XmManager.InitListener() {
            @Override
            public void onUserLogin() {
                CrashReport.setDeviceId(QuavonexApplication.instance, AppGlobalData.xmDeviceId);
                StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "1002");
            }

            @Override
            public void onConfigLoaded() {
                //初始化广告SDK
                AdSdkManager.getInstance().init(AppActivity.instance);
                //魔盾统计
                AdSdkManager.getInstance().startStats();
                //聚合统计
                SdkBridge.getInstance().stats().init();
                StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "1003");
            }

            @Override
            public void onPrivacyAgreed() {
                //用户同意隐私政策后进行初始化
                //强制升级判断
                ForceUpdateManager.getInstance().check();
                //启动游戏逻辑
                StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "1001");
                GameEngineManager.getInstance().startReadyPolling();
                GameEngineManager.getInstance().setGameReady();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppLogUtils.debug("run step: onCreate");
        // Runs before showClientChooser, so the ready states are set up before onPrivacyAgreed can
        // call startReadyPolling and setGameReady.
        GameEngineManager.getInstance().initReadyStates();
        setContentView(R.layout.activity_app);
        //广告容器绑定界面布局
        AdContainerHolder.getInstance().bindContainers(this);
        AdConfig.getInstance().attach(this);

        //登录成功时，游戏开始运行
        SdkBridge.getInstance().registerLoginListener();
        // Kept last: services start only after the layout, ad containers, ad config and login
        // listener are in place.
        showClientChooser();
    }

    @Override
    protected void onDestroy() {
        AppLogUtils.error("AppActivity::---------------onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLogUtils.error("AppActivity::---------------onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Engine visibility follows this activity's pause and resume, while the process-wide
        // ON_STOP/ON_START observer in QuavonexApplication sets foreground separately.
        AppLogUtils.error("AppActivity::---------------onPause");
        //魔盾监听视频播放是否完成
        AdConfig.getInstance().onPause();
        //魔盾埋点跟前后台有关
        StatReporter.report(StatKeys.APP_STATE, "pause", "1");
        //前后台状态改变
        GameEngineManager.getInstance().setVisible(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogUtils.error("AppActivity::---------------onResume");
        AdConfig.getInstance().onResume();

        // Calls the superclass method directly with true, so this class's logging override of
        // onWindowFocusChanged is not run for this call.
        super.onWindowFocusChanged(true);
        StatReporter.report(StatKeys.APP_STATE, "start", "1");
        GameEngineManager.getInstance().setVisible(true);
        // The engine's onResume is also called from the process ON_START observer in
        // QuavonexApplication, so returning from background can reach it from both places.
        GameEngineManager.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        AppLogUtils.error("AppActivity::---------------onStop");
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        AppLogUtils.error("AppActivity::---------------onWindowFocusChanged: "+hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }
}
