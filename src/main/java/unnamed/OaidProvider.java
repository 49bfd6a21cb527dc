package unnamed;

import android.content.Context;

/** Gives the device's OAID. */
public interface OaidProvider {
    /**
     * One lookup of the OAID, given the context the caller supplies.
     */
    String getOaid(Context context);
}
