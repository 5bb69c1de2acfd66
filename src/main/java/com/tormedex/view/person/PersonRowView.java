package com.tormedex.view.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.DimensionUtils;
import com.lanvivio.aikan.R;

/**
 * A row of the personal centre: icon and title (the layout's personIcon / personTitle), then a
 * content text, a tip image, a right-hand button and a right-hand image, each hidden until set.
 */
public abstract class PersonRowView extends LinearLayout {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView contentView;
    public final ImageView tipView;
    public final TextView rightView;
    public final ImageView rightImageView;

    protected PersonRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DimensionUtils.dip2px(context, 52));
        int pad = DimensionUtils.dip2px(context, 16);
        setPadding(pad, 0, pad, 0);
        setBackgroundResource(R.color.white);
        LayoutInflater.from(context).inflate(R.layout.view_person_row, this);
        iconView = findViewById(R.id.person_item_icon);
        titleView = findViewById(R.id.person_item_title);
        contentView = findViewById(R.id.person_item_content);
        tipView = findViewById(R.id.person_item_tip);
        rightView = findViewById(R.id.person_item_right);
        rightImageView = findViewById(R.id.person_item_right_img);
        applyTitleAndIcon(context, attrs, titleView, iconView);
    }

    /** Shows the layout's personTitle and personIcon (when given) in the entry's views. */
    static void applyTitleAndIcon(Context context, AttributeSet attrs, TextView titleView, ImageView iconView) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PersonItemView);
        titleView.setText(a.getText(R.styleable.PersonItemView_personTitle));
        int icon = a.getResourceId(R.styleable.PersonItemView_personIcon, 0);
        a.recycle();
        if (icon != 0) {
            iconView.setImageResource(icon);
            iconView.setVisibility(VISIBLE);
        }
    }

    /** Shows the text at the right of the title. */
    protected final void showContent(CharSequence text) {
        contentView.setText(text);
        contentView.setVisibility(VISIBLE);
    }

    /** Shows the right-hand button with the text. */
    protected final void showRightButton(CharSequence text) {
        rightView.setText(text);
        rightView.setVisibility(VISIBLE);
    }
}
