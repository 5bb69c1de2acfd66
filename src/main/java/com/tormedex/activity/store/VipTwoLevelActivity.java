/*
 * Opens a CommonTwoLevelActivity page for a data id, reusing the title as the channel name, with
 * an empty tab, position "0" and template type "nscvip"; its cells log under "vipym".
 */
package com.tormedex.activity.store;

import android.app.Activity;

/**
 * The VIP store page of a section.
 */
public class VipTwoLevelActivity extends CommonTwoLevelActivity {

    public static void launch(Activity activity, String title, String dataId) {
        start(activity, VipTwoLevelActivity.class, title, dataId, title, "", "0", "nscvip");
    }

    @Override
    public String getLogModule() {
        return "vipym";
    }
}
