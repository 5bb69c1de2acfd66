/*
 * Top menu bar of the reader screen, hosted by ReaderActivity. It inflates its layout and pads
 * itself below the status bar. It sends every click, from its own buttons and from a lazily built
 * "more" popup, through one onClick dispatch to handlers. Each handler fetches the ReaderPresenter
 * from the hosting activity and gives up quietly when it is missing. The popup and its bookmark
 * toggle are created on the first showMorePopup call and then reused, so anything that touches
 * markToggle depends on that call having run. The context must be a ReaderActivity, because the
 * handlers cast it.
 */
package com.tormedex.view.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.lanvivio.aikan.R;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.reader.model.DzFile;
import com.tormedex.view.TopBtnView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.BookDao;
import app.common.DeviceUtils;
import app.common.EventRecorder;
import app.common.PrefsManager;
import app.core.AppConfig;
import app.dialog.ChapterErrorDialog;
import app.popup.ToastUtils;
import app.presenter.ReaderPresenter;
import app.remote.model.ReaderPrefs;

import app.remote.model.DisplayUtils;
import util.StatusBarUtil;

import app.common.AppSdkFacade;
import app.common.StatLogger;

import java.util.HashMap;

/**
 * Both constructors end in initView, so the view is wired the same way whether it is built in code
 * or inflated from XML.
 */
public class ReaderNewTitle extends LinearLayout implements View.OnClickListener {


    public ImageView backButton;
    public TopBtnView downloadButton;
    public TopBtnView commentButton;
    public TopBtnView moreButton;
    /**
     * Null until the first showMorePopup call; after that the same instance is shown again each
     * time, not rebuilt.
     */
    public PopupWindow morePopup;
    /**
     * Assigned only while the popup is being built, so it stays null until the "more" popup has
     * been shown once.
     */
    public ToggleButton markToggle;

    public ReaderNewTitle(Context context) {
        this(context, null);
    }

