/*
 * Fills one book row on a classification page from a ClassifyBook. The row shows the cover, title,
 * click tips, formatted description and an author/status/word-count line. A rank argument decides
 * whether the row shows a TOP label or the usual VIP/free cover mark.
 */
package com.tormedex.view;

import util.UrlBuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvivio.aikan.R;
import com.tormedex.bean.classify.ClassifyBook;

import app.common.ImageLoader2;

public class ClassifySingleBookView extends ConstraintLayout {

    public Context context;

    public AdapterImageView coverView;
    public TextView titleView;
    public TextView readerNumView;
    public TextView descView;
    public TextView tagsView;
    public TextView topTagView;

    public ClassifySingleBookView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public final void initView() {
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The item layout is inflated straight into this ConstraintLayout, so the fields below
        // point at its children.
        LayoutInflater.from(context).inflate(R.layout.item_classify_book, this);
        coverView = (AdapterImageView) findViewById(R.id.iv_item_classify_book);
        topTagView = (TextView) findViewById(R.id.tv_top_tag_item_classify_book);
        titleView = (TextView) findViewById(R.id.tv_name_item_classify_book);
        readerNumView = (TextView) findViewById(R.id.tv_reader_num_item_classify_book);
        descView = (TextView) findViewById(R.id.tv_desc_item_classify_book);
        tagsView = (TextView) findViewById(R.id.tv_tags_item_classify_book);
    }

    public void bindBook(ClassifyBook book, int rank) {
        // A null book returns at once, so the views keep whatever the previous bind put in them.
        if (book == null) return;
        ImageLoader2.getInstance().loadImageFromContext(context, coverView, book.getImg_url());
        titleView.setText(book.getBook_name());
        readerNumView.setText(book.getClick_tips());
        descView.setText(UrlBuilder.formatDesc(book.getIntroduction()));
        // Joins author, status text and word size with middle dots, giving for example "A · S ·
        // 12000字".
        tagsView.setText(book.getAuthor() + " · " + book.getStatus_show() + " · " + book.getTotal_word_size() + "字");

        // Ranks 0 and 1 show the label rank + 4, so 0 gives "TOP 4" and 1 gives "TOP 5", and their
        // cover mark is cleared; only the other branch updates the sing-book flag.
        if ((rank == 0 || rank == 1)) {
            coverView.setMark("");
            topTagView.setVisibility(View.VISIBLE);
            topTagView.setText("TOP " + (rank + 4));
        } else {
            if (book.isVip()) {
                coverView.setMark("VIP");
            } else if (book.isFreeBookOrUser()) {
                coverView.setBookMark(getContext().getString(R.string.free), getContext().getString(R.string.color_book_free_tag));
            } else {
                coverView.setMark("");
            }
            coverView.setSingBook(book.isSingBook());
            topTagView.setVisibility(View.GONE);
        }
    }
}
