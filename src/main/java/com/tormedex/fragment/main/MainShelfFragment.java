/*
 * Shows the shelf tab: a grid or list of books with a header above it (top operation, pager,
 * notice lines, recommendation bar) and an empty view as a footer, driven by BookShelfPresenter
 * through the ShelfView callbacks. Books load from local storage in initData and again when the
 * tab comes back into view, while a pull to refresh asks the presenter for a shelf sync. Edit
 * mode, entered by a long press or the edit button, turns taps into selection and shows a bar for
 * select all and delete. Bus messages arrive in onEventMainThread between registering in onCreate
 * and unregistering in onDestroy.
 */
package com.tormedex.fragment.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lanvivio.aikan.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.shelf.ShelfBookAdapter;
import com.tormedex.bean.BookShelfActivityBean;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.bean.BookShelfTopOperation;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.bean.ShelfBookUpdateBean;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.ShelfRecBookBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.view.CustomSwipeRefreshLayout;
import com.tormedex.view.HeaderAndFooterRecyclerView;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.shelf.ShelfBookItemView;
import com.tormedex.view.shelf.ShelfRcbPanelView;
import com.tormedex.view.shelf.ShelfTopViewLayout2;
import com.tormedex.view.shelf.ShelfTopViewPagerLayout;

import java.util.List;

import app.common.PrefsManager;
import app.contract.ShelfView;
import app.dialog.ActivityDialog;
import app.personal.BaseFragment;
import app.presenter.BookShelfPresenter;
import app.router.AppRouter;

/**
 * The shelf tab ("sj") of the main screen: the shelf's books in a grid or list under a header
 * (top operation, banners, notices, recommendations), opening, sorting, and deleting in edit
 * mode. BookShelfPresenter does the work; the bus messages tagged "MainShelfFragment" come here.
 */
