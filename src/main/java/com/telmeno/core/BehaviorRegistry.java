/*
 * Singleton holding a fixed list of six behavior handlers. reportAll runs each handler's handle on
 * its own task through CommonCachedExecutors. Every result a handler passes back goes to
 * DeviceActivator.reportBehavior with that handler's id. A handler that never calls back reports
 * nothing, and one that calls back twice reports twice.
 */
package com.telmeno.core;

import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.telmeno.core.deviceActivate.DeviceActivator;

import java.util.ArrayList;
import java.util.List;

public class BehaviorRegistry {

    private final List<BehaviorHandler> handlers = new ArrayList<>();

    private void reportOne(BehaviorHandler behavior) {
        behavior.handle(new BehaviorHandler.ResultCallback() {
            @Override
            public void onResult(String result) {
                DeviceActivator.getInstance().reportBehavior(behavior.getId(), result);
            }
        });
    }

    public static BehaviorRegistry getInstance() {
        return BehaviorRegistry.InstanceHolder.instance;
    }

    public void reportAll() {
        for (final BehaviorHandler behavior : handlers) {
            // Each handler runs as a separate task, so the reports can arrive in any order.
            CommonCachedExecutors.runInThread(() -> reportOne(behavior));
        }
    }

    private BehaviorRegistry() {
        handlers.add(ArpuCenter.getInstance());
        handlers.add(new Arpu24hCache());
        handlers.add(new UsageBehavior());
        handlers.add(new NoOpBehavior());
        handlers.add(new VideoCountCache());
        handlers.add(new HeartbeatBehavior());
    }

    private static class InstanceHolder {
        /**
         * Built once by JVM class initialization, the first time getInstance is called.
         */
        private static final BehaviorRegistry instance = new BehaviorRegistry();
    }
}
