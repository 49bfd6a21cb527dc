/*
 * Loads a video count once, at construction, from an MMKV store named VIDEO_COUNT_BEHAVIOR_CACHE,
 * using 0 when the key is absent. It identifies itself to the BehaviorHandler contract with id 5.
 */
package com.telmeno.core;

import com.telmeno.core.base.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class VideoCountCache implements BehaviorHandler {
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV mmkvStore;
    private int videoCount;

    public VideoCountCache() {
        mmkvStore = MMKVUtils.mmkvWithID("VIDEO_COUNT_BEHAVIOR_CACHE");
        videoCount = mmkvStore.getInt("VIDEO_COUNT", 0);
    }

    @Override
    public int getId() {
        return 5;
    }

    @Override
    public void handle(BehaviorHandler.ResultCallback callback) {

    }
}
