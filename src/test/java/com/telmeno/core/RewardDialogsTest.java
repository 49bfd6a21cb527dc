/*
 * Binds a reward bean built from JSON to the two reward dialog views inside a plain activity. It
 * checks the texts and the progress bar, the clicks passed to a host callback that records them in
 * order, and the statistics events read back from the log under the analytics tag. The bean helper
 * adds per-test fields to a fixed set of coin and award values. The log is cleared before each
 * test and the app start state is reset after it.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.telmeno.core.base.beans.AdModuleExcitationBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import unnamed.Analytics;

/** The daily-reward dialog views: the bean's data, and clicks to the host and to statistics. */
@RunWith(AppTestRunner.class)
public class RewardDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> host = new ArrayList<>();
    /**
     * Each host call is appended in order so a test can compare the whole sequence; isAutoPop
     * answers true for every dialog here.
     */
    private final DialogCallback callback = new DialogCallback() {
        @Override
        public void requestClose() {
            host.add("close");
        }

        @Override
        public void handleJump(String protocol) {
            host.add("jump " + protocol);
        }

        @Override
        public boolean isAutoPop() {
            return true;
        }
    };

    /** The process's start-up steps go to the analytics too; only the dialogs' events count here. */
    @Before
    public void setUp() {
        ShadowLog.clear();
    }

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    private static AdModuleExcitationBean bean(String json) {
        // Fixed values: userCoin 120, totalAward 50, totalAwardCount 3, usableAwardCount 2,
        // todayAward 20. The caller's fragment follows a comma, so it must hold at least one JSON
        // member.
        return new Gson().fromJson("{\"moduleName\":\"答题\",\"moduleAction\":\"答题\",\"userCoin\":120,\"totalAward\":50,"
                + "\"totalAwardCount\":3,\"usableAwardCount\":2,\"todayAward\":20," + json + "}", AdModuleExcitationBean.class);
    }

    private static String text(BaseDialogView dialog, int id) {
        return ((TextView) dialog.findView(id)).getText().toString();
    }

    private static List<String> statistics() {
        List<String> events = new ArrayList<>();
        // Each message logged under the analytics tag counts as one event, in logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Analytics.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void completeDialogShowsTheRewardAndItsRecommendationJumpsClosesAndCounts() {
        CompleteRewardDialog dialog = new CompleteRewardDialog(activity, new FrameLayout(activity), callback);
        // The recommendation protocol is a JSON string inside JSON, so its quotes are escaped once
        // for JSON and again for Java.
        dialog.bindData(bean("\"recommendProtocol\":\"{\\\"type\\\":\\\"launch_main\\\"}\",\"recommendModuleName\":\"刮刮卡\""));
        assertEquals("每日答题奖励", text(dialog, R.id.title));
        assertEquals("我的现金豆：120", text(dialog, R.id.my_coin));
        assertEquals("今日已领完50现金豆", text(dialog, R.id.today_reward));
        // The image click sends a jump and then a close, and the close button adds a second close.
        // Across both clicks only one statistics event is logged.
        dialog.findView(R.id.rec_img).performClick();
        dialog.findView(R.id.close_btn).performClick();
        assertEquals("[jump {\"type\":\"launch_main\"}, close, close]", host.toString());
        assertEquals(1, statistics().size());
        assertTrue(statistics().get(0), statistics().get(0).startsWith("daily_extra_dialog {")
                && statistics().get(0).contains("\"recommend_show\":\"刮刮卡\"") && statistics().get(0).contains("\"dialog_timing\":\"自动谭出\""));

        AdModuleExcitationBean custom = bean("\"textLine1\":\"line 1\",\"textLine2\":\"line 2\"");
        // The custom lines take the place of the coin and today texts. Binding the same bean again
        // brings back the default coin text, as the assertion below checks.
        dialog.bindData(custom);
        assertEquals("line 1", text(dialog, R.id.my_coin));
        assertEquals("line 2", text(dialog, R.id.today_reward));
        dialog.bindData(custom);
        assertEquals("custom lines are shown once", "我的现金豆：120", text(dialog, R.id.my_coin));
    }

    @Test
    public void incompleteDialogShowsProgressAndContinueClosesAndCounts() {
        IncompleteRewardDialog dialog = new IncompleteRewardDialog(activity, new FrameLayout(activity), callback);
        dialog.bindData(bean("\"quitBannerImgName\":\"\""));
        assertEquals("答题3次再得50现金豆", text(dialog, R.id.play_time_tv));
        assertEquals("剩余次数：2次", text(dialog, R.id.remaing_time_tv));
        assertEquals("我的现金豆：120", text(dialog, R.id.total_coin_tv));
        ProgressBar progress = dialog.findView(R.id.reward_progress);
        // Max and progress come from totalAward 50 and todayAward 20, and the texts above use
        // totalAwardCount 3 and usableAwardCount 2.
        assertEquals(50, progress.getMax());
        assertEquals(20, progress.getProgress());
        View root = dialog.getRootView();
        // The close button closes without logging a statistics event; continue closes too and logs
        // the "not completed" event.
        root.findViewById(R.id.close_btn).performClick();
        assertEquals(0, statistics().size());
        root.findViewById(R.id.continue_play_btn).performClick();
        assertEquals("[close, close]", host.toString());
        assertTrue(statistics().get(0).contains("\"dialy_is_completed\":\"未完成\""));
    }
}
