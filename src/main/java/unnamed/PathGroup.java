package unnamed;

import android.graphics.Matrix;

import java.util.List;

/**
 * A group of path contents drawn under one transform; a path merge takes its paths one by one.
 */
public interface PathGroup extends PathContent {
    List<PathContent> getContents();

    /**
     * The matrix that applies to every path in getContents().
     */
    Matrix getTransform();
}
