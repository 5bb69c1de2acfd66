/*
 * Lays the list out as: at most one header row, one row for the first three books, one row for
 * each book from the fourth on, and an end row. getItemCount and getItemViewType both derive that
 * layout from header, books and showEnd, which the setters change before calling
 * notifyDataSetChanged. The single header view is moved into whichever holder binds it. Tapping a
 * single-book row opens that book's detail page.
 */
package adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.view.ClassifyHeaderView;
import com.tormedex.view.ClassifySingleBookView;
import com.tormedex.view.ClassifyTop3ItemView;

import java.util.ArrayList;
import java.util.List;

import model.BezierCurve;

/**
 * A classify channel's list: the filter header, the top three books side by side, then one row
 * per further book, and a closing row when the list is empty or has no more pages.
 */
public class ClassifyBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view types, listed in the order their rows appear.
     */
    private static final int HEADER = 0;
    private static final int TOP3 = 1;
    private static final int BOOK = 2;
    private static final int END = 3;
    public final Activity activity;
    public final List<ClassifyBook> books = new ArrayList<>();
    public ClassifyHeaderView header;
    /**
     * Passed unchanged to each top-three item's bindData.
     */
    public BezierCurve classifyInfo;
    /**
     * When this is false the end row still appears if there are no books, then showing the empty
     * text.
     */
    public boolean showEnd;

    public ClassifyBookAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setHeader(ClassifyHeaderView header) {
        this.header = header;
        notifyDataSetChanged();
    }

    /** replace: a first page, which replaces the books. */
    public void setBooks(List<ClassifyBook> list, boolean replace, BezierCurve classifyInfo) {
        // Without replace, the list is appended as the next page.
        if (replace) {
            books.clear();
        }
        if (list != null) {
            books.addAll(list);
        }
        this.classifyInfo = classifyInfo;
        notifyDataSetChanged();
    }

    public void setShowEnd(boolean showEnd) {
        this.showEnd = showEnd;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    private int top3Count() {
        // The top-three row exists as soon as there is one book.
        return books.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: a header and 10 books with showEnd false give 1 + 1 + 7 + 0 = 9 rows. Two books
        // give 1 + 1 + 0 + 0, because max clamps -1 to 0. No books give 1 + 0 + 0 + 1.
        return headerCount() + top3Count() + Math.max(0, books.size() - 3) + (showEnd || books.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return HEADER;
        }
        position -= headerCount();
        if (position < top3Count()) {
            return TOP3;
        }
        // Example: a header and 10 books at position 8 leave 8 - 1 - 1 = 6, which is below 7, so
        // BOOK. Position 9 leaves 7, so END.
        return position - top3Count() < Math.max(0, books.size() - 3) ? BOOK : END;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER) {
            // An empty box; the shared header view is put into it when it binds.
            view = new LinearLayout(activity);
        } else if (viewType == TOP3) {
            LinearLayout row = new LinearLayout(activity);
            for (int i = 0; i < 3; i++) {
                // A zero width with weight 1 splits the row into three equal columns.
                row.addView(new ClassifyTop3ItemView(activity), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            view = row;
        } else if (viewType == BOOK) {
            view = new ClassifySingleBookView(activity);
        } else {
            TextView end = new TextView(activity);
            end.setGravity(Gravity.CENTER);
            end.setPadding(0, 40, 0, 40);
            end.setTextColor(0xFF999999);
            view = end;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == HEADER) {
            LinearLayout box = (LinearLayout) holder.itemView;
            // A view can have only one parent, so the header is taken out of any earlier box
            // before it is added here. The step is skipped when the header is already in this box.
            if (header.getParent() != box) {
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                box.removeAllViews();
                box.addView(header);
            }
        } else if (type == TOP3) {
            LinearLayout row = (LinearLayout) holder.itemView;
            for (int i = 0; i < 3; i++) {
                ClassifyTop3ItemView item = (ClassifyTop3ItemView) row.getChildAt(i);
                // INVISIBLE rather than GONE keeps each column's width when there are fewer than
                // three books.
                item.setVisibility(i < books.size() ? View.VISIBLE : View.INVISIBLE);
                if (i < books.size()) {
                    item.bindData(books.get(i), i, classifyInfo);
                }
            }
        } else if (type == BOOK) {
            // The rank counts from 0 at the fourth book. Example: with a header, position 2 gives
            // rank 0, which is books.get(3).
            final int rank = position - headerCount() - top3Count();
            final ClassifyBook book = books.get(rank + 3);
            ((ClassifySingleBookView) holder.itemView).bindBook(book, rank);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // book is captured for each bind, so a recycled row opens the book it now
                    // shows.
                    BookDetailActivity.launch(activity, book.getBook_id());
                }
            });
        } else {
            ((TextView) holder.itemView).setText(books.isEmpty() ? R.string.string_vip_empty : R.string.no_more_data);
        }
    }
}
