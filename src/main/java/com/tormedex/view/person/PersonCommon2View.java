package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

/** The customer-service phone row: the number shows at the right. */
public class PersonCommon2View extends PersonRowView {
    public PersonCommon2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentText(String text) {
        showContent(text);
    }
}
