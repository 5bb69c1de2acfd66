/*
 * Shows one store channel as a list of sections, with pull to refresh and paging. newInstance
 * stores its settings as arguments, and arg reads them back as "" when missing. load resets the
 * paging state and asks StoreTempletPresenter for the first page. Scrolling to the end calls
 * loadNextPage, which marks a page as pending and requests it by a "channelId:page" key. The
 * presenter answers through TempletSubView. setTempletList appends the pending page or replaces
 * the data. setRefreshing(true) while a page is pending ends paging. The empty and no-network
 * views appear only while the list is empty. The fields page, pageLoading and noMorePages carry
 * that state between these calls.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvivio.aikan.R;
import com.tormedex.adapter.StoreTempletAdapter;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.LanvivioDefaultView;

import java.util.List;

import app.contract.TempletSubView;
import app.personal.BaseFragment;
import app.popup.ToastUtils;
import app.presenter.StoreTempletPresenter;

/**
 * One store channel page: the channel's sections (templets) in a list that can be pulled to
 * refresh. It loads its channel itself the first time it is shown, unless its host feeds it
 * ("external").
 */
public class StoreChannelFragment extends BaseFragment implements TempletSubView {
    /**
     * Bundle keys written by newInstance and read back through arg and getArguments().
     */
    public static final String CHANNEL_ID = "channelId";
    public static final String CHANNEL_NAME = "channelName";
    public static final String CHANNEL_POSITION = "channelPosition";
    public static final String TEMPLET_TYPE = "templType";
    public static final String TAB_INDEX = "tabIndex";
    public static final String LOG_MODULE = "logModule";
    public static final String EXTERNAL = "external";

    public StoreTempletPresenter presenter;
    public StoreTempletAdapter adapter;
    public SwipeRefreshLayout swipeLayout;
    public View loadingView;
    public TextView bottomTips;
    public LanvivioDefaultView defaultView;
    /**
     * Set by reloadData and consumed once in onResume.
     */
    public boolean needReload;
    /** The last page shown; pages after the first come by their code "channelId:page". */
    public int page = 1;
    /**
     * True from loadNextPage until setTempletList or setRefreshing(true) clears it. It blocks the
     * duplicate requests that repeated scroll callbacks would otherwise send.
     */
    public boolean pageLoading;
    /**
     * Set once a pending page ends without sections; only load clears it again.
     */
    public boolean noMorePages;

