package app.bookshelf.sync;

import android.content.Context;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import app.api.BookApiService;
import app.common.BookDao;
import util.ErrorLogger;

/**
 * Brings a stored book's catalog up to date (run on a worker thread): the server's chapters from
 * the last stored one on are added, and the book's new-chapters mark is cleared.
 */
public class CatalogSyncTask implements Runnable {
    private final Context context;
    private final String bookId;

    public CatalogSyncTask(Context context, String bookId) {
        this.context = context.getApplicationContext();
        this.bookId = bookId;
    }

    @Override
    public void run() {
        BookInfo book = BookDao.queryBook(context, bookId);
        if (book == null) {
            return;
        }
        try {
            CatelogInfo last = BookDao.getLastCatalog(context, bookId);
            BookInfoResBeanInfo.ChapterInfoResBeanInfo info = BookApiService.getInstance(context)
                    .getChapterInfo(book, "", last == null ? "" : last.catelogid, "", book.currentCatelogId, "");
            if (info != null && info.isSuccess()) {
                BookInfoFactory.saveChapters(context, info.chapterInfoList, bookId, null);
                BookInfo update = new BookInfo();
                update.bookid = bookId;
                update.isUpdate = 1;
                BookDao.updateBook(context, update);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
