package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;

import com.tormedex.activity.MainPreferenceSetActivity;

/**
 * The reading-preference page opened from the personal centre ("Mine").
 */
public class PersonReadPrefActivity extends MainPreferenceSetActivity {
    /** The source the page reports to the server. */
    public static final String FROM_PERSON = "person";

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PersonReadPrefActivity.class);
        intent.putExtra(EXTRA_PREFERENCE_ID, FROM_PERSON);
        activity.startActivity(intent);
    }
}
