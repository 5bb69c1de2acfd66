package app.bookshelf.sync;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.BookDao;

/**
 * Turns a server book (its detail and its catalog) into the stored text or audio book and its
 * chapter rows.
 */
public class BookInfoFactory {

    /**
     * A new, unsaved book from the detail: on the shelf when addToShelf, a preset (app-placed)
     * book when preset; it starts at the catalog's first chapter.
     */
    public static BookInfo createBookInfo(List<BookInfoResBeanInfo.ChapterInfo> chapters, BookDetailInfoResBean detail,
                                          boolean addToShelf, boolean preset) {
        BookInfo book = new BookInfo();
        book.bookid = detail.bookId;
        book.bookname = detail.bookName;
        book.author = detail.author;
        book.coverurl = detail.coverWap;
        book.bookfrom = 1;
        book.format = detail.isSingBook() ? 4 : 1;
        book.isAddBook = addToShelf ? 2 : 1;
        book.isdefautbook = preset ? 2 : 1;
        book.hasRead = 2;
        book.isUpdate = 1;
        book.payRemind = 1;
        book.marketId = detail.marketId;
        book.marketStatus = detail.marketStatus;
        book.svipBook = detail.isSuperVip;
        boolean finished = "1".equals(detail.status);
        book.bookstatus = finished ? 1 : 2;
        book.isEnd = finished ? 2 : 1;
        book.time = String.valueOf(System.currentTimeMillis());
        if (chapters != null && !chapters.isEmpty() && chapters.get(0) != null) {
            book.currentCatelogId = chapters.get(0).chapterId;
        }
        return book;
    }

    /** createBookInfo with the tracking source (ReaderFromBuilder JSON) the book came from. */
    public static BookInfo createBookInfo(List<BookInfoResBeanInfo.ChapterInfo> chapters, BookDetailInfoResBean detail,
                                          boolean addToShelf, boolean preset, String readerFrom) {
        BookInfo book = createBookInfo(chapters, detail, addToShelf, preset);
        book.readerFrom = readerFrom;
        return book;
    }

    /**
     * The chapter row of one catalog entry: a paid chapter not bought yet has ispay "0" and
     * isalreadypay "0"; nothing is downloaded yet.
     */
    public static CatelogInfo createCatalogInfo(BookInfoResBeanInfo.ChapterInfo chapter, String bookId) {
        CatelogInfo catalog = new CatelogInfo(bookId, chapter.chapterId);
        catalog.catelogname = chapter.chapterName;
        boolean paid = chapter.isCharge == 1;
        catalog.ispay = paid ? "0" : "1";
        catalog.isalreadypay = paid && chapter.isDownload == 1 ? "1" : "0";
        catalog.isdownload = "1";
        return catalog;
    }

    /**
     * Adds the chapters not stored yet to the book's catalog (stored ones keep their state);
     * with a book, that book is saved too, before its chapters. False when there was nothing to
     * save.
     */
    public static boolean saveChapters(Context context, List<BookInfoResBeanInfo.ChapterInfo> chapters, String bookId, BookInfo book) {
        if (context == null || TextUtils.isEmpty(bookId) || chapters == null || chapters.isEmpty()) {
            return false;
        }
        if (book != null) {
            BookDao.saveBook(context, book);
        }
        ArrayList<CatelogInfo> rows = new ArrayList<>();
        for (BookInfoResBeanInfo.ChapterInfo chapter : chapters) {
            if (chapter != null && !TextUtils.isEmpty(chapter.chapterId)) {
                rows.add(createCatalogInfo(chapter, bookId));
            }
        }
        BookDao.insertCatalogs(context, rows);
        return !rows.isEmpty();
    }

    /**
     * Stores the book and its catalog. A book already stored keeps its reading state (current
     * chapter, read flag, time); it goes on the shelf when addToShelf. Returns the stored book.
     */
    public static BookInfo addToShelf(Context context, List<BookInfoResBeanInfo.ChapterInfo> chapters, BookDetailInfoResBean detail,
                                      boolean addToShelf, String readerFrom) {
        BookInfo book = createBookInfo(chapters, detail, addToShelf, false, readerFrom);
        BookInfo stored = BookDao.queryBook(context, book.bookid);
        if (stored != null) {
            book.currentCatelogId = null;
            book.hasRead = 0;
            book.time = null;
            book.isdefautbook = 0;
            if (!addToShelf) {
                book.isAddBook = 0;
            }
        }
        saveChapters(context, chapters, book.bookid, book);
        if (chapters == null || chapters.isEmpty()) {
            BookDao.saveBook(context, book);
        }
        return BookDao.queryBook(context, book.bookid);
    }
}
