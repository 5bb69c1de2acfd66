package com.tormedex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dz.lib.utils.DimensionUtils;

/**
 * A book cover with its marks: a corner tag at the top right ("VIP", "免费", "限免" …) and, for
 * audio books, a listen badge at the bottom right.
 */
public class AdapterImageView extends BookImageView {
    /** The colour of the VIP tag. */
    public static final int VIP_COLOR = 0xFFE8B23A;

    private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private String markText;
    private int markColor = VIP_COLOR;
    private boolean singBook;

    public AdapterImageView(Context context) {
        super(context);
        init();
    }

    public AdapterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdapterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DimensionUtils.dip2px(getContext(), 10));
        textPaint.setFakeBoldText(true);
    }

    /** A tag with the VIP colour; "" or null removes it. */
    public void setMark(String text) {
        setBookMark(text, null);
    }

    /** A tag in the given colour ("#RRGGBB"; a bad or empty colour gives the VIP one). */
    public void setBookMark(String text, String color) {
        markText = text;
        markColor = VIP_COLOR;
        if (!TextUtils.isEmpty(color)) {
            try {
                markColor = Color.parseColor(color.trim());
            } catch (IllegalArgumentException e) {
                markColor = VIP_COLOR;
            }
        }
        invalidate();
    }

    /** Whether the book is an audio book, which shows the listen badge. */
    public void setSingBook(boolean singBook) {
        this.singBook = singBook;
        invalidate();
    }

    public String getMarkText() {
        return markText;
    }

    public boolean isSingBook() {
        return singBook;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        if (!TextUtils.isEmpty(markText)) {
            float padding = DimensionUtils.dip2px(getContext(), 4);
            float tagWidth = textPaint.measureText(markText) + 2 * padding;
            float tagHeight = DimensionUtils.dip2px(getContext(), 16);
            float radius = tagHeight / 2;
            rect.set(width - tagWidth, 0, width, tagHeight);
            path.reset();
            path.addRoundRect(rect, new float[]{0, 0, 0, 0, 0, 0, radius, radius}, Path.Direction.CW);
            tagPaint.setColor(markColor);
            canvas.drawPath(path, tagPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = tagHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(markText, rect.centerX(), baseline, textPaint);
        }
        if (singBook) {
            float size = DimensionUtils.dip2px(getContext(), 20);
            float margin = DimensionUtils.dip2px(getContext(), 4);
            float cx = width - margin - size / 2;
            float cy = height - margin - size / 2;
            tagPaint.setColor(0x99000000);
            canvas.drawCircle(cx, cy, size / 2, tagPaint);
            // A play triangle inside the badge.
            path.reset();
            float t = size / 4;
            path.moveTo(cx - t * 0.6f, cy - t);
            path.lineTo(cx + t, cy);
            path.lineTo(cx - t * 0.6f, cy + t);
            path.close();
            tagPaint.setColor(Color.WHITE);
            canvas.drawPath(path, tagPaint);
        }
    }
}
