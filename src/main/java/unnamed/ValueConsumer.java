package unnamed;

/**
 * Receives one value: the request parameters to fill, or the result of a request. (The app still
 * runs on API 21, where java.util.function is missing.)
 */
public interface ValueConsumer<T> {
    /**
     * Called once per value; what null means is left to the caller.
     */
    void accept(T value);
}
