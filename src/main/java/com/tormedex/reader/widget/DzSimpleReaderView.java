/*
 * Renders a static, softened reader page as this view's background. The header and footer titles,
 * a title paragraph with a divider rule, and the body text are drawn into a full-size offscreen
 * bitmap, which is shrunk to a quarter and optionally blurred with RenderScript. The dirty flag
 * records that this render is done. setText, setBlurEnable and a size change clear the flag and
 * render again. onSizeChanged creates the offscreen bitmap and the content rectangle, so nothing
 * is rendered before the first real size. A dark translucent overlay is painted over everything in
 * the foreground pass.
 */
package com.tormedex.reader.widget;

import app.remote.model.PageMetrics;
import app.remote.model.ReaderPrefs;
import app.remote.model.TextSizeConfig;
import app.remote.model.ThemeColors;

import view.SpacingConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dz.reader.R;

import util.BitmapUtils;
import util.ChapterFetcher;
import app.remote.model.DisplayUtils;

public class DzSimpleReaderView extends View {

    public RenderScript rs;
    public Bitmap background;
    public Bitmap blurBitmap;
    /**
     * True once the current text and size have been rendered into the background; renderBitmap
     * returns immediately while it is set.
     */
    public boolean dirty;
    public int viewWidth;
    public int viewHeight;
    public boolean blurEnabled = true;
    public String leftText;
    public String rightText;
    public String bodyText;
    public Paint textPaint;
    public Paint boldPaint;
    public Paint titlePaint;
    /**
     * Widths for char codes 0 to 127, measured with textPaint at its base size by cacheCharWidths.
     */
    public float[] charWidths = new float[128];
    /**
     * Area the text is drawn in, set in onSizeChanged from the page metrics; it stays all zero
     * until then.
     */
    public RectF contentRect;
    public ReaderPrefs readerStyle;
    public TextSizeConfig textMetrics;
    public ThemeColors colorScheme;
    public PageMetrics layoutMetrics;

    public DzSimpleReaderView(Context context) {
        this(context, null);
    }

