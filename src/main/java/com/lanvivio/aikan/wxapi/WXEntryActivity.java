/*
 * Activity that adds nothing to BaseWXEnTryActivity; onCreate only delegates to the superclass, so
 * all behaviour comes from the base class.
 */
package com.lanvivio.aikan.wxapi;

import android.os.Bundle;

import com.tormedex.BaseWXEnTryActivity;

public class WXEntryActivity extends BaseWXEnTryActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
