package com.dz.module.ui.view.recycler;

/**
 * A view that a {@link DzRecyclerView} makes for its cells and binds with each cell's data.
 */
public interface DzRecyclerViewItem<T> {
    void onBindRecyclerViewItem(T data, int position);
}
