package app.comic.preload;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.order.PreloadLoadChapterBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.api.BookApiService;
import app.bookshelf.sync.BookInfoFactory;
import app.bookshelf.sync.BookShelfEntry;
import app.bookshelf.sync.ComicBookFactory;
import app.common.BookDao;
import app.common.FileSizeFormatter;
import app.common.NetworkUtils;
import app.core.ChapterResponse;
import util.ErrorLogger;

/**
 * Where the reader's books and chapters come from: the book's detail and catalog from the
 * server into the database, and each chapter's text downloaded into one UTF-8 file per chapter
 * (its path kept in the chapter row). Calls block: run them off the main thread.
 */
public class BookCatalogRepository {
    /** Result code of a chapter that must be bought first (the order screens take over). */
    public static final int CODE_NEEDS_ORDER = 36;

    private static volatile BookCatalogRepository instance;

    public static BookCatalogRepository getInstance() {
        if (instance == null) {
            synchronized (BookCatalogRepository.class) {
                if (instance == null) {
                    instance = new BookCatalogRepository();
                }
            }
        }
        return instance;
    }

    /** loadBook from the book's current chapter, without a tracking source. */
    public ComicLoadResult loadBook(Context context, String bookId, boolean addToShelf) {
        return loadBook(context, bookId, null, addToShelf, null);
    }

    /**
     * Makes the book readable: a book not stored yet (or stored without chapters) is fetched
     * with its catalog and stored, put on the shelf when addToShelf; then the chapter (the given
     * one, else the book's current one) is loaded as loadChapter does. The result carries the
     * book and the chapter; a comic carries its current comic chapter instead. A failed request
     * answers 25.
     */
    public ComicLoadResult loadBook(Context context, String bookId, String chapterId, boolean addToShelf, String readerFrom) {
        try {
            return fetchBook(context, bookId, chapterId, addToShelf, readerFrom);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return new ComicLoadResult(25);
        }
    }

