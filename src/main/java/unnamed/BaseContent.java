package unnamed;

/**
 * Marks a pager title view; ContentRectProvider adds the measurements of its content.
 */
public interface BaseContent {
}
