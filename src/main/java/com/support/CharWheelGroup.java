/*
 * Holds the columns of a rolling character display and moves them together. applyProgress turns an
 * animation fraction that ends at 1 into each column's scroll position, offset and interpolated
 * width. totalWidth sums those widths for layout, and commitWidths fixes the current widths as
 * each column's maximum.
 */
package com.support;

import java.util.ArrayList;
import java.util.Map;

public class CharWheelGroup {
    public final ArrayList<CharWheelColumn> columns = new ArrayList<>();
    public final TextMeasurer metrics;

    public char[] chars;
    public Map<Character, Integer> indexMap;

    public CharWheelGroup(TextMeasurer metrics) {
        this.metrics = metrics;
    }

    public float totalWidth() {
        int i = 0, count = columns.size();
        float width = 0;
        while (i<count) {
            CharWheelColumn column = columns.get(i++);
            width += column.width;
        }
        return width;
    }

    public void applyProgress(float progress) {
        int i = 0, count = columns.size();
        while (i < count) {
            CharWheelColumn column = columns.get(i++);

            // At the end of the animation the target becomes the new start and the saved offsets
            // are cleared, so the next selectChar starts from rest.
            if(progress == 1) {
                column.prevChar = column.curChar;
                column.prevOffset = column.savedOffset = 0;
            }

            // scroll distance in pixels, split into whole characters and the fractional offset
            float height      = column.metrics.textHeight;
            // Example: height 40, index change 3 and progress 0.5 give a scroll of 60, so position
            // advances 1 whole character and the remaining 0.5 becomes a 20-pixel offset in the
            // scroll direction.
            float scroll      = height * Math.abs(column.currIndex - column.prevIndex) * progress;
            int   position    = (int) (scroll / height);
            float prevOffset  = column.prevOffset * (1f - progress);
            float offset      = (column.step = height) * (scroll / height - position) * column.direction;            

            column.offset =  prevOffset + offset;
            column.position = column.prevIndex + position * column.direction;
            column.width = column.prevWidth + (column.charWidth - column.prevWidth) * progress;
        }
    }

    public void commitWidths() {
        int i = 0, count = columns.size();
        while (i<count) {
            CharWheelColumn column = columns.get(i++);
            column.maxWidth = column.width;
        }
    }
}
