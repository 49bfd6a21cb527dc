package unnamed;

import android.content.Context;

/** One kind of protocol action: handles the protocol JSON when its "type" is this handler's. */
public abstract class ActionHandler {
    /** Performs the action; false when the protocol is not of this handler's type. */
    public abstract boolean handle(Context context, String data);
}
