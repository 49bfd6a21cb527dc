package com.telmeno.core.base.services;

import android.content.Context;

/** The SDK's counts of today's ads, which the ad statistics send along. */
public interface ISdkConfigService {
    /** How many ads were shown today. */
    int getAdShowTimes(Context context);

    /** How many ads were clicked today. */
    int getAdClickTimes(Context context);
}
