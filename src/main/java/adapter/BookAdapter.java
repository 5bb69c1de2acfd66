/*
 * Feeds a RecyclerView with SimpleBookInfo items, each shown in a CommenSingleBookView built from
 * the stored activity. setBooks fills the adapter's own list and refreshes it; onCreateViewHolder
 * then wraps a new view in a BookViewHolder, and onBindViewHolder hands that holder the book at
 * its position.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.view.CommenSingleBookView;

import app.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<SimpleBookInfo> books;

    public BookAdapter(Activity activity) {
        this.activity = activity;
        this.books = new ArrayList<>();
    }

    /**
     * With isClear true the list is replaced, otherwise the new books are appended; a null or
     * empty argument adds nothing, so setBooks(null, true) only empties the list. The whole list
     * is redrawn either way.
     */
    public void setBooks(List<SimpleBookInfo> books, boolean isClear) {
        if (isClear) {
            this.books.clear();
        }
        if (!ListUtils.isEmpty(books)) {
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleBookInfo book = books.get(position);
        // Stores the book on the row view so code holding only the view can read it back with
        // getTag.
        holder.itemView.setTag(book);
        // The cast holds because onCreateViewHolder only ever returns a BookViewHolder.
        BookViewHolder viewHolder = (BookViewHolder) holder;
        viewHolder.bind(book);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommenSingleBookView view = new CommenSingleBookView(activity, null);
        return new BookViewHolder(view);
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        public CommenSingleBookView bookView;

        public BookViewHolder(View itemView) {
            super(itemView);
            this.bookView = (CommenSingleBookView) itemView;
        }

        public void bind(SimpleBookInfo book) {
            if (book != null) {
                bookView.bindSearchBook(book, true);
            }
        }
    }
}
