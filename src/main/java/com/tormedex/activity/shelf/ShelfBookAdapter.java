/*
 * Shows the shelf's books in a RecyclerView in one show mode at a time, and keeps the edit-mode
 * selection as a set of book ids. Every row uses the current showMode as its view type, so
 * changing the mode and refreshing rebuilds the rows with another item view. Taps and long taps go
 * to the OnBookClickListener given to the constructor. List changes and selection changes each
 * refresh the whole list.
 */
package com.tormedex.activity.shelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.shelf.ShelfBookItemView;
import com.tormedex.view.shelf.ShelfGridItemView;
import com.tormedex.view.shelf.ShelfListItemView;
import com.tormedex.view.shelf.ShelfStyle3Views;
import com.tormedex.view.shelf.ShelfStyle6Views;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The shelf's books in the chosen show mode (1 grid, 2 list, 3 and 6 the server's styles), with
 * the selection of edit mode.
 */
public class ShelfBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MODE_GRID = 1;
    public static final int MODE_LIST = 2;
    public static final int MODE_STYLE3 = 3;
    public static final int MODE_STYLE6 = 6;

    public final List<BookInfo> books = new ArrayList<>();
    /**
     * Selection is kept by bookid, not by position, so it lasts across setBooks and mode changes.
     */
    public final Set<String> selectedIds = new HashSet<>();
    public boolean editMode;
    public int showMode = MODE_GRID;
    public OnBookClickListener listener;

    public ShelfBookAdapter(OnBookClickListener listener) {
        this.listener = listener;
    }

    public void setBooks(List<BookInfo> list) {
        books.clear();
        books.addAll(list);
        // Ids of books that left the list are dropped, so they do not stay selected.
        selectedIds.retainAll(bookIds(books));
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode drops the selection, so the next edit starts with nothing selected.
        if (!editMode) {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
        notifyDataSetChanged();
    }

    public void toggleSelect(BookInfo book) {
        // remove returns false when the id was not selected, which turns the same call into a
        // toggle.
        if (!selectedIds.remove(book.bookid)) {
            selectedIds.add(book.bookid);
        }
        notifyDataSetChanged();
    }

    /** Selects every book, or none when all are selected already. */
    public void toggleSelectAll() {
        // The check compares counts: with 5 books and 5 ids selected the call clears them, while
        // with 3 selected it selects all 5.
        if (selectedIds.size() == books.size()) {
            selectedIds.clear();
        } else {
            selectedIds.addAll(bookIds(books));
        }
        notifyDataSetChanged();
    }

    public List<BookInfo> getSelectedBooks() {
        List<BookInfo> selected = new ArrayList<>();
        for (BookInfo book : books) {
            if (selectedIds.contains(book.bookid)) {
                selected.add(book);
            }
        }
        return selected;
    }

    /** Takes the books off the list (after they are deleted). */
    public void removeBooks(List<BookInfo> removed) {
        books.removeAll(removed);
        // The whole selection is dropped, not only the removed ids.
        selectedIds.clear();
        notifyDataSetChanged();
    }

    private static Set<String> bookIds(List<BookInfo> list) {
        Set<String> ids = new HashSet<>();
        for (BookInfo book : list) {
            ids.add(book.bookid);
        }
        return ids;
    }

    @Override
    public int getItemViewType(int position) {
        return showMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        ShelfBookItemView view;
        if (viewType == MODE_LIST) {
            view = new ShelfListItemView(context);
        } else if (viewType == MODE_STYLE3) {
            view = new ShelfStyle3Views(context);
        } else if (viewType == MODE_STYLE6) {
            view = new ShelfStyle6Views(context);
        } else {
            // Any mode other than 2, 3 or 6, including 1, gets the grid item view.
            view = new ShelfGridItemView(context);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous holder is enough because binding reads holder.itemView directly.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShelfBookItemView view = (ShelfBookItemView) holder.itemView;
        final BookInfo book = books.get(position);
        // The item view is told the edit mode and whether this book's id is selected.
        view.bindData(book, editMode, selectedIds.contains(book.bookid));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBookClick(book, view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onBookLongClick(book);
                // Returning true consumes the long press, so the same touch does not also fire the
                // click.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public interface OnBookClickListener {
        void onBookClick(BookInfo book, ShelfBookItemView view);

        void onBookLongClick(BookInfo book);
    }
}
