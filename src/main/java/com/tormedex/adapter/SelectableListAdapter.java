/*
 * Keeps its own copy of the items and the index of the marked one. Each bind shows the subclass's
 * getText for the item and marks the row whose position equals selectedIndex. A tap stores that
 * row's position, redraws every row, and only then calls onItemChosen.
 */
package com.tormedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of names with one marked as selected (the left column of the rank and category
 * pages). A tap marks the item and hands it to the subclass.
 */
public abstract class SelectableListAdapter<T> extends RecyclerView.Adapter<SelectableListAdapter.Holder> {
    public final Context context;
    public final List<T> items = new ArrayList<>();
    /**
     * Not range-checked: a value outside 0..size-1, for example -1, simply leaves no row marked.
     */
    public int selectedIndex;

    public SelectableListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> list, int selected) {
        items.clear();
        // The items are copied into this adapter's own list, so later changes to the caller's list
        // are not shown until setData runs again.
        items.addAll(list);
        selectedIndex = selected;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    public abstract String getText(T item);

    /** Called with the tapped item after it has been marked. */
    public abstract void onItemChosen(T item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of item_rank_second must itself be a TextView, or this cast throws
        // ClassCastException.
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.item_rank_second, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final T item = items.get(position);
        holder.name.setText(getText(item));
        holder.name.setSelected(position == selectedIndex);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound. notifyDataSetChanged
                // rebinds all rows, which clears the old mark before the subclass hears of the
                // choice.
                selectedIndex = position;
                notifyDataSetChanged();
                onItemChosen(item);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        Holder(TextView view) {
            super(view);
            name = view;
        }
    }
}
