package unnamed;

/**
 * Joins FusionRequester and BaseHolder under one type and adds no members.
 */
public interface GenericHolder<T> extends FusionRequester<T>, BaseHolder {
}
