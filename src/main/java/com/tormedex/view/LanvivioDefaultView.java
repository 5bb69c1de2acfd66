/*
 * Builds an empty or no-network page in code as a centred vertical column: a picture, a grey
 * message under it and an action button under that. The action button starts hidden. showState
 * fills all three parts for one of the two states and makes the view visible, while the single
 * setters let a caller set each part alone.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.DimensionUtils;
import com.lanvivio.aikan.R;
import com.dz.module.ui.utils.DrawableUtils;

/**
 * The empty / no-network state of a page: a picture, a message and an optional action button
 * (for example "refresh").
 */
public class LanvivioDefaultView extends LinearLayout {
    private final ImageView imageMark;
    private final TextView textTitle;
    private final TextView textOper;

    public LanvivioDefaultView(Context context) {
        this(context, null);
    }

    public LanvivioDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanvivioDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        imageMark = new ImageView(context);
        // The picture keeps its own size; its drawable is set later by setImageviewMark or
        // showState.
        addView(imageMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textTitle = new TextView(context);
        textTitle.setTextColor(0xFF999999);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Leaves 12dp between the picture and the message.
        titleParams.topMargin = DimensionUtils.dip2px(context, 12);
        addView(textTitle, titleParams);

        textOper = new TextView(context);
        textOper.setTextColor(Color.WHITE);
        textOper.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textOper.setGravity(Gravity.CENTER);
        int padH = DimensionUtils.dip2px(context, 24);
        int padV = DimensionUtils.dip2px(context, 8);
        // 24dp of padding at the sides and 8dp at top and bottom size the button around its text.
        textOper.setPadding(padH, padV, padH, padV);
        float radius = DimensionUtils.dip2px(context, 18);
        // The 18dp radius, converted to pixels, is passed for each of the four radius arguments of
        // the background shape.
        textOper.setBackground(DrawableUtils.shapeBg(0xFFFB761F, 0, 0, radius, radius, radius, radius));
        LayoutParams operParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Leaves 20dp between the message and the button.
        operParams.topMargin = DimensionUtils.dip2px(context, 20);
        addView(textOper, operParams);
        // GONE rather than INVISIBLE, so the hidden button takes no space below the message.
        textOper.setVisibility(GONE);
    }

    public void setImageviewMark(int resId) {
        imageMark.setImageResource(resId);
    }

    public void settextViewTitle(String title) {
        textTitle.setText(title);
    }

    public void setTextviewOper(String text) {
        textOper.setText(text);
    }

    /** Shows (View.VISIBLE) or hides (View.GONE, View.INVISIBLE) the action button. */
    public void setOprateTypeState(int visibility) {
        textOper.setVisibility(visibility);
    }

    public void setOperClickListener(View.OnClickListener listener) {
        textOper.setOnClickListener(listener);
    }

    /** Shows the empty page (no action) or, when !empty, the no-network page with a "refresh" action. */
    public void showState(boolean empty) {
        // true picks the empty picture and message with no button; false picks the no-network
        // picture and message and shows the refresh button. The button text is set in both cases.
        setImageviewMark(empty ? R.drawable.ic_default_empty : R.drawable.ic_default_nonet);
        settextViewTitle(getContext().getString(empty ? R.string.string_vip_empty : R.string.string_nonetconnect));
        setTextviewOper(getContext().getString(R.string.string_reference));
        setOprateTypeState(empty ? GONE : VISIBLE);
        // Also shows the whole view, in case it was hidden before.
        setVisibility(VISIBLE);
    }
}
