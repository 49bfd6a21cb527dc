package unnamed;

/** Marker of the SDK's listener types. */
public interface BaseListener {
}
