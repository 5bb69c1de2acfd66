/*
 * Every add or remove changes the cell list, recomputes the grid's column count and then tells the
 * adapter which positions changed. View types are indexes into a list of view classes, filled when
 * getItemViewType first meets a class. onCreateViewHolder reads that index back to build the view
 * by reflection. Binding gives the view the cell's listener first and its data second.
 */
package com.dz.module.ui.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.module.ui.view.custom.ViewListenerOwner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView fed with {@link DzRecyclerViewCell}s. Each cell names the view class that shows
 * it; the view is made with its (Context) constructor, given the cell's listener and bound with
 * the cell's data. Unless the layout names a layout manager, the cells lie in a vertical grid
 * whose column count is the largest span a cell asks for, so cells without a span fill the row.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DzRecyclerView extends RecyclerView {
    // Position i here is adapter position i; every change goes through the methods below so the
    // notifications match the list.
    private final List<DzRecyclerViewCell> cells = new ArrayList<>();
    // A view type is an index into this list; classes are only ever appended, so a type keeps
    // naming the same class.
    private final List<Class<?>> viewClasses = new ArrayList<>();
    // Null when the layout supplied its own layout manager; span counting is then skipped.
    private GridLayoutManager gridLayoutManager;

    public DzRecyclerView(Context context) {
        this(context, null);
    }

    public DzRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            gridLayoutManager = new GridLayoutManager(context, 1);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int span = cells.get(position).getSpanSize();
                    int count = gridLayoutManager.getSpanCount();
                    // With 3 columns, span 2 takes 2 columns, while 0, a negative span or 5 take
                    // all 3, so an unset or oversized span fills the row.
                    return span <= 0 || span > count ? count : span;
                }
            });
            setLayoutManager(gridLayoutManager);
        }
        setAdapter(new CellAdapter());
    }

    public void addCell(int index, DzRecyclerViewCell cell) {
        // Out-of-range indexes are clamped: with 4 cells, -3 inserts at 0 and 10 appends at 4.
        int at = Math.max(0, Math.min(index, cells.size()));
        cells.add(at, cell);
        updateSpanCount();
        getAdapter().notifyItemInserted(at);
    }

    public void addCells(List<? extends DzRecyclerViewCell> newCells) {
        int start = cells.size();
        cells.addAll(newCells);
        updateSpanCount();
        getAdapter().notifyItemRangeInserted(start, newCells.size());
    }

    /** Removes the given cells (matched by identity); cells not shown are ignored. */
    public void removeCells(List<? extends DzRecyclerViewCell> oldCells) {
        for (DzRecyclerViewCell cell : new ArrayList<DzRecyclerViewCell>(oldCells)) {
            int index = indexOf(cell);
            if (index >= 0) {
                cells.remove(index);
                // Each removal is notified at its index at that moment, so later indexes already
                // account for earlier removals.
                getAdapter().notifyItemRemoved(index);
            }
        }
        updateSpanCount();
    }

    /** Gives the cell new data and redraws its row. */
    public void updateCell(DzRecyclerViewCell cell, Object data) {
        // The data is stored even when the cell is not shown; only a shown cell is rebound.
        cell.setViewData(data);
        int index = indexOf(cell);
        if (index >= 0) {
            getAdapter().notifyItemChanged(index);
        }
    }

    private int indexOf(DzRecyclerViewCell cell) {
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i) == cell) {
                return i;
            }
        }
        return -1;
    }

    private void updateSpanCount() {
        if (gridLayoutManager == null) {
            return;
        }
        // Starts at 1, so no cells or only unset spans give one column; spans 0, 2 and 3 give 3
        // columns.
        int max = 1;
        for (DzRecyclerViewCell cell : cells) {
            max = Math.max(max, cell.getSpanSize());
        }
        if (gridLayoutManager.getSpanCount() != max) {
            gridLayoutManager.setSpanCount(max);
        }
    }

    private class CellAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            Class<?> viewClass = cells.get(position).getViewClass();
            // Classes A, B, A give types 0, 1, 0, so views of the same class are recycled
            // together.
            int type = viewClasses.indexOf(viewClass);
            if (type < 0) {
                viewClasses.add(viewClass);
                type = viewClasses.size() - 1;
            }
            return type;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Class<?> viewClass = viewClasses.get(viewType);
            View view;
            try {
                // getConstructor finds only public constructors, so each view class needs a public
                // (Context) one; any failure is rethrown with the class named.
                Constructor<?> constructor = viewClass.getConstructor(Context.class);
                view = (View) constructor.newInstance(parent.getContext());
            } catch (Exception e) {
                throw new IllegalStateException("cannot make cell view " + viewClass, e);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DzRecyclerViewCell cell = cells.get(position);
            View view = holder.itemView;
            // Set on every bind, because a recycled view may still hold the previous cell's
            // listener.
            if (view instanceof ViewListenerOwner) {
                ((ViewListenerOwner) view).setViewListener(cell.getViewListener());
            }
            // Views that do not implement DzRecyclerViewItem are shown without data.
            if (view instanceof DzRecyclerViewItem) {
                ((DzRecyclerViewItem) view).onBindRecyclerViewItem(cell.getViewData(), position);
            }
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }
}
