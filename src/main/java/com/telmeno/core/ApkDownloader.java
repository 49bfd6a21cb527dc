/*
 * Downloads APK files through the system DownloadManager, opens the installer when a download
 * completes, and can launch the app once its package is installed. download enqueues the request
 * on a worker thread and records the install name against the download id. The completion receiver
 * finds the local file, starts installation and drops the name from the pending list. The
 * package-added receiver launches names marked for auto launch. When both lists are empty, both
 * receivers are unregistered and the singleton is cleared, so the next getInstance builds a fresh
 * instance with new receivers.
 */
package com.telmeno.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ApkDownloader {
    private static volatile ApkDownloader instance;
    private DownloadManager downloadManager;
    /**
     * Install names whose download has not yet completed; synchronized because the worker thread
     * adds to it while the receivers remove from it on the main thread.
     */
    private List<String> pendingInstallNames;
    /**
     * Package names to launch when ACTION_PACKAGE_ADDED reports them; each entry is removed after
     * its launch.
     */
    private List<String> autoLaunchNames;
    /**
     * Maps a DownloadManager id to the install name given with it; filled only when that name is
     * non-empty.
     */
    private ConcurrentHashMap<Long, String> downloadIdToName;
    private BroadcastReceiver installReceiver;
    private BroadcastReceiver downloadCompleteReceiver;
    private Context context;

    private ApkDownloader(Context context) {
        // Holds the application context, so the long-lived singleton does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        pendingInstallNames = Collections.synchronizedList(new ArrayList<>());
        autoLaunchNames = Collections.synchronizedList(new ArrayList<>());
        downloadIdToName = new ConcurrentHashMap<>();
        // Both receivers are registered at construction and stay registered until release.
        registerReceivers();
    }

    public static ApkDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader(context);
                }
            }
        }

        return instance;
    }

    private void checkFinished() {
        // Also reached after a completed download with no install name, so when nothing is tracked
        // the receivers are released on the first completion broadcast.
        if(pendingInstallNames.isEmpty() && autoLaunchNames.isEmpty()){
            release();
        }
    }

    private void doDownload(final String name, String url, String installName, boolean autoLaunch) {
        if (null == downloadManager) {
            // Looked up lazily on the worker thread the first time a download starts.
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        try {
            Uri uri = Uri.parse(url);

            DownloadManager.Request request = new DownloadManager.Request(uri);

            String fileName = name;
            // Example: name "game" becomes "game.apk"; a null name becomes the current millis plus
            // ".apk".
            if (fileName == null) {
                fileName = String.valueOf(System.currentTimeMillis());
            }
            if (!fileName.endsWith(".apk")) {
                fileName += ".apk";
            }
            request.setDestinationInExternalPublicDir(BaseConstants.Path.DOWNLOAD_APP_PATH, fileName);
            request.setDescription((name == null ? "" : name) + "新版本下载");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // 设置MIME类型
            request.setMimeType("application/vnd.android.package-archive");
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);

            // The returned id comes back later in the completion broadcast as EXTRA_DOWNLOAD_ID.
            long referenceId = downloadManager.enqueue(request);
            // Without an install name the download is not tracked: the installer still opens on
            // completion, but nothing is launched automatically.
            if (!TextUtils.isEmpty(installName)) {
                downloadIdToName.put(referenceId, installName);
                pendingInstallNames.add(installName);
                if(autoLaunch){
                    autoLaunchNames.add(installName);
                }
            }

        } catch (Exception e) {
            // Any failure, such as a URL that DownloadManager.Request rejects, is shown as a toast
            // posted to the main looper, because this code runs on a worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeText(context, name + "下载出错", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    private void registerReceivers() {
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    Uri uri = intent.getData();
                    // For package URIs the scheme-specific part is the package name, so
                    // installName must be a package name for auto launch to match.
                    String packageName = uri.getSchemeSpecificPart();
                    if (autoLaunchNames.contains(packageName)) {
                        AppUtils.launchApp(context, packageName);
                        autoLaunchNames.remove(packageName);
                        checkFinished();
                    }
                }
            }
        };
        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addDataScheme("package");
        context.registerReceiver(installReceiver, installFilter);

        downloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                    // 获取下载状态信息下载路径
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = null;
                    String path = null;
                    try {
                        cursor = downloadManager.query(query);
                        if (cursor.moveToFirst()) {
                            // Above API 23 the path comes from COLUMN_LOCAL_URI, because
                            // COLUMN_LOCAL_FILENAME is deprecated from API 24; older releases read
                            // the file name column directly.
                            if (Build.VERSION.SDK_INT > 23) {
                                String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                if (uriString != null) {
                                    path = Uri.parse(uriString).getPath();
                                }
                            } else {
                                path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    // 处理下载完成事件
                    if (path != null) {
                        AppUtils.gotoInstall(ApkDownloader.this.context, new File(path));
                    }

                    // An unknown id gives null, and removing null from the list does nothing, but
                    // the finish check still runs.
                    String installName = downloadIdToName.get(downloadId);
                    pendingInstallNames.remove(installName);
                    checkFinished();
                }
            }
        };
        context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void release() {
        // Called only from checkFinished, after both tracking lists have emptied.
        context.unregisterReceiver(installReceiver);
        context.unregisterReceiver(downloadCompleteReceiver);
        pendingInstallNames.clear();
        autoLaunchNames.clear();
        downloadIdToName.clear();
        // Clearing the singleton lets the next getInstance register receivers again.
        instance = null;
    }

    public void download(final String name, final String url, final String installName, final boolean autoLaunch) {
        // Each call starts its own thread for doDownload; the receivers read the shared lists from
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doDownload(name, url, installName, autoLaunch);
            }
        }).start();
    }
}
