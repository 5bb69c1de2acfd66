package com.tormedex.activity.store;

import android.app.Activity;

/**
 * The limited-free list of a section: the section's templets of one type at a tab position.
 */
public class LimitFreeTwoLevelActivity extends CommonTwoLevelActivity {

    /** title: the section's title; dataId: the section's data id; tab: the section's tab. */
    public static void launch(Activity activity, String title, String dataId, String tab) {
        start(activity, LimitFreeTwoLevelActivity.class, title, dataId, title, tab, "0", "xmsj");
    }

    @Override
    public String getLogModule() {
        return "xmym";
    }
}
