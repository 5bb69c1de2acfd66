package curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import reader.host.ReaderHost;

/**
 * A page-turn style (the reader's anim style): 0 curl, 1 slide (cover), 2 flip (shift); 3 and 4
 * are the automatic-reading styles and 5, 6 (read-aloud) turn at once. This base class turns at
 * once; the animated styles draw the frames of a turn.
 */
public class PageAnim {
    public final int type;

    public PageAnim(int type) {
        this.type = type;
    }

    /** The style's animation; the curl takes the reader view's size from host. */
    public static PageAnim create(int type, ReaderHost host) {
        switch (type) {
            case 0:
                return new CurlAnim(host);
            case 1:
                return new SlideAnim();
            case 2:
                return new FlipAnim();
            default:
                return new PageAnim(type);
        }
    }

    public boolean isAnimated() {
        return false;
    }

    /** A turn starts, the finger (or a tap) at height y of the page. */
    public void startTurn(float y) {
    }

    /**
     * Draws a frame of a turn from page from to page to, progress 0 (start) to 1 (done). Turning
     * back is a forward turn played backwards, the arriving page being the one that leaves.
     */
    public void draw(Canvas canvas, Bitmap from, Bitmap to, boolean next, float progress) {
        if (from == null || to == null) {
            return;
        }
        if (next) {
            drawTurn(canvas, from, to, progress);
        } else {
            drawTurn(canvas, to, from, 1f - progress);
        }
    }

    /** Draws the page top leaving (progress 0 to 1) and uncovering the page under it. */
    protected void drawTurn(Canvas canvas, Bitmap top, Bitmap under, float progress) {
        canvas.drawBitmap(progress < 1f ? top : under, 0, 0, null);
    }
}
