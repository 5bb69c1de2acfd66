package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A plain entry row of the personal centre (cloud shelf, settings, sign-in …): its content text
 * and a tip image (sign-in, exchange) come and go.
 */
public class PersonCommonView extends PersonRowView {
    public PersonCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the tip image; with hideContent the content text gives way to it. */
    public void showTip(int imageRes, boolean hideContent) {
        tipView.setImageResource(imageRes);
        tipView.setVisibility(VISIBLE);
        if (hideContent) {
            contentView.setVisibility(GONE);
        }
    }

    public void hideTip() {
        tipView.setVisibility(GONE);
    }

    public void setTextViewContent(String text) {
        contentView.setText(text);
    }

    public void setTextViewContentShowStatus(int visibility) {
        contentView.setVisibility(visibility);
    }

    public void setTextViewContentColor(int color) {
        contentView.setTextColor(color);
    }

    /** The image at the row's right end (the eye-mode sun or moon). */
    public void setRightImg(int imageRes) {
        rightImageView.setImageResource(imageRes);
        rightImageView.setVisibility(VISIBLE);
    }
}
