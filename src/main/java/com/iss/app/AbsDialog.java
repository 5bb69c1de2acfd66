package com.iss.app;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's dialogs. Setting the content view runs the subclass's initView, initData and
 * setListener at once, so a dialog's views are ready as soon as its constructor returns.
 */
public abstract class AbsDialog extends Dialog {
    public Context mContext;

    public AbsDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
        setListener();
    }

    /**
     * Sizes the window: 1 fills the screen in that direction, any other value wraps the content.
     */
    public void setProperty(int width, int height) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = height == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /** Whether the dialog may show now; subclasses with show rules override it. */
    public boolean canShow() {
        return true;
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void setListener();
}
