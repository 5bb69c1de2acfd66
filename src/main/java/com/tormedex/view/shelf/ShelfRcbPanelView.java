/*
 * Shows a panel of recommended books and is the view of a BookDetailPresenter2 it creates for
 * itself. load shows the panel and asks the presenter for books. The presenter calls back through
 * ShelfRcbView to show or hide the spinner, fill the rows, show the empty text or toast. Each row
 * is tagged with its book id so that a later updateShelfViewStatus can find it and mark it as on
 * the shelf. Closing disposes the presenter and hides the panel.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.ShelfRcbBooksInfo;
import com.tormedex.database.bean.BookInfo;

import app.common.BookDao;
import app.common.ImageLoader2;
import app.contract.ShelfRcbView;
import app.popup.ToastUtils;
import app.presenter.BookDetailPresenter2;

/**
 * The shelf's recommendation panel: books recommended from the shelf's books, each to read, to
 * see in detail or to add to the shelf. It sits in the shelf's header once the user opens it.
 */
public class ShelfRcbPanelView extends RelativeLayout implements ShelfRcbView {
    /**
     * Assigned at the end of the constructor. The close listener reads it only when clicked, by
     * which time it is set.
     */
    public BookDetailPresenter2 presenter;
    public TextView titleView;
    public LinearLayout booksLayout;
    public ProgressBar progressBar;
    public TextView emptyView;

    public ShelfRcbPanelView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.shelf_rcb_panel, this);
        titleView = findViewById(R.id.tv_rcb_title);
        booksLayout = findViewById(R.id.ll_rcb_books);
        progressBar = findViewById(R.id.pb_rcb_loading);
        emptyView = findViewById(R.id.tv_rcb_empty);
        // The close button ends the presenter's work and hides the panel; the panel stays in its
        // parent, so load can show it again.
        findViewById(R.id.tv_rcb_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.dispose();
                setVisibility(GONE);
            }
        });
        presenter = new BookDetailPresenter2(this);
    }

    /** Shows the panel and loads its books. */
    public void load() {
        setVisibility(VISIBLE);
        presenter.loadRecommend();
    }

    @Override
    public void showToastMsg(String toastMsg) {
        ToastUtils.showTextShort(toastMsg);
    }

    @Override
    public void setRcbBooksData(ShelfRcbBooksInfo shelfRcbBooksInfo) {
        // Clears an earlier empty state. The title keeps its previous text when the response has
        // none.
        emptyView.setVisibility(GONE);
        if (!TextUtils.isEmpty(shelfRcbBooksInfo.title)) {
            titleView.setText(shelfRcbBooksInfo.title);
        }
        // Old rows are dropped first so a reload replaces them rather than appending. Rows keep
        // list order, and each gets its index, which the presenter receives on click.
        booksLayout.removeAllViews();
        for (int i = 0; i < shelfRcbBooksInfo.books.size(); i++) {
            booksLayout.addView(bookRow(shelfRcbBooksInfo.books.get(i), i));
        }
    }

    private View bookRow(final BookDetailInfoResBean book, final int position) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.shelf_rcb_book_item, booksLayout, false);
        // The tag is the book id; updateShelfViewStatus finds the row by this tag with
        // findViewWithTag, which compares with equals.
        row.setTag(book.bookId);
        ((TextView) row.findViewById(R.id.tv_rcb_book_name)).setText(book.bookName);
        ((TextView) row.findViewById(R.id.tv_rcb_book_intro)).setText(book.introduction);
        ImageLoader2.getInstance().loadImage(getContext(), (ImageView) row.findViewById(R.id.iv_rcb_book_cover), book.coverWap);
        // The read button opens the reader and a tap elsewhere on the row opens the detail page;
        // both pass the row's position.
        row.findViewById(R.id.tv_rcb_read).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openReader(book, position);
            }
        });
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openDetail(book, position);
            }
        });
        TextView addView = row.findViewById(R.id.tv_rcb_add);
        // Shown as on the shelf only when stored locally with isAddBook 2. No record, or any other
        // value, leaves the add button clickable.
        BookInfo stored = BookDao.queryBook(getContext(), book.bookId);
        if (stored != null && stored.isAddBook == 2) {
            markOnShelf(addView);
        } else {
            addView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.addToShelf(book, position);
                }
            });
        }
        return row;
    }

    /**
     * Disabled and stripped of its listener, so a second tap cannot add the book again.
     */
    private void markOnShelf(TextView addView) {
        addView.setText(R.string.shelf_rcb_on_shelf);
        addView.setEnabled(false);
        addView.setOnClickListener(null);
    }

    @Override
    public void showRcbLoadding() {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideRcbLoadding() {
        progressBar.setVisibility(GONE);
    }

    @Override
    public void showEmptyView() {
        // Hides the spinner and the old rows as well, so only the empty text remains.
        progressBar.setVisibility(GONE);
        booksLayout.removeAllViews();
        emptyView.setVisibility(VISIBLE);
    }

    @Override
    public Context getActivity() {
        return getContext();
    }

    @Override
    public void updateShelfViewStatus(String bookids) {
        // Finds the row whose tag equals the given id; if no row matches, nothing changes.
        View row = booksLayout.findViewWithTag(bookids);
        if (row != null) {
            markOnShelf((TextView) row.findViewById(R.id.tv_rcb_add));
        }
    }
}