public class MainShelfFragment extends BaseFragment implements ShelfView, ShelfBookAdapter.OnBookClickListener {
    public BookShelfPresenter presenter;
    public ShelfBookAdapter adapter;
    public HeaderAndFooterRecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public CustomSwipeRefreshLayout refreshLayout;
    public LinearLayout headerLayout;
    public ShelfTopViewLayout2 topView;
    public ShelfTopViewPagerLayout pagerView;
    public TextView noticeView;
    /** The shelf answer's book updates, activity books and recharge entry, each on a line of its own. */
    public TextView updatesView, activityView, rechargeView;
    public TextView recBarView;
    public ShelfRcbPanelView rcbPanel;
    public LanvivioDefaultView emptyView;
    public View editBar;
    public TextView editView;
    public TextView deleteView;
    public TextView selectAllView;
    public AlertDialog menuDialog;
    /**
     * editMode decides whether a tap opens a book or toggles its selection. setEditMode keeps it
     * in step with the adapter, the edit bar and whether pull to refresh is enabled.
     */
    public boolean editMode;
    /**
     * resumedBefore makes the first onShelfShown skip the reload, because initData has already
     * loaded the books.
     */
    public boolean resumedBefore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the view and the presenter exist, so a message can arrive
        // while presenter is still null; onEventMainThread checks for that.
        EventBusUtils.register(this);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_shelf, container, false);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview_shelf);
        refreshLayout = view.findViewById(R.id.swipe_shelf);
        editBar = view.findViewById(R.id.ll_shelf_edit_bar);
        editView = view.findViewById(R.id.tv_shelf_edit);
        deleteView = view.findViewById(R.id.tv_shelf_delete);
        selectAllView = view.findViewById(R.id.tv_shelf_select_all);
        adapter = new ShelfBookAdapter(this);
        // The saved show mode sets both the adapter style and the span count: one column for list
        // and style 6, three for every other mode.
        adapter.showMode = PrefsManager.getInstance(getContext()).getShelfShowMode();
        layoutManager = new GridLayoutManager(getContext(), spanOf(adapter.showMode));
        recyclerView.setLayoutManager(layoutManager);
        // The header is inflated with the recycler as the parent for its layout params but is not
        // attached; addHeaderView below puts it above the books.
        headerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.shelf_header, recyclerView, false);
        topView = headerLayout.findViewById(R.id.shelf_top_view);
        pagerView = headerLayout.findViewById(R.id.shelf_pager_view);
        noticeView = headerLayout.findViewById(R.id.tv_shelf_notice);
        updatesView = headerLayout.findViewById(R.id.tv_shelf_updates);
        activityView = headerLayout.findViewById(R.id.tv_shelf_activity);
        rechargeView = headerLayout.findViewById(R.id.tv_shelf_recharge);
        recBarView = headerLayout.findViewById(R.id.tv_shelf_rec_bar);
        // The top operation starts empty until showTopOperation supplies one.
        topView.setOperation(null);
        emptyView = new LanvivioDefaultView(getContext());
        emptyView.settextViewTitle(getString(R.string.shelf_empty));
        emptyView.setTextviewOper(getString(R.string.shelf_go_store));
        emptyView.setOprateTypeState(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Header and footer are added before setAdapter. The empty view sits as a footer below the
        // books and stays hidden until a load finds none.
        recyclerView.addHeaderView(headerLayout);
        recyclerView.addFooterView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(View view) {
        presenter = new BookShelfPresenter(getActivity(), this);
        // The presenter learns the current style before the first local load starts.
        presenter.setStyleIndex(adapter.showMode);
        presenter.saveSdcardState();
        presenter.resetUpdatingBooks();
        presenter.loadBooksFromLocal(true, 0);
    }

    @Override
    public void setListener(View view) {
        refreshLayout.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts a shelf sync, and onRefreshFinished later stops the spinner.
                presenter.requestShelfSync(null, true, true, false, 0);
            }
        });
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!editMode);
            }
        });
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the toggle, updateEditBar refreshes the delete count and the select all /
                // none label.
                adapter.toggleSelectAll();
                updateEditBar();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        view.findViewById(R.id.tv_shelf_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openFreeArea();
            }
        });
        view.findViewById(R.id.tv_shelf_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        emptyView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openMainTab();
            }
        });
        recBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecommendPanel();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onHiddenChanged both lead to onShelfShown, but onResume does so only while
        // the tab is not hidden. A shelf hidden behind another tab therefore does not reload.
        if (!isHidden()) {
            onShelfShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShelfShown();
        }
    }

    /** Back on the shelf: close the opening transition or reload the books the reader reordered. */
    private void onShelfShown() {
        // presenter is null until initData runs, and this guard covers a call that comes before
        // that.
        if (presenter == null) {
            return;
        }
        presenter.onShelfOpened();
        // The first showing only sets resumedBefore, since initData has loaded already. Later
        // showings send the pending shelf event when its flag is set, and otherwise reload from
        // local storage.
        if (!resumedBefore) {
            resumedBefore = true;
        } else if (presenter.shelfHelper.getPendingFlag().get()) {
            presenter.sendShelfEvent();
        } else {
            refreshShelf();
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        if (presenter != null) {
            presenter.destroy();
        }
        // The panel exists only after openRecommendPanel, so its presenter is disposed only in
        // that case.
        if (rcbPanel != null) {
            rcbPanel.presenter.dispose();
        }
        super.onDestroy();
    }

    /** The shelf's own messages, and 500004 (books seeded) whatever its tag. */
    @Override
    public void onEventMainThread(EventMessage message) {
        // Messages that arrive before initData has made the presenter are dropped, as are those
        // for other screens.
        boolean forShelf = getTagName().equals(message.getType()) || message.getRequestCode() == 500004;
        if (!forShelf || presenter == null) {
            return;
        }
        Bundle bundle = message.getBundle();
        switch (message.getRequestCode()) {
            // 110015 opens the reader, and 110016 either highlights the current book (no bundle)
            // or reloads. 410022 and 410030 also refresh the top view's preference display, and
            // every other accepted code goes only to onHostEvent.
            case 110015:
                openFromTransition(bundle);
                break;
            case 110016:
                if (bundle == null) {
                    presenter.highlightCurrentBook(recyclerView);
                } else {
                    refreshShelf();
                }
                break;
            case 410022:
            case 410030:
                topView.updatePreferenceView();
                presenter.onHostEvent();
                break;
            default:
                presenter.onHostEvent();
                break;
        }
    }

    /** The cover transition ended: open the reader at the chapter it carries. */
    private void openFromTransition(Bundle bundle) {
        if (bundle == null || getActivity() == null) {
            return;
        }
        // The is_comic_catelog flag says which catalog class catelog_info holds and so which cast
        // applies. Text books open at the catalog's currentPos, and comics open with true passed.
        if (bundle.getBoolean("is_comic_catelog")) {
            ReaderUtils.intoReader(getActivity(), (ComicCatalogInfo) bundle.getSerializable("catelog_info"), true);
        } else {
            CatelogInfo catalog = (CatelogInfo) bundle.getSerializable("catelog_info");
            ReaderUtils.intoReader(getActivity(), catalog, catalog.currentPos);
        }
    }

    @Override
    public void onBookClick(BookInfo book, ShelfBookItemView view) {
        // In edit mode a tap toggles the book's selection instead of opening it; otherwise the
        // cover view goes along with the book to the presenter.
        if (editMode) {
            adapter.toggleSelect(book);
            updateEditBar();
        } else {
            presenter.openBook(book, view.getImageViewBookCover());
        }
    }

    @Override
    public void onBookLongClick(BookInfo book) {
        // A long press enters edit mode with the pressed book already selected. While edit mode is
        // on, a long press does nothing.
        if (!editMode) {
            setEditMode(true);
            adapter.toggleSelect(book);
            updateEditBar();
        }
    }

    private void deleteSelected() {
        List<BookInfo> selected = adapter.getSelectedBooks();
        // With nothing selected, a message shows and the shelf stays unchanged.
        if (selected.isEmpty()) {
            showMessage(R.string.shelf_select_first);
            return;
        }
        // The adapter drops the books and edit mode closes before the presenter deletes them,
        // using the list taken above.
        adapter.removeBooks(selected);
        setEditMode(false);
        presenter.deleteBooks(selected);
    }

    private void updateEditBar() {
        // The label switches to select none only when there is at least one book and all are
        // selected. For example, 3 of 3 gives select none, while 0 of 0 gives select all.
        int count = adapter.selectedIds.size();
        deleteView.setText(getString(R.string.shelf_delete_count, count));
        selectAllView.setText(count > 0 && count == adapter.books.size() ? R.string.shelf_select_none : R.string.shelf_select_all);
    }

    /** Sort order, grid or list, and the cloud shelf. */
    private void showMenu() {
        final PrefsManager prefs = PrefsManager.getInstance(getContext());
        // A books_sort of "0" is read as sort by time. The first item therefore offers the other
        // order, and choosing it writes "1" or "0" in turn.
        final boolean byTime = "0".equals(prefs.getBooksSort());
        // Any mode other than list counts as grid here, so choosing item 1 from style 3 or style 6
        // switches to list.
        final boolean grid = adapter.showMode != ShelfBookAdapter.MODE_LIST;
        String[] items = {
                getString(byTime ? R.string.shelf_sort_by_type : R.string.shelf_sort_by_time),
                getString(grid ? R.string.shelf_mode_list : R.string.shelf_mode_grid),
                getString(R.string.shelf_cloud)};
        // onMenuOpened is paired with onMenuClosed in the dismiss listener, which runs however the
        // dialog closes, including after an item is picked.
        presenter.onMenuOpened();
        menuDialog = new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    prefs.putString("books_sort", byTime ? "1" : "0");
                    refreshShelf();
                } else if (which == 1) {
                    // A mode change updates the prefs, the presenter, the span count and the
                    // adapter together, so the layout and the item views agree.
                    int mode = grid ? ShelfBookAdapter.MODE_LIST : ShelfBookAdapter.MODE_GRID;
                    prefs.setShelfShowMode(mode);
                    presenter.setStyleIndex(mode);
                    layoutManager.setSpanCount(spanOf(mode));
                    adapter.setShowMode(mode);
                } else {
                    startActivity(new Intent(getContext(), CloudBookShelfActivity.class));
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.onMenuClosed();
            }
        }).show();
    }

    private static int spanOf(int showMode) {
        // MODE_LIST and MODE_STYLE6 use one column, and every other mode uses three.
        return showMode == ShelfBookAdapter.MODE_LIST || showMode == ShelfBookAdapter.MODE_STYLE6 ? 1 : 3;
    }

    private void openRecommendPanel() {
        // The bar hides once tapped. The panel is created and handed to presenter.addBanner on
        // first use, then reused and reloaded on each later tap.
        recBarView.setVisibility(View.GONE);
        if (rcbPanel == null) {
            rcbPanel = new ShelfRcbPanelView(getContext());
            presenter.addBanner(rcbPanel);
        }
        rcbPanel.load();
    }

    private void showNotice(TextView line, CharSequence text, final String target) {
        // Empty text leaves the line as it was, whether hidden or showing earlier text. An empty
        // target removes any earlier tap action; otherwise a tap routes to target.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        line.setText(text);
        line.setVisibility(View.VISIBLE);
        line.setOnClickListener(TextUtils.isEmpty(target) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.getInstance().navigate(getContext(), target, null);
            }
        });
    }

    @Override
    public void showRecBookBar() {
        // The bar shows unless the recommendation panel exists and is visible.
        recBarView.setVisibility(rcbPanel != null && rcbPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isShelfEmpty() {
        return adapter.books.isEmpty();
    }

    @Override
    public void setEditMode(boolean openEdit) {
        editMode = openEdit;
        adapter.setEditMode(openEdit);
        editBar.setVisibility(openEdit ? View.VISIBLE : View.GONE);
        editView.setText(openEdit ? R.string.shelf_edit_done : R.string.shelf_edit);
        refreshLayout.setEnabled(!openEdit);
        updateEditBar();
    }

    @Override
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public boolean isStyle3Banner() {
        return adapter.showMode == ShelfBookAdapter.MODE_STYLE3;
    }

    @Override
    public void addHeaderView(RelativeLayout layout) {
        // A layout that already has a parent is skipped, so repeated calls neither add it twice
        // nor hit addView's error for a child that already has a parent.
        if (layout.getParent() == null) {
            headerLayout.addView(layout);
        }
    }

    /** Called off the main thread by the presenter. */
    @Override
    public void showBooks(final List<BookInfo> books) {
        // The adapter and the empty view change on the UI thread, and onPageReady runs only after
        // the books are set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setBooks(books);
                // An empty list shows the empty footer; showEmptyShelf and hideEmptyShelf change
                // it as well.
                emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
                presenter.onPageReady();
            }
        });
    }

    @Override
    public void showEmptyShelf() {
        if (isShelfEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshShelf() {
        // Every reload here passes false, 0, unlike the first load in initData, which passes true.
        presenter.loadBooksFromLocal(false, 0);
    }

    @Override
    public void onRefreshFinished() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showOperationResult(BookShelfOperation operation, boolean isEdit) {
        pagerView.bindOperation(operation);
        // In edit mode the operation pager is still bound but is hidden.
        if (isEdit) {
            pagerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideEmptyShelf() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void dismissShelfDialog() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
    }

    @Override
    public void showBookUpdateList(List<ShelfBookUpdateBean.UpdateBook> updateBookList) {
        // Only the first update's book name and the total count appear, and get(0) expects a
        // non-empty list.
        showNotice(updatesView, getString(R.string.shelf_updates, updateBookList.get(0).bookName, updateBookList.size()), null);
    }

    @Override
    public void showBookUpdates(List<BookInfo> delUpdateBooks, List<ShelfBookUpdateBean.UpdateBook> delUpdateBooksList) {
        // Only a non-empty book list triggers a local reload; the second list is not read.
        if (!delUpdateBooks.isEmpty()) {
            refreshShelf();
        }
    }

    @Override
    public void showRecBooks(ShelfRecBookBean books) {
        // An empty server title falls back to the default bar text.
        recBarView.setText(TextUtils.isEmpty(books.title) ? getString(R.string.shelf_rec_bar) : books.title);
    }

    @Override
    public List<BookInfo> getSelectedBooks() {
        return adapter.getSelectedBooks();
    }

    @Override
    public void showCloudSyncResult(LoginStatuCloudSysnBookBeanInfo beanInfo) {
        refreshShelf();
    }

    @Override
    public void setUpdateCount(int count) {
        // The update count is only stored in prefs; nothing in this fragment shows it.
        PrefsManager.getInstance(getContext()).setUpdateBookNum(count);
    }

    /** The tips bar belongs to the main screen, which shows it over every tab. */
    @Override
    public void showMainTip(MainTipsBean tips) {
        ((Main2Activity) getActivity()).showMainTips(tips);
    }

    @Override
    public void showCellRechargeEntry(CellRechargeBean cellRechargeBean) {
        // The cell recharge entry, banner and float all write to the same rechargeView line, so
        // the last call's title and url are the ones shown.
        showNotice(rechargeView, cellRechargeBean.getTitle(), cellRechargeBean.getUrl());
    }

    @Override
    public void showCellRechargeBanner(CellRechargeBean cellRechargeBean) {
        showNotice(rechargeView, cellRechargeBean.getTitle(), cellRechargeBean.getUrl());
    }

    @Override
    public void showActivityBanner(BookShelfActivityBean activity) {
        // Only the number of activity books is shown. showActivityDialog uses this same line
        // instead of a dialog.
        showNotice(activityView, getString(R.string.shelf_activity_books, activity.bookActivities.size()), null);
    }

    @Override
    public void showCellRechargeDialog(CellRechargeBean cellRechargeBean) {
        if (getActivity() != null) {
            // Skipped when the fragment has no activity, since the dialog is built from one.
            new ActivityDialog(getActivity()).showRechargeBean(cellRechargeBean);
        }
    }

    @Override
    public void showActivityDialog(BookShelfActivityBean activity) {
        showActivityBanner(activity);
    }

    @Override
    public void showTopOperation(BookShelfTopOperation topOperation) {
        topView.setOperation(topOperation);
        // The operation is passed on even when null, and in that case the view is hidden.
        topView.setVisibility(topOperation == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showNotifications(List<ShelfNotificationBean.ShelfNotification> notifications, boolean isShowTopTip) {
        // Only the first notification is shown, and only when isShowTopTip is set; that case needs
        // a non-empty list.
        if (isShowTopTip) {
            showNotice(noticeView, notifications.get(0).title, notifications.get(0).url);
        }
    }

    @Override
    public void showCellRechargeFloat(CellRechargeBean cellRechargeBean) {
        showNotice(rechargeView, cellRechargeBean.getTitle(), cellRechargeBean.getUrl());
    }

    @Override
    public void hideRecBar() {
        recBarView.setVisibility(View.GONE);
    }

    @Override
    public void setGridSpan(int spanCount) {
        // Changes the columns without touching the adapter's show mode or the saved prefs.
        layoutManager.setSpanCount(spanCount);
    }

    @Override
    public void showShelfTip(String msg) {
        // Shares noticeView with the notifications but sets no tap action.
        showNotice(noticeView, msg, null);
    }
}
