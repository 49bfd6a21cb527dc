/*
 * Tracks apps whose ads were clicked until they are installed, then reports each install once.
 * Records are kept by package name and loaded from MMKV JSON when the singleton is built. start
 * checks the feature switch and the map, then scheduleScan creates one HandlerThread and posts a
 * scan at once. Each scan drops expired records, reports installed ones through
 * AdStatisticsReporter, removes both kinds, saves the map on the shared executor and, while
 * records remain, queues the next scan one minute later. Removing and saving both lock the map
 * itself.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.telmeno.core.base.utils.MMKVUtils;

public class InstallTracker {

    // 可跟踪内容的包名列表
    private final Map<String, AdClickRecord> pendingApps = new HashMap<>();

    private final MMKV store;
    /**
     * Null until the first scheduleScan call; it is then created once and reused for every later
     * scan.
     */
    private ScanThread scanner;

    private static class InstanceHolder {
        private static final InstallTracker instance = new InstallTracker();
    }

    public static InstallTracker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 确认已安装的广告去上报
     */
    private void scanInstalledApps() {

        // 包名列表为空，停止扫描
        if (pendingApps.isEmpty()) {
            LogUtils.logi("AD_CLICK_INSTALL_STATISTICS", "未安装列表位空，停止扫描");
            return;
        }

        // 包名列表不为空，开始扫描
        LogUtils.logi("AD_CLICK_INSTALL_STATISTICS", "未安装列表位不为空，开始扫描列表");
        if (AdCore.isDebug()) {
            LogUtils.logi("AD_CLICK_INSTALL_STATISTICS", "扫描列表：" + pendingApps);
        }

        // 逐个扫描包名，判断是否已经安装
        Iterator<String> iterator = pendingApps.keySet().iterator();
        // Keys to drop are gathered here and removed after the loop. Removing from the HashMap
        // while its key iterator runs would make the next call to next throw
        // ConcurrentModificationException.
        ArrayList<String> scanned = new ArrayList<>();
        while (iterator.hasNext()) {
            String packName = iterator.next();
            AdClickRecord record = pendingApps.get(packName);

            // 广告过期情况
            if (record.isExpired()) {
                LogUtils.logi("AD_CLICK_INSTALL_STATISTICS", packName + " 已过期，不再扫描此包名");
                scanned.add(packName);
                continue;
            }

            // 广告包名判断
            boolean installed = AppUtils.isAppInstalled(packName);
            if (installed) { // 已经安装
                LogUtils.logi("AD_CLICK_INSTALL_STATISTICS", packName + " 已经安装");

                String extra = pendingApps.get(packName).getExtra();
                // A record without extra is still dropped once its app is installed, but it
                // reports nothing.
                if (extra != null) {
                    StatisticsAdBean bean = GsonUtils.fromJson(extra, StatisticsAdBean.class);
                    bean.setInstall(true);
                    AdStatisticsReporter.trackInstallSuccess(bean);
                }

                scanned.add(packName);
            } else { // 未安装
                LogUtils.logi("AD_CLICK_INSTALL_STATISTICS", packName + " 未安装");
            }
        }

        // 去除不再进行扫描的包名集合
        // The save on the executor reads the map under the same lock.
        synchronized (pendingApps) {
            for (String packName : scanned) {
                pendingApps.remove(packName);
            }
        }

        // The map is saved after every scan, even when nothing was removed.
        saveAsync();

        // 如果扫描列表不为空，1分钟后重新扫描
        if (!pendingApps.isEmpty()) {
            LogUtils.logi("AD_CLICK_INSTALL_STATISTICS", "1分钟后，重新扫描");
            // Rescans after 60,000 ms. postScan first clears any scan already queued, so at most
            // one scan waits.
            scanner.postScan(1 * 60 * 1000L);
        } else {
            LogUtils.logi("AD_CLICK_INSTALL_STATISTICS", "扫描列表为空，不扫描");
        }
    }

    private void saveToStore() {
        synchronized (pendingApps) {
            // The whole map is written as one JSON string under the same key the constructor
            // reads.
            store.encode("AD_CLICK_INSTALL_APP_PACK_NAMES", GsonUtils.toJson(pendingApps));
        }
    }

    /**
     * 创建扫描线程并启动扫描
     */
    private void scheduleScan() {

        if (scanner == null) {
            scanner = new ScanThread(this::scanInstalledApps);
            // initHandler starts the thread before asking for its looper, because
            // HandlerThread.getLooper returns null for a thread that has not been started.
            scanner.initHandler();
        }

        // With an empty map the thread still exists, but no scan is posted.
        if (!pendingApps.isEmpty()) {
            LogUtils.logi("AD_CLICK_INSTALL_STATISTICS", "未安装列表位不为空，开始启动扫描");
            // 延迟0秒
            scanner.postScan(0);
        }
    }

    private void saveAsync() {
        CommonCachedExecutors.getInstance().execute(this::saveToStore);
    }

    /**
     * 从本地缓存读取点击记录
     */
    private InstallTracker() {
        store = MMKVUtils.mmkvWithID("AD_CLICK_INSTALL_STATISTICS");
        String json = store.decodeString("AD_CLICK_INSTALL_APP_PACK_NAMES");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<Map<String, AdClickRecord>>() {}.getType();
            // Each value is read with the keys adAppPackageName, clickTime and extra. An absent or
            // empty string skips this step, and a null parse leaves the map empty.
            Map<String, AdClickRecord> map = GsonUtils.fromJson(json, type);

            if (map != null) {
                pendingApps.putAll(map);
            }
        }
    }

    public void start() {

        // 广告点击安装统计功能开关关闭
        if (!AdCore.getInstance().isAdInstallStatisticsEnabled()) {
            LogUtils.logi("AD_CLICK_INSTALL_STATISTICS", "当前功能已关闭");
            return;
        }

        // 存储的包名为空，不进行启动
        if (pendingApps.isEmpty()) {
            LogUtils.logi("AD_CLICK_INSTALL_STATISTICS", "当前缓存安装列表位空，不启动扫描");
            return;
        }

        // 启动扫描
        scheduleScan();
    }

    private static class ScanThread extends HandlerThread {

        private final Runnable task;
        private Handler handler;

        public ScanThread(Runnable task) {
            super("AD_CLICK_INSTALL_STATISTICS");
            this.task = task;
        }

        /**
         * 初始化，独立线程
         */
        private void initHandler() {
            start();

            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }

        /**
         * 取消已排队的扫描，并延时执行扫描
         */
        private void postScan(long interval) {
            // Passing null removes every pending callback and message on this handler, so repeated
            // start calls cannot stack up scans.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, interval);
        }
    }
}
