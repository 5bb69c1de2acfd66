/*
 * A header row with a fixed height that inflates its own layout and switches between two title,
 * icon and colour states. updateTitle ignores scrollY and picks the "精选书籍" state only when changeY
 * is 1; every other value gives the "全部分类" state.
 */
package com.tormedex.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;

public class MainTypeRightItemTitle extends RelativeLayout {

    public ImageView iconView;
    public TextView titleText;
    public Context context;

    public MainTypeRightItemTitle(Context context) {
        this(context, null);
    }

    public MainTypeRightItemTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTypeRightItemTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // The height is fixed at 36dp converted to pixels, and the width fills the parent. These
        // params hold unless the parent replaces them.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(context, 36)));
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_native_type__right_title, this);
        iconView = (ImageView) contentView.findViewById(R.id.iv_icon);
        // The title id comes from the com.dzpay R class, so the inflated layout must contain a
        // view with that id, or titleText ends up null.
        titleText = (TextView) contentView.findViewById(com.dzpay.R.id.tv_title);
    }

    public void updateTitle(int scrollY, int changeY) {
        if (1 == changeY) {
            titleText.setText("精选书籍");
            iconView.setImageResource(R.drawable.main_type_right_title2);
            titleText.setTextColor(context.getResources().getColor(R.color.color_100_ff8811));
        } else {
            titleText.setText("全部分类");
            iconView.setImageResource(R.drawable.main_type_right_title1);
            titleText.setTextColor(context.getResources().getColor(R.color.color_100_3a4a5a));
        }
    }
}
