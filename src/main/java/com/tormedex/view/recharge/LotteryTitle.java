/*
 * Builds a title bar with a title text and a close icon, inflated from its own layout on
 * construction. Callers set the text and the close handler afterwards, and the bar always measures
 * to an exact 44dp height.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;

public class LotteryTitle extends RelativeLayout {
    public TextView titleText;
    public Context context;
    public ImageView closeImage;

    public LotteryTitle(Context context) {
        this(context, null);
    }

    public LotteryTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // Because the layout is inflated into this view, the returned view is this layout itself,
        // and the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_recharge_lottery, this);
        titleText = view.findViewById(R.id.textview_title);
        closeImage = view.findViewById(R.id.imagview_closed);
    }

    /**
     * The parent's width spec passes through unchanged, while any height the parent offers is
     * replaced by an EXACTLY spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // fixed height of 44dp
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DimensionUtils.dip2px(context, 44), MeasureSpec.EXACTLY));
    }

    public void setOnClosedListener(View.OnClickListener listener) {
        // findViewById returns null when the layout lacks the id, so both setters skip quietly
        // instead of crashing.
        if (closeImage != null) {
            closeImage.setOnClickListener(listener);
        }
    }

    public void setTitle(String str) {
        if (titleText != null) {
            titleText.setText(str);
        }
    }

}
