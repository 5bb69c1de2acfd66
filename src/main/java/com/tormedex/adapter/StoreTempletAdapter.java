/*
 * Shows one RecyclerView row per TempletInfo section. Each row is a vertical LinearLayout that
 * bind empties and then refills with newly built views, so a recycled holder is reused only as a
 * container. The section's template string chooses the builder. The presenter is handed to every
 * cell and receives the "more" taps, the row clicks and the click reports. setData replaces the
 * sections and addData appends to them; both redraw the whole list.
 */
package com.tormedex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.CommenSingleBookView;
import com.tormedex.view.store.Phb2ItemView;
import com.tormedex.view.store.Phb2SubTitleView;
import com.tormedex.view.store.Phb4View;
import com.tormedex.view.store.SigleBooKViewVNewStyle;
import com.tormedex.view.store.SigleBooKViewVSj9;
import com.tormedex.view.store.SigleBooKViewVSmall;

import java.util.ArrayList;
import java.util.List;

import app.presenter.StoreTempletPresenter;
import converter.BookInfoConverter;

/**
 * The sections of a store page. Each section is a title bar (with "more" when it has an action)
 * over the cells its template names: "phb2" rank tabs, "phb4" top three, "sj9" / "sjsmall" rows
 * of covers, "sjnew" large cells; any other template lists its books one per row.
 */
public class StoreTempletAdapter extends RecyclerView.Adapter<StoreTempletAdapter.SectionHolder> {
    /**
     * Cells per row in the "sj9" and "sjsmall" grids. It is also used to work out how many blank
     * cells pad the last row.
     */
    private static final int ROW_CELLS = 4;
    private final StoreTempletPresenter presenter;
    public final List<TempletInfo> sections = new ArrayList<>();

    public StoreTempletAdapter(StoreTempletPresenter presenter) {
        this.presenter = presenter;
    }

