package com.dz.module.ui.view.custom;

/**
 * A view that reports its user actions to a {@link ViewListener}. The recycler hands each cell's
 * listener to its view.
 */
public interface ViewListenerOwner {
    void setViewListener(ViewListener listener);

    /** The listener set, or null; the view casts it to the actions it reports. */
    ViewListener getViewListenerProxy();
}
