package com.telmeno.core.support.functions.WinningDialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.BitmapLoadedListener;
import com.support.CountdownTask;
import com.support.GiftAnimView;
import com.support.GiftPageClickListener;
import com.support.SetVisibilityRunnable;
import com.support.WinningDialogFlowAdListener;
import com.support.WinningDialogDoubleAdListener;
import com.telmeno.core.adcore.core.AdRequestCallback;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.support.R;

import java.util.Timer;

import unnamed.SimpleAdListener;

/**
 * The winning dialog: it plays the gift animation over the reward, counts down before the close
 * button shows, shows a feed ad in its ad container, and offers a video that doubles the reward
 * once that video has loaded (and the bean allows it). After the video another ad may follow.
 * The gift entry opens the reward shop.
 */
public class GeneralWinningDialog extends AppCompatActivity {
    /** The intent extra with the dialog's WinningBean as JSON. */
    public static final String EXTRA_BEAN = "winningBean";
    public AdWorkerExt adWorker;
    public AdWorkerExt nextAdWorker;
    public WinningBean winningBean;
    /**
     * Seconds left before the close button; it starts from the bean's countdown.
     */
    public int countdown;
    /**
     * View changes from updateAdState are posted through this main-thread handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TextView countdownText;
    public View closeButton;
    public Timer countdownTimer;
    public View adContainer;
    private View doubleButton;
    private AdWorkerExt doubleAdWorker;
    private int adState;
    private boolean adLoaded;

    /** What the dialog shows: the reward, the countdown and the ad positions. */
    public static class WinningBean {
        int reward;
        boolean isShowDoubleBtn;
        /**
         * Defaults to 3 when the JSON leaves countdown out, because Gson builds the bean through
         * its no-arg constructor.
         */
        int countdown = 3;
        String flowAdPosId;
        String doubleAdPosId;
        String nextAdPosId;
        String imageUrl;

        public int getReward() {
            return reward;
        }

        public boolean getIsShowDoubleBtn() {
            return isShowDoubleBtn;
        }
    }

    /** Reads the bean from the intent (an empty one when absent). */
    static WinningBean readBean(AppCompatActivity activity) {
        // A missing or empty extra makes Gson return null, hence the empty bean. Malformed JSON
        // throws instead.
        WinningBean bean = new Gson().fromJson(activity.getIntent().getStringExtra(EXTRA_BEAN), WinningBean.class);
        return bean == null ? new WinningBean() : bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssdk_general_winning_dialog);
        winningBean = readBean(this);
        ((TextView) findViewById(R.id.winning_reward)).setText("+" + winningBean.getReward());
        countdownText = findViewById(R.id.winning_countdown);
        closeButton = findViewById(R.id.winning_close);
        adContainer = findViewById(R.id.winning_ad_container);
        doubleButton = findViewById(R.id.winning_double_btn);
        closeButton.setOnClickListener(v -> finish());
        doubleButton.setOnClickListener(v -> {
            // Taps before the double video has loaded do nothing. adLoaded is set only through
            // setAdLoaded.
            if (adLoaded) {
                doubleAdWorker.show(this);
            }
        });
        findViewById(R.id.winning_gift_entry).setOnClickListener(new GiftPageClickListener(this));

        countdown = winningBean.countdown;
        // For example, a countdown of 3 shows "3s".
        countdownText.setText(String.format("%ds", countdown));
        countdownTimer = new Timer();
        // The first tick comes after one second, then one every second. CountdownTask runs on the
        // Timer's own thread, not the main thread.
        countdownTimer.schedule(new CountdownTask(this), 1000, 1000);

        // Added last to the content view, so the gift covers the whole dialog.
        GiftAnimView giftAnim = new GiftAnimView(this, null);
        ((ViewGroup) findViewById(android.R.id.content)).addView(giftAnim, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The reward shows once the gift has opened.
        giftAnim.play(() -> findViewById(R.id.winning_reward).setVisibility(View.VISIBLE));
        if (!TextUtils.isEmpty(winningBean.imageUrl)) {
            ImageView image = findViewById(R.id.winning_image);
            ImageLoader.getInstance().loadImage(winningBean.imageUrl, new BitmapLoadedListener(this, image));
        }
        loadAds();
    }

    /** The feed ad goes into the ad container as soon as it loads; the double video waits for the button. */
    private void loadAds() {
        // Without a feed position there is no feed worker. adState stays 0 and no visibility
        // change is posted.
        if (!TextUtils.isEmpty(winningBean.flowAdPosId)) {
            AdRequestCallback request = new AdRequestCallback();
            request.setContainer((ViewGroup) adContainer);
            adWorker = new AdWorkerExt(this, new SceneAdRequest(winningBean.flowAdPosId), request,
                    new WinningDialogFlowAdListener(this));
            // Set to 1 before load, so the container shows while the ad loads.
            updateAdState(this, 1);
            adWorker.load();
        }
        if (!TextUtils.isEmpty(winningBean.doubleAdPosId)) {
            // No container: this video appears only through show() when the double button is
            // tapped.
            doubleAdWorker = new AdWorkerExt(this, new SceneAdRequest(winningBean.doubleAdPosId), null,
                    new WinningDialogDoubleAdListener(this));
            doubleAdWorker.load();
        }
        if (!TextUtils.isEmpty(winningBean.nextAdPosId)) {
            // Loaded up front, so it is ready when it is to follow the double video.
            nextAdWorker = new AdWorkerExt(this, new SceneAdRequest(winningBean.nextAdPosId), null, new SimpleAdListener());
            nextAdWorker.load();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks, so CountdownTask does not run after the dialog is gone.
        countdownTimer.cancel();
        // Workers whose position id was empty stay null and are skipped.
        for (AdWorkerExt worker : new AdWorkerExt[]{adWorker, doubleAdWorker, nextAdWorker}) {
            if (worker != null) {
                worker.destroy();
            }
        }
        super.onDestroy();
    }

    /** The feed ad's state: 1 while it loads or shows (container shown), 0 when it is gone (container hidden). */
    public static void updateAdState(GeneralWinningDialog dialog, int state) {
        // The state is stored at once. The visibility change is posted to the main thread, so this
        // may be called from any thread.
        dialog.adState = state;
        dialog.handler.post(new SetVisibilityRunnable(dialog, state));
    }

    public static void setAdLoaded(GeneralWinningDialog dialog, boolean loaded) {
        dialog.adLoaded = loaded;
    }

    public static void showDoubleButton(GeneralWinningDialog dialog, boolean show) {
        // Changes a view directly, so it must be called on the main thread.
        dialog.doubleButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
