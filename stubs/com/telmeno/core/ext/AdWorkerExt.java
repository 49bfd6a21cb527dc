package com.telmeno.core.ext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmeno.core.AdFacade;
import com.telmeno.core.AdWorkerStatistics;
import com.telmeno.core.adcore.ad.data.AdInfo;
import com.telmeno.core.adcore.core.AdRequestCallback;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.base.common.ad.SceneAdRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.SimpleAdListener;

/**
 * Stand-in for the ad SDK's worker and the ad networks behind it, which are not part of this tree.
 * One worker loads and shows the ads of one ad position. As the SDK does, it asks the project's
 * frequency rules (AdFacade) before a request, tells them of the request and its result, reports
 * each shown, tapped (a banner's view) and closed ad to the SDK's statistics (AdWorkerStatistics),
 * and calls its listener back later on the main looper, never inside load() or show(). What the
 * network answers (fill or no fill, a failing show, the eCPM, the network's name, the user's group) are
 * settings of this stand-in.
 */
public class AdWorkerExt {
    /** The code and message a network answers when it limits the fill of a placement. */
    public static final int NO_FILL_CODE = 20001;
    public static final String NO_FILL_MSG = "\u8be5\u4ee3\u7801\u4f4d\u8bf7\u6c42\u91cf\u8fc7\u5927\u4e14\u6d88\u8017\u8fc7\u4f4e\uff0c\u56e0\u6b64\u586b\u5145\u7387\u63a7\u5236\u572810%\u4ee5\u5185\uff0c\u8be5\u7b56\u7565\u6bcf\u65e5\u751f\u6548\uff0c\u5982\u679c\u5f53\u5929\u8be5\u4ee3\u7801\u4f4d\u7684\u6d88\u8017\u4e0a\u6da8\u6216\u8bf7\u6c42\u91cf\u5c0f\u4e8e5000\uff0c\u5219\u6b21\u65e5\u4e0d\u4f1a\u547d\u4e2d\u8be5\u7b56\u7565";
    private static final Map<String, Double> ECPM = new HashMap<>();
    private static final Set<String> NO_FILL = new HashSet<>();
    private static final Set<String> SHOW_FAILS = new HashSet<>();
    private static String source = "CSJ";
    private static String groupId;
    private static String appPackage;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Marks the pending answer of a load, which the next load replaces. */
    private final Object loading = new Object();
    private final Context context;
    private final SceneAdRequest request;
    private final String adPosId;
    private final AdRequestCallback requestCallback;
    private SimpleAdListener listener;
    private AdInfo adInfo;
    private AdWorkerStatistics statistics;
    private boolean ready;
    private TextView placeholder;

    public AdWorkerExt(Activity activity, SceneAdRequest request, AdRequestCallback requestCallback, SimpleAdListener listener) {
        this.context = activity.getApplicationContext();
        this.request = request;
        this.adPosId = request.getAdPosId();
        this.requestCallback = requestCallback;
        this.listener = listener;
    }

    /** The eCPM the network bids for a position (10 when not set). */
    public static void setEcpm(String adPosId, double ecpm) {
        ECPM.put(adPosId, ecpm);
    }

    /** Whether the network has no ad for a position. */
    public static void setNoFill(String adPosId, boolean noFill) {
        if (noFill) NO_FILL.add(adPosId); else NO_FILL.remove(adPosId);
    }

    /** Whether showing a loaded ad of a position fails (an expired ad). */
    public static void setShowFails(String adPosId, boolean fails) {
        if (fails) SHOW_FAILS.add(adPosId); else SHOW_FAILS.remove(adPosId);
    }

    /** The network that answers ("CSJ" by default), the user's audience group and the advertised app. */
    public static void setNetwork(String networkSource, String userGroupId, String advertisedPackage) {
        source = networkSource;
        groupId = userGroupId;
        appPackage = advertisedPackage;
    }

