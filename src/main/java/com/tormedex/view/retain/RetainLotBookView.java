/*
 * Shows a window of at most three recommended books out of a longer list, with a change button
 * that moves the window forward and a quit button that finishes the host Activity. setBooks keeps
 * the full list in allBooks and builds showBooks, the list the adapter reads. rotateBooks rewrites
 * showBooks in place and only notifies the adapter, so both must keep pointing at the same list
 * object. Each row is a RetainBookListItemView, which sends its own show reports when bound.
 */
package com.tormedex.view.retain;

import app.common.StatLogger;
import app.common.AppSdkFacade;

import app.core.AppContextHolder;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.QuitReCommandBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RetainLotBookView extends FrameLayout {

    public RecyclerView recyclerView;
    public BookAdapter adapter;
    public List<QuitReCommandBean.BookInfo> allBooks;
    public List<QuitReCommandBean.BookInfo> showBooks;

    public RetainLotBookView(Context context) {
        this(context, null);
    }

    public RetainLotBookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The adapter and layout manager are created on the first call only; later calls just hand
     * over the new list.
     */
    private void setRecyclerViewData(List<QuitReCommandBean.BookInfo> books) {
        if (adapter == null) {
            adapter = new BookAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
        adapter.setBooks(books);
        adapter.notifyDataSetChanged();
    }

    /**
     * Steps one forward and wraps to 0 past the end; -1, meaning the last shown book was not
     * found, is passed through unchanged.
     */
    public final int nextIndex(int last) {
        if (last == -1) {
            return -1;
        }
        int next = last + 1;
        if (next == allBooks.size()) {
            return 0;
        } else {
            return next;
        }
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_retain_lot_book, this);
        recyclerView = view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.iv_quit).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
                reportCancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.btn_change_quite_retain).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                rotateBooks();
                reportChange();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Requires a non-empty showBooks; the result is the first index in allBooks holding a book
     * equal to the last shown one.
     */
    public final int indexOfLastShown() {
        QuitReCommandBean.BookInfo lastBook = showBooks.get(showBooks.size() - 1);
        return allBooks.indexOf(lastBook);
    }

    public void setBooks(ArrayList<QuitReCommandBean.BookInfo> books) {
        allBooks = books;
        // With three or fewer books showBooks is the very same list as allBooks, and rotation then
        // writes each slot back with its own book, so [A, B] stays [A, B].
        if (books.size() <= 3) {
            showBooks = allBooks;
        } else {
            showBooks = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                showBooks.add(i, allBooks.get(i));
            }
        }
        setRecyclerViewData(showBooks);
    }

    /**
     * Trace with five books A to E showing A, B, C: the last shown index is 2, so the slots become
     * D, E, A; the next tap starts from A at index 0 and gives B, C, D. setBooks must have run
     * first, since adapter and showBooks are used directly.
     */
    public final void rotateBooks() {
        int lastIndex = indexOfLastShown();
        for (QuitReCommandBean.BookInfo book : showBooks) {
            lastIndex = nextIndex(lastIndex);
            int index = showBooks.indexOf(book);
            showBooks.set(index, allBooks.get(lastIndex));
        }
        adapter.notifyDataSetChanged();
    }

    public final void reportChange() {
        // Sends the change event to two trackers: a logClick carrying the last read book, and a
        // StatLogger event with fixed labels.
        HashMap<String, String> params = new HashMap<>();
        params.put("lastReadBid", AppContextHolder.currentBookId);
        AppSdkFacade.getInstance().logClick("ydqtctj", "hyh", null, params, null);
        StatLogger.logEvent("点击", "阅读器退出推荐", "ydqtctj", "推荐3本书", "换一换", "", "", "阅读器退出推荐");

    }

    public final void reportCancel() {
        HashMap<String, String> params = new HashMap<>();
        params.put("lastReadBid", AppContextHolder.currentBookId);
        AppSdkFacade.getInstance().logClick("ydqtctj", "qx", null, params, null);
        StatLogger.logEvent("点击", "阅读器退出推荐", "ydqtctj", "推荐3本书", "取消", "", "", "阅读器退出推荐");
    }


    public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookViewHolder> {

        public List<QuitReCommandBean.BookInfo> books;

        public void setBooks(List<QuitReCommandBean.BookInfo> books) {
            this.books = books;
        }

        @Override
        public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder gets a fresh row view built with the parent's context, which must be an
            // Activity for the row's tap handling.
            return new BookViewHolder(new RetainBookListItemView(parent.getContext()));
        }

        /**
         * Binding goes through RetainBookListItemView.bindData, so every bind, including those
         * triggered by rotation, resends that row's show reports.
         */
        @Override
        public void onBindViewHolder(BookViewHolder holder, int position) {
            ((RetainBookListItemView) holder.itemView).bindData(books.get(position), position);
        }

        @Override
        public int getItemCount() {
            if (books != null) {
                return books.size();
            }
            return 0;
        }

        public class BookViewHolder extends RecyclerView.ViewHolder {

            public BookViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
