package unnamed;

/** Names of the app's analytics events. */
public class AnalyticsEvent {
    /** A new player's first loaded reward video. */
    public static final String FIRST_LOAD_VIDEO = "first_load_video";
    /** A new player's first played reward video. */
    public static final String FIRST_PLAY_VIDEO = "first_play_video";
    /** The device-state check's result. */
    public static final String SHUMENG_CHECK = "shumeng_check";
}
