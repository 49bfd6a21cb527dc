package com.telmeno.core;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.AdInfo;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.SdkConfigService;
import com.telmeno.core.statistics.net.AdStatisticController;

/**
 * What the ad worker reports of the ads it shows: each shown ad as an impression
 * (AdStatisticsReporter) and a legacy "ad_show" (AdStatisticController), counted for today and
 * for the user's revenue; a played video as "ad_video_show"; each click as a legacy "ad_click",
 * counted, and for an app's ad also as the app's download; each close as the close event. One
 * instance follows one loaded ad.
 */
public class AdWorkerStatistics {
    private final Context context;
    private final SceneAdRequest request;
    private final AdInfo info;
    private final StatisticsAdBean bean = new StatisticsAdBean();

    public AdWorkerStatistics(Context context, SceneAdRequest request, AdInfo info) {
        // The application context, so these stats never keep an activity alive.
        this.context = context.getApplicationContext();
        this.request = request;
        this.info = info;
        bean.setAdPosId(request.getAdPosId());
        // One session id per instance, so the impression and the close of one ad share it.
        bean.setSessionId(AdStatisticsReporter.newSessionId());
        bean.setSourceId(info.getAdSource());
        bean.setPlacementId(info.getPlacementId());
        bean.setAdEcpm(info.getEcpm());
        bean.setAdAppPackageName(info.getPackageName());
    }

    /** The ad was shown: counted, then reported with today's counts. */
    public void onShowed() {
        // Counted first, so the reports below already include this show.
        SdkConfigService.getInstance().countAdShow(context);
        // Revenue is eCPM / 1000, e.g. 50 gives 0.05.
        ArpuCenter.getInstance().addImpression(info.getEcpm());
        AdStatisticsReporter.trackAdImpression(bean, null, 200, "");
        AdStatisticController.getInstance(context).adShowed(request, info.getAdSource(), info.getPlacementId(), 0, null);
    }

    /** The ad's video has played. */
    public void onVideoFinished() {
        AdStatisticController.getInstance(context).adVideo(request.getSceneAdIdInt(), info.getAdSource(), info.getPlacementId(), 0, null);
    }

    /** The user tapped the ad: counted, then reported; an app's ad starts the app's download. */
    public void onClicked() {
        SdkConfigService.getInstance().countAdClick(context);
        AdStatisticController controller = AdStatisticController.getInstance(context);
        controller.adClicked(request, info.getAdSource(), info.getPlacementId(), 0, null);
        // A package name marks an app's ad; without one only the click is reported.
        if (info.getPackageName() != null) {
            controller.adDownload(request.getSceneAdIdInt(), info.getAdSource(), info.getPlacementId(), 0, null);
        }
    }

    /** The ad was closed. */
    public void onClosed() {
        AdStatisticsReporter.trackAdClose(bean);
    }
}
