/*
 * Base class for record screens that show paged rows of plain text. onCreate builds the title, a
 * pull-to-refresh list with an inline adapter of padded TextViews, and the default view, and
 * connects refresh, load-more and retry to load. Subclasses implement load and rowText, may
 * override onRowClick, and report each load through setBookConsumeSum, setHasMore, stopLoadMore
 * and the state views. All of these work on the shared rows list.
 */
package com.tormedex.activity.person;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the consumption record screens: a paged list of text rows with the no-data and
 * no-network states. Subclasses load the pages and say what a row shows and does.
 */
public abstract class ConsumeRecordActivity<T> extends IssActivity {
    public PullLoadMoreRecyclerViewLinearLayout listView;
    public LanvivioDefaultView defaultView;
    /**
     * The rows behind the inline adapter. They are changed only through setBookConsumeSum.
     */
    public final List<T> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_record);
        LanviVioCommonTitle title = findViewById(R.id.commontitle);
        title.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        title.setLeftClickListener(v -> finish());
        listView = findViewById(R.id.pullLoadMoreRecyclerView);
        defaultView = findViewById(R.id.defaultview_nonet);
        listView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Each row is one TextView with 40-pixel side padding and 30-pixel top and bottom
                // padding.
                row.setPadding(40, 30, 40, 30);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The row is captured at bind time, so a tap reports the row currently bound to
                // this holder.
                T row = rows.get(position);
                ((TextView) holder.itemView).setText(rowText(row));
                holder.itemView.setOnClickListener(v -> onRowClick(row));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // true asks for the first page and false for the next one.
                load(true);
            }

            @Override
            public void onLoadMore() {
                load(false);
            }
        });
        defaultView.setOperClickListener(v -> {
            // The default view is hidden before the retry starts a fresh first-page load.
            defaultView.setVisibility(View.GONE);
            load(true);
        });
    }

    /** Loads the first page (refresh) or the next one. */
    public abstract void load(boolean refresh);

    /**
     * Gives the only text that a row shows.
     */
    public abstract String rowText(T row);

    /**
     * By default taps do nothing; subclasses override this to react.
     */
    public void onRowClick(T row) {
    }

    /**
     * isRefresh replaces the rows, otherwise the page is appended. For example, 10 rows plus a
     * page of 10 gives 20. list must not be null.
     */
    public void setBookConsumeSum(List<T> list, boolean isRefresh) {
        if (isRefresh) {
            rows.clear();
        }
        rows.addAll(list);
        // This is the inline adapter set in onCreate, reached through the list's RecyclerView.
        listView.getRecyclerView().getAdapter().notifyDataSetChanged();
        defaultView.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        listView.setPullLoadMoreCompleted();
    }

    public void showAllTips() {
        // Tells the user that every record has been shown.
        showMessage("已显示全部记录");
    }

    public void setHasMore(boolean hasMore) {
        listView.setHasMore(hasMore);
    }

    public void showLoadProgress() {
        showDialogByType(1);
    }

    public void dismissLoadProgress() {
        dissMissDialog();
    }

    /**
     * Switches to the empty state and sets its title to a no-records message.
     */
    public void showNoDataView() {
        defaultView.showState(true);
        defaultView.settextViewTitle("暂无消费记录");
    }

    public void showNoNetView() {
        defaultView.showState(false);
    }
}
