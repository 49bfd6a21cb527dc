package com.priledex.dddcm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.def.AppConfigDef;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.SdkEnvelope;
import unnamed.GameEngine;
import unnamed.GameEngineManager;
import unnamed.XmManager;

/**
 * The start command (README): starts the app under Robolectric as a phone's launcher does, as a
 * debug build with the backend stand-in, picks the first server, agrees to the consent dialog, runs the main looper until the game is told
 * all is ready, prints the app's log and saves a screenshot to target/screenshot.png. Not part of
 * the test run (its name matches no test pattern).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            // A debug build: the SDK in its test net mode (plain http), which reaches the stand-in
            // through the JVM's proxy setting; the config CDN through the installed client.
            SdkEnvelope.proxy(backend);
            AppStart.useBackend(backend);
            // A debug build shows the server chooser at launch, and the SDK and services wait for
            // a pick. Set before launch.
            AppConfigDef.debug = true;
            // Process start already initialised the SDK with debug off, so it is initialised again
            // after setting the flag.
            XmManager.getInstance().initSdk();
            AppActivity activity = AppStart.launch().get();
            AppStart.idle();
            // Item 0 of the debug server chooser is the first server.
            Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            AppStart.answerConsent(true);
            // The game hears ALL_READY_SCRIPT only after consent, login, activation and config.
            AppStart.idleUntil(() -> GameEngine.getInstance().getScripts().contains(GameEngineManager.ALL_READY_SCRIPT));
            // Runs the main looper for a while, as the game would keep running.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                System.out.println(item.tag + ": " + item.msg);
            }
            View screen = activity.getWindow().getDecorView();
            // 360dp x 640dp at xhdpi (2x) gives 720 x 1280 px, the same size as the bitmap.
            screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and target/ must already exist.
            try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshot.png");
        } finally {
            SdkEnvelope.unproxy();
            backend.stop();
        }
    }
}
