/*
 * Shows each recommended book with its name, cover and a checkbox. The checkbox shows the book's
 * isSelect, and a tap anywhere on the row flips isSelect on the same BookInfo object the caller
 * passed in, so the caller can read the choice back from those objects. addItems does not redraw
 * the list.
 */
package com.tormedex.adapter.preferenceAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.PreferenceSetRecommendInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoader2;

/**
 * The books recommended in the reading-preference dialog; a tap selects or unselects a book
 * (its isSelect), all selected at first.
 */
public class DialogPreferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<PreferenceSetRecommendInfo.BookInfo> books = new ArrayList<>();

    public DialogPreferenceAdapter(Context context) {
        this.context = context;
    }

    /** The caller refreshes the list. */
    public void addItems(List<PreferenceSetRecommendInfo.BookInfo> list) {
        // The list is replaced, not extended. A null list leaves it empty.
        books.clear();
        if (list != null) {
            books.addAll(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is used.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.preference_dialog_book_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PreferenceSetRecommendInfo.BookInfo book = books.get(position);
        View item = holder.itemView;
        ((TextView) item.findViewById(R.id.tv_preference_book_name)).setText(book.bookName);
        ImageLoader2.getInstance().loadImage(context, (ImageView) item.findViewById(R.id.iv_preference_book_cover), book.coverWap);
        final CheckBox check = item.findViewById(R.id.cb_preference_book);
        // The checkbox is set from the book on every bind, so a recycled row does not keep the
        // previous book's tick.
        check.setChecked(book.isSelect);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The book's flag is flipped first and the checkbox is then set to match it. Each
                // bind replaces the listener, so a tap always acts on the book currently bound.
                book.isSelect = !book.isSelect;
                check.setChecked(book.isSelect);
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
