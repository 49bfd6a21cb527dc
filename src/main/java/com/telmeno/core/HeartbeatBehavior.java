/*
 * Counts heartbeat calls, keeps the number in MMKV and hands the new count, as text, to the
 * callback. It does this only while the user's attribution time from IUserService is within the
 * last 24 hours. The write lock makes the increment, the callback and the save a single step for
 * each call.
 */
package com.telmeno.core;

import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 自定义心跳行为
 */
public class HeartbeatBehavior implements BehaviorHandler {

    // 本对象的读写锁
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    // 当前心跳次数
    private final MMKV cache = MMKVUtils.mmkvWithID("HEARTBEAT_COUNT_BEHAVIOR_CACHE");
    private int count = cache.getInt("HEARTBEAT_COUNT", 0);

    // 在这里处理逻辑
    @Override
    public void handle(BehaviorHandler.ResultCallback callback) {

        // 用户归因时间超过24小时，不做记录
        IUserService service = ModuleService.getService(IUserService.class);
        if (service != null) {
            long attributionTime = service.getUserAttributionTime();
            // The limit is 86,400,000 ms. For example, an attribution 25 hours ago returns here
            // and the callback is never called. Without the service, the check is skipped and the
            // count always grows.
            if ((System.currentTimeMillis() - attributionTime) > 24 * 60 * 60 * 1000) {
                LogUtils.logd("xmscenesdk_BEHAVIOR_HEARTBEAT_COUNT", "自定义心跳行为，非24h内访问，不做记录");
                return;
            }
        }

        lock.writeLock().lock();

        try {
            // The count grows before it is reported, so with an empty cache the first report is
            // "1".
            ++count;
            LogUtils.logd("xmscenesdk_BEHAVIOR_HEARTBEAT_COUNT", "自定义心跳行为，当前次数：" + count);

            callback.onResult(String.valueOf(count));

            // 更新至本地缓存
            cache.encode("HEARTBEAT_COUNT", count);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public int getId() {
        return 10030;
    }
}
