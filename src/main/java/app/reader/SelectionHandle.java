/*
 * Represents one end of a text selection, attached to a glyph. It tests whether a touch lands near
 * that glyph's edge and draws a vertical bar with a round knob there. A start handle sits at the
 * glyph's left edge with the knob above it; an end handle sits at the right edge with the knob
 * below.
 */
package app.reader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.remote.model.TextGlyph;
import util.ErrorLogger;

public class SelectionHandle implements Cloneable {
    /**
     * circleRadius is four times handleWidth, so a 1-pixel bar gets a knob of radius 4.
     */
    public final int handleWidth, touchSlop, circleRadius;
    public boolean isStart;
    public TextGlyph item;

    public SelectionHandle(int handleWidth, int touchSlop, boolean isStart) {
        this.handleWidth = handleWidth;
        this.touchSlop = touchSlop;
        this.isStart = isStart;
        this.circleRadius = this.handleWidth * 4;
    }

    public TextGlyph getItem() {
        return item;
    }

    public boolean containsPoint(int x, int y) {
        if (item == null) {
            return false;
        }
        // The hit area is 2 × touchSlop wide, centred on the glyph edge, and reaches touchSlop
        // above and below the glyph; with no glyph attached nothing is hit.
        RectF rect = new RectF();
        if (isStart) {
            rect.right = item.left + touchSlop;
            rect.left = rect.right - touchSlop * 2;
        } else {
            rect.left = item.left + item.width - touchSlop;
            rect.right = rect.left + touchSlop * 2;
        }
        rect.top = item.top - touchSlop;
        rect.bottom = item.bottom + touchSlop;
        return rect.contains(x, y);
    }

    public void draw(Canvas canvas, Paint paint) {
        if (item == null) {
            return;
        }
        RectF rect = new RectF();

        if (isStart) {
            rect.bottom = rect.top = item.top;
            rect.left = rect.right = item.left;
            rect.left -= handleWidth;
            rect.bottom += item.height;

            canvas.drawRect(rect, paint);
            canvas.drawCircle(rect.left + handleWidth / 2f, rect.top - circleRadius, circleRadius, paint);

        } else {
            rect.top = rect.bottom = item.top;
            rect.right = rect.left = item.getEndWithPadding();
            rect.right += handleWidth;
            rect.bottom += item.height;

            canvas.drawRect(rect, paint);

            canvas.drawCircle(rect.left + handleWidth / 2f, rect.bottom + circleRadius, circleRadius, paint);
        }
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the same glyph reference.
     */
    @Override
    public SelectionHandle clone() {
        try {
            return (SelectionHandle) super.clone();
        } catch (CloneNotSupportedException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public void setItem(TextGlyph item) {
        this.item = item;
    }


}
