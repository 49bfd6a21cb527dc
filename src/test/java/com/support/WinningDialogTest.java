/*
 * Opens the two winning dialog activities with a JSON bean passed in the intent, then drives the
 * main looper and clicks views to check what each dialog shows and does. The first test takes one
 * dialog through its gift animation, feed ad, countdown, double-reward video, gift entry link and
 * close button. The second test checks two things: a feed ad with no fill and a bean without the
 * double flag hide their views, and the second dialog finishes only after its video's close has
 * been delivered. The open helper builds every dialog, and AppStart is reset after each test.
 */
package com.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.support.R;
import com.telmeno.core.support.functions.WinningDialog.GeneralWinningDialog;
import com.telmeno.core.support.functions.WinningDialog.GeneralWinningDialog2;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The winning dialogs as a phone opens them. */
@RunWith(AppTestRunner.class)
public class WinningDialogTest {
    /**
     * Runs after every test, so the next dialog test starts from the state that AppStart.reset
     * restores.
     */
    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    /**
     * Puts the bean JSON under the dialog's extra key and takes the activity through setup, which
     * in Robolectric runs create, start and resume. The returned dialog has therefore already read
     * its bean and built its views.
     */
    private static <T extends android.app.Activity> T open(Class<T> dialog, String bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), dialog)
                .putExtra(GeneralWinningDialog.EXTRA_BEAN, bean);
        return Robolectric.buildActivity(dialog, intent).setup().get();
    }

    @Test
    public void winningDialogCountsDownShowsItsAdsAndTheDoubleButtonAndCloses() throws Exception {
        // Countdown 4, all three ad position ids and the double flag are set, and each later
        // assertion depends on one of these fields.
        GeneralWinningDialog dialog = open(GeneralWinningDialog.class, "{\"reward\":100,\"isShowDoubleBtn\":true,"
                + "\"countdown\":4,\"flowAdPosId\":\"5001\",\"doubleAdPosId\":\"5002\",\"nextAdPosId\":\"5003\"}");
        View gift = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(1);
        assertTrue(gift instanceof GiftAnimView);
        // Any value from 1s to 4s passes, so the check does not depend on how many ticks have
        // passed since the countdown of 4 started. The close button stays hidden while the
        // countdown runs.
        assertTrue(dialog.countdownText.getText().toString().matches("[1-4]s"));
        assertEquals(View.GONE, dialog.closeButton.getVisibility());
        // Advancing the main looper by 1.5 seconds lets the gift animation finish, which hides the
        // gift view and shows the reward.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("the gift animation played to its end", View.GONE, gift.getVisibility());
        assertEquals("and revealed the reward", View.VISIBLE, dialog.findViewById(R.id.winning_reward).getVisibility());
        assertEquals("the feed ad shows in its container", 1, ((ViewGroup) dialog.adContainer).getChildCount());
        assertEquals(View.VISIBLE, dialog.adContainer.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sceneAdSd_ad_bg).getVisibility());
        View doubleButton = dialog.findViewById(R.id.winning_double_btn);
        assertEquals(View.VISIBLE, doubleButton.getVisibility());

        // Idles until the countdown ends and the close button appears, and by then the countdown
        // text is hidden.
        AppStart.idleUntil(() -> dialog.closeButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.countdownText.getVisibility());

        // The next ad is loaded but not yet shown. The double click plays the double video, and
        // idling lets that video's close show the next ad, so the worker is no longer ready.
        assertTrue(dialog.nextAdWorker.isReady());
        doubleButton.performClick();
        AppStart.idle();
        assertFalse("after the double video the next ad shows", dialog.nextAdWorker.isReady());

        dialog.findViewById(R.id.winning_gift_entry).performClick();
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        // Only the link's prefix and its encoded product id suffix are checked, so the middle of
        // the link is not pinned.
        assertTrue(shop.getDataString(), shop.getDataString().startsWith("rewardshop://com.example.rewardshop/web/")
                && shop.getDataString().endsWith("prdid%3d1001"));

        dialog.closeButton.performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void winningDialogHidesAFailedAdAndTheDoubleButtonWhenNotAllowed() {
        // With no fill for 5001 the feed ad fails and its container is hidden. The bean also lacks
        // isShowDoubleBtn, so the double button is hidden too.
        AdWorkerExt.setNoFill("5001", true);
        GeneralWinningDialog dialog = open(GeneralWinningDialog.class,
                "{\"reward\":100,\"flowAdPosId\":\"5001\",\"doubleAdPosId\":\"5002\"}");
        AppStart.idle();
        assertEquals(View.GONE, dialog.adContainer.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.winning_double_btn).getVisibility());
        dialog.finish();

        // In the second dialog the double click shows the video at once, but the dialog stays open
        // until a later looper pass delivers the video's close.
        GeneralWinningDialog2 dialog2 = open(GeneralWinningDialog2.class, "{\"reward\":100,\"isShowDoubleBtn\":true,\"doubleAdPosId\":\"5002\"}");
        AppStart.idle();
        dialog2.findViewById(R.id.winning_double_btn).performClick();
        assertTrue(dialog2.adShown);
        assertFalse(dialog2.isFinishing());
        AppStart.idle();
        assertTrue("the video's close closes the dialog", dialog2.isFinishing());
    }
}
