/*
 * Full-screen gift reward overlay: the constructor inflates a 228 dp square layout, centres it on
 * a semi-transparent black background and starts hidden. play starts one animation on each of five
 * image views and then shows the overlay. When the left top coin animation ends, play calls the
 * callback and hides the overlay again.
 */
package com.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telmeno.core.support.R;

import unnamed.DensityUtil;

public class GiftAnimView extends RelativeLayout {

    public interface GiftAnimEndCallback {
        void onFinished();
    }

    public GiftAnimView(Context context, AttributeSet attrs) {
        super(context, null);
        setVisibility(GONE);
        // Inflated with attachToRoot false so that it can be added below with its own size and
        // centring rule.
        View view = LayoutInflater.from(context).inflate(R.layout.ssdk_common_get_gift_layout, this, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.width = DensityUtil.dpToPx(228.0F);
        layoutParams.height = DensityUtil.dpToPx(228.0F);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view, layoutParams);
        setBackgroundColor(0x88000000);
    }

    public void play(final GiftAnimEndCallback callback) {
        ImageView gift = findViewById(R.id.scene_ad_sdk_gift_anim_bg);
        Animation bgAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ssdk_gift_anim_bg);
        gift.startAnimation(bgAnim);

        gift = findViewById(R.id.scene_ad_sdk_gift_anim_gift);
        gift.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ssdk_gift_anim_gift));

        ImageView bigCoin = findViewById(R.id.scene_ad_sdk_gift_anim_big_coin);
        bigCoin.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ssdk_gift_anim_big_coin));

        ImageView coin = findViewById(R.id.scene_ad_sdk_gift_anim_left_top_coin);
        Animation coinAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ssdk_gift_anim_left_top_coin);
        coin.startAnimation(coinAnim);
        // Only this coin's animation ending triggers the callback and hides the overlay; the other
        // four animations are not waited on.
        coinAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onFinished();
                }
                setVisibility(GONE);
            }
        });
        coin = findViewById(R.id.scene_ad_sdk_gift_anim_right_top_coin);
        coin.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ssdk_gift_anim_right_top_coin));

        setVisibility(View.VISIBLE);
    }
}
