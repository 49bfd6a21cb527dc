package com.telmeno.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

/**
 * Alarm任务调度器
 */
public class AlarmScheduler {

    private Context context;
    // 定时器广播的 action
    private String action;

    public interface AlarmListener {

        /**
         * 定时器通知回调
         * @param alarmId 定时器ID
         */
        void onAlarm(int alarmId);
    }

    private AlarmManager alarmManager = null;
    private AlarmReceiver receiver = null;
    private SparseArray<AlarmEntry> alarms = new SparseArray<>();


    public AlarmScheduler(Context context, String action) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        receiver = new AlarmReceiver();
        this.action = action;
        // The receiver stays registered for this scheduler's whole lifetime.
        registerReceiver();
    }

    /**
     * 接收定时器系统广播
     */
    private class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver can see other broadcasts, so only this scheduler's action is handled.
            if (!AlarmScheduler.this.action.equals(action)) {
                return;
            }

            int alarmId = intent.getIntExtra("alarmId", -1);
            AlarmEntry entry = alarms.get(alarmId);
            if (entry != null) {
                // An alarm id with no entry, including the default -1, is ignored.
                if (!entry.repeating) { // 普通闹铃需要清除
                    alarms.remove(alarmId);
                } else { // 周期闹铃需要再次定时
                    try {
                        // Before KitKat the alarm set in setAlarm repeats by itself; a windowed or
                        // exact alarm fires once, so it is set again here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            alarmManager.setExactAndAllowWhileIdle(entry.type, System.currentTimeMillis() + entry.interval,
                                    entry.pendingIntent);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            alarmManager.setWindow(entry.type, System.currentTimeMillis() + entry.interval, entry.interval,
                                    entry.pendingIntent);
                        }
                    } catch (Throwable th) {
                    }
                }

                // The listener runs after rescheduling, so it can cancel the next run.
                entry.listener.onAlarm(alarmId);

            }
        }
    }

    private void registerReceiver() {
        IntentFilter alarmFilter = new IntentFilter();
        alarmFilter.addAction(action);
        // From Android 13 a runtime receiver must say whether other apps may reach it; the alarm's
        // PendingIntent is sent as this app, so the receiver stays private.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, alarmFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, alarmFilter);
        }
    }

    // 定时器的参数
    private class AlarmEntry {

        AlarmEntry(PendingIntent pendingIntent, AlarmListener listener, boolean repeating, int type, long interval) {
            this.pendingIntent = pendingIntent;
            this.listener = listener;
            this.repeating = repeating;
            this.type = type;
            this.interval = interval;
        }

        // 定时器系统唯一标识
        PendingIntent pendingIntent;
        // 定时器通知
        AlarmListener listener;
        // 是否周期触发
        boolean repeating;
        // 闹钟类型
        int type;
        // 定时器的周期大小
        long interval;
    }

    /**
     * An unknown id does nothing.
     */
    public void cancelAlarm(int alarmId) {
        AlarmEntry entry = alarms.get(alarmId);
        if (entry != null) {
            alarmManager.cancel(entry.pendingIntent);
            alarms.remove(alarmId);
        }
    }

    /**
     * @param alarmId  定时器唯一的ID
     * @param delay    延时时间
     * @param interval 定时器的周期大小
     * @param listener 定时器的回调通知
     */
    public void setAlarm(int alarmId, long delay, long interval, boolean wake, AlarmListener listener) {
        // A null listener is rejected up front because onReceive calls it without a check.
        if (listener == null) {
            throw new IllegalArgumentException("参数错误！listener不能为null");
        }

        try {
            Intent intent = new Intent(action);
            intent.putExtra("alarmId", alarmId);
            // The id is the request code, so each id gets its own PendingIntent and the same id
            // updates it.
            // From Android 12 a PendingIntent must state its mutability; the alarm's never changes.
            PendingIntent operation = PendingIntent.getBroadcast(context, alarmId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            long trigger = System.currentTimeMillis() + delay;
            int type = AlarmManager.RTC_WAKEUP;
            if (!wake) {
                type = AlarmManager.RTC;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(type, trigger, operation);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setWindow(type, trigger, interval, operation);
            } else {
                alarmManager.setRepeating(type, trigger, interval, operation);
            }

            // Entries are stored as repeating, so onReceive keeps rescheduling them until
            // cancelAlarm is called.
            alarms.put(alarmId, new AlarmEntry(operation, listener, true, type, interval));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
