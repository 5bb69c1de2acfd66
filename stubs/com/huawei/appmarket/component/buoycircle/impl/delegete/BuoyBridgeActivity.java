/*
 * Stand-in for com.huawei.appmarket.component.buoycircle.impl.delegete.BuoyBridgeActivity of Huawei's
 * floating-buoy SDK, which is not served. Plain: only the static intent factory the app calls (its
 * obfuscated name X is kept); the activity itself does nothing.
 */
package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BuoyBridgeActivity extends Activity {

    private static final String EXTRA_DELEGATE = "intent.extra.DELEGATE_CLASS_OBJECT";

    /** An intent that opens this activity for the named delegate class. */
    public static Intent X(Context context, String delegateClassName) {
        Intent intent = new Intent(context, BuoyBridgeActivity.class);
        intent.putExtra(EXTRA_DELEGATE, delegateClassName);
        return intent;
    }
}
