package curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Shift turn: both pages move left together, the next one following the leaving one.
 */
public class FlipAnim extends PageAnim {

    public FlipAnim() {
        super(2);
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    protected void drawTurn(Canvas canvas, Bitmap top, Bitmap under, float progress) {
        float x = -progress * canvas.getWidth();
        canvas.drawBitmap(top, x, 0, null);
        canvas.drawBitmap(under, x + canvas.getWidth(), 0, null);
    }
}
