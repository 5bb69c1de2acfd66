/*
 * Lets the user pick reading preferences from a grid loaded through PreferenceSetPresenter. The
 * picks are kept in the presenter's selectedItems list, while each item's isSelect flag drives how
 * the grid draws it. The activity is both the presenter's view and the adapter's click listener.
 * initView builds the grid, initData creates the presenter and starts the load, and setListener
 * wires the buttons, so the presenter must exist before any tap reaches onItemClick or the confirm
 * button. Loaded data arrives in bindListData, and a failed load shows failView with a retry.
 * Confirming with at least one pick asks for recommendations, which open in PreferenceSetDialog.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.adapter.preferenceAdapter.PreferenceSetAdapter;
import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetInfo;
import com.tormedex.bean.PreferenceSetRecommendInfo;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.LanvivioDefaultView;

import app.contract.PreferenceView;
import app.dialog.PreferenceSetDialog;
import app.presenter.PreferenceSetPresenter;

/**
 * The reading-preference page (from the shelf header): the user picks preferences, up to the
 * server's cap, then adds books recommended for them to the shelf in PreferenceSetDialog.
 */
public class MainPreferenceSetActivity extends AbsSkinActivity implements PreferenceView, PreferenceSetAdapter.OnItemClickListener {
    /**
     * Intent extra key for the id passed to launch; getFrom reads it back for every preference
     * load, including retries.
     */
    public static final String EXTRA_PREFERENCE_ID = "preferenceId";

    public PreferenceSetPresenter presenter;
    public PreferenceSetAdapter adapter;
    public TextView tipsView;
    public TextView confirmView;
    public RecyclerView recyclerView;
    public LanvivioDefaultView failView;

    /**
     * Starts the page from any Context; when the context is not an Activity the new-task flag is
     * added, which Android requires to start an activity from outside one.
     */
    public static void launch(Context context, String preferenceId) {
        Intent intent = new Intent(context, MainPreferenceSetActivity.class);
        intent.putExtra(EXTRA_PREFERENCE_ID, preferenceId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the views, data and listeners are set up in the initView,
        // initData and setListener overrides.
        setContentView(R.layout.activity_preference_set);
    }

    /** What the page tells the server it is opened from. */
    public String getFrom() {
        String preferenceId = getIntent().getStringExtra(EXTRA_PREFERENCE_ID);
        // A missing extra becomes an empty string, so the presenter is never handed null as the
        // source.
        return preferenceId == null ? "" : preferenceId;
    }

    @Override
    public void initView() {
        LanviVioCommonTitle title = findViewById(R.id.title_preference);
        title.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipsView = findViewById(R.id.tv_preference_tips);
        confirmView = findViewById(R.id.tv_preference_confirm);
        failView = findViewById(R.id.view_preference_fail);
        recyclerView = findViewById(R.id.recyclerview_preference);
        adapter = new PreferenceSetAdapter(this, this);
        // The grid has PreferenceSetAdapter.SPAN columns, and the adapter's own lookup decides how
        // many of them each position takes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, PreferenceSetAdapter.SPAN);
        layoutManager.setSpanSizeLookup(adapter.spanSizeLookup());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter = new PreferenceSetPresenter(this);
        // The tip text is set before the load and again in bindListData once the data has arrived.
        tipsView.setText(presenter.getTips());
        presenter.loadPreferenceSetInfo(getFrom());
    }

    @Override
    public void setListener() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs at least one pick; with none it only shows a prompt and sends no
                // request.
                if (presenter.getSelectedCount() == 0) {
                    showMessage(R.string.preference_pick_first);
                } else {
                    presenter.loadRecommendInfo();
                }
            }
        });
        failView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the fail view and repeats the same load with the same source.
                failView.setVisibility(View.GONE);
                presenter.loadPreferenceSetInfo(getFrom());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Requests the presenter still has running are disposed as the page is destroyed.
        presenter.disposeRequests();
        super.onDestroy();
    }

    /**
     * An "all" entry replaces the picks of its group; another entry replaces its group's "all"
     * entry, within the cap.
     */
    @Override
    public void onItemClick(PreferenceSetInfo.PreferenceSetItemBean item) {
        // Tapping a picked entry always unpicks it, even when the selection is already full.
        if (item.isSelect) {
            item.isSelect = false;
            presenter.removeItem(item);
        } else if (item.isAll()) {
            // An "all" entry is never checked against the cap; replaceSexSelection runs before the
            // entry is flagged and added.
            presenter.replaceSexSelection(item);
            item.isSelect = true;
            presenter.addItem(item);
        } else if (presenter.isSelectionFull()) {
            // At the cap the tap changes nothing: the tips are shown as the message, and the
            // return skips the redraw.
            showMessage(presenter.getTips());
            return;
        } else {
            // removeAllOption runs before this entry is flagged and added, the same order as the
            // "all" branch.
            presenter.removeAllOption(item);
            item.isSelect = true;
            presenter.addItem(item);
        }
        // The whole grid is redrawn rather than one cell, since the presenter calls above may
        // alter other entries of the group.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismissProgress() {
        dissMissDialog();
    }

    @Override
    public void setLoadFail() {
        // The default view is set up as a load failure with a retry button; the retry click is
        // handled in setListener.
        failView.settextViewTitle(getString(R.string.preference_load_fail));
        failView.setTextviewOper(getString(R.string.cloud_shelf_retry));
        failView.setOprateTypeState(View.VISIBLE);
        failView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadProgresss() {
        showDialog();
    }

    /** The entries the server marks selected start as the picks. */
    @Override
    public void bindListData(PreferenceSetBeanInfo preferenceSetBeanInfo) {
        failView.setVisibility(View.GONE);
        tipsView.setText(presenter.getTips());
        // The picks are rebuilt from scratch on every load, so a reload never keeps entries from
        // an earlier list. Null groups and null item lists are skipped, but the adapter still
        // receives the list as it came.
        presenter.selectedItems.clear();
        if (preferenceSetBeanInfo.list != null) {
            for (PreferenceSetInfo group : preferenceSetBeanInfo.list) {
                if (group.items == null) {
                    continue;
                }
                for (PreferenceSetInfo.PreferenceSetItemBean item : group.items) {
                    if (item.isSelect) {
                        presenter.selectedItems.add(item);
                    }
                }
            }
        }
        adapter.setGroups(preferenceSetBeanInfo.list);
    }

    @Override
    public void bindDialogData(PreferenceSetRecommendInfo infoBean) {
        // Each recommendation result opens a new dialog holding that result's book list.
        PreferenceSetDialog dialog = new PreferenceSetDialog(this);
        dialog.setBooks(infoBean.bookList);
        dialog.show();
    }
}
