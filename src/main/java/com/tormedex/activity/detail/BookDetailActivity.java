/*
 * Shows one book's detail page and hands its buttons to a BookDetailPresenter. initData builds the
 * presenter from the "bookId" extra and asks it to load the detail. The presenter answers through
 * the view methods here: setPageData fills the page and keeps the bean in bookInfo, refreshMenu
 * and setBookShelfMenu set the shelf and read buttons, and the intoReader methods open the reader.
 * The download, write-comment and comment-list paths read bookInfo, so before setPageData has run
 * they skip their bean-based step. The default view's button repeats the same load.
 */
package com.tormedex.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.activity.comic.ComicCatalogActivity;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.view.AdapterImageView;
import com.tormedex.view.LanvivioDefaultView;
import com.dz.video.exoplayer.ExoPlayerDialog;
import com.dz.video.exoplayer.PlayDialogListener;

import java.util.HashMap;
import java.util.List;

import app.common.ImageLoader2;
import app.contract.BookDetailView;
import app.presenter.BookCommentPresenter2;
import app.presenter.BookDetailPresenter;

/**
 * A book's detail: its cover and facts, introduction, first chapters and other edition, with the
 * shelf, read, download and share menu and the way to its comments.
 */
public class BookDetailActivity extends AbsSkinActivity implements BookDetailView, PlayDialogListener {
    /**
     * showChapters builds at most this many rows. For example, a list of 12 chapters shows only
     * its first 5.
     */
    private static final int SHOWN_CHAPTERS = 5;
    /**
     * Created in initData. onDestroy checks it for null because the activity can be destroyed
     * before initData has run.
     */
    public BookDetailPresenter presenter;
    /**
     * Stays null until setPageData runs. Until then, download takes the non-comic path, and
     * write-comment and the comment list ignore the tap.
     */
    public BookInfoResBeanInfo.BookInfoResBean bookInfo;
    public TextView shelfButton;
    public TextView readButton;
    /**
     * The empty and no-network state view. Its button hides it and requests the detail again.
     */
    public LanvivioDefaultView defaultView;

    public static void launch(Context context, String bookId) {
        // Passes an empty alias and an empty source. With an empty "bookAlia", setPageData shows
        // the book's own name.
        launch(context, bookId, "", "");
    }

