/*
 * Returns the device OAID through OaidUtils. It returns null for a null context or when OaidUtils
 * reports no support, and logs the support result before deciding.
 */
package unnamed;

import android.content.Context;

/**
 * OAID帮助类
 */
public class OaidHelper implements OaidProvider {
    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        boolean isSupported = OaidUtils.isSupported(context);
        OaidLogger.log("getOAID", "isSupported", isSupported);
        if (!isSupported) {
            return null;
        }
        return OaidUtils.getOaid(context);
    }
}
