package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.activity.comic.ComicReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import app.common.StatLogger;
import app.dialog.TipsDialog;
import app.popup.ToastUtils;

/**
 * Opening the reader on a text chapter, and telling the user why a book did not open.
 */
public class ReaderUtils {
    public static final String EXTRA_CATALOG = "catalog";
    static final String EXTRA_POS = "pos";

    /**
     * Opens the reader on the chapter at pos (a position in the chapter's text; -1 or 0 for its
     * start). The reader downloads the chapter when its file is not there.
     */
    public static void intoReader(Context context, CatelogInfo catalog, long pos) {
        if (context == null || catalog == null) {
            ToastUtils.showTextShort("打开书籍失败");
            return;
        }
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra(EXTRA_CATALOG, catalog);
        intent.putExtra(EXTRA_POS, pos);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** intoReader for a comic chapter, without a source. */
    public static void intoReader(Activity activity, ComicCatalogInfo chapter, boolean fromShelf) {
        intoReader(activity, chapter, fromShelf, null);
    }

    /** Opens a comic chapter in the comic reading screen (from names the opener, kept for tracking). */
    public static void intoReader(Activity activity, ComicCatalogInfo chapter, boolean fromShelf, String from) {
        if (activity == null || chapter == null) {
            ToastUtils.showTextShort("打开书籍失败");
            return;
        }
        Intent intent = new Intent(activity, ComicReaderActivity.class);
        intent.putExtra(EXTRA_CATALOG, chapter);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    /** Whether the chapter can open at once, without a download. */
    public static boolean allowOpenDirect(BookInfo book, CatelogInfo catalog) {
        return book != null && catalog != null && catalog.isAvailable(book.isSing());
    }

    /** Shows why a book did not open, as a toast. */
    public static void dialogOrToast(Activity activity, String message) {
        dialogOrToast(activity, message, false, null);
    }

    /**
     * Shows why a book did not open: in a dialog when asked and the screen is still there, else
     * as a toast; a failure about a book is logged with its id.
     */
    public static void dialogOrToast(Activity activity, String message, boolean asDialog, String bookId) {
        if (TextUtils.isEmpty(message)) {
            message = "打开书籍失败";
        }
        if (!TextUtils.isEmpty(bookId)) {
            StatLogger.logFailure(message, bookId, "");
        }
        if (asDialog && activity != null && !activity.isFinishing()) {
            new TipsDialog(activity).showTips(message);
        } else {
            ToastUtils.showTextShort(message);
        }
    }
}
