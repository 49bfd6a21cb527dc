package unnamed;

/**
 * Names of the app's pool threads, so they can be told apart in traces.
 */
public class ThreadNameUtils {

    /**
     * Gives the prefix that a pool numbers its threads after: "net" becomes "net-thread-", so the
     * threads are "net-thread-1", "net-thread-2", ...
     */
    public static String formatName(String prefix) {
        // A null or empty prefix falls back to "pool", giving "pool-thread-".
        return (prefix == null || prefix.isEmpty() ? "pool" : prefix) + "-thread-";
    }
}
