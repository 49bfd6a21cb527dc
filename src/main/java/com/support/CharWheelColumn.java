/*
 * One column of a rolling character display that scrolls through an ordered character set toward a
 * target character. selectChar records the target, its cached width and the scroll direction.
 * CharWheelGroup.applyProgress then sets position, offset and step for each frame, and draw paints
 * the character at position with its neighbours one step below and above.
 */
package com.support;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Map;

public class CharWheelColumn {
    public char prevChar = '\0';
    public char curChar = '\0';
    public final char[] chars;
    public final Map<Character, Integer> indexMap;
    public final TextMeasurer metrics;

    public int prevIndex, currIndex, direction;
    public float prevOffset, savedOffset;
    
    public int position;
    public float offset, step;
    public float charWidth, width, prevWidth, maxWidth;

    public CharWheelColumn(char[] chars, Map<Character, Integer> indexMap, TextMeasurer metrics) {
        this.chars = chars;
        this.indexMap = indexMap;
        this.metrics = metrics;
    }

    public void selectChar(char toChar) {
        curChar = toChar;
        prevWidth = width;
        // character widths are cached; '\0' has no width
        float measured;
        if (toChar == '\0') {
            measured = 0;
        } else {
            Float cachedWidth = metrics.widthCache.get(toChar);
            if (cachedWidth != null) {
                measured = cachedWidth;
            } else {
                measured = metrics.paint.measureText(Character.toString(toChar));
                metrics.widthCache.put(toChar, measured);
            }
        }
        charWidth = measured;
        maxWidth = Math.max(prevWidth, charWidth);

        // If either character is missing from the index map, both fall back to '\0', which gives
        // equal start and target indices and no scroll.
        if (!(indexMap.containsKey(prevChar) && indexMap.containsKey(curChar))) {
            prevChar = curChar = '\0';
        }
        currIndex = indexMap.get(curChar);
        direction = (currIndex >= (prevIndex = indexMap.get(prevChar))) ? 1 : -1;

        prevOffset = savedOffset;
        savedOffset = 0;
    }

    public void draw(Canvas canvas, Paint paint) {
        // The centre character is remembered only if its index was in range, so a new selectChar
        // mid-scroll starts from what was last drawn.
        if (drawChar(canvas, paint, chars, position, offset)) {
            prevChar = chars[position];
            savedOffset = offset;
        }

        drawChar(canvas, paint, chars, position + 1, offset - step);
        drawChar(canvas, paint, chars, position - 1, offset + step);
    }

    public final boolean drawChar(Canvas canvas, Paint paint, char[] chars, int index, float offset) {
        if (index >= 0 && index < chars.length) {
            canvas.drawText(chars, index, 1, 0, offset, paint);
            return true;
        } else {
            return false;
        }
    }
}
