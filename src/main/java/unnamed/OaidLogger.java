package unnamed;

import com.quavonex.hongbao.utils.LogUtils2;

/** Log of the OAID lookups. */
public class OaidLogger {
    public static void log(String step, String name, Object value) {
        LogUtils2.debug("OAID " + step + ": " + name + "=" + value);
    }
}
