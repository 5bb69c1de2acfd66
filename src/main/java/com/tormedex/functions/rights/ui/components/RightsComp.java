/*
 * Renders a RightsBean as a vertical stack of plain TextViews built in code: a title, one bullet
 * line per right, and an optional line for the chosen product. Each bind, whether called directly
 * or by the recycler, clears and rebuilds the stack.
 */
package com.tormedex.functions.rights.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.module.ui.view.recycler.DzRecyclerViewItem;
import com.tormedex.functions.rights.model.GoodsItem;
import com.tormedex.functions.rights.model.RightsBean;

/**
 * The rights a rights page gives: its title over one line per right, and the product chosen for
 * the discount card.
 */
public class RightsComp extends LinearLayout implements DzRecyclerViewItem<RightsBean> {
    public RightsComp(Context context) {
        this(context, null);
    }

    public RightsComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 12 dp to pixels; at density 2 this gives 24 px at the sides and 12 px above and
        // below.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    public void bindData(RightsBean bean) {
        // Clearing first stops a reused view from keeping lines from its earlier bind; a null bean
        // leaves it empty.
        removeAllViews();
        if (bean == null) {
            return;
        }
        line(bean.title, 16, "#333333");
        if (bean.rights != null) {
            for (String right : bean.rights) {
                line("· " + right, 13, "#666666");
            }
        }
        GoodsItem selected = bean.getSelectedGoodsItem();
        // The orange line appears only when the picked product's isSqk() holds.
        if (selected != null && selected.isSqk()) {
            line("已选：" + selected.getName(), 13, "#E47043");
        }
    }

    private void line(String text, int size, String color) {
        // Null or empty text adds no view, so a missing title leaves no blank row.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(Color.parseColor(color));
        addView(view);
    }

    @Override
    public void onBindRecyclerViewItem(RightsBean data, int position) {
        // Position is ignored; the view depends only on the bean.
        bindData(data);
    }
}
