package com.telmeno.core.statistics;

import android.content.Context;

import com.telmeno.core.adcore.core.SceneAdSdk;
import com.telmeno.core.base.utils.SceneUtil;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TrackingEvent;

/**
 * The SDK's own ("big data") statistics: queues each event with its time and sends the queue as
 * one batch through StatisticNetwork once BATCH_SIZE events wait, or on flush. A batch the server
 * does not take goes back to the front of the queue for the next send. Each send is logged as a
 * TrackingEvent line. Before the user agrees to the privacy policy nothing is sent: the events wait.
 */
public class DefaultStatistics implements IStatistics {
    /**
     * upload calls flush once this many events wait. For example, the 20th queued event starts a
     * send.
     */
    static final int BATCH_SIZE = 20;
    /** The most events kept while the server cannot be reached; the oldest go first. */
    static final int MAX_QUEUED = 500;
    private final StatisticNetwork network;
    /**
     * Guarded by its own monitor. Every read and write happens inside synchronized (queue).
     */
    private final LinkedList<JSONObject> queue = new LinkedList<>();
    /** This process's statistics session. */
    private final String sessionId = SceneUtil.newSessionId();

    public DefaultStatistics(Context context) {
        network = new StatisticNetwork(context);
    }

    @Override
    public void upload(String type, JSONObject obj) {
        JSONObject event = new JSONObject();
        try {
            // An event that cannot be built into JSON is dropped and never queued.
            event.put(IStatisticsConstant.CACHE_KEY.EVENT_NAME, type)
                    .put(IStatisticsConstant.CACHE_KEY.PARAMS, obj)
                    .put(IStatisticsConstant.CACHE_KEY.EVENT_INIT_TIME, System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        boolean full;
        synchronized (queue) {
            queue.add(event);
            // This keeps only the newest MAX_QUEUED events. For example, adding the 501st event
            // drops the oldest one.
            while (queue.size() > MAX_QUEUED) {
                queue.removeFirst();
            }
            full = queue.size() >= BATCH_SIZE;
        }
        // flush runs outside the lock, so the network call never holds the queue.
        if (full) {
            flush();
        }
    }

    @Override
    public void flush() {
        // Before consent, events stay queued: upload still adds them, up to MAX_QUEUED, and they
        // wait for a later flush.
        if (SceneAdSdk.isBeforeConsent()) {
            return;
        }
        final List<JSONObject> batch;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            // The batch is copied and the queue cleared in one locked step. Events added while the
            // send is in flight go to the next batch.
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        // A fresh id for each batch ties its log line to this one send.
        final String groupId = SceneUtil.newSessionId();
        JSONObject body = new JSONObject();
        try {
            body.put(IStatisticsConstant.CACHE_KEY.SESSION_ID, sessionId)
                    .put(IStatisticsConstant.CACHE_KEY.GROUP_SESSION_ID, groupId)
                    .put(IStatisticsConstant.CACHE_KEY.SENSOR_LIST, new JSONArray(batch));
        } catch (JSONException e) {
            return;
        }
        network.upload(body, response -> log(groupId, "0", batch, ""), error -> {
            synchronized (queue) {
                // A failed batch goes back ahead of newer events, so order is kept. The trim then
                // drops from the front, which means the failed batch's own oldest events go first.
                // For example, 490 waiting plus a returned 20 gives 510, so the batch's first 10
                // are lost.
                queue.addAll(0, batch);
                while (queue.size() > MAX_QUEUED) {
                    queue.removeFirst();
                }
            }
            log(groupId, "1", batch, String.valueOf(error));
        });
    }

    /** Logs a send: batch id, result code (0 sent, 1 kept for later), count, first and last event. */
    private static void log(String groupId, String code, List<JSONObject> batch, String error) {
        // The batch is never empty here, since flush returns early on an empty queue.
        String first = batch.get(0).optString(IStatisticsConstant.CACHE_KEY.EVENT_NAME);
        String last = batch.get(batch.size() - 1).optString(IStatisticsConstant.CACHE_KEY.EVENT_NAME);
        LogUtils.logi(IStatisticsConstant.LOG_TAG, new TrackingEvent(groupId, "upload", code,
                String.valueOf(batch.size()), first, last, error).toString());
    }
}
