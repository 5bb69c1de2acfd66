/*
 * Draws count dots in a centred horizontal row and highlights the one at current, keeping it in
 * step with a bound ViewPager through a single page-change listener. bindViewPager moves that
 * listener from any earlier pager to the new one, stores the count and syncs to the pager's
 * current item. setCurrent folds any page position into 0..count-1, so a looping pager with many
 * virtual pages maps onto the real dots. onMeasure and onDraw use the same row-width formula.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dz.lib.utils.DimensionUtils;

/**
 * A row of dots under a pager, one per item, the current one highlighted. A pager that repeats its
 * items (a looping banner) shows its position modulo the item count.
 */
public class ViewPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotSize;
    private final int dotGap;
    private int selectedColor = 0xFFFFFFFF;
    private int normalColor = 0x66FFFFFF;
    private int count;
    private int current;
    private ViewPager viewPager;
    /**
     * One listener instance lives as long as the view, so bindViewPager can remove exactly it from
     * the previous pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrent(position);
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotSize = DimensionUtils.dip2px(context, 6);
        dotGap = DimensionUtils.dip2px(context, 6);
    }

    /** Follows the pager's page, with count dots. */
    public void bindViewPager(ViewPager pager, int count) {
        // Detaches from the earlier pager first; otherwise that pager would keep moving this
        // indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        // A negative count becomes 0, which measures zero width and draws nothing.
        this.count = Math.max(0, count);
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            setCurrent(pager.getCurrentItem());
        }
        requestLayout();
        invalidate();
    }

    /** The highlighted dot. */
    public int getCurrent() {
        return current;
    }

    private void setCurrent(int position) {
        // The double modulo keeps the result non-negative. With count 3, position 7 gives 1 and
        // position -1 gives ((-1 % 3) + 3) % 3 = 2. A zero count skips the division entirely.
        current = count == 0 ? 0 : ((position % count) + count) % count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 4 dots of 6dp with 6dp gaps give 4*6 + 3*6 = 42dp, to which the horizontal
        // padding is added.
        int width = count == 0 ? 0 : count * dotSize + (count - 1) * dotGap;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dotSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        int total = count * dotSize + (count - 1) * dotGap;
        // Starts at the first dot's centre, with the whole row centred within the view's actual
        // width.
        float x = (getWidth() - total) / 2f + dotSize / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : normalColor);
            canvas.drawCircle(x, y, dotSize / 2f, paint);
            x += dotSize + dotGap;
        }
    }
}
