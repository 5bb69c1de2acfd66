/*
 * Award cells of a recharge, all drawn in one style. setData stores the style before redrawing, so
 * every cell binds with the same style, and it copies the list into the adapter's own list.
 */
package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.EquityAwardItemInfo;
import com.tormedex.view.recharge.RechargeAwardGridItemView;

import java.util.ArrayList;
import java.util.List;

/** The awards that come with a recharge amount, in the colours of the award style. */
public class RechargeAwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<EquityAwardItemInfo> items = new ArrayList<>();
    /**
     * Applied to every cell and changed only together with the list.
     */
    public int style;

    public void setData(List<EquityAwardItemInfo> list, int style) {
        this.style = style;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new RechargeAwardGridItemView(parent.getContext())) {
        };
    }

    /** An award's value is its count; tapping it shows its description. */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The count goes in as text, so num 5 becomes "5". desc is passed twice, with an empty
        // string between, followed by the row position.
        EquityAwardItemInfo item = items.get(position);
        ((RechargeAwardGridItemView) holder.itemView).setData(item.title, item.desc, String.valueOf(item.num), "", item.desc, style, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
