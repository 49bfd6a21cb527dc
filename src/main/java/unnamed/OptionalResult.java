package unnamed;

/**
 * A request result that may be missing: empty when the call failed without a server answer or the
 * answer could not be parsed. (java.util.Optional is missing below API 24.)
 */
public final class OptionalResult<T> {
    /**
     * One shared empty instance serves every type, since its null value is never read as T.
     */
    private static final OptionalResult<?> EMPTY = new OptionalResult<>(null);
    private final T value;

    private OptionalResult(T value) {
        this.value = value;
    }

    /**
     * Null is refused, so isPresent() stays the only sign of emptiness.
     */
    public static <T> OptionalResult<T> of(T value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        return new OptionalResult<>(value);
    }

    /**
     * The cast holds for any T because the shared instance holds no value.
     */
    @SuppressWarnings("unchecked")
    public static <T> OptionalResult<T> empty() {
        return (OptionalResult<T>) EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    /**
     * The value, or null when empty.
     */
    public T get() {
        return value;
    }
}
