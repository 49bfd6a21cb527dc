/*
 * Declares a single accept check taking an application context and an oaid string.
 */
package unnamed;

import android.content.Context;

public interface ContextFilter {
    boolean accept(Context appContext, String oaid);
}
