package unnamed;

import com.quavonex.hongbao.utils.AppLogUtils;

/** Log of the OAID lookups. */
public class OaidLogger {
    /**
     * Null or any other value is joined as text, so null prints as "null".
     */
    public static void log(String step, String name, Object value) {
        AppLogUtils.debug("OAID " + step + ": " + name + "=" + value);
    }
}
