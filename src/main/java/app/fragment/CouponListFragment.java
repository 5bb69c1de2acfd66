/*
 * Lists the user's coupons of one type page by page, through a presenter built from the fragment's
 * "type" argument. BaseFragment runs initView, initData and setListener in that order, so the
 * adapter is attached before the presenter exists and the first load starts. Pull-to-refresh,
 * load-more and the retry button each set the presenter's page and then ask for a list. The
 * presenter answers through setCouponList, setHasMore, stopLoadMore and the empty or no-network
 * views, and its requests are disposed with the view.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.view.CommonCouponView;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.contract.CouponListView;
import app.personal.BaseFragment;
import app.presenter.CouponListPresenter;

/** The user's coupons of one type (argument "type"), page by page. */
public class CouponListFragment extends BaseFragment implements CouponListView {
    public CouponListPresenter presenter;
    public PullLoadMoreRecyclerViewLinearLayout listView;
    public LanvivioDefaultView defaultView;
    /**
     * The adapter's only data, filled by setCouponList.
     */
    public final List<CouponBean> coupons = new ArrayList<>();
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new CommonCouponView(parent.getContext())) {
            };
        }

        // The bound coupon view gets 1 for coupon type "0" and 5 for any other type. presenter
        // must be set by then, which initData does before any data arrives.
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((CommonCouponView) holder.itemView).setData(coupons.get(position), "0".equals(presenter.couponType) ? 1 : 5, position);
        }

        @Override
        public int getItemCount() {
            return coupons.size();
        }
    };

    /**
     * The type is stored as an argument, so the fragment can be re-created with it; initData falls
     * back to "0" when there are no arguments.
     */
    public static CouponListFragment newInstance(String type) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon_list, container, false);
    }

    @Override
    public void initView(View view) {
        listView = view.findViewById(R.id.pullLoadMoreRecyclerView);
        defaultView = view.findViewById(R.id.defaultview_nonet);
        listView.setLinearLayout();
        listView.setAdapter(adapter);
    }

    @Override
    public void initData(View view) {
        presenter = new CouponListPresenter(this, getArguments() == null ? "0" : getArguments().getString("type"));
        presenter.loadCouponList(true);
    }

    @Override
    public void setListener(View view) {
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the page and then loads with isRefresh true, so setCouponList
                // replaces the list instead of appending to it.
                presenter.updatePage(false);
                presenter.loadCouponList(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the page first and then asks for a list that is appended to
                // the current one.
                presenter.updatePage(true);
                presenter.loadCouponList(false);
            }
        });
        defaultView.setOperClickListener(v -> {
            defaultView.setVisibility(View.GONE);
            presenter.updatePage(false);
            presenter.loadCouponList(true);
        });
    }

    /**
     * A refresh clears the list before adding data; a later page is appended, so entries 0 to 19
     * stay and the next page starts at index 20.
     */
    @Override
    public void setCouponList(List<CouponBean> data, boolean isRefresh) {
        if (isRefresh) {
            coupons.clear();
        }
        coupons.addAll(data);
        adapter.notifyDataSetChanged();
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoadMore() {
        listView.setPullLoadMoreCompleted();
    }

    @Override
    public void showNoNetView() {
        defaultView.showState(false);
    }

    /**
     * The old coupons are cleared as well, so the empty state never shows over stale rows.
     */
    @Override
    public void showEmptyView() {
        coupons.clear();
        adapter.notifyDataSetChanged();
        defaultView.showState(true);
        defaultView.settextViewTitle("暂无优惠券");
    }

    @Override
    public void setHasMore(boolean hasMore) {
        listView.setHasMore(hasMore);
    }

    @Override
    public void dismissLoading() {
        dissMissDialog();
    }

    @Override
    public void onDestroyView() {
        // Disposes the presenter's requests before the view is torn down, so no late answer
        // touches listView or defaultView.
        presenter.disposeRequests();
        super.onDestroyView();
    }
}