    /** bookAlia: the name the opener shows the book under; from: the opener, for tracking. */
    public static void launch(Context context, String bookId, String bookAlia, String from) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookAlia", bookAlia);
        intent.putExtra("from", from);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
    }

    @Override
    public void initView() {
        shelfButton = findViewById(R.id.tv_detail_shelf);
        readButton = findViewById(R.id.tv_detail_read);
        defaultView = findViewById(R.id.defaultview_detail);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.detail_title);
    }

    @Override
    public void initData() {
        // The same "bookId" extra is given to the constructor and to the load. The retry in
        // setListener reads the extra again for the same id.
        presenter = new BookDetailPresenter(this, getIntent().getStringExtra("bookId"));
        presenter.loadBookDetail(getIntent().getStringExtra("bookId"));
    }

    @Override
    public void setListener() {
        click(R.id.tv_title_back, new Runnable() {
            public void run() {
                finish();
            }
        });
        click(R.id.tv_detail_shelf, new Runnable() {
            public void run() {
                presenter.addToShelf(new HashMap<String, String>());
            }
        });
        click(R.id.tv_detail_read, new Runnable() {
            public void run() {
                presenter.startReading();
            }
        });
        click(R.id.tv_detail_download, new Runnable() {
            public void run() {
                // For a comic, this button opens its catalog instead of downloading. If the detail
                // has not loaded yet, detail is null and the text-book download path runs.
                BookDetailInfoResBean detail = bookInfo == null ? null : bookInfo.getBookDetailInfoResBean();
                if (detail != null && detail.isComic()) {
                    ComicCatalogActivity.launch(BookDetailActivity.this, detail.getBookId(), "BookDetailActivity");
                    return;
                }
                // The presenter receives the label the download button shows at the moment of the
                // tap.
                presenter.download(((TextView) findViewById(R.id.tv_detail_download)).getText().toString());
            }
        });
        click(R.id.tv_detail_share, new Runnable() {
            public void run() {
                presenter.share();
            }
        });
        click(R.id.tv_detail_catalog, new Runnable() {
            public void run() {
                presenter.openCatalog();
            }
        });
        click(R.id.tv_detail_comments, new Runnable() {
            public void run() {
                presenter.skipToComment();
            }
        });
        click(R.id.tv_detail_write_comment, new Runnable() {
            public void run() {
                // If no detail has loaded, the tap is ignored, because the comment screen needs
                // the book's id and name.
                BookDetailInfoResBean detail = bookInfo == null ? null : bookInfo.getBookDetailInfoResBean();
                if (detail != null) {
                    BookCommentPresenter2.openCommentSend(BookDetailActivity.this, detail.getBookId(), detail.getBookName(), 1);
                }
            }
        });
        click(R.id.tv_detail_other, new Runnable() {
            public void run() {
                presenter.openOtherBook(bookInfo.getOtherBook());
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default view is hidden before the reload. It returns only if showNoNetView
                // or showEmptyPage is called again.
                defaultView.setVisibility(View.GONE);
                presenter.loadBookDetail(getIntent().getStringExtra("bookId"));
            }
        });
    }

    /**
     * Turns a Runnable into the click listener of the view with this id. The id must exist in
     * activity_book_detail, or findViewById returns null and the call fails.
     */
    private void click(int id, final Runnable action) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }

    /**
     * Binds every field of the page from data and stores data in bookInfo for the click handlers.
     * The status "1" gives the finished label and any other value the ongoing one; detail_info
     * combines that label with the category and word count.
     */
    @Override
    public void setPageData(BookInfoResBeanInfo.BookInfoResBean data) {
        bookInfo = data;
        // The detail bean must be non-null, since every field below reads it.
        BookDetailInfoResBean detail = data.getBookDetailInfoResBean();
        // A non-empty alias from the opener takes the place of the book's own name in the title.
        String alia = getIntent().getStringExtra("bookAlia");
        ((TextView) findViewById(R.id.tv_detail_name)).setText(TextUtils.isEmpty(alia) ? detail.getBookName() : alia);
        ((TextView) findViewById(R.id.tv_detail_author)).setText(detail.getAuthor());
        ((TextView) findViewById(R.id.tv_detail_info)).setText(getString(R.string.detail_info, detail.category,
                "1".equals(detail.getStatus()) ? "完结" : "连载", detail.totalWordSize));
        ((TextView) findViewById(R.id.tv_detail_tags)).setText(detail.tags == null ? "" : TextUtils.join(" ", detail.tags));
        ((TextView) findViewById(R.id.tv_detail_intro)).setText(detail.getIntroduction());
        ((TextView) findViewById(R.id.tv_detail_catalog)).setText(getString(R.string.detail_catalog) + " · " + detail.totalChapterNum);
        AdapterImageView cover = findViewById(R.id.iv_detail_cover);
        ImageLoader2.getInstance().loadImageFromContext(this, cover, detail.getCoverWap());
        // The cover becomes tappable only when the book has a video URL. Tapping it opens the
        // preview dialog with this activity as its listener, so the dialog's buttons come back to
        // onRead and onClose.
        if (!TextUtils.isEmpty(detail.videoUrl)) {
            final BookDetailInfoResBean shown = detail;
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExoPlayerDialog.show(BookDetailActivity.this, shown.videoUrl, shown.getBookId(), shown.getBookName(),
                            shown.getIntroduction(), shown.coverVideoUrl, BookDetailActivity.this);
                }
            });
        }
        // Replaces the chapter preview rows, so a second load does not repeat them.
        showChapters(data.getBookChapterBeanList());
        TextView other = findViewById(R.id.tv_detail_other);
        BookInfoResBeanInfo.OtherBook otherBook = data.getOtherBook();
        // The other-edition entry is visible only when an other book exists and its id is
        // non-empty. With an empty id the text is still set, but the view stays gone.
        other.setVisibility(otherBook == null || TextUtils.isEmpty(otherBook.getOtherId()) ? View.GONE : View.VISIBLE);
        if (otherBook != null) {
            other.setText(getString(R.string.detail_other_book, otherBook.otherName));
        }
        // The content scroll view is shown only after all fields are bound.
        findViewById(R.id.sv_detail_content).setVisibility(View.VISIBLE);
    }

    /** The first chapters; a tap opens the chapter in the reader. */
    private void showChapters(List<BookInfoResBeanInfo.ChapterInfo> chapters) {
        LinearLayout list = findViewById(R.id.ll_detail_chapters);
        // Clears the previous rows so that a reload does not add a second set.
        list.removeAllViews();
        // A null list adds no rows. Otherwise the loop stops at the smaller of the list size and
        // SHOWN_CHAPTERS.
        for (int i = 0; chapters != null && i < chapters.size() && i < SHOWN_CHAPTERS; i++) {
            final BookInfoResBeanInfo.ChapterInfo chapter = chapters.get(i);
            TextView row = new TextView(this);
            row.setText(chapter.chapterName);
            // 18 pixels of padding above and below each row, none at the sides.
            row.setPadding(0, 18, 0, 18);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's listener keeps its own chapter, so a tap sends that row's chapter
                    // to the presenter.
                    presenter.onChapterClick(chapter);
                }
            });
            list.addView(row);
        }
    }

    @Override
    public void showNoNetView() {
        defaultView.showState(false);
    }

    @Override
    public void showEmptyPage() {
        defaultView.showState(true);
    }

    @Override
    public void dismissLoadDataDialog() {
        dissMissDialog();
    }

    @Override
    public void showLoadDataDialog() {
        showDialogByType(0);
    }

    @Override
    public void initTitleColor(int color) {
        ((TextView) findViewById(R.id.tv_title_name)).setTextColor(color);
    }

    @Override
    public void skipToCommentList() {
        // Ignored until setPageData has stored the detail, because the comment list needs its id,
        // name and cover.
        BookDetailInfoResBean detail = bookInfo == null ? null : bookInfo.getBookDetailInfoResBean();
        if (detail != null) {
            BookCommentMoreActivity.launch(this, detail.getBookId(), detail.getBookName(), detail.getCoverWap());
        }
    }

    /** The shelf item is off for a book on the shelf; a book begun reads on ("继续阅读"). */
    @Override
    public void refreshMenu(BookDetailInfoResBean detailInfo, int marketStatus, BookInfo book, boolean freeControl, boolean showFreeStatus) {
        // The shelf button is disabled only when the local book exists and has isAddBook equal to
        // 2. A missing book, or any other value, leaves adding possible.
        setBookShelfMenu(book == null || book.isAddBook != 2);
        // Reading counts as begun only with a non-empty current chapter id and hasRead equal to 1.
        // For example, hasRead 1 with an empty currentCatelogId still shows the plain read label.
        boolean begun = book != null && !TextUtils.isEmpty(book.currentCatelogId) && book.hasRead == 1;
        readButton.setText(begun ? R.string.str_book_detail_menu_jxyd : R.string.detail_read);
    }

    /** canAdd: the book is not on the shelf yet. */
    @Override
    public void setBookShelfMenu(boolean canAdd) {
        // Disabling the button stops the same book from being added again from this page.
        shelfButton.setEnabled(canAdd);
        shelfButton.setText(canAdd ? R.string.detail_add_shelf : R.string.detail_on_shelf);
    }

    @Override
    public void intoReaderCatelogInfo(CatelogInfo catalog) {
        // A null catalog is ignored. Otherwise the reader opens at the catalog's currentPos.
        if (catalog != null) {
            ReaderUtils.intoReader(this, catalog, catalog.currentPos);
        }
    }

    @Override
    public void intoReaderComicCatelogInfo(ComicCatalogInfo chapter) {
        ReaderUtils.intoReader(this, chapter, false);
    }

    /** The preview video's read button: the book opens as the read button opens it. */
    @Override
    public void onRead(View view, ExoPlayerDialog dialog) {
        // The dialog is dismissed and released first, and then the same presenter.startReading
        // path as the read button runs.
        dialog.dismiss();
        dialog.release();
        presenter.startReading();
    }

    /**
     * Closing the preview needs no action on this page.
     */
    @Override
    public void onClose(View view, String bookId, long currentPos) {
    }

    @Override
    public IssActivity getHostActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The presenter is null when onDestroy comes before initData, so it is released only when
        // it exists.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
