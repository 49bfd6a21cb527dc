package com.quavonex.hongbao.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.AdSdkManager;
import unnamed.SplashRule;

/**
 * A see-through screen over the game that shows a splash ad: it hands the splash id, whether the
 * game has not started yet, and the eCPM floor to the splash rule, then closes without a
 * transition.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        SplashRule splashRule = AdSdkManager.getInstance().getSplashRule();
        if (splashRule != null) {
            // Missing extras fall back to a null id, false and an eCPM floor of 0; with no rule
            // nothing shows, yet the screen still closes.
            splashRule.showSplash(intent.getStringExtra("splashId"), intent.getBooleanExtra("isShowPreGame", false),
                    intent.getDoubleExtra("minEcpm", 0));
        }
        finish();
        // No transition, so the see-through screen closes without a visible animation.
        overridePendingTransition(0, 0);
    }
}
