/*
 * Shows the shelf's books in a three-column grid, using ShelfBookAdapter with teenager item views.
 * The fragment registers on the event bus in onCreate, and in onDestroy it unregisters and
 * disposes the presenter's work. The presenter is created in initData and reloads books from local
 * storage on every resume, and setBookList posts the result to the UI thread. A click in edit mode
 * toggles the book's selection and updates the count and select-all labels; otherwise the
 * presenter opens the book with its cover view. Bus messages tagged for this fragment then open
 * the reader or reload the shelf. Deleting removes the books from the grid and then passes them to
 * the presenter.
 */
package com.tormedex.fragment.teenager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.shelf.ShelfBookAdapter;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.view.HeaderAndFooterRecyclerView;
import com.tormedex.view.shelf.ShelfBookItemView;
import com.tormedex.view.teenager.TeeShelfItemBookView;

import java.util.List;

import app.contract.BookShelfView;
import app.personal.BaseFragment;
import app.presenter.TeeShelfPresenter;

/**
 * The teenager-mode shelf: the shelf's books, opened with the cover transition, and deleted in
 * edit mode (a long press). TeeShelfPresenter does the work; the bus messages tagged
 * "TeeShelfFragment" come here.
 */
public class TeeShelfFragment extends BaseFragment implements BookShelfView, ShelfBookAdapter.OnBookClickListener {
    /**
     * Null until initData runs, which is why onEventMainThread checks it.
     */
    public TeeShelfPresenter presenter;
    public ShelfBookAdapter adapter;
    public HeaderAndFooterRecyclerView recyclerView;
    public TextView emptyView;
    public View editBar;
    public TextView deleteView;
    public TextView selectAllView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tee_shelf, container, false);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_tee_shelf);
        emptyView = view.findViewById(R.id.tv_tee_empty);
        editBar = view.findViewById(R.id.ll_tee_edit);
        deleteView = view.findViewById(R.id.tv_tee_delete);
        selectAllView = view.findViewById(R.id.tv_tee_select_all);
        // Only view-holder creation is overridden; binding and selection stay in ShelfBookAdapter.
        adapter = new ShelfBookAdapter(this) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TeeShelfItemBookView item = new TeeShelfItemBookView(parent.getContext());
                // Full width, so each item fills its grid cell.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // item view.
                return new RecyclerView.ViewHolder(item) {
                };
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(View view) {
        // The presenter is built here, with the activity, after the views exist.
        presenter = new TeeShelfPresenter(getActivity(), this);
    }

    @Override
    public void setListener(View view) {
        deleteView.setOnClickListener(v -> deleteSelected());
        selectAllView.setOnClickListener(v -> {
            // After toggling, the label flips to "select none" when every book is selected, for
            // example 5 of 5.
            adapter.toggleSelectAll();
            setSelectedCount(adapter.selectedIds.size());
            setSelectAll(adapter.selectedIds.size() == adapter.books.size());
        });
        view.findViewById(R.id.tv_tee_done).setOnClickListener(v -> finishEdit());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Books are re-read on every resume so changes made elsewhere show.
        presenter.loadBooksFromLocal();
        if (presenter.fragmentHelper.getPendingFlag().get()) {
            presenter.showShelfFragment();
        }
    }

    @Override
    public void onDestroy() {
        // The fragment unregisters before super so no bus message reaches it after it is
        // destroyed. Disposing stops any presenter work still pending.
        EventBusUtils.unregister(this);
        presenter.disposables.disposeAll();
        super.onDestroy();
    }

    /** 110015: the cover transition ended, open the reader; 110016: find the cover (no bundle) or reload. */
    @Override
    public void onEventMainThread(EventMessage message) {
        // Messages for other tags are ignored, and so is everything before initData has created
        // the presenter.
        if (!getTagName().equals(message.getType()) || presenter == null) {
            return;
        }
        Bundle bundle = message.getBundle();
        if (message.getRequestCode() == 110015 && bundle != null && getActivity() != null) {
            // The bundle flag picks the comic catalog or the text catalog; both travel under
            // "catelog_info".
            if (bundle.getBoolean("is_comic_catelog")) {
                ReaderUtils.intoReader(getActivity(), (ComicCatalogInfo) bundle.getSerializable("catelog_info"), true);
            } else {
                CatelogInfo catalog = (CatelogInfo) bundle.getSerializable("catelog_info");
                // The text reader opens at the catalog's currentPos.
                ReaderUtils.intoReader(getActivity(), catalog, catalog.currentPos);
            }
        } else if (message.getRequestCode() == 110016) {
            if (bundle == null) {
                // Without a bundle the presenter prepares the shared cover from the grid; with one
                // the shelf reloads.
                presenter.prepareSharedCover(recyclerView);
            } else {
                refresh();
            }
        }
    }

    @Override
    public void onBookClick(BookInfo book, ShelfBookItemView view) {
        // In edit mode a tap changes the selection and opens nothing.
        if (adapter.editMode) {
            adapter.toggleSelect(book);
            setSelectedCount(adapter.selectedIds.size());
            setSelectAll(adapter.selectedIds.size() == adapter.books.size());
        } else {
            presenter.onBookClick(book, view.getImageViewBookCover());
        }
    }

    @Override
    public void onBookLongClick(BookInfo book) {
        // A long press turns edit mode on and selects the pressed book. It passes a null view,
        // which the edit-mode branch of onBookClick does not read.
        if (!adapter.editMode) {
            setEditable(true);
            onBookClick(book, null);
        }
    }

    private void deleteSelected() {
        List<BookInfo> selected = adapter.getSelectedBooks();
        // With nothing selected, the fragment shows a message and deletes nothing.
        if (selected.isEmpty()) {
            showMessage(R.string.shelf_select_first);
            return;
        }
        // The grid changes at once; the presenter then deletes the same books.
        adapter.removeBooks(selected);
        presenter.deleteBooks(selected);
        // The empty view appears when the last books are deleted.
        emptyView.setVisibility(adapter.books.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Edit mode on or off: the selection boxes and the edit bar. */
    @Override
    public void setEditable(boolean editable) {
        adapter.setEditMode(editable);
        editBar.setVisibility(editable ? View.VISIBLE : View.GONE);
        // The count shows the current selection, and the select-all label resets to "select all".
        setSelectedCount(adapter.selectedIds.size());
        setSelectAll(false);
    }

    @Override
    public void setSelectedCount(int size) {
        // With 3 books selected, the delete label is formatted with 3.
        deleteView.setText(getString(R.string.shelf_delete_count, size));
    }

    @Override
    public void setSelectAll(boolean allSelected) {
        selectAllView.setText(allSelected ? R.string.shelf_select_none : R.string.shelf_select_all);
    }

    @Override
    public void finishEdit() {
        setEditable(false);
    }

    /** Called from the presenter's worker thread. */
    @Override
    public void setBookList(final List<BookInfo> bookInfoList) {
        // Adapter and views are only touched on the UI thread.
        runOnUiThread(() -> {
            adapter.setBooks(bookInfoList);
            emptyView.setVisibility(bookInfoList.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void showToast(String s) {
        showMessage(s);
    }

    @Override
    public void refresh() {
        // Also reached from bus message 110016 when it carries a bundle.
        presenter.loadBooksFromLocal();
    }
}
