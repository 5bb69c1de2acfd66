package app.bookshelf.sync;

import android.content.Context;
import android.text.TextUtils;

import com.dzorder.netbean.ComicPayOrderChapterPicsBeanInfo;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;

import java.util.ArrayList;
import java.util.List;

import app.common.BookDao;

/**
 * Turns a server comic (its detail and its chapter list) into the stored comic book, its comic
 * catalog rows and picture rows.
 */
public class ComicBookFactory {

    /** A new, unsaved comic book (format 3) from the detail; see BookInfoFactory.createBookInfo. */
    public static BookInfo createComicBookInfo(List<ComicChapterBean> chapters, BookDetailInfoResBean detail,
                                               boolean addToShelf, boolean preset, String readerFrom) {
        BookInfo book = BookInfoFactory.createBookInfo(null, detail, addToShelf, preset, readerFrom);
        book.format = 3;
        if (chapters != null && !chapters.isEmpty() && chapters.get(0) != null) {
            book.currentCatelogId = chapters.get(0).chapterId;
        }
        return book;
    }

    /** The comic catalog row of one chapter; status 0 (normal). */
    public static ComicCatalogInfo createComicCatalogInfo(ComicChapterBean chapter, String bookId) {
        ComicCatalogInfo catalog = new ComicCatalogInfo(bookId, chapter.chapterId);
        catalog.catalogName = chapter.chapterName;
        catalog.chapterStatus = 0;
        return catalog;
    }

    /**
     * Adds the chapters not stored yet to the comic's catalog; with a book, that book is saved
     * first. False when there was nothing to save.
     */
    public static boolean saveChapters(Context context, List<ComicChapterBean> chapters, String bookId, BookInfo book) {
        if (context == null || TextUtils.isEmpty(bookId) || chapters == null || chapters.isEmpty()) {
            return false;
        }
        if (book != null) {
            BookDao.saveBook(context, book);
        }
        ArrayList<ComicCatalogInfo> rows = new ArrayList<>();
        for (ComicChapterBean chapter : chapters) {
            if (chapter != null && !TextUtils.isEmpty(chapter.chapterId)) {
                rows.add(createComicCatalogInfo(chapter, bookId));
            }
        }
        BookDao.insertComicCatalogs(context, rows);
        return !rows.isEmpty();
    }

    /** Stores the comic and its catalog, as BookInfoFactory.addToShelf does for text books. */
    public static BookInfo addToShelf(Context context, List<ComicChapterBean> chapters, BookDetailInfoResBean detail,
                                      boolean addToShelf, String readerFrom) {
        BookInfo book = createComicBookInfo(chapters, detail, addToShelf, false, readerFrom);
        if (BookDao.queryBook(context, book.bookid) != null) {
            book.currentCatelogId = null;
            book.hasRead = 0;
            book.time = null;
            book.isdefautbook = 0;
            if (!addToShelf) {
                book.isAddBook = 0;
            }
        }
        if (!saveChapters(context, chapters, book.bookid, book)) {
            BookDao.saveBook(context, book);
        }
        return BookDao.queryBook(context, book.bookid);
    }

    /**
     * Picture rows of the book from the order answer's pictures. The pictures carry no chapter
     * id, so catalogId stays unset for the caller to fill.
     */
    public static List<ComicCatalogPic> toComicCatalogPics(List<ComicPayOrderChapterPicsBeanInfo> pics, String bookId) {
        List<ComicCatalogPic> rows = new ArrayList<>();
        if (pics == null) {
            return rows;
        }
        for (ComicPayOrderChapterPicsBeanInfo info : pics) {
            if (info == null) {
                continue;
            }
            ComicCatalogPic pic = new ComicCatalogPic();
            pic.bookId = bookId;
            pic.catalogId = info.cid;
            pic.index = info.index;
            pic.url = info.url;
            rows.add(pic);
        }
        return rows;
    }
}
