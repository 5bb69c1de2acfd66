package app.bookshelf.sync;

import android.content.Context;
import android.text.TextUtils;

import executor.ThreadPool;

/** Brings a stored book's catalog up to date in the background (after an order of its chapters). */
public class BookSyncHelper {
    public static void syncBook(Context context, String bookId) {
        if (context != null && !TextUtils.isEmpty(bookId)) {
            ThreadPool.execute(new CatalogSyncTask(context, bookId));
        }
    }
}