    public void setData(List<TempletInfo> list) {
        sections.clear();
        if (list != null) {
            sections.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Adds a further page of sections at the end. */
    public void addData(List<TempletInfo> list) {
        if (list != null) {
            sections.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The row is MATCH_PARENT wide so that each section spans the list. Its height wraps
        // whatever bind puts into it.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SectionHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        // The section's adapter position travels down to every cell and click report, next to each
        // cell's own index within the section.
        holder.bind(sections.get(position), position);
    }

    public class SectionHolder extends RecyclerView.ViewHolder {
        private final LinearLayout root;

        SectionHolder(LinearLayout root) {
            super(root);
            this.root = root;
        }

        void bind(final TempletInfo section, final int position) {
            // Holders are recycled, so the previous section's views must go first. Without this, a
            // reused row would show the old section's cells above the new ones.
            root.removeAllViews();
            Context context = root.getContext();
            addTitle(context, section);
            // A null item list is treated as empty, so the loops below add no cells.
            List<SubTempletInfo> items = section.items == null ? new ArrayList<SubTempletInfo>() : section.items;
            // A null template becomes "", which falls to the default branch and lists any items
            // one per row.
            switch (section.template == null ? "" : section.template) {
                case "phb2":
                    addRankTabs(context, section, position);
                    break;
                case "phb4":
                    Phb4View phb4View = new Phb4View(context);
                    root.addView(phb4View);
                    phb4View.setData(presenter, section, position);
                    break;
                case "sj9":
                case "sjsmall":
                    addCoverRows(context, section, items, position);
                    break;
                case "sjnew":
                    for (int i = 0; i < items.size(); i++) {
                        SigleBooKViewVNewStyle cell = new SigleBooKViewVNewStyle(context);
                        cell.setTempletPresenter(presenter);
                        cell.bindData(items.get(i), section, i, position);
                        root.addView(cell);
                    }
                    break;
                // The default branch covers any template not named above, including an empty one.
                default:
                    for (int i = 0; i < items.size(); i++) {
                        addBookRow(context, section, items.get(i), i, position);
                    }
                    break;
            }
        }

        private void addTitle(Context context, final TempletInfo section) {
            // With no title there is no bar at all, so "more" cannot be reached even when the
            // section has an action.
            if (TextUtils.isEmpty(section.title)) {
                return;
            }
            View bar = LayoutInflater.from(context).inflate(R.layout.item_store_section_title, root, false);
            ((TextView) bar.findViewById(R.id.tv_section_title)).setText(section.title);
            View more = bar.findViewById(R.id.tv_section_more);
            // "more" is shown only when there is an action with a non-empty type. Otherwise its
            // visibility is left as the layout sets it.
            if (section.action != null && !TextUtils.isEmpty(section.action.type)) {
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The channel id is read when the tap happens, not when the section is
                        // bound.
                        presenter.handleAction(section.action, section.action.type, section.title, presenter.getChannelId());
                    }
                });
            }
            root.addView(bar);
        }

        private void addBookRow(Context context, final TempletInfo section, final SubTempletInfo item, final int index, final int position) {
            CommenSingleBookView row = new CommenSingleBookView(presenter, context);
            row.bindTemplet(section, item, index, position);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter handles the click first and the click is reported after, with
                    // an empty last argument.
                    presenter.onSubTempletClick(item);
                    presenter.reportClick(section, position, item, index, "");
                }
            });
            root.addView(row);
        }

        private void addCoverRows(Context context, TempletInfo section, List<SubTempletInfo> items, int position) {
            // Any template routed here other than "sjsmall" is drawn with the sj9 cell.
            boolean small = "sjsmall".equals(section.template);
            // Cells are told to open directly only when the section's viewType is 20 and it has an
            // action.
            boolean openDirectly = section.viewType == 20 && section.action != null;
            LinearLayout row = null;
            for (int i = 0; i < items.size(); i++) {
                // A new horizontal row starts at indexes 0, 4, 8 and so on. Because index 0 always
                // creates one, row is never null when a cell is added.
                if (i % ROW_CELLS == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                View cell;
                if (small) {
                    SigleBooKViewVSmall c = new SigleBooKViewVSmall(context);
                    c.setTempletPresenter(presenter);
                    c.bindData(items.get(i), section, openDirectly, i, i, position);
                    cell = c;
                } else {
                    SigleBooKViewVSj9 c = new SigleBooKViewVSj9(context);
                    c.setTempletPresenter(presenter);
                    c.bindData(items.get(i), section, openDirectly, i, i, position);
                    cell = c;
                }
                // Zero width with weight 1 makes each cell take an equal share of the row.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            // Keeps the last row's cells as wide as the full rows.
            if (row != null) {
                // The loop adds blank cells until the last row holds ROW_CELLS. With 6 items, 6 %
                // 4 = 2, so blanks are added for i = 2 and 3, making 4 in that row. With 8 items
                // the start is 0, i > 0 fails, and nothing is added.
                for (int i = items.size() % ROW_CELLS; i > 0 && i < ROW_CELLS; i++) {
                    // Each blank takes one weighted share, like a real cell, but is only 1 pixel
                    // high.
                    row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
                }
            }
        }

        private void addRankTabs(Context context, final TempletInfo section, final int position) {
            // A section with no tabs adds neither the tab bar nor the rank list.
            if (section.items == null || section.items.isEmpty()) {
                return;
            }
            final Phb2SubTitleView tabs = new Phb2SubTitleView(context, presenter);
            final LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            // The callback redraws the tab bar with the same section, this callback and 0, then
            // fills the list with the chosen tab's books.
            final BookInfoConverter.BezierCurve selection = new BookInfoConverter.BezierCurve() {
                @Override
                public void onItemSelected(SubTempletInfo item) {
                    tabs.setData(section, this, 0);
                    fillRanks(rows, section, item, position);
                }
            };
            root.addView(tabs);
            root.addView(rows);
            tabs.setData(section, selection, 0);
            // The first tab's books are shown before any tap.
            fillRanks(rows, section, section.items.get(0), position);
        }

        private void fillRanks(LinearLayout rows, TempletInfo section, SubTempletInfo tab, int position) {
            // The previous tab's rows are removed first. A null tab or a tab with no items leaves
            // the list empty.
            rows.removeAllViews();
            if (tab == null || tab.items == null) {
                return;
            }
            for (int i = 0; i < tab.items.size(); i++) {
                Phb2ItemView item = new Phb2ItemView(rows.getContext(), presenter);
                // i is the book's rank within the tab; position is the section's index in the
                // adapter.
                item.setData(section, tab.items.get(i), i, position);
                rows.addView(item);
            }
        }
    }
}
