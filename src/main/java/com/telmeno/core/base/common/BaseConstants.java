package com.telmeno.core.base.common;

import android.os.Environment;

/**
 * Constants shared by the SDK parts.
 */
public class BaseConstants {

    /**
     * Where the SDK keeps its files. Android sets java.io.tmpdir to the app's own cache directory
     * when it binds the application, so these paths are always writable without a permission.
     */
    public static class Path {
        /**
         * Read once, when Path is first used. A tmpdir of "/x/cache" gives image files under
         * "/x/cache/xmscenesdk/image_cache".
         */
        private static final String CACHE_ROOT = System.getProperty("java.io.tmpdir") + "/xmscenesdk/";
        /** Disk cache of the image loader. */
        public static final String IMAGE_CACHE_PATH = CACHE_ROOT + "image_cache";
        /** File that LogUtils appends to when a log call asks to go to disk. */
        public static final String LOG_TEST_FILE = CACHE_ROOT + "log/xmscenesdk_log.txt";
        /** Public directory type that DownloadManager saves downloaded APKs into. */
        public static final String DOWNLOAD_APP_PATH = Environment.DIRECTORY_DOWNLOADS;
    }
}
