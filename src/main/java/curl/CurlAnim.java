package curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import reader.host.ReaderHost;

/**
 * Curl turn, painted by PageCurl: the page's corner on the side of the finger's height moves from
 * the right edge to past the left one as the turn goes on, curling the leaving page over the next;
 * turning back, it comes from past the left edge and the arriving page uncurls over the shown one.
 */
public class CurlAnim extends PageAnim {
    private final PageCurl curl;
    private float touchY = -1;

    public CurlAnim(ReaderHost host) {
        super(0);
        curl = new PageCurl(host);
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    /** The curl picks its corner again from the turn's first frame. */
    @Override
    public void startTurn(float y) {
        touchY = y;
        curl.firstTouch = true;
    }

    @Override
    public void draw(Canvas canvas, Bitmap from, Bitmap to, boolean next, float progress) {
        if (from == null || to == null) {
            return;
        }
        float width = curl.view.getViewWidth();
        float x = next ? width * (1f - 2f * progress) : width * (2f * progress - 1f);
        curl.updateFold(x, touchY < 0 ? curl.view.getViewHeight() / 2f : touchY, -1f, 0f, false);
        curl.drawPage(canvas, from, to);
    }
}
