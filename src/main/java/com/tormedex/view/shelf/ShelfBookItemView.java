/*
 * Binds one BookInfo to a shelf cell whose layout a subclass picks. The constructor inflates that
 * layout into the frame and looks up each child by id once. bindData then fills those children on
 * every rebind and keeps the book so getBookInfo can hand it back. The layout may leave out the
 * info line; bindData checks only that view for null.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;

import app.common.ImageLoader2;

/**
 * A book on the shelf: cover with its marks, name, a line of information, the "updated" badge,
 * the unlock countdown and, in edit mode, the selection box. The styles differ only in layout.
 */
public abstract class ShelfBookItemView extends FrameLayout {
    /**
     * The book from the latest bindData; null until the first bind.
     */
    public BookInfo bookInfo;
    public AdapterImageView coverView;
    public TextView nameView;
    public TextView infoView;
    public TextView updateView;
    public CheckBox selectView;
    public ShelfUnLockView unLockView;

    public ShelfBookItemView(Context context, int layoutId) {
        super(context);
        // Inflates with this frame as parent and attaches, so the lookups below search the
        // inflated children.
        LayoutInflater.from(context).inflate(layoutId, this);
        coverView = findViewById(R.id.iv_shelf_cover);
        nameView = findViewById(R.id.tv_shelf_name);
        // May be null when the layout has no info line; bindData checks this view and no other.
        infoView = findViewById(R.id.tv_shelf_info);
        updateView = findViewById(R.id.tv_shelf_update);
        selectView = findViewById(R.id.cb_shelf_select);
        unLockView = findViewById(R.id.shelf_unlock);
    }

    public void bindData(BookInfo book, boolean editMode, boolean selected) {
        bookInfo = book;
        nameView.setText(book.bookname);
        // A book with an empty or null cover address gets the default drawable; otherwise the
        // image loader fetches it.
        if (TextUtils.isEmpty(book.coverurl)) {
            coverView.setImageResource(R.drawable.aa_default_icon);
        } else {
            ImageLoader2.getInstance().loadImage(getContext(), coverView, book.coverurl);
        }
        coverView.setSingBook(book.isSing());
        // The free check comes first, so a book that passes it and is also VIP gets the free mark.
        // A book with neither gets null.
        if (book.isShowFreeStatus(getContext(), true)) {
            coverView.setMark(getContext().getString(R.string.shelf_mark_free));
        } else if (book.isVipBook()) {
            coverView.setMark("VIP");
        } else {
            coverView.setMark(null);
        }
        if (infoView != null) {
            infoView.setText(infoText(book));
        }
        // The badge shows only for isUpdate 2 outside edit mode; for example, isUpdate 2 in edit
        // mode gives GONE.
        updateView.setVisibility(book.isUpdate == 2 && !editMode ? VISIBLE : GONE);
        selectView.setVisibility(editMode ? VISIBLE : GONE);
        // Checked state is set even while the box is hidden, so it is already right when edit mode
        // turns on.
        selectView.setChecked(selected);
        // A positive totalTime shows the countdown. Otherwise it is hidden and its handler drops
        // every pending callback and message, so nothing queued for an earlier book runs on the
        // hidden view.
        if (book.totalTime > 0) {
            unLockView.setVisibility(VISIBLE);
            unLockView.setBookInfo(book);
        } else {
            unLockView.setVisibility(GONE);
            unLockView.refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Local state wins over read state, and hasRead 1 means read while any other value means
     * unread. A non-empty author goes first with a middle dot, for example author "A" read gives
     * "A · " plus the read string.
     */
    private String infoText(BookInfo book) {
        String state = getContext().getString(book.isLocalBook() ? R.string.shelf_info_local
                : book.hasRead == 1 ? R.string.shelf_info_read : R.string.shelf_info_unread);
        return TextUtils.isEmpty(book.author) ? state : book.author + " · " + state;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public ImageView getImageViewBookCover() {
        return coverView;
    }
}
