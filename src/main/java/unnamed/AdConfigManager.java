package unnamed;

/**
 * What the reward videos learn while the game runs: the eCPMs loaded and shown, the scene last
 * shown and the time of the last play, kept in memory for the process.
 */
public class AdConfigManager {
    /**
     * Created on first use; the data lasts only as long as the process.
     */
    private static AdConfigManager instance;
    private final VideoData videoData = new VideoData();
    private final PlayData playData = new PlayData();

    public static AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public PlayData getPlayData() {
        return playData;
    }

    /** Loaded and shown reward videos. */
    public static class VideoData {
        /**
         * eCPMs are kept as strings, "0" until set.
         */
        private String highEcpm = "0";
        private String highA6Ecpm = "0";
        private String showCode;
        private String finishedCode;
        private double ecpmSum;
        private int showCount;

        /** A scene finished loading: its eCPM check is done. */
        public void onLoadFinished(String code) {
            // Only the last scene code is kept.
            finishedCode = code;
        }

        /** Mean eCPM of the videos shown so far (0 before the first). */
        public double getAverageEcpm() {
            // For example, shows at 12.5 and 7.5 give 10.0.
            return showCount == 0 ? 0 : ecpmSum / showCount;
        }

        /** Seconds before a failed load is tried again: the config's videoReloadTime (RewardRule). */
        public int getReloadDelaySeconds() {
            // Needs AdSdkManager.init first; before it, there is no reward rule.
            return AdSdkManager.getInstance().getRewardRule().getVideoReloadTime();
        }

        public void setHighEcpm(String highEcpm) {
            this.highEcpm = highEcpm;
        }

        public void setHighA6Ecpm(String highA6Ecpm) {
            this.highA6Ecpm = highA6Ecpm;
        }

        /** A video was shown at this eCPM; it joins the mean. */
        public void setShowEcpm(String ecpm) {
            // A value that is not a number throws before either the sum or the count changes.
            ecpmSum += Double.parseDouble(ecpm);
            showCount++;
        }

        public void setShowCode(String showCode) {
            this.showCode = showCode;
        }
    }

    /** Plays of reward videos. */
    public static class PlayData {
        private long lastPlayTime;

        public void setLastPlayTime(long lastPlayTime) {
            this.lastPlayTime = lastPlayTime;
        }
    }
}
