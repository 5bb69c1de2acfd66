package com.dz.module.ui.view.recycler;

import com.dz.module.ui.view.custom.ViewListener;

/**
 * One row of a {@link DzRecyclerView}: the view class that shows it (a
 * {@link DzRecyclerViewItem} with a (Context) constructor), its data, how many grid columns it
 * takes and the listener its view reports to.
 */
public class DzRecyclerViewCell<T> {
    private Class<?> viewClass;
    private T viewData;
    private int spanSize;
    private ViewListener viewListener;

    public Class<?> getViewClass() {
        return viewClass;
    }

    public void setViewClass(Class<?> viewClass) {
        this.viewClass = viewClass;
    }

    public T getViewData() {
        return viewData;
    }

    public void setViewData(T viewData) {
        this.viewData = viewData;
    }

    /** The columns this cell takes; 0 (unset) takes the whole row. */
    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public ViewListener getViewListener() {
        return viewListener;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }
}
