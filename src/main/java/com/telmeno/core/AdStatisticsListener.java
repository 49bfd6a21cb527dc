/*
 * Callback that receives a statistics bean together with the AdLoader it concerns.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;

public interface AdStatisticsListener {

    void onAdStatistics(StatisticsAdBean bean, AdLoader adLoader);

}
