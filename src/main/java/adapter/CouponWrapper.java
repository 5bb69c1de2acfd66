/*
 * Flattens the section map into one rows list, where a String is a section title and a CouponItem
 * is a coupon. The view type comes from the class of the row entry, and no rows at all means one
 * empty row. Sections follow the map's iteration order. Only coupons of the first map entry get
 * status 1, and empty entries count in that order. Each coupon view receives the listener.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.view.recharge.RechargeCouponEmptyView;
import com.tormedex.view.recharge.RechargeCouponItemTitleView;
import com.tormedex.view.recharge.RechargeCouponItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.contract.CouponSelectView;

/**
 * The coupons of a recharge by section: a title row, then the section's coupons; without any
 * coupon a single empty row. The selected coupon is marked.
 */
public class CouponWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TITLE = 0;
    private static final int COUPON = 1;
    private static final int EMPTY = 2;

    /** A coupon row; status 1: usable for this recharge. */
    public static class CouponItem {
        public final CouponBean bean;
        public final int status;
        /**
         * Not final, unlike bean and status.
         */
        public boolean selected;

        public CouponItem(CouponBean bean, int status, boolean selected) {
            this.bean = bean;
            this.status = status;
            this.selected = selected;
        }
    }

    public final List<Object> rows = new ArrayList<>();
    public final CouponSelectView listener;

    /** sections: title to coupons, the first section usable; selectedId marks the chosen coupon. */
    public CouponWrapper(Map<String, List<CouponBean>> sections, String selectedId, CouponSelectView listener) {
        this.listener = listener;
        // section counts every entry, including the empty ones skipped below. Example: an empty
        // first entry followed by B with two coupons gives rows [B, c1, c2], both with status 0.
        int section = 0;
        for (Map.Entry<String, List<CouponBean>> entry : sections.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                section++;
                continue;
            }
            rows.add(entry.getKey());
            for (CouponBean bean : entry.getValue()) {
                // A coupon is marked only when its id equals selectedId, so a null selectedId
                // marks none.
                rows.add(new CouponItem(bean, section == 0 ? 1 : 0, bean.id.equals(selectedId)));
            }
            section++;
        }
    }

    /** Whether the row at position opens a section (a title row). */
    public boolean isSectionStart(int position) {
        // Out-of-range positions count as not a title.
        return position >= 0 && position < rows.size() && rows.get(position) instanceof String;
    }

    @Override
    public int getItemViewType(int position) {
        // With no rows, position 0 is the single empty row.
        return rows.isEmpty() ? EMPTY : isSectionStart(position) ? TITLE : COUPON;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(viewType == TITLE ? new RechargeCouponItemTitleView(parent.getContext())
                : viewType == EMPTY ? new RechargeCouponEmptyView(parent.getContext())
                : new RechargeCouponItemView(parent.getContext(), listener)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's view class decides the binding; the empty view gets none.
        if (holder.itemView instanceof RechargeCouponItemView) {
            ((RechargeCouponItemView) holder.itemView).bind((CouponItem) rows.get(position), position);
        } else if (holder.itemView instanceof RechargeCouponItemTitleView) {
            ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).setText((String) rows.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // One row for the empty view when there are no coupons.
        return rows.isEmpty() ? 1 : rows.size();
    }
}