    /**
     * The host decides external. MainStoreFragment passes false, so those pages fetch their own
     * data.
     */
    public static StoreChannelFragment newInstance(String channelId, String channelName, String channelPosition,
                                                   String templType, int tabIndex, String logModule, boolean external) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, channelId);
        args.putString(CHANNEL_NAME, channelName);
        args.putString(CHANNEL_POSITION, channelPosition);
        args.putString(TEMPLET_TYPE, templType);
        args.putInt(TAB_INDEX, tabIndex);
        args.putString(LOG_MODULE, logModule);
        args.putBoolean(EXTERNAL, external);
        StoreChannelFragment fragment = new StoreChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Missing arguments or a missing key both give "", so callers never see null.
     */
    private String arg(String key) {
        String value = getArguments() == null ? null : getArguments().getString(key);
        return value == null ? "" : value;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_channel, container, false);
    }

    @Override
    public void initView(View view) {
        swipeLayout = view.findViewById(R.id.swipe_store_channel);
        loadingView = view.findViewById(R.id.pb_store_channel_loading);
        bottomTips = view.findViewById(R.id.tv_store_bottom_tips);
        defaultView = view.findViewById(R.id.defaultview_nonet);
        RecyclerView list = view.findViewById(R.id.rv_store_channel);
        // The layout manager is kept final so the scroll listener can ask it for the last visible
        // row.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This fires on every scroll event once the last row shows (with 10 items, when
                // position 9 is visible), so the guards in loadNextPage decide whether a request
                // goes out.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
        // The presenter is created before the adapter because the adapter takes it.
        presenter = new StoreTempletPresenter(this);
        adapter = new StoreTempletAdapter(presenter);
        list.setAdapter(adapter);
    }

    @Override
    public void initData(View view) {
        // External pages wait for their host to feed them. Without arguments nothing loads.
        if (getArguments() != null && !getArguments().getBoolean(EXTERNAL)) {
            load(false);
        }
    }

    @Override
    public void setListener(View view) {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull passes true so the presenter skips the cache; the retry button below
                // passes false.
                load(true);
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default view is hidden before retrying, so it does not stay over a list that
                // loads.
                defaultView.setVisibility(View.GONE);
                load(false);
            }
        });
    }

    /** Asks the presenter for this channel's first page of sections; ignoreCache on a pull to refresh. */
    public void load(boolean ignoreCache) {
        // Resetting here lets page counting restart and clears a previous end of pages, so a
        // refresh can page again.
        page = 1;
        pageLoading = false;
        noMorePages = false;
        // Without arguments the tab index defaults to 1.
        int tabIndex = getArguments() == null ? 1 : getArguments().getInt(TAB_INDEX);
        presenter.loadTempletSection(arg(TEMPLET_TYPE), getChannelID(), tabIndex, ignoreCache, arg(TEMPLET_TYPE), "");
    }

    /** Asks for the page after the last one shown, unless one is on its way or the last one came empty. */
    public void loadNextPage() {
        // No request goes out while one is pending, after the last page came back empty, before
        // the first page has filled the list, or for an external page.
        if (pageLoading || noMorePages || adapter.getItemCount() == 0 || getArguments().getBoolean(EXTERNAL)) {
            return;
        }
        pageLoading = true;
        // With page 1 shown and channel "12", the key is "12:2". page itself advances only when
        // the result arrives in setTempletList.
        presenter.putRequestState(getChannelID() + ":" + (page + 1), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            needReload = false;
            // Rebinds every shown cell in one pass.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getChannelID() {
        return arg(CHANNEL_ID);
    }

    @Override
    public String getChannelKey() {
        // Type and id joined, for example "nsc_12".
        return arg(TEMPLET_TYPE) + "_" + getChannelID();
    }

    @Override
    public String getChannelName() {
        return arg(CHANNEL_NAME);
    }

    @Override
    public String getChannelPosition() {
        return arg(CHANNEL_POSITION);
    }

    @Override
    public boolean isReady() {
        // The fragment counts as ready only while it is attached and its view exists.
        return isAdded() && getView() != null;
    }

    @Override
    public void setTempletList(List<TempletInfo> list, boolean islast) {
        hideLoadding();
        defaultView.setVisibility(View.GONE);
        // A pending page is appended and counted. Any other result, such as a first load or a
        // refresh, replaces the list.
        if (pageLoading) {
            pageLoading = false;
            page++;
            adapter.addData(list);
        } else {
            adapter.setData(list);
        }
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtils.showTextShort(msg);
    }

    @Override
    public void setSubTemplet(SubTempletInfo data) {
        // Taps on sub-sections are passed straight to the presenter.
        presenter.onSubTempletClick(data);
    }

    @Override
    public String getChannelGroup() {
        return getChannelName();
    }

    @Override
    public String getChannelUrl() {
        return "";
    }

    @Override
    public void setTitle(String title) {
        if (getActivity() != null && !TextUtils.isEmpty(title)) {
            getActivity().setTitle(title);
        }
    }

    /** Marks the shown cells to be bound again when the page comes back (shelf marks may change). */
    @Override
    public void reloadData() {
        needReload = true;
    }

    @Override
    public void showEmptyView() {
        showDefault(true);
    }

    @Override
    public void showNoNetView() {
        showDefault(false);
    }

    /** Sections already shown stay; otherwise the empty or no-network page. */
    private void showDefault(boolean empty) {
        hideLoadding();
        // Once sections are shown they stay, and only the loading indicators are hidden.
        if (adapter.getItemCount() == 0) {
            defaultView.showState(empty);
        }
    }

    /** true once a load has ended without sections (the presenter's "refresh done"): paging stops there. */
    @Override
    public void setRefreshing(boolean done) {
        // The pull indicator spins while done is false.
        swipeLayout.setRefreshing(!done);
        // If a load ends while a next page is pending, paging stops until the next load.
        if (done && pageLoading) {
            pageLoading = false;
            noMorePages = true;
        }
    }

    @Override
    public void hideLoadding() {
        loadingView.setVisibility(View.GONE);
        // This also stops a pull-to-refresh indicator, not only the spinner.
        swipeLayout.setRefreshing(false);
    }

    /** 1: loading; 2: the list is shown; 0: the load ended without one. */
    @Override
    public void selectTab(int position) {
        // The spinner shows only when the list is empty and the pull indicator is not already
        // running, so two indicators never show at once.
        if (position == 1 && adapter.getItemCount() == 0 && !swipeLayout.isRefreshing()) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (position != 1) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getChannelPath() {
        return "";
    }

    @Override
    public String getChannelTemID() {
        return getChannelID();
    }

    @Override
    public String getTemplateId() {
        return "";
    }

    @Override
    public String getLogModule() {
        String module = arg(LOG_MODULE);
        // Without a module argument, "nsc" is used.
        return TextUtils.isEmpty(module) ? "nsc" : module;
    }

    @Override
    public void showBottomTips(String tips) {
        bottomTips.setText(tips);
        // Empty tips hide the line; otherwise it shows.
        bottomTips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getTagName() {
        return "StoreChannelFragment";
    }
}
