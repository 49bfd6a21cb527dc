package com.telmeno.core;

/**
 * The behaviour "revenue in the first 24 hours": the part of ArpuCenter's revenue that the ads
 * earned within 24 hours after the user's attribution.
 */
public class Arpu24hCache implements BehaviorHandler {
    @Override
    public int getId() {
        // Id 2 sets it apart from ArpuCenter's 1 among the behaviours.
        return 2;
    }

    @Override
    public void handle(ResultCallback callback) {
        callback.onResult(ArpuCenter.getInstance().getArpu24h());
    }
}
