/*
 * Lists two kinds of rows in one list. MainTypeDetailBean.BookItem entries are drawn by
 * CommenSingleBookView; every other entry is cast to MainTypeDetailBean.BottomBook and drawn with
 * the item_rank_book layout. addBooks appends a page to items or replaces it, then refreshes the
 * whole list. getItemViewType picks the row kind from each entry's class, and every row opens
 * BookDetailActivity for its book id on tap.
 */
package com.tormedex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.view.AdapterImageView;
import com.tormedex.view.CommenSingleBookView;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoader2;

/**
 * The books of a category, then, after the last page, the books recommended under it. A tap opens
 * the book's detail.
 */
public class MainTypeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int BOOK = 0;
    private static final int BOTTOM = 1;
    public final Activity activity;
    /**
     * Typed as Object so both kinds share one list. Any entry that is not a BookItem counts as
     * BOTTOM and must be a BottomBook, or binding throws ClassCastException.
     */
    public final List<Object> items = new ArrayList<>();

    public MainTypeDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    /** replace: a first page, which replaces the list. */
    public void addBooks(List<?> books, boolean replace) {
        // With replace set and a null list, the adapter ends up empty.
        if (replace) {
            items.clear();
        }
        if (books != null) {
            items.addAll(books);
        }
        // Even an appended page rebinds every row, because no range notification is used.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind depends only on the class of the entry; a null entry also counts as BOTTOM.
        return items.get(position) instanceof MainTypeDetailBean.BookItem ? BOOK : BOTTOM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The bottom row is inflated with attachToRoot false because RecyclerView attaches the
        // view itself.
        View view = viewType == BOOK ? new CommenSingleBookView(activity, null)
                : LayoutInflater.from(activity).inflate(R.layout.item_rank_book, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        final String bookId;
        if (item instanceof MainTypeDetailBean.BookItem) {
            MainTypeDetailBean.BookItem book = (MainTypeDetailBean.BookItem) item;
            ((CommenSingleBookView) holder.itemView).bindMainTypeBook(book);
            bookId = book.bookId;
        } else {
            MainTypeDetailBean.BottomBook book = (MainTypeDetailBean.BottomBook) item;
            View v = holder.itemView;
            // The shared rank-book layout has an index field; it is hidden because bottom books
            // show no rank number.
            v.findViewById(R.id.tv_rank_book_index).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.tv_rank_book_name)).setText(book.bookName);
            ImageLoader2.getInstance().loadImageFromContext(activity, (AdapterImageView) v.findViewById(R.id.iv_rank_book_cover), book.coverWap);
            // bookId is set on both branches so a single click listener serves either kind of row.
            bookId = book.bookId;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDetailActivity.launch(activity, bookId);
            }
        });
    }
}
