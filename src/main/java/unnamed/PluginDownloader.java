package unnamed;

/**
 * Downloads a plugin file; DownloadThread reports through its listener.
 */
public class PluginDownloader {

    /**
     * Progress of one download: percent done, then either complete or the error that stopped it.
     */
    public interface DownloadListener {
        void onProgress(int percent);

        void onComplete();

        /**
         * Carries the exception that stopped the download; no onComplete follows it.
         */
        void onError(Exception e);
    }
}