    public DzSimpleReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        // Uses the application context so the RenderScript instance does not hold this view's
        // context.
        rs = RenderScript.create(context.getApplicationContext());
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        boldPaint = new Paint();
        boldPaint.setAntiAlias(true);
        boldPaint.setFakeBoldText(true);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);

        Paint splitPaint = new Paint();
        splitPaint.setAntiAlias(true);
        contentRect = new RectF();
        readerStyle = ReaderPrefs.getInstance(context);
        textMetrics = TextSizeConfig.create(context,
                readerStyle.getFontNewSize(context), readerStyle.getLayoutStyle());
        colorScheme = ThemeColors.create(context, readerStyle.getColorStyle());
        textPaint.setTextSize(textMetrics.baseSize);
        textPaint.getFontMetrics();
        boldPaint.setTextSize(textMetrics.lineHeight);
        boldPaint.getFontMetrics();
        int size = DisplayUtils.dpToPx(context, 12f);
        titlePaint.setTextSize(size);
        cacheCharWidths();
    }

    public final void cacheCharWidths() {
        for (int i = 0; i < charWidths.length; i++) {
            charWidths[i] = textPaint.measureText(new char[]{(char) i}, 0, 1);
        }
        textPaint.measureText(new char[]{'\u4e2d'}, 0, 1);
    }

    public boolean applyBlur(Bitmap inBmp, float radius) {
        // RenderScript blur is only attempted on API 17 and later; on older versions the bitmap is
        // left unchanged and false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }

        android.renderscript.Allocation tmpIn = android.renderscript.Allocation.createFromBitmap(rs, inBmp);
        android.renderscript.Allocation tmpOut = android.renderscript.Allocation.createTyped(rs, tmpIn.getType());

        //Intrinsic Gausian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The blurred output is copied back over the input, so the caller's bitmap is modified in
        // place.
        tmpOut.copyTo(inBmp);
        return true;
    }

    public void setBlurEnable(boolean enable) {
        this.blurEnabled = enable;
        dirty = false;
        renderBitmap();
    }

    public void setText(String leftText, String rightText, String bodyText) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.bodyText = bodyText;
        dirty = false;
        renderBitmap();
    }

    public final void renderBitmap() {
        if (dirty) {
            return;
        }
        // Before the first size change blurBitmap is null, so only an invalidate happens and dirty
        // stays false. The render then runs when onSizeChanged posts it.
        if (blurBitmap != null) {
            Canvas canvas = new Canvas(blurBitmap);
            drawBackground(canvas);
            drawHeaderFooter(canvas);
            drawBody(canvas);
            // Shrinking first makes the fixed radius of 15 cover more of the picture. For example,
            // 1080x1920 becomes 270x480 before blurring. This local variable hides the full-size
            // field.
            Bitmap blurBitmap = BitmapUtils.scale(this.blurBitmap, 1 / 4.0f);
            if (blurEnabled) {
                applyBlur(blurBitmap, 15f);
            }
            setBackground(new BitmapDrawable(getResources(), blurBitmap));
            dirty = true;
        }
        postInvalidate();
    }

    /**
     * cursor is a shared two-element array of x and y, so a later call continues below where this
     * one stopped. spaces[0] is added above the paragraph and spaces[1] after each line.
     * Characters are drawn one at a time and wrap when the next one would pass the right edge. For
     * example, with x at 940, a width of 50 and a right edge of 984, the total of 990 forces a new
     * line. Layout index 1 also adds a divider of dividerWidth height below the text.
     */
    public final void drawParagraph(Canvas canvas, float[] cursor, String text, byte layoutIndex) {
        int spaces[] = SpacingConfig.getInstance().getMargins(layoutIndex);
        if (!TextUtils.isEmpty(text)) {
            cursor[0] = contentRect.left;
            cursor[1] += spaces[0];
            textMetrics.applyTextStyle(textPaint, layoutIndex, null);
            colorScheme.applyToPaint(textPaint, layoutIndex);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float h = (fontMetrics.descent - fontMetrics.ascent);
            char[] buf = new char[1];
            boolean hasText = false;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // leading skippable characters are not drawn
                if (!hasText && ChapterFetcher.isSkippable(c)) {
                    continue;
                }
                hasText = true;
                buf[0] = c;
                float cw = textPaint.measureText(buf, 0, buf.length);
                if ((cursor[0] + cw) > contentRect.right) {
                    cursor[0] = contentRect.left;
                    cursor[1] += h + spaces[1];
                }
                // The baseline is placed at the line top minus the negative ascent, so cursor[1]
                // always marks the top of the current line.
                canvas.drawText(buf, 0, buf.length, cursor[0], cursor[1] - fontMetrics.ascent, textPaint);
                cursor[0] += cw + textMetrics.spacing;
            }
            cursor[1] += h + spaces[1];
        }
        if (layoutIndex == 1) {
            cursor[0] = contentRect.left;
            canvas.drawRect(cursor[0], cursor[1], contentRect.right, cursor[1] + layoutMetrics.dividerWidth, boldPaint);
            cursor[1] += layoutMetrics.dividerWidth;
        }
    }

    public final void drawBody(Canvas canvas) {
        // With no body text nothing is drawn here, not even the left title paragraph.
        if (TextUtils.isEmpty(bodyText)) {
            return;
        }
        float[] cursor = new float[2];
        cursor[0] = contentRect.left;
        cursor[1] = contentRect.top;
        // leftText is drawn as the title paragraph (layout 1, with divider) and bodyText below it
        // as layout 0.
        drawParagraph(canvas, cursor, leftText, (byte) 1);
        drawParagraph(canvas, cursor, bodyText, (byte) 0);
    }

    public final void drawBackground(Canvas canvas) {
        if (colorScheme == null) {
            return;
        }
        // Colour style 1 stretches a bitmap resource over the whole view; the bitmap is decoded
        // once and reused. Other styles fill with the solid background colour.
        if (colorScheme.styleIndex == 1) {
            if (background == null) {
                background = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.reader_bg_1);
            }
            android.graphics.Rect src = new android.graphics.Rect(0, 0, background.getWidth(), background.getHeight());
            android.graphics.Rect dec = new android.graphics.Rect(0, 0, viewWidth, viewHeight);
            canvas.drawBitmap(background, src, dec, null);
        } else {
            canvas.drawColor(colorScheme.backgroundColor);
        }

    }

    public final void drawHeaderFooter(Canvas canvas) {

        if (colorScheme == null || layoutMetrics == null) {
            return;
        }
        titlePaint.setColor(colorScheme.highlightColor);

        // Empty titles become a single space so measuring and drawing still get a non-empty
        // string.
        String left = TextUtils.isEmpty(leftText) ? " " : leftText;
        String right = TextUtils.isEmpty(rightText) ? " " : rightText;
        float maxWidth = contentRect.width() * 0.9f;
        // The right title gets up to 45% of the content width and the left title gets what remains
        // of 90%. For example, with a content width of 1000, the right is capped at 450; if it
        // then measures 300, the left is capped at 600.
        right = ellipsize(right, maxWidth / 2f);
        left = ellipsize(left, maxWidth - titlePaint.measureText(right));

        float y = layoutMetrics.marginLarge;
        if (layoutMetrics.isPortrait) {
            // In portrait the baseline is lowered by the ascent, so the top of the text sits at
            // marginLarge rather than the baseline.
            y -= titlePaint.getFontMetrics().ascent;
        }
        titlePaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(left, layoutMetrics.headerInset, y, titlePaint);

        titlePaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(right, contentRect.right, y, titlePaint);
    }

    public final String ellipsize(String text, float maxWidth) {
        if (text == null) {
            return null;
        }

        try {
            if (titlePaint.measureText(text) > maxWidth) {
                float width = titlePaint.measureText("...");

                // Removes one trailing character at a time until the remaining text plus "..."
                // fits. If an exception is thrown, for example by substring once the text is
                // empty, the catch returns whatever the text holds at that point.
                do {
                    text = text.substring(0, text.length() - 1);
                }
                while (titlePaint.measureText(text) + width > maxWidth);

                text = text + "...";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return text;
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // translucent dark overlay
        canvas.drawColor(0x33000000);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.viewWidth != w || this.viewHeight != h) {
            this.viewWidth = w;
            this.viewHeight = h;
            layoutMetrics = new PageMetrics(getContext(), w, h);
            contentRect.left = layoutMetrics.headerInset;
            // The top edge comes from coverWidth and the bottom edge from the view height minus
            // coverHeight, as the metrics provide them.
            contentRect.top = layoutMetrics.coverWidth;
            contentRect.right = viewWidth - layoutMetrics.footerInset;
            contentRect.bottom = viewHeight - layoutMetrics.coverHeight;
            // A new full-size bitmap is created for each new size, and dirty is cleared so the
            // next render redraws everything.
            blurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            dirty = false;
            // Posted rather than called directly, so the render runs after the current layout
            // pass.
            post(new Runnable() {
                @Override
                public void run() {
                    renderBitmap();
                }
            });
        }
    }

}
