package com.tormedex.functions.rights.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/** The rights centre's tab row: the pager's tabs, all in the unselected look until the screen colours one. */
public class RightsTabLayout extends SmartTabLayout {
    public RightsTabLayout(Context context) {
        super(context);
    }

    public RightsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Gives every tab of the pager set last the unselected colour. */
    public void setViewPagerData() {
        for (int i = 0; ; i++) {
            View tab = getTabAt(i);
            if (tab == null) {
                return;
            }
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(Color.parseColor("#FF555555"));
            }
        }
    }
}
