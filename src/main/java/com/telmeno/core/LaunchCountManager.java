/*
 * Lazily created singleton exposing a count read from the MMKV store USER under
 * KEY_OPERATION_COUNT, with 0 when the key is absent. The AtomicLong is set only in the
 * constructor, so changes to the stored value after the holder class loads don't show.
 */
package com.telmeno.core;

import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicLong;


public final class LaunchCountManager {

    private final AtomicLong launchCount = new AtomicLong(0);

    private static class InstanceHolder {
        private static final LaunchCountManager instance = new LaunchCountManager();
    }

    public static LaunchCountManager getInstance() {
        return LaunchCountManager.InstanceHolder.instance;
    }

    public long getLaunchCount() {
        LogUtils.logd("xmscenesdk_USER", "获取启动次数：" + launchCount);
        return launchCount.get();
    }

    private LaunchCountManager() {
        MMKV store = MMKVUtils.mmkvWithID("USER");
        final long operationCount = store.decodeLong("KEY_OPERATION_COUNT", 0L);
        this.launchCount.set(operationCount);
    }
}
