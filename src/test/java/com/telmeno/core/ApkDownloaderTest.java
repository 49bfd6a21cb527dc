/*
 * Walks the update screen's flow from start to finish. It builds the screen from a version config
 * parsed from JSON, taps the confirm button and finds the queued download request. It then fakes
 * the download-complete broadcast and checks the install intent. Last, it fakes a package-added
 * broadcast and checks that the new package's launcher activity is started. Each stage idles the
 * main looper through the AppStart helpers before reading results from the shadows.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.priledex.dddcm.R;
import com.quavonex.hongbao.data.VersionConfig;
import com.quavonex.hongbao.view.UpdateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Map;

import unnamed.IntentKeys;

/** The update screen's download: queued, installed when done, opened once installed. */
@RunWith(AppTestRunner.class)
public class ApkDownloaderTest {
    private static final String PACKAGE = "com.example.nextgame";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    @Test
    public void updateDownloadsInstallsAndLaunches() throws Exception {
        // The url and name fix the download URI and file name checked below, and packageName ties
        // the config to the package later announced as added.
        VersionConfig config = new Gson().fromJson("{\"versionCode\":2,\"name\":\"game-2\",\"isShowClose\":\"1\","
                + "\"url\":\"https://static.gamecdn.example/apk/game-2.apk\",\"packageName\":\"" + PACKAGE + "\"}", VersionConfig.class);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class,
                new Intent(app, UpdateActivity.class).putExtra(IntentKeys.VERSION_CONFIG, config)).setup().get();
        // a phone's public Download dir lies in its external storage, which a process has one of:
        // Robolectric gives each test another, so FileProvider's per-process roots are cleared
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The cache is a private static field, so it is reached by reflection and read with a null
        // receiver.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity.findViewById(R.id.update_ok).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(app.DOWNLOAD_SERVICE));
        // Waits for exactly one queued request before searching for its id.
        AppStart.idleUntil(() -> downloads.getRequestCount() == 1);
        // The request id is not known, so ids are probed upward from zero until the shadow has a
        // request. The loop relies on the wait above having seen one request.
        long id = 0;
        while (downloads.getRequest(id) == null) {
            id++;
        }
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        assertEquals(Uri.parse(config.getUrl()), request.getUri());
        // The destination is the public Download directory plus the config's name and the .apk
        // suffix.
        assertTrue(request.getDestination().getPath().endsWith("/Download/game-2.apk"));

        // Imitates the download manager by announcing completion for the id just found.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppStart.idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the APK through the app's fileprovider authority and its
        // "download" root, not through a raw file path.
        assertEquals("content://com.priledex.dddcm.fileprovider/download/game-2.apk", install.getData().toString());

        // Registering a Main activity with a MAIN/LAUNCHER filter makes the fake package
        // launchable, so the package-added broadcast has an activity to start.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(PACKAGE, PACKAGE + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE)));
        AppStart.idle();
        // The install intent was already taken from the queue above, so the next started activity
        // must be the launch.
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
