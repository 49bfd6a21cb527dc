/*
 * Fills and handles the dialog shown once a module's daily reward has been fully claimed. bindData
 * writes the title, coin lines and banner image from an AdModuleExcitationBean and keeps the bean.
 * The close button only asks the callback to close. A banner tap jumps to the bean's recommend
 * protocol, closes the dialog and records a daily_extra_dialog statistics event built from the
 * same bean.
 */
package com.telmeno.core;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.HashMap;

import unnamed.CoinNameProvider;

public class CompleteRewardDialog extends BaseDialogView implements View.OnClickListener {

    /**
     * These views are looked up in field initializers, which run after the BaseDialogView
     * constructor has returned.
     */
    private final TextView titleTv = this.findView(R.id.title);
    private final TextView myCoinTv = this.findView(R.id.my_coin);
    private final TextView todayRewardTv = this.findView(R.id.today_reward);
    private final ImageView recImg;
    private AdModuleExcitationBean moduleBean;

    public CompleteRewardDialog(Context context, ViewGroup parent, DialogCallback callback) {
        super(context, parent, callback);
        this.findView(R.id.close_btn).setOnClickListener(this);
        this.recImg=this.findView(R.id.rec_img);
        this.recImg.setOnClickListener(this);
    }

    private void jumpToRecommend(Context context,String position){
      // With no callback nothing happens at all, not even the statistics event.
      if(callback!=null){
          // An empty protocol skips the jump, but the dialog still closes.
          if(moduleBean!=null&& !TextUtils.isEmpty(moduleBean.getRecommendProtocol())){
              callback.handleJump(moduleBean.getRecommendProtocol());
          }
          callback.requestClose();
          if(moduleBean!=null){
              HashMap params=new HashMap<>();
              params.put("dialog_name",moduleBean.getModuleName());
              params.put("dialy_is_completed","已完成");
              // The timing value comes from the callback, so it tells automatic display from
              // click-triggered display, unlike the fixed value that IncompleteRewardDialog
              // records.
              params.put("dialog_timing",callback.isAutoPop()?"自动谭出":"点击弹出");
              params.put("dialog_cli",position);
              params.put("recommend_show",moduleBean.getRecommendModuleName());
              params.put("pic_name",moduleBean.getQuitBannerImgName());
              StatisticsManager.getIns(context).doStatistics("daily_extra_dialog",params);
          }

      }
    }

    @Override
    public void bindData(AdModuleExcitationBean data) {
        if (data == null) {
            return;
        }
        this.moduleBean = data;
        this.titleTv.setText(String.format("每日%s奖励", data.getModuleName()));
        // Without a custom first line, default texts are built from the user's coins and total
        // award, using the unit name from CoinNameProvider.
        if (TextUtils.isEmpty(moduleBean.getTextLine1())) {
            this.myCoinTv.setText(String.format("我的%s：%d", CoinNameProvider.getRewardUnit(), data.getUserCoin()));
            todayRewardTv.setText(String.format("今日已领完%d%s", data.getTotalAward(), CoinNameProvider.getRewardUnit()));
        }else{
            myCoinTv.setText(moduleBean.getTextLine1());
            myCoinTv.setTextColor(Color.WHITE);
            if(!TextUtils.isEmpty(moduleBean.getTextLine2())){
                todayRewardTv.setText(moduleBean.getTextLine2());
            }
            // The custom lines are used only once: blanking them on the bean means that binding
            // the same bean again falls back to the default coin texts.
            moduleBean.setTextLine1("");
            moduleBean.setTextLine2("");
        }
        // An empty URL makes no image request, so the banner stays as laid out.
        if(!TextUtils.isEmpty(data.getQuitBannerImgUrl())){
            ImageLoader.getInstance().displayImage(data.getQuitBannerImgUrl(),this.recImg, ImageOptionUtils.getDefaultOption());
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout_2;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_btn) {
            if (this.callback != null) {
                this.callback.requestClose();
            }

        } else if(id==R.id.rec_img){
            jumpToRecommend(view.getContext(),"推荐图片");
        }
    }
}
