package base;

import android.view.View;

/**
 * A custom view that builds itself in steps: its layout, then its child views, data and click
 * listeners (it handles its own clicks). BaseViewHelper.init runs the steps from the view's constructors.
 */
public interface BaseView extends View.OnClickListener {
    /** The layout inflated into the view. */
    int getLayoutRes();

    void initView();

    void initData();

    void setClickListener();
}
