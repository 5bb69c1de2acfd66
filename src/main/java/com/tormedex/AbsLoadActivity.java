package com.tormedex;

/**
 * Base of the screens that open books (the main screen among them).
 */
public class AbsLoadActivity extends AbsSkinActivity {
}
