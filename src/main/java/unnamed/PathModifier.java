package unnamed;

import com.airbnb.lottie.animation.content.Content;

import java.util.ListIterator;

/**
 * A content that takes over the contents before it in its group (as a path merge does).
 */
public interface PathModifier {
    /**
     * The group's contents are handed over through a list iterator.
     */
    void absorbContent(ListIterator<Content> contents);
}
