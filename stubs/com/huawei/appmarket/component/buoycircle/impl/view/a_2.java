/*
 * Stand-in for the obfuscated class com.huawei.appmarket.component.buoycircle.impl.view.a_2 of Huawei's
 * floating-buoy SDK (the hide-notice view), which is not served. Its real name is unknown, so the
 * obfuscated name is kept. Plain: an empty view.
 */
package com.huawei.appmarket.component.buoycircle.impl.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class a_2 extends FrameLayout {

    private boolean showBackground;

    public a_2(Context context) {
        super(context);
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }

    /** The notice area; the plain view is its own notice area. */
    public View getNoticeView() {
        return this;
    }
}