    private ComicLoadResult fetchBook(Context context, String bookId, String chapterId, boolean addToShelf, String readerFrom)
            throws Exception {
        if (TextUtils.isEmpty(bookId)) {
            return new ComicLoadResult(17);
        }
        BookInfo book = BookDao.queryBook(context, bookId);
        if (book != null && book.isComic()) {
            return comicResult(context, book);
        }
        CatelogInfo catalog = book == null ? null : findChapter(context, bookId, chapterId);
        if (catalog == null) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return new ComicLoadResult(32);
            }
            BookInfoResBeanInfo info = BookApiService.getInstance(context).getBookInfo(bookId, 1);
            if (info == null || !info.isSuccess() || info.getBookInfoBean() == null) {
                return new ComicLoadResult(17, info == null ? null : info.getMsg());
            }
            BookInfoResBeanInfo.BookInfoResBean bean = info.getBookInfoBean();
            BookDetailInfoResBean detail = bean.getBookDetailInfoResBean();
            if (detail.isOffShelf()) {
                return new ComicLoadResult(22);
            }
            if (detail.isComic()) {
                return comicResult(context, ComicBookFactory.addToShelf(context, bean.getComicChapters(), detail, addToShelf, readerFrom));
            }
            book = BookInfoFactory.addToShelf(context, bean.getBookChapterBeanList(), detail, addToShelf, readerFrom);
            catalog = findChapter(context, bookId, chapterId);
            if (book == null || catalog == null) {
                return new ComicLoadResult(17);
            }
        } else if (addToShelf && book.isAddBook != 2) {
            book.addBookToShelf();
            BookDao.saveBook(context, book);
        }
        ComicLoadResult result = loadChapter(context, book, catalog, null);
        result.book = book;
        result.catalog = catalog;
        return result;
    }

    private CatelogInfo findChapter(Context context, String bookId, String chapterId) {
        if (!TextUtils.isEmpty(chapterId)) {
            return BookDao.getCatalog(context, bookId, chapterId);
        }
        return BookDao.getCurrentCatelog(context, bookId);
    }

    private ComicLoadResult comicResult(Context context, BookInfo book) {
        if (book == null) {
            return new ComicLoadResult(17);
        }
        ComicCatalogInfo chapter = BookDao.getComicCatalog(context, book.bookid, book.currentCatelogId);
        if (chapter == null) {
            chapter = BookDao.getFirstComicCatalog(context, book.bookid);
        }
        ComicLoadResult result = new ComicLoadResult(chapter == null ? 17 : 1);
        result.book = book;
        result.currentChapter = chapter;
        return result;
    }

    /**
     * Makes one chapter readable. A chapter whose file is there opens as it is. Otherwise the
     * server is asked for the chapter (282): a chapter it gives a url for is downloaded and
     * written to the chapter's file (an audio chapter keeps its order's key instead); a chapter
     * it gives none for is locked and answers CODE_NEEDS_ORDER with the server's tip. The
     * chapter row is updated on success; a failed request answers 25. entry (the shelf source)
     * may be null.
     */
    public ComicLoadResult loadChapter(Context context, BookInfo book, CatelogInfo catalog, BookShelfEntry entry) {
        try {
            return fetchChapter(context, book, catalog);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return new ComicLoadResult(25);
        }
    }

    private ComicLoadResult fetchChapter(Context context, BookInfo book, CatelogInfo catalog) throws Exception {
        if (book == null || catalog == null) {
            return new ComicLoadResult(17);
        }
        ComicLoadResult result = new ComicLoadResult(1);
        result.book = book;
        result.catalog = catalog;
        if (catalog.isAvailable(book.isSing())) {
            return result;
        }
        if (book.isLocalBook()) {
            return new ComicLoadResult(18);
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return new ComicLoadResult(32);
        }
        ArrayList<String> ids = new ArrayList<>();
        ids.add(catalog.catelogid);
        PreloadLoadChapterBeanInfo answer = BookApiService.getInstance(context)
                .getPreloadChapterInfo(book.bookid, ids, String.valueOf(book.payRemind), "1");
        if (answer == null || !answer.isSuccess()) {
            return new ComicLoadResult(17, answer == null ? null : answer.getMsg());
        }
        String url = null;
        String key = null;
        if (answer.chapters != null) {
            for (BookInfoResBeanInfo.ChapterInfo chapter : answer.chapters) {
                if (chapter != null && TextUtils.equals(chapter.chapterId, catalog.catelogid)) {
                    url = chapter.url;
                    key = chapter.orderSecretKey;
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            ComicLoadResult locked = new ComicLoadResult(CODE_NEEDS_ORDER,
                    TextUtils.isEmpty(answer.tips) ? "本章需购买后阅读" : answer.tips);
            locked.book = book;
            locked.catalog = catalog;
            return locked;
        }
        if (book.isSing()) {
            catalog.orderSecretKey = key;
        } else {
            DownloadTask task = new DownloadTask();
            task.url = url;
            task.file = chapterFile(book.bookid, catalog.catelogid);
            ChapterResponse response = BookApiService.getInstance(context).getBookWithStatus(url, task);
            if (response == null || !response.isSuccess() || !response.hasContent()) {
                return new ComicLoadResult(18);
            }
            writeText(task.file, response.chapterContent);
            catalog.path = task.file.getAbsolutePath();
        }
        if ("0".equals(catalog.ispay)) {
            catalog.isalreadypay = "1";
        }
        catalog.isdownload = "0";
        BookDao.saveCatalog(context, catalog);
        return result;
    }

    /**
     * Keeps the pay module's newest plugin that an order page names (its url and time) in the
     * pay SDK's settings; the SDK loads it.
     */
    public void loadPayDex(String url, String time) {
        if (!TextUtils.isEmpty(url)) {
            Context context = app.core.AppContextHolder.getContext();
            com.tormedex.pay.mapping.UtilDzpay.getDefault().setPrefString(context, "pay_dex_url", url);
            com.tormedex.pay.mapping.UtilDzpay.getDefault().setPrefString(context, "pay_dex_time", time);
        }
    }

    /** The file a chapter's text is kept in. */
    public static File chapterFile(String bookId, String chapterId) {
        return new File(FileSizeFormatter.getRootPath() + "books/" + bookId, chapterId + ".txt");
    }

    private static void writeText(File file, String text) throws Exception {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            throw new java.io.IOException("cannot write " + file);
        }
    }
}
