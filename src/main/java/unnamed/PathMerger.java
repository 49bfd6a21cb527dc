/*
 * Lottie merge-paths content. It absorbs the path contents that come before it in a shape's
 * content list, and getPath combines them according to the mode. MERGE concatenates the paths. The
 * other modes run Path.op between the nearest preceding content and all earlier ones. The result
 * and work paths are fields reset on each getPath, so the returned Path is reused and overwritten
 * by the next call. Requires API 19, and the constructor throws on older versions.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.content.MergePaths;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class PathMerger implements PathContent, PathModifier {
    private final Path firstPath = new Path();
    private final Path otherPaths = new Path();
    private final Path resultPath = new Path();

    private final String name;
    private final MergePaths mergePaths;
    /**
     * Filled by absorbContent walking backwards, so index 0 is the content nearest before this
     * one.
     */
    private final List<PathContent> pathContents = new ArrayList<>();

    public PathMerger(MergePaths mergePaths) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            throw new IllegalStateException("Merge paths are not supported pre-KitKat.");
        }
        name = mergePaths.getName();
        this.mergePaths = mergePaths;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Adds each path as it is. Transforms of groups are not applied in this mode.
     */
    private void mergeAllPaths() {
        for (int i = 0; i < pathContents.size(); i++) {
            resultPath.addPath(pathContents.get(i).getPath());
        }
    }

    /**
     * Expects at least one absorbed content, since index 0 is read. The first path takes index 0,
     * and the other path takes all later indices, added from last to first.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyOperation(Path.Op op) {
        otherPaths.reset();
        firstPath.reset();
        for (int i = pathContents.size() - 1; i >= 1; i--) {
            PathContent content = pathContents.get(i);
            if (content instanceof PathGroup) {
                PathGroup pathGroup = (PathGroup) content;
                List<PathContent> paths = pathGroup.getContents();
                for (int j = paths.size() - 1; j >= 0; j--) {
                    Path path = paths.get(j).getPath();
                    // Each child path is transformed by its group's matrix before being added.
                    path.transform(pathGroup.getTransform());
                    otherPaths.addPath(path);
                }
            } else {
                otherPaths.addPath(content.getPath());
            }
        }
        PathContent content = pathContents.get(0);
        if (content instanceof PathGroup) {
            PathGroup pathGroup = (PathGroup) content;
            List<PathContent> paths = pathGroup.getContents();
            for (int j = 0; j < paths.size(); j++) {
                Path path = paths.get(j).getPath();
                path.transform(pathGroup.getTransform());
                firstPath.addPath(path);
            }
        } else {
            // set copies the content's path into firstPath.
            firstPath.set(content.getPath());
        }

        // Sets resultPath to op(firstPath, otherPaths). REVERSE_DIFFERENCE therefore yields
        // otherPaths minus firstPath: for contents [A, B, C], SUBTRACT gives B ∪ C with A cut out.
        resultPath.op(firstPath, otherPaths, op);
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Passes the surrounding contents on to each absorbed content.
        for (int i = 0; i < pathContents.size(); i++) {
            pathContents.get(i).setContents(contentsBefore, contentsAfter);
        }
    }

    @Override
    public void absorbContent(ListIterator<Content> contents) {
        // Fast-forward the iterator until we find ourselves.
        while (contents.hasPrevious() && contents.previous() != this) {
            // Do nothing.
        }
        // Continuously take the previous content until there is nothing left.
        while (contents.hasPrevious()) {
            Content content = contents.previous();
            if (content instanceof PathContent) {
                pathContents.add((PathContent) content);
                // Removed from the list so the parent no longer handles it separately. Contents
                // that are not paths stay in place.
                contents.remove();
            }
        }
    }

    @Override
    public Path getPath() {
        resultPath.reset();

        // A hidden merge returns the empty path.
        if (mergePaths.isHidden()) {
            return resultPath;
        }

        // There is no default branch, so an unhandled mode returns an empty path.
        switch (mergePaths.getMode()) {
            case MERGE:
                mergeAllPaths();
                break;
            case ADD:
                applyOperation(Path.Op.UNION);
                break;
            case SUBTRACT:
                applyOperation(Path.Op.REVERSE_DIFFERENCE);
                break;
            case INTERSECT:
                applyOperation(Path.Op.INTERSECT);
                break;
            case EXCLUDE_INTERSECTIONS:
                applyOperation(Path.Op.XOR);
                break;
        }
        return resultPath;
    }
}
