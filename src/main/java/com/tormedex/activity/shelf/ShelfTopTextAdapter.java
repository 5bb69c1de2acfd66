/*
 * Shows a list of strings as single-line, centred TextViews in a RecyclerView. Subclasses decide
 * three things: the view's look in createView, the text drawn for a string in getText, and what a
 * tap does in onItemClick. addItems fills the items list, which getItemCount and onBindViewHolder
 * both read. The adapter must be notified after addItems before the row shows the new texts.
 */
package com.tormedex.activity.shelf;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of short texts in the shelf header; each kind says what a text shows and opens.
 */
public abstract class ShelfTopTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Owned by the adapter: addItems copies the entries in, so later changes to the list a caller
     * passed do not reach the row.
     */
    public List<String> items = new ArrayList<>();

    public ShelfTopTextAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the texts; a null list empties the row. The caller refreshes the list. */
    public void addItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public abstract String getText(String item);

    public abstract void onItemClick(String item);

    public abstract TextView createView(Context context);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Gravity, single line and padding are set after createView, so they override whatever a
        // subclass set for them.
        TextView view = createView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        int pad = DimensionUtils.dip2px(parent.getContext(), 10);
        // Horizontal padding is 10dp and vertical padding is half of it. Integer division means an
        // odd pixel count such as 31 gives 15 at the top and bottom.
        view.setPadding(pad, pad / 2, pad, pad / 2);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The string is captured as final so the listener reports the item bound at this moment; a
        // rebind replaces the listener with one for the new item.
        final String item = items.get(position);
        ((TextView) holder.itemView).setText(getText(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
