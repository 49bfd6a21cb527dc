package unnamed;

/** Event names and property keys of StatReporter. */
public class StatKeys {
    /** Start-up: each step reports its number under INIT_STEP. */
    public static final String INIT = "app_init";
    /**
     * The value is the step number as text; tests find it in the log as "init_step":"N".
     */
    public static final String INIT_STEP = "init_step";
    public static final String EXTRA_VALUE = "extra_value";
    /** The game screen went to the foreground ("start") or the background ("pause"). */
    public static final String APP_STATE = "app_state";
    public static final String WX_LOGIN = "wx_login";
    public static final String ALIPAY_LOGIN = "alipay_login";
}
