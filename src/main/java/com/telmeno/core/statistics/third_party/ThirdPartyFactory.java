package com.telmeno.core.statistics.third_party;

import android.content.Context;

import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.IStatisticsConstant;

import org.json.JSONObject;

import unnamed.UploadShenceManager;

/**
 * Hands out the third-party statistics sink (the Shence relay). Until the aggregated statistics
 * start (init) the sink drops events, as the third party's SDK is not up yet.
 */
public class ThirdPartyFactory {
    /** A third-party statistics sink. */
    public interface IThirdPartyStatistics {
        void execUpload(Context context, String eventName, JSONObject properties);
    }

    /**
     * volatile, so a sink set by init on one thread is seen by callers on others. Until then,
     * events are only logged and lost.
     */
    private static volatile IThirdPartyStatistics statistics = (context, eventName, properties) ->
            LogUtils.logd(IStatisticsConstant.LOG_TAG, "third-party statistics not started, dropped " + eventName);

    /** Starts the relay: from now on every event goes to the Shence service. */
    public static void init(Context context) {
        UploadShenceManager manager = UploadShenceManager.getInstance(context);
        // The context passed to execUpload is ignored. The manager comes from the context given to
        // init.
        statistics = (ctx, eventName, properties) -> manager.sendEvent(eventName, properties);
    }

    /**
     * Fetch the sink on each use. A reference taken before init keeps dropping events.
     */
    public static IThirdPartyStatistics getStatistics() {
        return statistics;
    }
}
