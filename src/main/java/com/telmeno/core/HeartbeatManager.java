/*
 * Runs a repeating heartbeat on the AlarmScheduler named "heartbeat". When the application is
 * available, each firing reports all registered behaviors, tracks an sdk_heartbeat event and calls
 * init, then logs the firing. Log lines go to logcat in debug mode, and to heartbeat.txt when
 * AdCore params enable log files.
 */
package com.telmeno.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.base.utils.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class HeartbeatManager {

    private static AlarmScheduler heartbeatTimer;

    private static void warmUp(Context context) {
    }

    static void init(Context context) {
        warmUp(context);
    }

    static void logHeartbeat(String log) {
        writeLog(log);
    }

    public static String getCurrentTime() {
        Date date = new Date();
        // A new formatter is made on each call, because SimpleDateFormat is not thread safe.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    public static void startHeartbeat() {
        // On a repeated start, alarm 4 is cancelled before it is set again, and the scheduler is
        // reused.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancelAlarm(4);
        } else {
            // The scheduler is fetched with AdCore's application, so AdCore must be initialised
            // before the first start.
            heartbeatTimer = AlarmSchedulerProvider.getInstance(AdCore.getInstance().getApplication()).getScheduler("heartbeat");
        }
        writeLog(HeartbeatManager.getCurrentTime() + " 开始心跳定时器");
        // 5 minutes is 300000 ms; setAlarm receives this value and five times it, 1500000 ms (25
        // minutes).
        final long delay = 1000 * 60 * 5;
        heartbeatTimer.setAlarm(4, delay, delay * 5, true, new AlarmScheduler.AlarmListener() {
            @Override
            public void onAlarm(int id) {
                Application application = AdCore.getInstance().getApplication();
                if (application != null) {
                    BehaviorRegistry.getInstance().reportAll();
                    AdStatisticsReporter.trackCustomEvent("sdk_heartbeat", new JSONObject());
                    HeartbeatManager.init(application);
                }
                logHeartbeat(HeartbeatManager.getCurrentTime() + " 心跳定时器触发");
            }
        });
    }


    private static void writeLog(String log) {
        if (AdCore.isDebug()) {
            Log.i("xmscenesdk", log);
        }
        // Params can be null before AdCore is configured; in that case nothing is written to the
        // file.
        if (AdCore.getParams() != null && AdCore.getParams().isWriteLogFile()) {
            LogUtils.saveLocal("heartbeat.txt").writeContent(log);
        }
    }

}
