/*
 * Drives a RecyclerView from a list of ItemBinder objects, one per row, where each binder both
 * supplies a row view and binds data into it. A row's view type is an integer id given out per
 * view class, so rows whose binders share a class share an id and can reuse each other's holders.
 * addCell appends the binder and registers it under its id; onCreateViewHolder looks up a binder
 * by that id to build the view, while onBindViewHolder uses the binder stored at the row's own
 * position.
 */
package com.tormedex.view.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import binding.BindableView;

import java.util.ArrayList;
import java.util.HashMap;

public class SRecyclerViewAdapter extends RecyclerView.Adapter<SRecyclerViewAdapter.ItemViewHolder> {

    /**
     * Last id handed out; it is pre-incremented, so real ids start at 1 and never equal the -1
     * used for missing rows.
     */
    public int typeCounter = 0;
    public HashMap<Class, Integer> typeIds = new HashMap<>();
    /**
     * Maps type id to the most recently added binder of that class: classes A, B, A get ids 1, 2,
     * 1, and id 1 then holds the third binder, whose createView builds views for every A row.
     */
    public SparseArray<ItemBinder> itemBinders = new SparseArray<>();
    public ArrayList<ItemBinder> items = new ArrayList<>();

    public SRecyclerViewAdapter(Context context) {

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBinder itemBinder = itemBinders.get(viewType);
        return itemBinder.createViewHolder(parent, itemBinder.createView(parent));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ItemBinder itemBinder = items.get(position);
        // Covers rows added as null, which getItemViewType reports as type -1.
        if (itemBinder != null) {
            itemBinder.bindView(holder, holder.itemView, position, holder.itemView.getContext(), itemBinder.getExtra());
        }
    }

    /** Adds a row; its view class gets a type id. */
    public void addCell(ItemBinder itemBinder) {
        items.add(itemBinder);
        itemBinders.put(typeIdOf(itemBinder), itemBinder);
    }

    /**
     * Only the rows are dropped; typeIds and itemBinders keep their entries, so a class added
     * again later gets the same id as before.
     */
    public void removeAllCells() {
        items.clear();
    }

    public int typeIdOf(ItemBinder itemBinder) {
        if (itemBinder != null) {
            // The first time a class is seen it takes the next counter value; later calls return
            // the stored id.
            if (!typeIds.containsKey(itemBinder.getViewClass())) {
                typeIds.put(itemBinder.getViewClass(), ++typeCounter);
            }
            return typeIds.get(itemBinder.getViewClass());
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            return -1;
        } else {
            // Positions past the end get -1 instead of throwing.
            if (items.size() > position)
                return typeIdOf(items.get(position));
            else
                return -1;
        }
    }

    public static abstract class ItemBinder {
        public Object extra;
        public Class viewClass;

        public ItemViewHolder createViewHolder(ViewGroup viewGroup, View itemView) {
            return new ItemViewHolder(itemView);
        }

        public Object getExtra() {
            return extra;
        }

        /**
         * The default binding requires the row view to implement BindableView and passes it the
         * binder's extra plus the adapter position.
         */
        public void bindView(ItemViewHolder itemViewHolder, View itemView, int position, Context applicationContext, Object extra) {
            ((BindableView) itemView).bindData(extra, position);
        }

        public Class getViewClass() {
            return viewClass;
        }

        /**
         * @return 找到可以重用的View，或者创建一个新的View
         */
        public View createView(ViewGroup viewGroup) {
            // Returns null when viewClass is unset or when lookup or construction throws; the
            // exception is only printed.
            try {
                if (viewClass != null) {
                    View existingView = findExistingView(viewGroup, viewClass);
                    if (existingView != null) {
                        return existingView;
                    } else {
                        // Falls back to reflection, so viewClass needs a public constructor taking
                        // a single Context.
                        return (View) viewClass.getConstructor(new Class[]{Context.class}).newInstance(viewGroup.getContext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 通过viewGroup和type，得到一个可以重用的View，没有时返回null
         */
        public abstract View findExistingView(ViewGroup viewGroup, Class type);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
