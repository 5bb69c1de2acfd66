package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

/** Style 15's header: its message dot follows the unread count. */
public class PersonTop15View extends PersonTopView {
    public PersonTop15View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMessageDot(int count) {
        if (count > 0) {
            showMessageDot();
        } else {
            hideMessageDot();
        }
    }
}
