package com.tormedex.activity;

import android.app.Activity;

import com.lanvivio.aikan.R;
import com.tormedex.activity.store.CommonTwoLevelActivity;

/**
 * The free area: the store page of the free-area channel whose code the shelf passes.
 */
public class FreeAreaActivity extends CommonTwoLevelActivity {

    public static void launch(Activity activity, String channelCode) {
        start(activity, FreeAreaActivity.class, activity.getString(R.string.free_area_title), channelCode,
                activity.getString(R.string.free_area_title), "", "0", "nsc");
    }

    @Override
    public String getLogModule() {
        return "bs_plus_";
    }
}
