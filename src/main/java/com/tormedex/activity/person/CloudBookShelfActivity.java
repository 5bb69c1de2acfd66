/*
 * Shows the reading records kept on the server in a list with pull-to-refresh and load-more, and
 * passes every action to a CloudShelfPresenter. initData builds the presenter, shows a recharge
 * banner when its bean is available and has a title, and asks for the first page. The presenter
 * answers through setShelfData, setLoadMore, stopReference, deleteAdapterData and the empty and
 * no-network views, all of which change the shared records list. Each row checks the local
 * database at bind time to choose between continuing to read and adding the book.
 */
package com.tormedex.activity.person;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.AbsLoadActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CloudShelfReadingRecordBookInfoBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.common.BookDao;
import app.common.ImageLoader2;
import app.contract.CloudShelfView;
import app.presenter.CloudShelfPresenter;
import app.router.AppRouter;

/**
 * The cloud shelf: the user's reading records kept by the server. A record continues reading
 * when its book is on the shelf, else adds it; a long press deletes the record.
 */
public class CloudBookShelfActivity extends AbsLoadActivity implements CloudShelfView {
    /** The record's bookType of a comic (1 a text book). */
    private static final int TYPE_COMIC = 2;

    /**
     * Created in initData and released in onDestroy before the base class's onDestroy.
     */
    public CloudShelfPresenter presenter;
    public PullLoadMoreRecyclerViewLinearLayout listLayout;
    public LanvivioDefaultView defaultView;
    public TextView rechargeView;
    /**
     * The records behind RecordAdapter. The list is replaced by a first page, extended by later
     * pages and emptied by either default state.
     */
    public final List<CloudShelfReadingRecordBookInfoBean> records = new ArrayList<>();
    public final RecordAdapter adapter = new RecordAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_book_shelf);
    }

    @Override
    public void initView() {
        LanviVioCommonTitle title = findViewById(R.id.title_cloud_shelf);
        title.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listLayout = findViewById(R.id.list_cloud_shelf);
        defaultView = findViewById(R.id.view_cloud_shelf_default);
        rechargeView = findViewById(R.id.tv_cloud_recharge);
        listLayout.setLayoutManager(new LinearLayoutManager(this));
        listLayout.setAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter = new CloudShelfPresenter(this);
        final CellRechargeBean rechargeBean = presenter.getRechargeBean();
        // The banner is filled only when the bean exists, is available and has a non-empty title.
        // Otherwise the view keeps the visibility the layout gives it.
        if (rechargeBean != null && rechargeBean.isAvailable() && !TextUtils.isEmpty(rechargeBean.getTitle())) {
            rechargeView.setText(rechargeBean.getTitle());
            rechargeView.setVisibility(View.VISIBLE);
            rechargeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap passes the banner's URL to AppRouter for navigation.
                    AppRouter.getInstance().navigate(CloudBookShelfActivity.this, rechargeBean.getUrl(), null);
                }
            });
        }
        presenter.refresh();
    }

    @Override
    public void setListener() {
        listLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh and the retry button both call setPage(false) and then
                // refresh. Load-more calls setPage(true) and then loadShelf(false), so each
                // request is preceded by its page flag.
                presenter.setPage(false);
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.setPage(true);
                presenter.loadShelf(false);
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setPage(false);
                presenter.refresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity is torn down.
        presenter.release();
        super.onDestroy();
    }

    /** May come from a pool thread (after a book was added). */
    @Override
    public void referenceAdapter() {
        // runOnUiThread runs the notification at once on the main thread and posts it from any
        // other thread, because the adapter may only be notified on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void stopReference() {
        // Ends the running refresh or load-more indicator.
        listLayout.setPullLoadMoreCompleted();
    }

    /** isSetSelection: a first page, which replaces the list; otherwise the page is added. */
    @Override
    public void setShelfData(List<CloudShelfReadingRecordBookInfoBean> cloudSysncBeanList, boolean isSetSelection) {
        // A first page replaces the records and a later page is appended. For example, a first
        // page of 20 followed by a page of 20 gives 40 rows. The list passed in must not be null,
        // because addAll would fail on it.
        if (isSetSelection) {
            records.clear();
        }
        records.addAll(cloudSysncBeanList);
        adapter.notifyDataSetChanged();
        if (isSetSelection) {
            // Only a fresh first page scrolls back to the top, so loading more keeps the user's
            // position.
            listLayout.scrollToPosition(0);
        }
        // Any data that arrives hides the default view and shows the list.
        defaultView.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void deleteAdapterData(CloudShelfReadingRecordBookInfoBean bean) {
        // Removes the first record that equals bean. If no record matches, the list stays the
        // same.
        records.remove(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMore(boolean hasMore) {
        listLayout.setHasMore(hasMore);
    }

    @Override
    public void showEmptyView() {
        showDefault(R.string.cloud_shelf_empty, false);
    }

    @Override
    public void showNoNetView() {
        showDefault(R.string.cloud_shelf_no_net, true);
    }

    /**
     * Both default states empty the list, end any pull and hide the list. Only the no-network
     * state shows the retry button; the empty state hides it.
     */
    private void showDefault(int textRes, boolean retry) {
        records.clear();
        adapter.notifyDataSetChanged();
        listLayout.setPullLoadMoreCompleted();
        listLayout.setVisibility(View.GONE);
        defaultView.settextViewTitle(getString(textRes));
        defaultView.setTextviewOper(getString(R.string.cloud_shelf_retry));
        defaultView.setOprateTypeState(retry ? View.VISIBLE : View.GONE);
        defaultView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the local book only when it is marked as on the shelf (isAddBook equal to 2). It
     * returns null otherwise, including when the lookup found nothing.
     */
    private static BookInfo shelfBook(BookInfo book) {
        return book != null && book.isAddBook == 2 ? book : null;
    }

    private void confirmDelete(final CloudShelfReadingRecordBookInfoBean bean) {
        // Cancel closes the dialog without doing anything. Delete hands the record to the
        // presenter, and the list itself changes only through deleteAdapterData.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.cloud_shelf_delete_confirm, bean.bookName))
                .setNegativeButton(R.string.cloud_shelf_cancel, null)
                .setPositiveButton(R.string.cloud_shelf_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteRecord(bean);
                    }
                }).show();
    }

    /** The records, one row each. */
    public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass holds the
            // inflated row, and its fields are looked up with findViewById.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_shelf_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CloudShelfReadingRecordBookInfoBean bean = records.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.tv_cloud_book_name)).setText(bean.bookName);
            ((TextView) row.findViewById(R.id.tv_cloud_book_author)).setText(bean.author);
            ((TextView) row.findViewById(R.id.tv_cloud_book_chapter)).setText(getString(R.string.cloud_shelf_read_to, bean.chapterName));
            ((TextView) row.findViewById(R.id.tv_cloud_book_time)).setText(bean.time);
            ImageLoader2.getInstance().loadImage(CloudBookShelfActivity.this, (ImageView) row.findViewById(R.id.iv_cloud_book_cover), bean.coverWap);
            // The shelf state is queried again at every bind. A book added since the last bind
            // therefore shows "continue" once the adapter is notified, for example through
            // referenceAdapter.
            final BookInfo book = shelfBook(BookDao.queryBook(CloudBookShelfActivity.this, bean.bookId));
            TextView action = row.findViewById(R.id.tv_cloud_book_action);
            action.setText(book != null ? R.string.cloud_shelf_continue : R.string.cloud_shelf_add);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (book != null) {
                        presenter.continueRead(book);
                    } else {
                        // A bookType of 2 is added as a comic; any other value is added as a text
                        // book.
                        presenter.addBookFromNet(bean.bookId, bean.bookType == TYPE_COMIC);
                    }
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmDelete(bean);
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
