package curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Cover turn: the leaving page slides off to the left over the page below, with a shadow at its
 * edge.
 */
public class SlideAnim extends PageAnim {
    private final Paint shadow = new Paint();

    public SlideAnim() {
        super(1);
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    protected void drawTurn(Canvas canvas, Bitmap top, Bitmap under, float progress) {
        float x = -progress * canvas.getWidth();
        canvas.drawBitmap(under, 0, 0, null);
        canvas.drawBitmap(top, x, 0, null);
        float edge = x + canvas.getWidth();
        shadow.setShader(new LinearGradient(edge, 0, edge + 30, 0, 0x66000000, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawRect(edge, 0, edge + 30, canvas.getHeight(), shadow);
    }
}
