package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

/** A channel style's header (see {@link PersonTopView}). */
public class PersonTopStyle6 extends PersonTopView {
    public PersonTopStyle6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
