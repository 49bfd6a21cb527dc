/*
 * Gives the left, right, top and bottom edges of a content area as ints.
 */
package unnamed;

public interface ContentRectProvider extends BaseContent {
    int getContentLeft();

    int getContentRight();

    int getContentTop();

    int getContentBottom();
}
