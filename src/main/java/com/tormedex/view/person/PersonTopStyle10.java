package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

/** A channel style's header (see {@link PersonTopView}). */
public class PersonTopStyle10 extends PersonTopView {
    public PersonTopStyle10(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
