package base;

/**
 * A custom view that builds itself in steps: its layout, then its child views, data and click
 * listeners. BaseViewHelper.init runs the steps from the view's constructors.
 */
public interface BaseView {
    /** The layout inflated into the view. */
    int getLayoutRes();

    void initView();

    void initData();

    void setClickListener();
}
