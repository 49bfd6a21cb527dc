package com.telmeno.core.base.utils;

import com.tencent.mmkv.MMKV;

/** Opens the SDK's MMKV stores by id (MMKV is initialised when the SDK starts, SceneAdSdk.init). */
public class MMKVUtils {
    /**
     * Each id is a separate store; callers share data by using the same id.
     */
    public static MMKV mmkvWithID(String id) {
        return MMKV.mmkvWithID(id);
    }
}
