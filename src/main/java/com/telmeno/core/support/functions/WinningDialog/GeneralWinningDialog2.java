/*
 * Shows the reward from the bean that GeneralWinningDialog.readBean returns, then starts a coin
 * query whose listener is handed this activity; coinText is public so the listener can fill it.
 * When the bean names a double-ad position, it also loads an ad whose listener is handed this
 * activity. The double button plays that ad only after adLoaded has been set through setAdLoaded,
 * and the ad worker is destroyed with the activity.
 */
package com.telmeno.core.support.functions.WinningDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.support.UserCoinListener;
import com.support.WinningDialog2AdListener;
import com.telmeno.core.UserCoinController;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.support.R;

import unnamed.CoinNameProvider;

/**
 * The second winning dialog: the reward and the user's coins (asked of the coin service), a double
 * button once its video has loaded (if the bean allows it), and closing when that video closes or
 * at the close button.
 */
public class GeneralWinningDialog2 extends AppCompatActivity {
    public boolean adShown;
    public TextView coinText;
    private GeneralWinningDialog.WinningBean winningBean;
    private View doubleButton;
    private AdWorkerExt adWorker;
    private boolean adLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssdk_general_winning_dialog);
        winningBean = GeneralWinningDialog.readBean(this);
        TextView reward = findViewById(R.id.winning_reward);
        // A reward of 50 reads "+50" followed by the unit from CoinNameProvider.
        reward.setText("+" + winningBean.getReward() + CoinNameProvider.getRewardUnit());
        reward.setVisibility(View.VISIBLE);
        coinText = findViewById(R.id.winning_coin);
        new UserCoinController(this).queryUserInfo(new UserCoinListener(this));
        // The countdown is hidden and the close button is shown at once, so the dialog can be left
        // before any ad loads.
        findViewById(R.id.winning_countdown).setVisibility(View.GONE);
        View closeButton = findViewById(R.id.winning_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(v -> finish());
        doubleButton = findViewById(R.id.winning_double_btn);
        doubleButton.setOnClickListener(v -> {
            // A tap before the ad has loaded does nothing, and adShown is set before show is
            // called.
            if (adLoaded) {
                adShown = true;
                adWorker.show(this);
            }
        });
        String adPosId = winningBean.doubleAdPosId;
        // With a null or empty position no worker is created, so the button can never play an ad
        // and onDestroy skips destroy.
        if (!TextUtils.isEmpty(adPosId)) {
            adWorker = new AdWorkerExt(this, new SceneAdRequest(adPosId), null, new WinningDialog2AdListener(this));
            adWorker.load();
        }
    }

    @Override
    protected void onDestroy() {
        if (adWorker != null) {
            adWorker.destroy();
        }
        super.onDestroy();
    }

    public boolean isShowDoubleBtn() {
        return winningBean.getIsShowDoubleBtn();
    }

    /**
     * These are static and take the dialog, so code holding only the instance can set the loaded
     * flag and the button's visibility.
     */
    public static void setAdLoaded(GeneralWinningDialog2 dialog, boolean loaded) {
        dialog.adLoaded = loaded;
    }

    public static void showDoubleButton(GeneralWinningDialog2 dialog, boolean show) {
        dialog.doubleButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
