/*
 * A ListView adapter holding the prices and the chosen index, where -1 means none. Each row is a
 * TextView, reused when the convertView is one. A tap goes to the page's setSelection instead of
 * changing the choice directly.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormedex.bean.SuperMoneyBean;

import java.util.ArrayList;
import java.util.List;

import app.contract.VipOpenView;

/** The VIP page's prices (of the chosen pay way); tapping one selects it through the page. */
public class PriceAdapter extends BaseAdapter {
    public final VipOpenView view;
    public final List<SuperMoneyBean> prices = new ArrayList<>();
    public int selected = -1;

    public PriceAdapter(VipOpenView view) {
        this.view = view;
    }

    /** Shows the prices; keepSelection keeps the chosen row when it still exists, selectFirst chooses the first. */
    public void setMoneyList(List<SuperMoneyBean> list, boolean keepSelection, boolean selectFirst) {
        prices.clear();
        if (list != null) {
            prices.addAll(list);
        }
        // Example: with 2 chosen and keepSelection set, a new list of 3 keeps 2. A list of 2 falls
        // back to 0 with selectFirst, or to -1 without it.
        if (!(keepSelection && selected >= 0 && selected < prices.size())) {
            selected = selectFirst && !prices.isEmpty() ? 0 : -1;
        }
        notifyDataSetChanged();
    }

    public SuperMoneyBean getSelectedMoney() {
        return selected >= 0 && selected < prices.size() ? prices.get(selected) : null;
    }

    /** Selects the row; toggle unselects it when it is already the selection. */
    public void setSelected(boolean toggle, int position) {
        // Without toggle the row is chosen even when it already is.
        selected = toggle && selected == position ? -1 : position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A reused row keeps none of its old content, because text, colours and the handler are
        // all set below.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        SuperMoneyBean price = prices.get(position);
        row.setPadding(32, 28, 32, 28);
        row.setText(price.getName() + "  " + price.getDeadline() + "  ¥" + price.price_cur);
        // Both colours are set on every bind, so a reused row drops an earlier highlight.
        row.setTextColor(Color.parseColor(position == selected ? "#D5921D" : "#333333"));
        row.setBackgroundColor(Color.parseColor(position == selected ? "#FFF6E5" : "#FFFFFF"));
        // The handler is replaced on each bind so that it captures this row's position.
        row.setOnClickListener(v -> view.setSelection(position));
        return row;
    }
}
