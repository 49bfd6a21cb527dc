/*
 * Resolves the reward-unit word shown to users and puts it in place of the "REWARD_UNIT"
 * placeholder in strings and TextViews. getRewardUnit caches its first result in a static field
 * and both replace methods go through it. isSpecialChannel separately checks the channel id
 * against a numeric range.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.telmeno.core.adcore.core.AdCore;

/**
 * 奖励文案管理
 */

public class CoinNameProvider {

    /**
     * Public and static, so a caller can preset it; once it is non-empty, getRewardUnit returns it
     * without asking AdCore.
     */
    public static String rewardUnit = null;

    /**
     * 获取奖励名称
     */
    public static String getRewardUnit() {
        if(!TextUtils.isEmpty(rewardUnit)) {
            return rewardUnit;
        }

        String channelId = AdCore.getChannel();
        // Without params the unit starts as "" and falls through to the channel default below.
        String coinName = AdCore.getParams() != null ? AdCore.getParams().getRewardUnit() : "";
        //配置为空
        if(TextUtils.isEmpty(coinName)) {
            //特殊渠道处理
            if("15100".equals(channelId)) {
                coinName = "积分";
            } else {
                coinName = "现金豆";
            }
        }
        // The default is cached too, so a later change of params or channel is not picked up.
        rewardUnit = coinName;
        return coinName;
    }

    /**
     * 是否特殊处理渠道
     */
    public static boolean isSpecialChannel() {
        boolean ret;
        try {
            // For example "14250" gives true and "14500" false; a non-numeric channel counts as
            // not special.
            int channelId = Integer.valueOf(AdCore.getChannel());
            ret = 14000 <= channelId && channelId <= 14499;
        } catch (NumberFormatException e) {
            ret = false;
        }
        return ret;
    }


    public static String replaceRewardUnit(String src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        return src.replaceAll("REWARD_UNIT", getRewardUnit());
    }

    public static void replaceRewardUnitInView(TextView textView) {
        if(textView == null) {
            return;
        }
        CharSequence src = textView.getText();
        // Only plain String text is rewritten; styled text is left unchanged.
        if(src instanceof String) {
            textView.setText(((String) src).replaceAll("REWARD_UNIT", getRewardUnit()));
        }
    }
}
