package com.priledex.dddcm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quavonex.hongbao.AppActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import unnamed.GameEngine;
import unnamed.GameEngineManager;

/**
 * The start command (README): starts the app under Robolectric as a phone's launcher does, with
 * the backend stand-in, agrees to the consent dialog, runs the main looper until the game is told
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
            AppStart.useBackend(backend);
            AppActivity activity = AppStart.launch().get();
            AppStart.answerConsent(true);
            AppStart.idleUntil(() -> GameEngine.getInstance().getScripts().contains(GameEngineManager.ALL_READY_SCRIPT));
            // Runs the main looper for a while, as the game would keep running.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                System.out.println(item.tag + ": " + item.msg);
            }
            View screen = activity.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshot.png");
        } finally {
            backend.stop();
        }
    }
}
