package com.telmeno.core.statistics;

import org.json.JSONObject;

/**
 * A sink of statistics events: upload takes one event, flush sends what is still waiting.
 */
public interface IStatistics {
    /**
     * In DefaultStatistics the event waits until a batch fills or flush runs.
     */
    void upload(String type, JSONObject obj);

    void flush();
}