    /** Back to the defaults: every position filled at eCPM 10 by CSJ. */
    public static void reset() {
        ECPM.clear();
        NO_FILL.clear();
        SHOW_FAILS.clear();
        setNetwork("CSJ", null, null);
    }

    private String placementId() {
        return source.toLowerCase() + "_" + adPosId;
    }

    /**
     * Requests an ad unless the frequency rules block it (then the listener hears onAdFailed with
     * the rule's code). The network's answer arrives later: ready with an AdInfo, then onAdLoaded;
     * or onAdFailed with its no-fill code. An earlier load's pending answer is dropped; the
     * events of an ad already shown still arrive.
     */
    public void load() {
        handler.removeCallbacksAndMessages(loading);
        final String placement = placementId();
        final String network = source;
        final int blocked = AdFacade.queryAdType(placement, network, groupId, false, false);
        if (blocked > 0) {
            post(loading, () -> listener.onAdFailed(String.valueOf(blocked)));
            return;
        }
        AdFacade.notifyEvent(adPosId, placement, network);
        post(loading, () -> {
            boolean fill = !NO_FILL.contains(adPosId);
            AdFacade.reportEvent(adPosId, placement, network, fill ? 0 : NO_FILL_CODE, fill ? "" : NO_FILL_MSG);
            if (!fill) {
                listener.onAdFailed(NO_FILL_CODE + ":" + NO_FILL_MSG);
                return;
            }
            Double ecpm = ECPM.get(adPosId);
            adInfo = new AdInfo(ecpm == null ? 10 : ecpm, network, placement, appPackage);
            statistics = new AdWorkerStatistics(context, request, adInfo);
            ready = true;
            listener.onAdLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The last loaded ad's info; it stays after the ad is shown. */
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Shows the loaded ad. A banner (a request with a container) puts a placeholder into the
     * container and reports it shown; a full-screen ad plays through: shown, video finished,
     * reward, closed. An ad that is not ready, or whose show fails, reports onAdShowFailed.
     */
    public void show(Activity activity) {
        if (!ready || SHOW_FAILS.contains(adPosId)) {
            final ErrorInfo error = new ErrorInfo(ready ? -2 : -1, ready ? "show failed" : "ad not ready");
            ready = false;
            post(() -> {
                if (listener instanceof SimpleAdListenerExt) {
                    ((SimpleAdListenerExt) listener).onAdShowFailed(error);
                } else {
                    listener.onAdShowFailed();
                }
            });
            return;
        }
        ready = false;
        final AdWorkerStatistics shown = statistics;
        ViewGroup container = requestCallback == null ? null : requestCallback.getContainer();
        if (container != null) {
            placeholder = new TextView(container.getContext());
            placeholder.setText(adInfo.getAdSource() + " AD");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            placeholder.setOnClickListener(v -> post(() -> {
                shown.onClicked();
                listener.onAdClicked();
            }));
            container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            post(() -> {
                shown.onShowed();
                listener.onAdShowed();
            });
            return;
        }
        post(() -> {
            shown.onShowed();
            listener.onAdShowed();
        });
        post(() -> {
            shown.onVideoFinished();
            listener.onVideoFinish();
        });
        post(() -> listener.onRewardFinish());
        post(() -> listener.onStimulateSuccess());
        post(() -> {
            shown.onClosed();
            listener.onAdClosed();
        });
    }

    /** Takes a shown banner out of its container. */
    public void close() {
        if (placeholder != null && placeholder.getParent() != null) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
            placeholder = null;
            final AdWorkerStatistics shown = statistics;
            post(() -> {
                shown.onClosed();
                listener.onAdClosed();
            });
        }
    }

    /** Drops the listener and whatever is still pending, so a late answer reaches no one. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        ready = false;
    }

    private void post(final Runnable callback) {
        post(null, callback);
    }

    private void post(Object token, final Runnable callback) {
        handler.postAtTime(() -> {
            if (listener != null) {
                callback.run();
            }
        }, token, SystemClock.uptimeMillis());
    }
}
