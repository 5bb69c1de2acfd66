package curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Curl turn: the leaving page folds back from its right edge; the fold line moves left, the
 * folded-over part shows the page's back (mirrored, faded) and casts a shadow on the page below.
 */
public class CurlAnim extends PageAnim {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public CurlAnim() {
        super(0);
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    protected void drawTurn(Canvas canvas, Bitmap top, Bitmap under, float progress) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        float fold = w * (1f - progress);
        float flap = Math.min(fold, (w - fold) / 2f);
        canvas.drawBitmap(under, 0, 0, null);
        canvas.save();
        canvas.clipRect(0, 0, fold, h);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();
        canvas.save();
        canvas.clipRect(fold - flap, 0, fold, h);
        matrix.reset();
        matrix.postScale(-1f, 1f);
        matrix.postTranslate(2 * fold, 0);
        paint.setShader(null);
        paint.setAlpha(90);
        canvas.drawBitmap(top, matrix, paint);
        canvas.restore();
        paint.setAlpha(255);
        paint.setShader(new LinearGradient(fold, 0, fold + 40, 0, 0x55000000, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawRect(fold, 0, fold + 40, h, paint);
    }
}
