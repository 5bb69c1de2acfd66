/*
 * Shows each award as one centred text cell built in code. setData copies the list into the
 * adapter's own list and redraws every cell.
 */
package adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.EquityAwardItemInfo;

import java.util.ArrayList;
import java.util.List;

/** Equity awards as cells of their title over their description; module names the list for the statistics. */
public class EquityAwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final String module;
    public final List<EquityAwardItemInfo> items = new ArrayList<>();

    public EquityAwardAdapter(String module) {
        this.module = module;
    }

    public void setData(List<EquityAwardItemInfo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell is built in code rather than inflated; every holder is the same plain TextView.
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 12, 8, 12);
        cell.setTextSize(12);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Example: title "A", num 3 and desc "d" show "A x3" over "d". A num of 0 or less drops
        // the count.
        EquityAwardItemInfo item = items.get(position);
        ((TextView) holder.itemView).setText(item.num > 0 ? item.title + " x" + item.num + "\n" + item.desc : item.title + "\n" + item.desc);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
