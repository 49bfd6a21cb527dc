/*
 * Runs a task after a first delay and then repeatedly at a fixed interval on a Handler, with pause
 * and resume. Whether the first run has happened is persisted in shared preferences, so later
 * resumes, even in a new process, use only the repeat delay. schedule must come before runTaskNow,
 * since task is null until then. Only message 3 runs the task; messages 0 to 2 just queue it.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.Message;

import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

//分段计时器
class PausableTimer {
    private SharePrefenceUtils prefs;
    private boolean firstUploadDone;

    private Runnable task;
    private long firstDelay;
    private long repeatDelay;
    private boolean paused;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the timer must be built
     * on a thread that has one.
     */
    private Handler handler = new TimerHandler();

    private class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //reset
                    removeMessages(3);
                    sendEmptyMessageDelayed(3,  repeatDelay);
                    break;
                case 1: //first
                    Message msg2 = Message.obtain();
                    msg2.what = 3;
                    // arg1 marks the first run; repeat messages carry 0, so a firstDelay of 0
                    // makes every run count as the first.
                    msg2.arg1 = (int) firstDelay;
                    sendMessageDelayed(msg2, firstDelay);
                    break;
                case 2: //repeat
                    sendEmptyMessageDelayed(3, repeatDelay);
                    break;
                case 3: //scheduled
                    task.run();
                    if (msg.arg1 == firstDelay) {
                        markFirstUploadDone();
                    }
                    // Each run queues the next, so the task repeats until pause removes message 3.
                    sendEmptyMessageDelayed(3, repeatDelay);
                    break;
                default:
                    break;
            }
        }
    }

    private void markFirstUploadDone() {
        firstUploadDone = true;
        prefs.putBoolean("has_upload_alive_times_first_time", true);
        LogUtils.logi("UsageTimer", "\u7b2c\u4e00\u6b21\u4e0a\u62a5\u5fc3\u8df3\u57cb\u70b9\u5b8c\u6210");
    }

    PausableTimer() {
        prefs = new SharePrefenceUtils(AdCore.getContext(), "SENSORS_DATA_CONST");
        firstUploadDone = prefs.getBoolean("has_upload_alive_times_first_time", false);
        // Starting paused lets the first resume queue the start message.
        paused = true;
    }

    void runTaskNow() {
        // Pausing first cancels any queued run, so the task does not run twice; the timer stays
        // paused until resume.
        pause();
        task.run();
        if (!firstUploadDone) {
            markFirstUploadDone();
        }
    }

    void schedule(Runnable task, long firstDelay, long repeatDelay) {
        this.task = task;
        this.firstDelay = firstDelay;
        this.repeatDelay = repeatDelay;
        resume();
    }

    void pause() {
        handler.removeMessages(3);
        LogUtils.logi("UsageTimer", "\u8ba1\u65f6\u6682\u505c");
        paused = true;
    }

    void resume() {
        // Resuming a running timer only logs, so no second chain of messages starts.
        if (paused) {
            if (!firstUploadDone) {
                handler.sendEmptyMessage(1); //即将进入首次发送数据
            } else {
                handler.sendEmptyMessage(2);
            }
        }
        LogUtils.logi("UsageTimer", "\u8ba1\u65f6\u5f00\u59cb/\u6062\u590d");
        paused = false;
    }
}
