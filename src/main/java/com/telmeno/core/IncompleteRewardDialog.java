/*
 * Fills and handles the dialog shown while a module's daily reward is still being earned. bindData
 * fills the action-count line, remaining count, coin total, progress bar and title from an
 * AdModuleExcitationBean. The continue button closes the dialog and records a daily_extra_dialog
 * statistics event. The close button only closes it.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmeno.core.adcore.base.views.DayRewardProgressBar;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Locale;

import unnamed.CoinNameProvider;

public class IncompleteRewardDialog extends BaseDialogView implements View.OnClickListener {
    private TextView playTimeTv = this.findView(R.id.play_time_tv);
    private DayRewardProgressBar rewardProgress = this.findView(R.id.reward_progress);
    private final TextView remainingTimeTv = this.findView(R.id.remaing_time_tv);
    private final TextView totalCoinTv = this.findView(R.id.total_coin_tv);
    private final TextView titleTv = this.findView(R.id.title);
    private AdModuleExcitationBean moduleBean;

    public IncompleteRewardDialog(Context context, ViewGroup parent, DialogCallback callback) {
        super(context, parent, callback);
        this.findView(R.id.continue_play_btn).setOnClickListener(this);
        this.findView(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void bindData(AdModuleExcitationBean data) {
        // The bean is stored before the null check. A null bind therefore also clears any earlier
        // bean, and later continue taps skip the statistics event.
        this.moduleBean = data;
        if (data == null) {
            return;
        }
        if (this.playTimeTv != null) {
            // The award amount and unit sit inside a red font tag, which Html.fromHtml turns into
            // styled text. Locale.CHINESE fixes how the integers are formatted.
            String html = String.format(Locale.CHINESE, "%s%d次再得<font color=\"#FA5148\">%d%s</font>", data.getModuleAction(), data.getTotalAwardCount(), data.getTotalAward(), CoinNameProvider.getRewardUnit());
            this.playTimeTv.setText(Html.fromHtml(html));

        }

        if (this.remainingTimeTv != null) {
            String html = String.format(Locale.CHINESE,"剩余次数：<font color=\"#FA5547\">%d</font>次",  data.getUsableAwardCount());
            this.remainingTimeTv.setText(Html.fromHtml(html));

        }

        if (this.totalCoinTv != null) {
            String html = String.format("我的%s：%d", CoinNameProvider.getRewardUnit(), data.getUserCoin());
            this.totalCoinTv.setText(html);
        }

        // The total award is passed as the first argument and today's award as the second.
        if (this.rewardProgress != null) {
            this.rewardProgress.setProgress(data.getTotalAward(), data.getTodayAward());
        }

        titleTv.setText(String.format("每日%s奖励", data.getModuleName()));
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_no_complete_layout;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.continue_play_btn) {
            if (this.callback != null) {
                this.callback.requestClose();
            }
            if (this.moduleBean != null) {
                HashMap params=new HashMap<>();

                params.put("dialog_name",moduleBean.getModuleName());
                params.put("dialy_is_completed","未完成");
                // Timing is recorded as click-triggered here, whatever way the dialog was shown.
                params.put("dialog_timing","点击弹出");
                params.put("dialog_cli","继续玩玩");
                StatisticsManager.getIns(view.getContext()).doStatistics("daily_extra_dialog",params);
            }

        } else if (id == R.id.close_btn) {
            // Closing with this button records no statistics.
            if (this.callback != null) {
                this.callback.requestClose();
            }
        }
    }
}
