package com.tormedex;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;

/**
 * Base of the app's skinned screens. Setting the content view applies the screen's status bar
 * settings, then runs its initView, initData and setListener, in that order.
 */
public class AbsSkinActivity extends IssActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        getImmersionBar().fitsSystemWindows(isFitsSystemWindows()).statusBarDarkFont(isStatusBarDarkFont());
        if (getStatusBarColor() != 0) {
            getImmersionBar().statusBarColor(getStatusBarColor());
        }
        getImmersionBar().init();
        initView();
        initData();
        setListener();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void setListener() {
    }

    /** Whether the content starts below the status bar. */
    public boolean isFitsSystemWindows() {
        return true;
    }

    /** Whether the status bar draws dark icons. */
    public boolean isStatusBarDarkFont() {
        return true;
    }

    /** The status bar colour resource (0 keeps the current colour). */
    public int getStatusBarColor() {
        return R.color.main_background;
    }
}
