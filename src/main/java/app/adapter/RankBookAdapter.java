/*
 * Holds a rank's books, which a first page replaces and later pages append to. It binds each book
 * into item_rank_book views that Holder looks up once. A tap first logs a "phb" click with the top
 * rank, the book, its index and secondName, then calls the optional listener.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.AdapterImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.AppSdkFacade;
import app.common.ImageLoader2;

/**
 * The books of a rank, in rank order, with their place number when showIndex is set. Taps go to
 * the listener and are logged under the top rank and the chosen second rank.
 */
public class RankBookAdapter extends RecyclerView.Adapter<RankBookAdapter.Holder> {
    public final Activity activity;
    public final boolean showIndex;
    public final RankTopResBeanInfo.RandTopBean top;
    public final List<BookSimpleBean> books = new ArrayList<>();
    /**
     * Never null, because setBooks turns null into "".
     */
    public String secondName = "";
    /**
     * Optional; taps are still logged without it.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, BookSimpleBean item, int position);
    }

    public RankBookAdapter(Activity activity, boolean showIndex, RankTopResBeanInfo.RandTopBean top) {
        this.activity = activity;
        this.showIndex = showIndex;
        this.top = top;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** replace: a first page, which replaces the list; otherwise the books are added at the end. */
    public void setBooks(List<BookSimpleBean> list, boolean replace, String secondName) {
        if (replace) {
            books.clear();
        }
        if (list != null) {
            books.addAll(list);
        }
        // Replaced on every call, appending pages included.
        this.secondName = secondName == null ? "" : secondName;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_rank_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final BookSimpleBean book = books.get(position);
        holder.name.setText(book.bookName);
        holder.author.setText(book.author);
        holder.intro.setText(book.introduction);
        holder.index.setVisibility(showIndex ? View.VISIBLE : View.GONE);
        // Shown from 1, while the click log's index counts from 0.
        holder.index.setText(String.valueOf(position + 1));
        // No load is started when the cover URL is empty.
        if (!TextUtils.isEmpty(book.coverWap)) {
            ImageLoader2.getInstance().loadImageFromContext(activity, holder.cover, book.coverWap);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("bid", book.bookId);
                map.put("index", String.valueOf(position));
                map.put("second", secondName);
                // Without a top rank, the id and name are logged as empty strings.
                AppSdkFacade.getInstance().logClick("phb", top == null ? "" : top.id, top == null ? "" : top.name, map, "");
                // Called after the log, and only when a listener is set.
                if (listener != null) {
                    listener.onItemClick(v, book, position);
                }
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final AdapterImageView cover;
        final TextView index;
        final TextView name;
        final TextView intro;
        final TextView author;

        Holder(View view) {
            super(view);
            // The views are looked up once per holder, not on every bind.
            cover = view.findViewById(R.id.iv_rank_book_cover);
            index = view.findViewById(R.id.tv_rank_book_index);
            name = view.findViewById(R.id.tv_rank_book_name);
            intro = view.findViewById(R.id.tv_rank_book_intro);
            author = view.findViewById(R.id.tv_rank_book_author);
        }
    }
}
