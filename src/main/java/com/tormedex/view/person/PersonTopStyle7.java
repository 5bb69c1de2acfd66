package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

/** A channel style's header (see {@link PersonTopView}). */
public class PersonTopStyle7 extends PersonTopView {
    public PersonTopStyle7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
