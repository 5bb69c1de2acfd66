package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

/** A channel style's header (see {@link PersonTopView}). */
public class PersonTopViewNew extends PersonTopView {
    public PersonTopViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
