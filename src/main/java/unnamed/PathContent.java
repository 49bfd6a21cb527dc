package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

/**
 * A content that contributes a path to strokes and path merges.
 */
public interface PathContent extends Content {
    /**
     * The path this content currently contributes, read by strokes and merges.
     */
    Path getPath();
}
