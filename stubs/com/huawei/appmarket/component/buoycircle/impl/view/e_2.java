/*
 * Stand-in for the obfuscated class com.huawei.appmarket.component.buoycircle.impl.view.e_2 of Huawei's
 * floating-buoy SDK (the small floating window), which is not served. Its real name is unknown, so the
 * obfuscated names are kept. Plain: an empty view that keeps the state the app sets.
 */
package com.huawei.appmarket.component.buoycircle.impl.view;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.appmarket.component.buoycircle.a.a_2;

public class e_2 extends FrameLayout {

    private final a_2 appInfo;
    private WindowManager.LayoutParams windowParams;
    private boolean redDotHidden;

    public e_2(Context context, a_2 appInfo) {
        super(context);
        this.appInfo = appInfo;
    }

    /** Refreshes the window's content. Plain: nothing to draw. */
    public void oE() {
    }

    /** Shows the window. */
    public void dR() {
        setVisibility(VISIBLE);
    }

    /** Sets the red-dot state (true when there is nothing new). */
    public void jX(boolean hidden) {
        redDotHidden = hidden;
    }

    /** Keeps the window's layout parameters. */
    public void r(WindowManager.LayoutParams params) {
        windowParams = params;
    }

    /** Height of the window's top bar; the plain window has none. */
    public int getTopBarHeight() {
        return 0;
    }
}