    public ReaderNewTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Inflates with attachToRoot true, so the layout's children become direct children of this
     * LinearLayout and findViewById works on them right away.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_new_title, this, true);

        boolean isInMultiWindow = false;

        // isInMultiWindowMode exists only from API 24. On older devices the bar always behaves as
        // a full-screen window.
        if (Build.VERSION.SDK_INT >= 24) {
            isInMultiWindow = ((Activity) getContext()).isInMultiWindowMode();
        } else {
            isInMultiWindow = false;
        }

        // Leave room for the status bar unless the window is shared with another app
        if (!isInMultiWindow && !DeviceUtils.isStatusBarHidden()) {
            // The top padding equals the status bar height, so the buttons sit below the system
            // bar instead of under it.
            setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
        }
        setOrientation(LinearLayout.VERTICAL);

        // The listener is attached by id before the field is assigned; both lines refer to the
        // same back view.
        findViewById(R.id.imageView_back).setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.imageView_back);

        downloadButton = (TopBtnView) findViewById(R.id.imageView_download);
        downloadButton.setOnClickListener(this);

        commentButton = (TopBtnView) findViewById(R.id.imageView_comment);
        commentButton.setOnClickListener(this);

        moreButton = (TopBtnView) findViewById(R.id.imageView_more);
        moreButton.setOnClickListener(this);
    }

    /**
     * Chooses which buttons are visible. A pay book hides download and shows comment. A non-pay
     * online document shows both. A non-pay offline document hides both. INVISIBLE keeps their
     * space in the row. A missing presenter counts as not a pay book.
     */
    public void updateButtonVisibility(DzFile doc) {

        boolean isVip = false;

        ReaderPresenter presenter = getPresenter();
        if (presenter != null && presenter.isPayBook()) {
            isVip = true;
        }

        if (isVip) {
            downloadButton.setVisibility(View.INVISIBLE);
            commentButton.setVisibility(View.VISIBLE);
        } else {
            if (doc.isOnline) {
                downloadButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
            } else {
                downloadButton.setVisibility(View.INVISIBLE);
                commentButton.setVisibility(View.INVISIBLE);
            }
        }

        // Runs after the branches above, so the global flag always wins and removes the comment
        // button from the layout entirely.
        if (AppConfig.hideComment) {
            commentButton.setVisibility(View.GONE);
        }
    }

    public void setAdFree(boolean isAdFree) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // One listener serves both the bar and the popup rows, so ids from both layouts are
        // checked here. An unknown id matches nothing but is still tracked below.
        int id = v.getId();
        if (id == R.id.imageView_back) {
            exitReader();
        } else if (id == R.id.imageView_download) {
            downloadBook();
        } else if (id == R.id.imageView_comment) {
            openComment();
        } else if (id == R.id.imageView_more) {
            onMoreClick();
        } else if (id == R.id.textView_bookDetail) {
            openBookDetail();
        } else if (id == R.id.toggleButton_mark) {
            toggleBookmark();
        } else if (id == R.id.textView_feedback) {
            reportError();
        } else if (id == R.id.tvContentCorrection) {
            reportContentCorrection();
        }
        // Reached for every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void reportContentCorrection() {
        ReaderPresenter presenter = getPresenter();
        if(presenter == null){
            return;
        }

        presenter.reportContentCorrection();

    }

    public final void exitReader() {
        ReaderPresenter presenter = getPresenter();
        if(presenter == null){
            return;
        }

        presenter.exitReading(true);
    }

    /**
     * Dismisses the popup and hides the menu panel before any checks, so the menus close even when
     * no document is available. The activity receives the book id under the "bookId" extra.
     */
    public final void openBookDetail() {

        dismissPopup();

        ((ReaderActivity) getContext()).hideMenuPanel(true);

        ReaderPresenter presenter = getPresenter();
        if(presenter == null){
            return;
        }

        DzFile doc = presenter.getDzFile();
        if(doc == null){
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getContext(), BookDetailActivity.class);
        intent.putExtra("bookId", doc.bookId);
        getContext().startActivity(intent);
    }

    /**
     * Books whose record has bookfrom == 2 only get a toast. Then handleVipBook may stop the
     * download with its own tip. Otherwise the presenter downloads, starting from the current
     * chapter id.
     */
    public final void downloadBook() {

        ((ReaderActivity) getContext()).hideMenuPanel(true);

        ReaderPresenter presenter = getPresenter();
        if(presenter == null){
            return;
        }

        DzFile doc = presenter.getDzFile();

        BookInfo bookInfo = BookDao.queryBook(getContext(), doc.bookId);
        if (bookInfo.bookfrom == 2) {
            ToastUtils.showResShort(R.string.reader_download_local);
            return;
        }

        if(handleVipBook(presenter)){
            return ;
        }

        presenter.startDownload(doc.bookId, doc.chapterId);
    }


    /**
     * Logs a comment click carrying the chapter id, then opens the comment screen with the id,
     * name and cover from the stored book record. Nothing opens if the document or the record is
     * missing.
     */
    public final void openComment() {

        ReaderPresenter presenter = getPresenter();
        if(presenter == null){
            return;
        }

        final DzFile doc = presenter.getDzFile();
        if (doc != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("action_type", "action_comment");
            map.put("cid", doc.chapterId);
            AppSdkFacade.getInstance().logClick("ydq", "ydcz", doc.bookId, map, null);
            BookInfo bookInfo = BookDao.queryBook(getContext(), doc.bookId);
            if (bookInfo != null) {
                BookCommentMoreActivity.launch(getContext(), bookInfo.bookid, bookInfo.bookname, bookInfo.coverurl);
            }
        }

    }

    public final void onMoreClick() {
        // Showing the popup first guarantees markToggle exists before its checked state is set
        // below.
        showMorePopup();

        ReaderPresenter presenter = getPresenter();
        if(presenter == null){
            return ;
        }
        DzFile doc = presenter.getDzFile();
        // Syncs the toggle with whether the current reading position is already bookmarked; a null
        // document reads as not bookmarked.
        boolean isMarked = isBookmarked(doc);
        markToggle.setChecked(isMarked);
    }

    public final void showMorePopup() {
        if (morePopup == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_reader_more, null);
            // The fourth argument makes the popup focusable. Together with a background drawable
            // and outside-touchable, this lets a tap outside the popup dismiss it.
            morePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            morePopup.setBackgroundDrawable(new ColorDrawable());
            morePopup.setOutsideTouchable(true);
            morePopup.setAnimationStyle(R.style.PopupReaderAnimation);

            markToggle = (ToggleButton) contentView.findViewById(R.id.toggleButton_mark);

            View bookDetail = contentView.findViewById(R.id.textView_bookDetail);
            View lineView = contentView.findViewById(R.id.detail_line);

            contentView.findViewById(R.id.textView_bookDetail).setOnClickListener(this);
            contentView.findViewById(R.id.textView_feedback).setOnClickListener(this);
            contentView.findViewById(R.id.tvContentCorrection).setOnClickListener(this);
            markToggle.setOnClickListener(this);

            // Evaluated only when the popup is first built: the book-detail row and its divider
            // show only for an online document present at that time.
            DzFile doc = getAkDocInfo();
            if (doc != null && doc.isOnline) {
                bookDetail.setVisibility(VISIBLE);
                lineView.setVisibility(VISIBLE);
            } else {
                bookDetail.setVisibility(GONE);
                lineView.setVisibility(GONE);
            }
        }

        // Places the popup just under the bar. With Gravity.RIGHT, x = 16dp is measured from the
        // right edge. y is the bar's window top plus its height plus 4dp; for example, a bar at
        // y=0 that is 150px tall on a density-3 screen gives 0 + 150 + 12 = 162px.
        int[] location = new int[2];
        getLocationInWindow(location);
        int right = DisplayUtils.dpToPx(getContext(), 16f);
        int top = location[1] + getHeight() + DisplayUtils.dpToPx(getContext(), 4f);
        morePopup.showAtLocation(this, Gravity.NO_GRAVITY | Gravity.TOP | Gravity.RIGHT, right, top);
    }

    public final void dismissPopup() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    /**
     * Returns null when there is no presenter, so callers only need to check one value.
     */
    private DzFile getAkDocInfo() {
        ReaderPresenter presenter = getPresenter();
        if(presenter == null){
            return null;
        }

        DzFile doc = presenter.getDzFile();
        return doc;
    }


    /**
     * Records two analytics events and closes the popup and menu panel. It then either toasts a
     * failure, when there is no document, or opens ChapterErrorDialog with a confirmation message
     * built from the book and chapter names.
     */
    public final void reportError() {

        ReaderPresenter presenter = getPresenter();
        if(presenter == null){
            return;
        }

        EventRecorder.record(getContext(), "d105");
        EventRecorder.recordEvent(getContext(), "reader_page", "report_errors_value",
                1);
        PopupWindow pop = this.morePopup;
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }

        ((ReaderActivity) getContext()).hideMenuPanel(true);
        final DzFile doc = presenter.getDzFile();
        if (doc == null) {
            ToastUtils.showTextShort("抱歉,反馈失败");
            return;
        } else {
            String msg = "您确定反馈《 " + doc.bookName + "》" + doc.chapterName + " 出现的错误吗？";
            ChapterErrorDialog mDialog = new ChapterErrorDialog(getContext(), doc.bookId, doc.chapterId, msg, doc.chapterName);
            mDialog.show();
        }

    }

    /**
     * A ToggleButton flips its checked state before its click listener runs, so isChecked here is
     * the state the user just chose. Checked adds the mark only if it is not already stored, which
     * avoids duplicates, and logs and toasts. Unchecked deletes it without a lookup.
     */
    public final void toggleBookmark() {
        dismissPopup();

        ReaderPresenter presenter = getPresenter();
        if(presenter == null){
            return ;
        }

        DzFile doc = presenter.getDzFile();
        if(doc == null){
            return ;
        }

        BookMark bookMark = BookMark.createBookMark(doc);
        if(bookMark == null){
            return ;
        }

        if (markToggle.isChecked()) {
            if (!BookDao.isBookmarked(getContext(), bookMark)) {
                BookDao.addBookmark(getContext(), bookMark);
                StatLogger.logBookmark("添加",
                        presenter.getChapterIndex(), presenter.getPageIndex(), presenter.getOffset(), presenter.getWordCount());
                EventRecorder.recordEvent(getContext(), "reader_page", "add_bookmark_value", 1);
                ToastUtils.showTextShort("添加书签成功");
            }
        } else {
            EventRecorder.recordEvent(getContext(), "reader_page", "delete_bookmark_value",
                    1);
            BookDao.deleteBookmark(getContext(), bookMark);
            StatLogger.logBookmark("删除",
                    presenter.getChapterIndex(), presenter.getPageIndex(), presenter.getOffset(), presenter.getWordCount());
        }

    }

    /**
     * Only the file path and start position are filled in on the probe mark, so those are the
     * fields this lookup can match on.
     */
    public final boolean isBookmarked(DzFile doc) {

        if(doc == null){
            return false;
        }

        BookMark bookMark = new BookMark();
        bookMark.path = doc.filePath;
        bookMark.startPos = doc.startPos;

        return BookDao.isBookmarked(getContext(), bookMark);

    }

    /**
     * Casts the context on every call; a host other than ReaderActivity fails here with a
     * ClassCastException.
     */
    public ReaderPresenter getPresenter() {
        return ((ReaderActivity) getContext()).getPresenter();
    }

    /**
     * Returns true after showing a tip when the download should stop: either a super-VIP book
     * while the "dz.is.super.vip" preference is 1, or a VIP book while "dz.sp.is.vip" is 1. A
     * missing book record returns false, and the download goes ahead.
     */
    public final boolean handleVipBook(ReaderPresenter presenter) {

        BookInfo bookInfo = presenter.getBookInfo();
        if (bookInfo == null) {
            return false;
        }

        if (bookInfo.isSvipBook() && PrefsManager.getInstance(getContext())
                .getInt("dz.is.super.vip") == 1) {
            ToastUtils.showWithIcon(PrefsManager.getInstance(getContext()).getSuperVipBookTip(), R.drawable.ic_reader_vip_tip_icon);
            return true;
        } else if (PrefsManager.getInstance(getContext())
                .getInt("dz.sp.is.vip") == 1 && bookInfo.isVipBook()) {
            ToastUtils.showWithIcon(PrefsManager.getInstance(getContext()).getVipBookTip(), R.drawable.ic_reader_vip_tip_icon);
            return true;
        }

        return false;
    }

    /**
     * Night mode selects the white icon set and the dark text color; day mode selects the black
     * icons and the light text color. Call again whenever the reader theme changes.
     */
    public void applyTheme() {
        boolean isNightMode = ReaderPrefs.getInstance(getContext()).isNightMode();
        backButton.setImageResource(isNightMode ? R.drawable.ic_reader_menu_back_white : R.drawable.ic_reader_menu_back_black);
        moreButton.setImageDrawable(isNightMode ? R.drawable.ic_reader_menu_more_white : R.drawable.ic_reader_menu_more_black);
        downloadButton.setImageDrawable(isNightMode ? R.drawable.ic_reader_menu_buy_white : R.drawable.ic_reader_menu_buy_black);
        commentButton.setImageDrawable(isNightMode ? R.drawable.ic_reader_menu_comment_white : R.drawable.ic_reader_menu_comment_black);
        setButtonTheme(moreButton, isNightMode);
        setButtonTheme(downloadButton, isNightMode);
        setButtonTheme(commentButton, isNightMode);
    }

    public final void setButtonTheme(TopBtnView button, boolean isNightMode) {
        // Passes a color resource id, not a resolved color value, to TopBtnView.
        button.setTextColor(isNightMode ? R.color.reader_menu_text_color_dark : R.color.reader_menu_text_color_light);
    }
}
