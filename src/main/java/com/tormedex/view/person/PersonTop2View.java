package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

/** A channel style's header (see {@link PersonTopView}). */
public class PersonTop2View extends PersonTopView {
    public PersonTop2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
