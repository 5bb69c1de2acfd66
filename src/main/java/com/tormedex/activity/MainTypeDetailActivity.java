/*
 * Lists a category's books page by page through MainTypeDetailPresenter, which is built from the
 * cid and from extras and reports back through the MainTypeDetailView methods. The first result
 * builds one horizontal row of choices per filter section. Tapping a choice hands the section key
 * and the choice id to presenter.selectFilter, and load-more asks for the next page with
 * loadData(true). Books go to MainTypeDetailAdapter together with a flag saying whether they
 * belong to a first page. A return-to-top button appears once the first visible position passes
 * 10, and the default view shows the empty or error state with a retry.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.adapter.MainTypeDetailAdapter;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;

import app.contract.MainTypeDetailView;
import app.presenter.MainTypeDetailPresenter;

/**
 * The books of one category (or the VIP library), with a row of choices per filter over a paged
 * list.
 */
public class MainTypeDetailActivity extends AbsSkinActivity implements MainTypeDetailView {
    public MainTypeDetailPresenter presenter;
    public MainTypeDetailAdapter adapter;
    public LinearLayout filtersLayout;
    public PullLoadMoreRecyclerViewLinearLayout listLayout;
    public View loadingView;
    public View returnTop;
    public LanvivioDefaultView defaultView;

    /**
     * The label is stored as the "from" extra, which the presenter receives next to the cid.
     */
    public static void launch(Context context, String title, String cid, String label) {
        start(context, title, cid, label);
    }

    /**
     * The VIP library reuses this screen with "vip" as its source.
     */
    public static void launchVip(Context context, String title, String id) {
        start(context, title, id, "vip");
    }

    private static void start(Context context, String title, String cid, String from) {
        Intent intent = new Intent(context, MainTypeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cid", cid);
        intent.putExtra("from", from);
        // Without an Activity context the new-task flag is needed to start the screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_type_detail);
    }

    @Override
    public void initView() {
        filtersLayout = findViewById(R.id.ll_type_filters);
        listLayout = findViewById(R.id.plm_type_books);
        loadingView = findViewById(R.id.pb_type_loading);
        returnTop = findViewById(R.id.tv_return_top);
        defaultView = findViewById(R.id.defaultview_type);
        ((TextView) findViewById(R.id.tv_title_name)).setText(getIntent().getStringExtra("title"));
        listLayout.setLinearLayout();
        listLayout.setAllReference(false);
        adapter = new MainTypeDetailAdapter(this);
        listLayout.setAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter = new MainTypeDetailPresenter(this, getIntent().getStringExtra("cid"), getIntent().getStringExtra("from"));
        // false loads the first page; onLoadMore passes true to load the next one.
        presenter.loadData(false);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            // Pull-to-refresh does nothing; only load-more reaches the presenter.
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                presenter.loadData(true);
            }
        });
        listLayout.addScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast needs a LinearLayoutManager on the list. The check runs on every scroll
                // event: a first visible position of 11 shows the button, and 10 or less hides it.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 10) {
                    showReturnTop();
                } else {
                    hideReturnTop();
                }
            }
        });
        returnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After jumping back to the top the button is hidden at once instead of waiting
                // for the next scroll event.
                listLayout.scrollToPosition(0);
                hideReturnTop();
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the default view, shows the spinner and reloads the first page.
                defaultView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                presenter.loadData(false);
            }
        });
    }

    @Override
    public void bindTopViewData(MainTypeDetailBean bean, MainTypeDetailBean.MainTypeSection tempSection) {
        // Filter rows are built only while filtersLayout is still empty, so later pages and filter
        // changes keep the existing rows and their selection.
        if (filtersLayout.getChildCount() == 0 && bean.sectionList != null) {
            for (MainTypeDetailBean.MainTypeSection section : bean.sectionList) {
                addFilterRow(section);
            }
        }
        // A hasMore of 1 means another page exists; any other value turns off load-more.
        listLayout.setHasMore(bean.hasMore == 1);
        // presenter.isFirstPage() is passed so the adapter can tell a first page from a following
        // one.
        adapter.addBooks(bean.bookList, presenter.isFirstPage());
    }

    /** One row of a filter's choices; a tap marks the choice and reloads the list under it. */
    private void addFilterRow(final MainTypeDetailBean.MainTypeSection section) {
        // A section without items gets no row at all.
        if (section.items == null) {
            return;
        }
        HorizontalScrollView scroll = new HorizontalScrollView(this);
        scroll.setHorizontalScrollBarEnabled(false);
        final LinearLayout row = new LinearLayout(this);
        scroll.addView(row);
        for (final MainTypeDetailBean.Item item : section.items) {
            TextView choice = new TextView(this);
            choice.setText(item.title);
            // These values are raw pixels, because setPadding takes pixels.
            choice.setPadding(24, 16, 24, 16);
            // The server's isChecked decides which choice starts selected; the colour state list
            // lets the text colour follow that selected state.
            choice.setSelected(item.isChecked);
            choice.setTextColor(getResources().getColorStateList(R.color.rank_second_text));
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped view in this row ends up selected; rows of other filters
                    // keep their choice.
                    for (int i = 0; i < row.getChildCount(); i++) {
                        row.getChildAt(i).setSelected(row.getChildAt(i) == v);
                    }
                    // The row's selection is updated in the view before the presenter is told, so
                    // the tap shows at once.
                    presenter.selectFilter(section.key, item.id);
                }
            });
            row.addView(choice);
        }
        filtersLayout.addView(scroll);
    }

    @Override
    public void bindBottomBookInfoData(int curIndex, ArrayList<MainTypeDetailBean.BottomBook> bottomBookInfos) {
        // Bottom books are always added with false, so they never count as a first page.
        adapter.addBooks(bottomBookInfos, false);
    }

    @Override
    public void stopLoad() {
        loadingView.setVisibility(View.GONE);
        // Ends both the first-load spinner and the load-more indicator.
        listLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void noMore() {
        listLayout.setHasMore(false);
    }

    @Override
    public void showReturnTop() {
        returnTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideReturnTop() {
        returnTop.setVisibility(View.GONE);
    }

    @Override
    public void showView() {
        defaultView.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        // An empty result passes null as a first page before the empty state is shown.
        adapter.addBooks(null, true);
        // showState(true) shows the empty state; onError passes false for the error state.
        defaultView.showState(true);
    }

    @Override
    public void onError() {
        defaultView.showState(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
