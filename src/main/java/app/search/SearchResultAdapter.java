/*
 * Keeps each row as a pair of a view-type code and its data, in display order. getItemViewType
 * reads the code, onCreateViewHolder builds the matching view, and onBindViewHolder picks the
 * binding by holder class and casts the data. So the caller must pair each code with the data its
 * holder takes: a SimpleBookInfo for BOOK, a SowingBook, a SpecialRecommend, a list of books for
 * RECOMMEND, a string list for LABEL, and text for NOTE.
 */
package app.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.bean.search.SowingBook;
import com.tormedex.bean.search.SpecialRecommend;
import com.tormedex.view.CommenSingleBookView;
import com.tormedex.view.search.SearchLabelView;
import com.tormedex.view.search.SearchRecommendBackgroundView;
import com.tormedex.view.search.SearchSowingBookView;
import com.tormedex.view.search.SpecialRecommendView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.SearchView;
import app.search.holder.SearchBookHolder;
import app.search.holder.SearchLabelHolder;
import app.search.holder.SearchRecommendHolder;
import app.search.holder.SearchSowingBookHolder;
import app.search.holder.SpecialRecommendHolder;

/**
 * The rows of a search: the matching books, or (when none match) a note, the words others search
 * for and the books the server suggests; a special topic and its books come after.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes, stored as the first element of each row; NOTE and any code not listed here
     * get the plain text row.
     */
    public static final int BOOK = 1;
    public static final int SOWING = 2;
    public static final int SPECIAL = 3;
    public static final int RECOMMEND = 4;
    public static final int LABEL = 5;
    public static final int NOTE = 6;
    private final SearchView presenter;
    /**
     * Each entry is {Integer type, data}; the list order is the order shown on screen.
     */
    private final List<Object[]> rows = new ArrayList<>();

    public SearchResultAdapter(SearchView presenter) {
        this.presenter = presenter;
    }

    public void clear() {
        rows.clear();
        // notifyDataSetChanged redraws every row, not only the changed ones; the same holds after
        // each add below.
        notifyDataSetChanged();
    }

    public void addBooks(List<SimpleBookInfo> books) {
        for (SimpleBookInfo book : books) {
            rows.add(new Object[]{BOOK, book});
        }
        notifyDataSetChanged();
    }

    public void addRow(int type, Object data) {
        rows.add(new Object[]{type, data});
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unboxes the Integer that addBooks or addRow stored; any other first element would throw
        // ClassCastException.
        return (int) rows.get(position)[0];
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case BOOK:
                // Book rows get the presenter so their clicks reach the search screen.
                return new SearchBookHolder(new CommenSingleBookView(parent.getContext(), null, true), presenter);
            case SOWING:
                return new SearchSowingBookHolder(full(new SearchSowingBookView(parent.getContext())));
            case SPECIAL:
                return new SpecialRecommendHolder(full(new SpecialRecommendView(parent.getContext())));
            case RECOMMEND:
                return new SearchRecommendHolder(full(new SearchRecommendBackgroundView(parent.getContext())));
            case LABEL:
                return new SearchLabelHolder(full(new SearchLabelView(parent.getContext())));
            // NOTE and any unknown code land here: a plain TextView whose padding is in pixels,
            // not dp.
            default:
                TextView note = new TextView(parent.getContext());
                note.setPadding(32, 24, 32, 8);
                // An empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new RecyclerView.ViewHolder(full(note)) {
                };
        }
    }

    private static View full(View view) {
        // The row views are built without a parent, so these params make each one fill the list's
        // width and wrap its height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row's data is cast below according to the holder class; data that doesn't match its
        // type code throws ClassCastException.
        Object data = rows.get(position)[1];
        if (holder instanceof SearchBookHolder) {
            ((SearchBookHolder) holder).bind((SimpleBookInfo) data, position, false);
        } else if (holder instanceof SearchSowingBookHolder) {
            ((SearchSowingBookHolder) holder).bind((SowingBook) data);
        } else if (holder instanceof SpecialRecommendHolder) {
            ((SpecialRecommendHolder) holder).bind((SpecialRecommend) data);
        } else if (holder instanceof SearchRecommendHolder) {
            ((SearchRecommendHolder) holder).bind((List<SimpleBookInfo>) data, position);
        } else if (holder instanceof SearchLabelHolder) {
            ((SearchLabelHolder) holder).bind((ArrayList<String>) data, SearchLabelView.TYPE_HOT, presenter);
        } else {
            ((TextView) holder.itemView).setText((CharSequence) data);
        }
    }
}
