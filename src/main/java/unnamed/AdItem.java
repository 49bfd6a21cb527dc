package unnamed;

/** Marker of an ad an AdFilter decides on. */
public interface AdItem {
}
