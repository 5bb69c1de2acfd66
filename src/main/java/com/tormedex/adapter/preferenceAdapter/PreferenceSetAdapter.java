/*
 * Flattens the groups into one list where each PreferenceSetInfo is followed by its entries. The
 * view type of a row comes from its class. spanSizeLookup makes group titles fill SPAN columns, so
 * it belongs on a GridLayoutManager with SPAN columns. Taps only reach the listener: this adapter
 * never changes isSelect, so the listener must update the entry and redraw.
 */
package com.tormedex.adapter.preferenceAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DimensionUtils;
import com.lanvivio.aikan.R;
import com.tormedex.bean.PreferenceSetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading-preference page: each group's title over its entries, three a row. A tap on an
 * entry goes to the listener, which decides the selection.
 */
public class PreferenceSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must equal the span count of the GridLayoutManager, or group titles no longer fill exactly
     * one row.
     */
    public static final int SPAN = 3;
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_ITEM = 1;

    public Context context;
    /**
     * Holds PreferenceSetInfo and PreferenceSetItemBean objects only. onBindViewHolder casts
     * anything that is not a group to an entry.
     */
    public List<Object> rows = new ArrayList<>();
    public OnItemClickListener listener;

    public PreferenceSetAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setGroups(List<PreferenceSetInfo> groups) {
        rows.clear();
        if (groups != null) {
            for (PreferenceSetInfo group : groups) {
                // For example, groups A with entries a1 and a2, and B with none, give the rows [A,
                // a1, a2, B].
                rows.add(group);
                if (group.items != null) {
                    rows.addAll(group.items);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Group titles take a whole row of the grid. */
    public GridLayoutManager.SpanSizeLookup spanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Using the rows above with SPAN 3: A takes 3 columns, a1 and a2 take one each,
                // and B starts a new row taking 3.
                return getItemViewType(position) == TYPE_GROUP ? SPAN : 1;
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof PreferenceSetInfo ? TYPE_GROUP : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 10 dp of padding on every side, with half of that as the margin around each cell.
        int pad = DimensionUtils.dip2px(context, 10);
        view.setPadding(pad, pad, pad, pad);
        if (viewType == TYPE_GROUP) {
            view.setTextSize(16);
            view.setTextColor(context.getResources().getColor(R.color.shelf_text_main));
        } else {
            view.setTextSize(14);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(R.drawable.preference_item_bg);
            // A color state list, so the text color follows the selected state set in
            // onBindViewHolder.
            view.setTextColor(context.getResources().getColorStateList(R.color.preference_item_text));
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        view.setLayoutParams(params);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        Object row = rows.get(position);
        if (row instanceof PreferenceSetInfo) {
            view.setText(((PreferenceSetInfo) row).title);
            // Group titles get no click listener. They are never rebound as entries, because the
            // view types differ.
            return;
        }
        final PreferenceSetInfo.PreferenceSetItemBean item = (PreferenceSetInfo.PreferenceSetItemBean) row;
        view.setText(item.title);
        // The selected look comes only from the entry's isSelect, read again on each bind.
        view.setSelected(item.isSelect);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public interface OnItemClickListener {
        void onItemClick(PreferenceSetInfo.PreferenceSetItemBean item);
    }
}
