/*
 * Checks that SDK logging follows the build's debug flag, the debug switch and the per-category
 * switches, and that the file logger appends lines. Robolectric's ShadowLog captures the log calls
 * so tests can read them back by tag. Both the debug switch and the enabled categories are global
 * state, so tearDown puts them back after each test.
 */
package com.telmeno.core.base.utils.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.quavonex.hongbao.def.AppConfigDef;
import com.telmeno.core.adcore.core.SceneAdParams;
import com.telmeno.core.adcore.core.SceneAdSdk;
import com.telmeno.core.base.log.LogConfigE;
import com.telmeno.core.base.log.LogManagement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The SDK's log switches and its log file. */
@RunWith(AppTestRunner.class)
public class LogUtilsTest {

    @After
    public void tearDown() throws Exception {
        // Switches and app state outlive a test, so turning debug off, clearing the enabled
        // categories and resetting the app keeps one test from changing what the next one sees.
        LogUtils.setDebug(false);
        LogManagement.getInstance().initEnableLog(null);
        AppStart.reset();
    }

    @Test
    public void logsFollowTheConfigAndTheTagSwitches() {
        // Before setDebug is called, logging is on only if the build config's debug flag is set,
        // so the first "off" line below can only be missing if that flag is false.
        assertEquals(AppConfigDef.debug, LogUtils.isLogEnable());
        LogUtils.logi("AD", "off");
        // The "AD" tag is written under "xmscenesdk_AD", so the SDK prefix is added to plain tags.
        assertTrue(ShadowLog.getLogsForTag("xmscenesdk_AD").isEmpty());

        LogUtils.setDebug(true);
        LogUtils.logi("AD", "on");
        // A LogConfigE tag is logged under its own value with no prefix, and it stays silent with
        // debug on until its category is enabled.
        LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "net, switched off by default");
        assertEquals("on", ShadowLog.getLogsForTag("xmscenesdk_AD").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag(LogConfigE.NET_REQUEST.getValue()).isEmpty());

        // Enabling NET_REQUEST lets its lines through.
        LogManagement.getInstance().initEnableLog(new LogConfigE[]{LogConfigE.NET_REQUEST});
        LogUtils.logv(LogConfigE.NET_REQUEST.getValue(), "net");
        assertEquals("net", ShadowLog.getLogsForTag(LogConfigE.NET_REQUEST.getValue()).get(0).msg);
    }

    @Test
    public void writeLoggerAppendsToItsFile() throws Exception {
        // The SDK is initialised with default params before any file is written.
        SceneAdSdk.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().build());
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("log"), "beat.txt");
        // Deleting the file first lets the length checks count only this test's bytes.
        file.delete();
        LogUtils.saveLocal("beat.txt").writeContent("one");
        // Writes happen off the calling thread, so the test idles until the file holds "one\n",
        // which is 4 bytes.
        AppStart.idleUntil(() -> file.length() == 4);
        LogUtils.saveLocal("beat.txt").writeContent("two");
        // A second saveLocal for the same name appends rather than truncating: 4 + 4 = 8 bytes.
        AppStart.idleUntil(() -> file.length() == 8);
        assertEquals("one\ntwo\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
