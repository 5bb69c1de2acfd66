/*
 * Models one laid-out line of glyphs: it collects glyphs while tracking the tallest, and derives
 * its vertical extent from top plus offsets and paddings. The usual order is initLine or reset,
 * then addElement calls, then setTop to place the glyphs vertically and justify to align them
 * horizontally.
 */
package app.reader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import view.SpacingConfig;
import app.remote.model.BlockInfo;
import app.remote.model.TextGlyph;

public class TextLine {

    /**
     * Stored as given; getTouchTolerance doubles it, and justify uses that doubled value as the
     * limit for stretching.
     */
    public float touchTolerance;
    public float maxElementHeight;
    public float bottomPadding;
    public float topPadding;
    public float leftOffset;
    public boolean justified;
    public ArrayList<TextGlyph> elements = new ArrayList<TextGlyph>();
    public float top;
    public BlockInfo context;
    public boolean laidOut;

    public int index;

    public TextLine() {
        this(null);
    }


    /**
     * x is ignored. The range runs from top inclusive to getBottom exclusive, so two adjacent
     * lines never both claim the same y.
     */
    public boolean containsY(int x, int y) {
        return y >= top && y < (getBottom());

    }


    public float getContentTop() {
        return top + (leftOffset);
    }

    public float getBottom() {
        return top + (leftOffset) + maxElementHeight + topPadding + bottomPadding;
    }

    public boolean hasNoElements() {
        return elements.isEmpty();
    }

    /**
     * maxSize is shared across lines. This line takes its first slot and then zeroes it, so later
     * lines see 0 unless the caller sets it again. The second slot is read without change.
     */
    public void reset(TextGlyph markerItem, int i, int[] maxSize, float touchSlop) {
        if (markerItem != null) {
            addElement(markerItem);
        }

        index = i;

        leftOffset = maxSize[0];
        if (maxSize[0] != 0) {
            maxSize[0] = 0;
        }

        topPadding = maxSize[1];
        touchTolerance = touchSlop;

    }

    /**
     * Aligns every glyph's bottom to the content bottom, so shorter glyphs share the bottom edge
     * of the tallest; the coordinates are truncated to short.
     */
    public void setTop(float top) {
        this.top = top;
        for (TextGlyph element : elements) {
            element.bottom = (short) (top + (leftOffset) + maxElementHeight);
            element.top = (short) (element.bottom - element.height);
        }
    }

    public boolean endsWithBreak() {
        TextGlyph item = getLastElement();
        return item != null && item.isMarker();
    }

    public void initLine(int i, int[] maxSize, float touchSlop) {
        reset(null, i, maxSize, touchSlop);
    }

    /**
     * Runs at most once per line. Align 3 shifts every glyph by half the gap to the content right
     * edge. Align 0 repacks the glyphs from the first one's left and widens each padding by
     * gap/(count-1), but only when the gap is under getTouchTolerance; for example, a gap of 6
     * with 4 glyphs adds 2 to each padding. Any other value only marks the line as laid out.
     */
    public void justify(int align) {
        if (laidOut) {
            return;
        }
        int s = elements.size();
        if (s <= 1) {
            return;
        }
        final TextGlyph last = getLastElement();
        if (last == null) {
            return;
        }
        float diff = PageRenderer.getInstance().getContentRight() - last.getEnd();
        if (align == 3) {
            for (TextGlyph element : elements) {
                element.left += diff / 2;
            }
        } else if (align == 0) {
            float spaceIncrement = 0f;
            if (Math.abs(diff) < getTouchTolerance()) {
                spaceIncrement = diff / (s - 1);
            }
            float offset = getFirstElement().left;
            for (TextGlyph element : elements) {
                element.left = offset;
                element.padding += spaceIncrement;
                offset = element.getEndWithPadding();
            }
        }
        laidOut = true;
    }

    public boolean hasLayout() {
        return context != null;
    }

    /**
     * Scans back past trailing line-break glyphs, then removes them together with the last other
     * glyph and returns them in their original order. Example: [a,b,c,br,br] keeps [a,b] and
     * returns [c,br,br]. If that glyph is the first one, or every glyph is a break, nothing is
     * removed.
     */
    public List<TextGlyph> extractTrailing() {
        ArrayList<TextGlyph> trailing = new ArrayList<TextGlyph>();
        if (!hasNoElements()) {
            int k = elements.size() - 1;
            while (k >= 0 && elements.get(k).isLineBreak()) {
                k--;
            }
            if (k > 0) {
                for (int i = elements.size() - 1; i >= k; i--) {
                    trailing.add(elements.get(i));
                    elements.remove(i);
                }
            }
        }
        Collections.reverse(trailing);

        return trailing;
    }

    public float getContentBottom() {
        return top + (leftOffset) + maxElementHeight;
    }

    public float getTouchTolerance() {
        return touchTolerance * 2f;
    }

    public void addElement(TextGlyph item) {
        elements.add(item);
        maxElementHeight = Math.max((float) item.height, maxElementHeight);

    }

    public String getText() {
        final StringBuilder buffer = new StringBuilder();
        for (TextGlyph element : elements) {
            if (element.isVisible()) {
                element.appendTo(buffer);
            }
        }
        return buffer.toString();
    }

    public TextLine(BlockInfo context) {
        this.context = context;

    }

    public TextGlyph getLastElement() {
        int size = elements.size();
        if (size > 0) {
            return this.elements.get(size - 1);
        }
        return null;
    }

    public float getDefaultSpacing() {
        return SpacingConfig.getInstance().getLineSpacing() * 2f;
    }

    public TextGlyph getFirstElement() {
        if (elements.size() > 0) {
            return elements.get(0);
        } else {
            return null;
        }
    }

}
