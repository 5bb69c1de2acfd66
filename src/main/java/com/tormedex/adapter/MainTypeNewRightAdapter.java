/*
 * Holds a mixed list of TypedBean items whose getBeanType decides both the view type and the
 * item's width. getSpanSize returns 1 (half of a two-column row) for TOPIC and CATEGORY and 2 for
 * every other type. setData appends or replaces items and stores the category context: rank type,
 * id, name, position and left position. Topic and category cells receive that context when bound.
 * onBindViewHolder works out each item's place among items of the same type with placeOf, and
 * passes that place both to the cell and to the click listener.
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
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.AdapterImageView;
import com.tormedex.view.main.MainTypeRightItemTitle;
import com.tormedex.view.main.MainTypeRightItemView;

import java.util.ArrayList;
import java.util.List;

import app.book.TypedBean;
import app.common.ImageLoader2;

/**
 * The right side of a category page, on a two-column grid: topics (1) and categories (2) take one
 * column; section titles (3) and rank books (5) take a whole row. Taps give the item and its
 * 1-based place among the items of its kind.
 */
public class MainTypeNewRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TOPIC = 1;
    private static final int CATEGORY = 2;
    private static final int TITLE = 3;
    public final Activity activity;
    public final List<TypedBean> items = new ArrayList<>();
    public MainTypeBean.RankTypeBean rankType;
    /**
     * These start empty until the first setData call stores the current category.
     */
    public String categoryId = "";
    public String categoryName = "";
    public String categoryPos = "";
    public int leftPosition;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, TypedBean data, int position);
    }

    public MainTypeNewRightAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** replace: the list is a first page (or the local topics) and replaces what is shown. */
    public void setData(List<TypedBean> list, MainTypeBean.RankTypeBean rankType, String categoryId, String categoryName,
                        String categoryPos, boolean replace, int leftPosition) {
        if (replace) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        // The context is overwritten even when a page is appended, so after the refresh every row
        // is bound with the latest values.
        this.rankType = rankType;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryPos = categoryPos;
        this.leftPosition = leftPosition;
        notifyDataSetChanged();
    }

    public int getSpanSize(int position) {
        int type = getItemViewType(position);
        // Book rows (type 5) and any unknown type fall into the full-row branch, along with
        // titles.
        return type == TOPIC || type == CATEGORY ? 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getBeanType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The 1-based place of the item among the items of its kind. */
    private int placeOf(int position) {
        int type = getItemViewType(position);
        int place = 0;
        for (int i = 0; i <= position; i++) {
            if (items.get(i).getBeanType() == type) {
                place++;
            }
        }
        return place;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any type other than 1, 2 or 3 inflates the rank-book layout.
        if (viewType == TOPIC || viewType == CATEGORY) {
            view = new MainTypeRightItemView(activity);
        } else if (viewType == TITLE) {
            view = new MainTypeRightItemTitle(activity);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_rank_book, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final TypedBean item = items.get(position);
        final int place = placeOf(position);
        int type = item.getBeanType();
        if (type == TOPIC || type == CATEGORY) {
            ((MainTypeRightItemView) holder.itemView).bind(item, categoryName, type, place, categoryId, categoryPos, leftPosition);
        } else if (type == TITLE) {
            ((MainTypeRightItemTitle) holder.itemView).updateTitle(0, ((MainTypeBean.TypeTitleBean) item).titleType == TOPIC ? 1 : 2);
            return;
        } else if (item instanceof BookSimpleBean) {
            BookSimpleBean book = (BookSimpleBean) item;
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.tv_rank_book_index)).setText(String.valueOf(place));
            ((TextView) v.findViewById(R.id.tv_rank_book_name)).setText(book.bookName);
            ((TextView) v.findViewById(R.id.tv_rank_book_intro)).setText(book.introduction);
            ((TextView) v.findViewById(R.id.tv_rank_book_author)).setText(book.author);
            ImageLoader2.getInstance().loadImageFromContext(activity, (AdapterImageView) v.findViewById(R.id.iv_rank_book_cover), book.coverWap);
        }
        // item and place are captured at bind time; after setData the full refresh rebinds the
        // rows, so the captured values stay current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item, place);
                }
            }
        });
    }
}
