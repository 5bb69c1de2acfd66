package app.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tormedex.database.BookDbHelper;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.tormedex.database.bean.DzParams;
import com.tormedex.database.bean.HttpCacheInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * The app's local data, on BookDbHelper's database: books and the shelf, text and comic catalogs,
 * comic pictures, bookmarks, notes, the HTTP cache, named params and chapter error reports.
 * <p>
 * The shelf is the books with isAddBook == 2; other rows are books read or fetched without being
 * added. "Save" writes only the fields a bean has set (see BookInfo, CatelogInfo,
 * ComicCatalogInfo) and inserts the row when it is missing, so a bean holding an id and one value
 * changes that value alone. Lists are never null. Calls run on the caller's thread.
 */
public class BookDao {
    private static final String BOOKS = BookDbHelper.TABLE_BOOKS;
    private static final String CATALOGS = BookDbHelper.TABLE_CATALOGS;
    private static final String COMIC_CATALOGS = BookDbHelper.TABLE_COMIC_CATALOGS;
    private static final String COMIC_PICS = BookDbHelper.TABLE_COMIC_PICS;

    private static final String ON_SHELF = "isAddBook = ?";
    private static final String[] SHELF_ARGS = {"2"};
    /** Newest open first; books with no time last. */
    private static final String BY_TIME = "CAST(time AS INTEGER) DESC, _id DESC";
    /** Books grouped by format (epub, txt, comic, audio), newest open first in each. */
    private static final String BY_TYPE = "format ASC, CAST(time AS INTEGER) DESC, _id DESC";

    private BookDao() {
    }

    private static SQLiteDatabase db(Context context) {
        return BookDbHelper.getInstance(context).getWritableDatabase();
    }

    // ---------------------------------------------------------------- books

    /**
     * The stored book with this id, on the shelf or not; null when there is none.
     */
    public static BookInfo queryBook(Context context, String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        return readFirst(db(context).query(BOOKS, null, "bookid = ?", new String[]{bookId}, null, null, null),
                BookDao::readBook);
    }

    /**
     * Writes the fields the book has set onto its row, inserting the row when there is none.
     */
    public static void saveBook(Context context, BookInfo book) {
        writeBook(db(context), book, true);
    }

    /**
     * Writes the fields the book has set onto its existing row; a book not stored is left out.
     */
    public static void updateBook(Context context, BookInfo book) {
        writeBook(db(context), book, false);
    }

    /**
     * saveBook for each book, in one transaction; null entries are skipped.
     */
    public static void insertBooks(Context context, List<BookInfo> books) {
        writeBooks(context, books, true);
    }

    /**
     * updateBook for each book, in one transaction.
     */
    public static void updateBooks(Context context, List<BookInfo> books) {
        writeBooks(context, books, false);
    }

    /**
     * The shelf, most recently opened first (shelf sort "0", the teenager shelf's too).
     */
    public static ArrayList<BookInfo> queryAllBooks(Context context) {
        return queryBooks(context, ON_SHELF, SHELF_ARGS, BY_TIME);
    }

    /**
     * The shelf grouped by format, epub, txt, comic then audio, most recently opened first within
     * each (shelf sort "1", the teenager shelf's too).
     */
    public static ArrayList<BookInfo> queryBooksByType(Context context) {
        return queryBooks(context, ON_SHELF, SHELF_ARGS, BY_TYPE);
    }

    /**
     * Whether the shelf holds any book.
     */
    public static boolean hasBooks(Context context) {
        return DatabaseUtils.queryNumEntries(db(context), BOOKS, ON_SHELF, SHELF_ARGS) > 0;
    }

    /**
     * The shelf book opened most recently, or null for an empty shelf.
     */
    public static BookInfo queryLatestBook(Context context) {
        return firstBook(context, ON_SHELF, SHELF_ARGS, BY_TIME);
    }

    /**
     * The last book in shelf order (the one opened longest ago), or null for an empty shelf.
     */
    public static BookInfo findLastBook(Context context) {
        return firstBook(context, ON_SHELF, SHELF_ARGS, "CAST(time AS INTEGER) ASC, _id ASC");
    }

    /**
     * The shelf book read most recently (hasRead 1), or null when none was read.
     */
    public static BookInfo findLastReadBook(Context context) {
        return firstBook(context, ON_SHELF + " AND hasRead = ?", new String[]{"2", "1"}, BY_TIME);
    }

    /**
     * Deletes the books' rows. Their catalogs stay until removeCatalogs.
     */
    public static void removeBooks(Context context, List<BookInfo> books) {
        inTransaction(context, books, (db, book) -> {
            if (!TextUtils.isEmpty(book.bookid)) {
                db.delete(BOOKS, "bookid = ?", new String[]{book.bookid});
            }
        });
    }

    /**
     * Deletes the book's row; removeCatalogsByBook drops its chapters.
     */
    public static void removeLocalBook(Context context, BookInfo book) {
        if (book == null || TextUtils.isEmpty(book.bookid)) {
            return;
        }
        db(context).delete(BOOKS, "bookid = ?", new String[]{book.bookid});
    }

    /**
     * Deletes the books with everything stored under them (catalogs, comic catalogs and pictures),
     * to make room for the books that replace them.
     */
    public static void replaceBooks(Context context, List<BookInfo> books) {
        inTransaction(context, books, (db, book) -> {
            if (TextUtils.isEmpty(book.bookid)) {
                return;
            }
            String[] args = {book.bookid};
            db.delete(BOOKS, "bookid = ?", args);
            db.delete(CATALOGS, "bookid = ?", args);
            db.delete(COMIC_CATALOGS, "bookId = ?", args);
            db.delete(COMIC_PICS, "bookId = ?", args);
        });
    }

    /**
     * Stores comic books back off the shelf (isAddBook 1) with all their fields, so a comic taken
     * off the shelf keeps its reading position and downloaded chapters. Other books are skipped.
     */
    public static void saveComicBooks(Context context, List<BookInfo> books) {
        inTransaction(context, books, (db, book) -> {
            if (!book.isComic() || TextUtils.isEmpty(book.bookid)) {
                return;
            }
            ContentValues values = bookValues(book);
            values.put("isAddBook", 1);
            writeRow(db, BOOKS, values, "bookid = ?", new String[]{book.bookid}, true);
        });
    }

    /**
     * Makes sure each comic book keeps a catalog row for its current chapter (a row with just the
     * ids is added when it is missing); existing rows are left as they are.
     */
    public static void saveComicCatalogs(Context context, List<BookInfo> books) {
        inTransaction(context, books, (db, book) -> {
            if (!book.isComic() || TextUtils.isEmpty(book.bookid) || TextUtils.isEmpty(book.currentCatelogId)) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("bookId", book.bookid);
            values.put("catalogId", book.currentCatelogId);
            db.insertWithOnConflict(COMIC_CATALOGS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        });
    }

    /**
     * Clears the shelf activity's marks (marketingType above 0 and its slot data) from every book,
     * before the new activity's books are stored. The books stay where they are.
     */
    public static void resetActivityState(Context context) {
        ContentValues values = new ContentValues();
        values.put("marketingType", 0);
        values.put("marketingIndex", 0);
        values.putNull("marketTypeId");
        values.putNull("actModifyTime");
        values.putNull("shenCeInfo");
        db(context).update(BOOKS, values, "marketingType > ?", new String[]{"0"});
    }

    /**
     * Puts books left in update state 3 (a catalog check was running) back to 1, so an
     * interrupted check does not leave them marked as updating.
     */
    public static void refreshBookInfo(Context context) {
        ContentValues values = new ContentValues();
        values.put("isUpdate", 1);
        db(context).update(BOOKS, values, "isUpdate = ?", new String[]{"3"});
    }

    // ---------------------------------------------------------------- text and audio catalogs

    /**
     * The chapter with this id in the book, or null.
     */
    public static CatelogInfo getCatalog(Context context, String bookId, String chapterId) {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId)) {
            return null;
        }
        return firstCatalog(context, "bookid = ? AND catelogid = ?", new String[]{bookId, chapterId}, "_id ASC");
    }

    /**
     * The book's first chapter in catalog order, or null.
     */
    public static CatelogInfo getFirstCatalog(Context context, String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        return firstCatalog(context, "bookid = ?", new String[]{bookId}, "_id ASC");
    }

    /**
     * The book's last chapter in catalog order, or null.
     */
    public static CatelogInfo getLastCatalog(Context context, String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        return firstCatalog(context, "bookid = ?", new String[]{bookId}, "_id DESC");
    }

    /**
     * The chapter the book is at (its currentCatelogId), or its first chapter when that is unset
     * or not stored; null when the book has no chapters.
     */
    public static CatelogInfo getCurrentCatelog(Context context, String bookId) {
        BookInfo book = queryBook(context, bookId);
        CatelogInfo current = null;
        if (book != null && !TextUtils.isEmpty(book.currentCatelogId)) {
            current = getCatalog(context, bookId, book.currentCatelogId);
        }
        return current != null ? current : getFirstCatalog(context, bookId);
    }

    /**
     * The chapter after this one in its book's catalog, or null at the end.
     */
    public static CatelogInfo getNextCatalog(Context context, CatelogInfo catalog) {
        if (catalog == null || TextUtils.isEmpty(catalog.bookid) || TextUtils.isEmpty(catalog.catelogid)) {
            return null;
        }
        return readFirst(db(context).rawQuery("SELECT * FROM " + CATALOGS + " WHERE bookid = ? AND _id > "
                        + "(SELECT _id FROM " + CATALOGS + " WHERE bookid = ? AND catelogid = ?) ORDER BY _id ASC LIMIT 1",
                new String[]{catalog.bookid, catalog.bookid, catalog.catelogid}), BookDao::readCatalog);
    }

    /**
     * The book's chapters in catalog order.
     */
    public static ArrayList<CatelogInfo> queryCatalogs(Context context, String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return new ArrayList<>();
        }
        return readAll(db(context).query(CATALOGS, null, "bookid = ?", new String[]{bookId}, null, null, "_id ASC"),
                BookDao::readCatalog);
    }

    /**
     * Each stored book's current chapter row, keyed by bookid; books whose current chapter is not
     * stored are absent.
     */
    public static Map<String, CatelogInfo> getCatalogMap(Context context) {
        Map<String, CatelogInfo> map = new HashMap<>();
        for (CatelogInfo catalog : readAll(db(context).rawQuery("SELECT c.* FROM " + CATALOGS + " c JOIN " + BOOKS
                + " b ON c.bookid = b.bookid AND c.catelogid = b.currentCatelogId", null), BookDao::readCatalog)) {
            map.put(catalog.bookid, catalog);
        }
        return map;
    }

    /**
     * Adds the chapters in one transaction, after those already stored; a chapter already stored
     * keeps its row as it is. Entries without both ids are skipped.
     */
    public static void insertCatalogs(Context context, List<CatelogInfo> catalogs) {
        inTransaction(context, catalogs, (db, catalog) -> {
            if (!TextUtils.isEmpty(catalog.bookid) && !TextUtils.isEmpty(catalog.catelogid)) {
                db.insertWithOnConflict(CATALOGS, null, catalogValues(catalog), SQLiteDatabase.CONFLICT_IGNORE);
            }
        });
    }

    /**
     * Writes the fields the chapter has set onto its row, adding the row at the end of the book's
     * catalog when there is none.
     */
    public static void saveCatalog(Context context, CatelogInfo catalog) {
        writeCatalog(db(context), catalog);
    }

    /**
     * saveCatalog for each chapter, in one transaction.
     */
    public static void saveCatalogs(Context context, List<CatelogInfo> catalogs) {
        inTransaction(context, catalogs, BookDao::writeCatalog);
    }

    /**
     * Deletes the text and audio chapters of these books. Comic catalogs are kept (see
     * saveComicBooks).
     */
    public static void removeCatalogs(Context context, List<BookInfo> books) {
        inTransaction(context, books, (db, book) -> {
            if (!TextUtils.isEmpty(book.bookid)) {
                db.delete(CATALOGS, "bookid = ?", new String[]{book.bookid});
            }
        });
    }

    /**
     * Deletes the text and audio chapters of one book.
     */
    public static void removeCatalogsByBook(Context context, String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        db(context).delete(CATALOGS, "bookid = ?", new String[]{bookId});
    }

    // ---------------------------------------------------------------- comics

    /**
     * The comic chapter with this id in the book, or null.
     */
    public static ComicCatalogInfo getComicCatalog(Context context, String bookId, String catalogId) {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(catalogId)) {
            return null;
        }
        return firstComicCatalog(context, "bookId = ? AND catalogId = ?", new String[]{bookId, catalogId}, "_id ASC");
    }

    /**
     * The comic's first chapter, or null.
     */
    public static ComicCatalogInfo getFirstComicCatalog(Context context, String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        return firstComicCatalog(context, "bookId = ?", new String[]{bookId}, "_id ASC");
    }

    /**
     * The comic chapter after this one, or null at the end (or for a null chapter).
     */
    public static ComicCatalogInfo getNextComicCatalog(Context context, ComicCatalogInfo catalog) {
        return neighbourComicCatalog(context, catalog, ">", "ASC");
    }

    /**
     * The comic chapter before this one, or null at the start (or for a null chapter).
     */
    public static ComicCatalogInfo getPreviousComicCatalog(Context context, ComicCatalogInfo catalog) {
        return neighbourComicCatalog(context, catalog, "<", "DESC");
    }

    /**
     * Up to count chapters from this one on (itself included) whose pictures are not stored yet,
     * in catalog order.
     */
    public static ArrayList<ComicCatalogInfo> getComicCatalogsToPreload(Context context, ComicCatalogInfo from, int count) {
        ArrayList<ComicCatalogInfo> list = new ArrayList<>();
        if (from == null || count <= 0 || TextUtils.isEmpty(from.bookId) || TextUtils.isEmpty(from.catalogId)) {
            return list;
        }
        Cursor c = db(context).rawQuery("SELECT c.* FROM " + COMIC_CATALOGS + " c WHERE c.bookId = ? AND c._id >= "
                        + "(SELECT _id FROM " + COMIC_CATALOGS + " WHERE bookId = ? AND catalogId = ?)"
                        + " AND NOT EXISTS (SELECT 1 FROM " + COMIC_PICS + " p WHERE p.bookId = c.bookId AND p.catalogId = c.catalogId)"
                        + " ORDER BY c._id ASC",
                new String[]{from.bookId, from.bookId, from.catalogId});
        try {
            while (list.size() < count && c.moveToNext()) {
                list.add(readComicCatalog(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Each stored comic's current chapter row, keyed by book id.
     */
    public static Map<String, ComicCatalogInfo> getComicCatalogMap(Context context) {
        Map<String, ComicCatalogInfo> map = new HashMap<>();
        for (ComicCatalogInfo catalog : readAll(db(context).rawQuery("SELECT c.* FROM " + COMIC_CATALOGS + " c JOIN " + BOOKS
                + " b ON c.bookId = b.bookid AND c.catalogId = b.currentCatelogId", null), BookDao::readComicCatalog)) {
            map.put(catalog.bookId, catalog);
        }
        return map;
    }

    /**
     * The comic's chapters for the batch-download list, in catalog order; deleted chapters
     * (chapterStatus 3) are left out.
     */
    public static ArrayList<ComicCatalogInfo> queryLotDownloadCatalogs(Context context, String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return new ArrayList<>();
        }
        return readAll(db(context).query(COMIC_CATALOGS, null, "bookId = ? AND chapterStatus != ?",
                new String[]{bookId, "3"}, null, null, "_id ASC"), BookDao::readComicCatalog);
    }

    /**
     * Adds the comic chapters in one transaction, after those already stored; a chapter already
     * stored keeps its row.
     */
    public static void insertComicCatalogs(Context context, List<ComicCatalogInfo> catalogs) {
        inTransaction(context, catalogs, (db, catalog) -> {
            if (!TextUtils.isEmpty(catalog.bookId) && !TextUtils.isEmpty(catalog.catalogId)) {
                db.insertWithOnConflict(COMIC_CATALOGS, null, comicCatalogValues(catalog), SQLiteDatabase.CONFLICT_IGNORE);
            }
        });
    }

    /**
     * Writes the fields the comic chapter has set onto its stored row; a chapter not stored is
     * left out, so the catalog order stays the server's.
     */
    public static void updateComicCatalog(Context context, ComicCatalogInfo catalog) {
        if (catalog == null || TextUtils.isEmpty(catalog.bookId) || TextUtils.isEmpty(catalog.catalogId)) {
            return;
        }
        ContentValues values = comicCatalogValues(catalog);
        values.remove("bookId");
        values.remove("catalogId");
        if (values.size() > 0) {
            db(context).update(COMIC_CATALOGS, values, "bookId = ? AND catalogId = ?",
                    new String[]{catalog.bookId, catalog.catalogId});
        }
    }

    /**
     * The chapter's stored pictures in order; empty when none are stored.
     */
    public static ArrayList<ComicCatalogPic> getComicCatalogPics(Context context, ComicCatalogInfo catalog) {
        if (catalog == null || TextUtils.isEmpty(catalog.bookId) || TextUtils.isEmpty(catalog.catalogId)) {
            return new ArrayList<>();
        }
        return readAll(db(context).query(COMIC_PICS, null, "bookId = ? AND catalogId = ?",
                new String[]{catalog.bookId, catalog.catalogId}, null, null, "picIndex ASC, _id ASC"), c -> {
            ComicCatalogPic pic = new ComicCatalogPic();
            pic.bookId = string(c, "bookId");
            pic.catalogId = string(c, "catalogId");
            pic.index = (int) number(c, "picIndex");
            pic.url = string(c, "url");
            pic.path = string(c, "path");
            return pic;
        });
    }

    /**
     * Stores the pictures in one transaction. Entries without their chapter's ids are skipped.
     */
    public static void insertComicCatalogPics(Context context, List<ComicCatalogPic> pics) {
        inTransaction(context, pics, (db, pic) -> {
            if (TextUtils.isEmpty(pic.bookId) || TextUtils.isEmpty(pic.catalogId)) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("bookId", pic.bookId);
            values.put("catalogId", pic.catalogId);
            values.put("picIndex", pic.index);
            values.put("url", pic.url);
            values.put("path", pic.path);
            db.insert(COMIC_PICS, null, values);
        });
    }

    /** Keeps the downloaded file of one picture (its chapter's ids and index). */
    public static void updateComicPicPath(Context context, ComicCatalogPic pic) {
        if (pic == null || TextUtils.isEmpty(pic.bookId) || TextUtils.isEmpty(pic.catalogId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("path", pic.path);
        db(context).update(COMIC_PICS, values, "bookId = ? AND catalogId = ? AND picIndex = ?",
                new String[]{pic.bookId, pic.catalogId, String.valueOf(pic.index)});
    }

    // ---------------------------------------------------------------- bookmarks and notes

    /**
     * Whether a mark exists at the mark's path and start position.
     */
    public static boolean isBookmarked(Context context, BookMark mark) {
        if (mark == null || TextUtils.isEmpty(mark.path)) {
            return false;
        }
        return DatabaseUtils.queryNumEntries(db(context), BookDbHelper.TABLE_BOOKMARKS, "path = ? AND startPos = ?",
                new String[]{mark.path, String.valueOf(mark.startPos)}) > 0;
    }

    /**
     * Stores the mark; a mark at the same path and position is replaced. A time of 0 becomes now.
     */
    public static void addBookmark(Context context, BookMark mark) {
        if (mark == null || TextUtils.isEmpty(mark.path)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("bookId", mark.bookId);
        values.put("chapterId", mark.chapterId);
        values.put("chapterName", mark.chapterName);
        values.put("path", mark.path);
        values.put("startPos", mark.startPos);
        values.put("time", mark.time != 0 ? mark.time : System.currentTimeMillis());
        db(context).insertWithOnConflict(BookDbHelper.TABLE_BOOKMARKS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes the mark at the mark's path and start position.
     */
    public static void deleteBookmark(Context context, BookMark mark) {
        if (mark == null || TextUtils.isEmpty(mark.path)) {
            return;
        }
        db(context).delete(BookDbHelper.TABLE_BOOKMARKS, "path = ? AND startPos = ?",
                new String[]{mark.path, String.valueOf(mark.startPos)});
    }

    /**
     * The book's marks, newest first (the reader catalog's marks tab).
     */
    public static ArrayList<BookMark> getBookmarks(Context context, String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return new ArrayList<>();
        }
        return readAll(db(context).query(BookDbHelper.TABLE_BOOKMARKS, null, "bookId = ?", new String[]{bookId},
                null, null, "time DESC, _id DESC"), c -> {
            BookMark mark = new BookMark();
            mark.bookId = string(c, "bookId");
            mark.chapterId = string(c, "chapterId");
            mark.chapterName = string(c, "chapterName");
            mark.path = string(c, "path");
            mark.startPos = number(c, "startPos");
            mark.time = number(c, "time");
            return mark;
        });
    }

    /**
     * Stores the note. A time of 0 becomes now.
     */
    public static void addBookNote(Context context, BookNote note) {
        if (note == null || TextUtils.isEmpty(note.bookId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("bookId", note.bookId);
        values.put("chapterId", note.chapterId);
        values.put("chapterName", note.chapterName);
        values.put("startPos", note.startPos);
        values.put("endPos", note.endPos);
        values.put("showText", note.showText);
        values.put("noteText", note.noteText);
        values.put("time", note.time != 0 ? note.time : System.currentTimeMillis());
        db(context).insert(BookDbHelper.TABLE_NOTES, null, values);
    }

    /**
     * Deletes the notes on the note's book, chapter and selected range.
     */
    public static void deleteBookNote(Context context, BookNote note) {
        if (note == null || TextUtils.isEmpty(note.bookId)) {
            return;
        }
        String chapter = note.chapterId != null ? "chapterId = ?" : "chapterId IS NULL";
        List<String> args = new ArrayList<>();
        args.add(note.bookId);
        if (note.chapterId != null) {
            args.add(note.chapterId);
        }
        args.add(String.valueOf(note.startPos));
        args.add(String.valueOf(note.endPos));
        db(context).delete(BookDbHelper.TABLE_NOTES, "bookId = ? AND " + chapter + " AND startPos = ? AND endPos = ?",
                args.toArray(new String[0]));
    }

    /**
     * The book's notes, newest first (the reader catalog's notes tab).
     */
    public static ArrayList<BookNote> getBookNotes(Context context, String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return new ArrayList<>();
        }
        return readAll(db(context).query(BookDbHelper.TABLE_NOTES, null, "bookId = ?", new String[]{bookId},
                null, null, "time DESC, _id DESC"), c -> {
            BookNote note = new BookNote();
            note.bookId = string(c, "bookId");
            note.chapterId = string(c, "chapterId");
            note.chapterName = string(c, "chapterName");
            note.startPos = number(c, "startPos");
            note.endPos = number(c, "endPos");
            note.showText = string(c, "showText");
            note.noteText = string(c, "noteText");
            note.time = number(c, "time");
            return note;
        });
    }

    // ---------------------------------------------------------------- HTTP cache and params

    /**
     * Stores the response under its url, replacing what was cached there.
     */
    public static void saveCache(Context context, HttpCacheInfo info) {
        if (info == null || TextUtils.isEmpty(info.url)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("url", info.url);
        values.put("response", info.response);
        values.put("gmt_create", info.gmt_create);
        db(context).insertWithOnConflict(BookDbHelper.TABLE_HTTP_CACHE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The response cached under this url, or null.
     */
    public static HttpCacheInfo getHttpCache(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return readFirst(db(context).query(BookDbHelper.TABLE_HTTP_CACHE, null, "url = ?", new String[]{url}, null, null, null), c -> {
            HttpCacheInfo info = new HttpCacheInfo();
            info.url = string(c, "url");
            info.response = string(c, "response");
            info.gmt_create = string(c, "gmt_create");
            return info;
        });
    }

    /**
     * The value stored under this key, or null.
     */
    public static DzParams getDzParams(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return readFirst(db(context).query(BookDbHelper.TABLE_PARAMS, null, "paramKey = ?", new String[]{key}, null, null, null), c -> {
            DzParams params = new DzParams();
            params.paramKey = string(c, "paramKey");
            params.paramValue = string(c, "paramValue");
            return params;
        });
    }

    /**
     * Stores the value under its key, replacing what was there.
     */
    public static void saveDzParams(Context context, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("paramKey", key);
        values.put("paramValue", value);
        db(context).insertWithOnConflict(BookDbHelper.TABLE_PARAMS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ---------------------------------------------------------------- chapter errors

    /**
     * Stores a reported chapter error as not uploaded yet.
     */
    public static void insertChapterError(Context context, ChapterErrorBeanInfo info) {
        if (info == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("bookId", info.bookId);
        values.put("chapterId", info.chapterId);
        values.put("chapterName", info.chapterName);
        values.put("errorCode", info.errorCode);
        values.put("errorDes", info.errorDes);
        values.put("uploaded", 0);
        values.put("time", System.currentTimeMillis());
        db(context).insert(BookDbHelper.TABLE_CHAPTER_ERRORS, null, values);
    }

    /**
     * Marks the stored reports with this book, chapter and error code as uploaded.
     */
    public static void updateChapterError(Context context, ChapterErrorBeanInfo info) {
        if (info == null) {
            return;
        }
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        appendMatch(where, args, "bookId", info.bookId);
        appendMatch(where, args, "chapterId", info.chapterId);
        appendMatch(where, args, "errorCode", info.errorCode);
        ContentValues values = new ContentValues();
        values.put("uploaded", 1);
        db(context).update(BookDbHelper.TABLE_CHAPTER_ERRORS, values, where.toString(), args.toArray(new String[0]));
    }

    // ---------------------------------------------------------------- rows

    private static ArrayList<BookInfo> queryBooks(Context context, String selection, String[] args, String orderBy) {
        return readAll(db(context).query(BOOKS, null, selection, args, null, null, orderBy), BookDao::readBook);
    }

    private static BookInfo firstBook(Context context, String selection, String[] args, String orderBy) {
        return readFirst(db(context).query(BOOKS, null, selection, args, null, null, orderBy, "1"), BookDao::readBook);
    }

    private static void writeBooks(Context context, List<BookInfo> books, boolean insertMissing) {
        inTransaction(context, books, (db, book) -> writeBook(db, book, insertMissing));
    }

    private static void writeBook(SQLiteDatabase db, BookInfo book, boolean insertMissing) {
        if (book == null || TextUtils.isEmpty(book.bookid)) {
            return;
        }
        writeRow(db, BOOKS, bookValues(book), "bookid = ?", new String[]{book.bookid}, insertMissing);
    }

    private static void writeCatalog(SQLiteDatabase db, CatelogInfo catalog) {
        if (catalog == null || TextUtils.isEmpty(catalog.bookid) || TextUtils.isEmpty(catalog.catelogid)) {
            return;
        }
        writeRow(db, CATALOGS, catalogValues(catalog), "bookid = ? AND catelogid = ?",
                new String[]{catalog.bookid, catalog.catelogid}, true);
    }

    /**
     * Updates the matching row with values (its key columns included); when no row matches and
     * insertMissing is set, inserts values as a new row.
     */
    private static void writeRow(SQLiteDatabase db, String table, ContentValues values, String where, String[] args,
                                 boolean insertMissing) {
        int updated = db.update(table, values, where, args);
        if (updated == 0 && insertMissing) {
            db.insert(table, null, values);
        }
    }

    private static ContentValues bookValues(BookInfo b) {
        ContentValues v = new ContentValues();
        v.put("bookid", b.bookid);
        putText(v, "bookname", b.bookname);
        putText(v, "author", b.author);
        putText(v, "coverurl", b.coverurl);
        putText(v, "time", b.time);
        putInt(v, "bookfrom", b.bookfrom);
        putInt(v, "format", b.format);
        putInt(v, "isdefautbook", b.isdefautbook);
        putInt(v, "isAddBook", b.isAddBook);
        putInt(v, "hasRead", b.hasRead);
        putText(v, "currentCatelogId", b.currentCatelogId);
        putInt(v, "bookstatus", b.bookstatus);
        putInt(v, "isEnd", b.isEnd);
        putInt(v, "isUpdate", b.isUpdate);
        putText(v, "marketId", b.marketId);
        putInt(v, "marketStatus", b.marketStatus);
        putInt(v, "payRemind", b.payRemind);
        putText(v, "readerFrom", b.readerFrom);
        putInt(v, "marketingType", b.marketingType);
        putInt(v, "marketingIndex", b.marketingIndex);
        putText(v, "marketTypeId", b.marketTypeId);
        putText(v, "actModifyTime", b.actModifyTime);
        putText(v, "shenCeInfo", b.shenCeInfo);
        putInt(v, "isTeenagerAdded", b.isTeenagerAdded);
        putInt(v, "unlockStatus", b.unlockStatus);
        putInt(v, "lockCompeleteTime", b.lockCompeleteTime);
        putInt(v, "totalTime", b.totalTime);
        putInt(v, "svipBook", b.svipBook);
        return v;
    }

    private static BookInfo readBook(Cursor c) {
        BookInfo b = new BookInfo();
        b.bookid = string(c, "bookid");
        b.bookname = string(c, "bookname");
        b.author = string(c, "author");
        b.coverurl = string(c, "coverurl");
        b.time = string(c, "time");
        b.bookfrom = (int) number(c, "bookfrom");
        b.format = (int) number(c, "format");
        b.isdefautbook = (int) number(c, "isdefautbook");
        b.isAddBook = (int) number(c, "isAddBook");
        b.hasRead = (int) number(c, "hasRead");
        b.currentCatelogId = string(c, "currentCatelogId");
        b.bookstatus = (int) number(c, "bookstatus");
        b.isEnd = (int) number(c, "isEnd");
        b.isUpdate = (int) number(c, "isUpdate");
        b.marketId = string(c, "marketId");
        b.marketStatus = (int) number(c, "marketStatus");
        b.payRemind = (int) number(c, "payRemind");
        b.readerFrom = string(c, "readerFrom");
        b.marketingType = (int) number(c, "marketingType");
        b.marketingIndex = (int) number(c, "marketingIndex");
        b.marketTypeId = string(c, "marketTypeId");
        b.actModifyTime = string(c, "actModifyTime");
        b.shenCeInfo = string(c, "shenCeInfo");
        b.isTeenagerAdded = (int) number(c, "isTeenagerAdded");
        b.unlockStatus = (int) number(c, "unlockStatus");
        b.lockCompeleteTime = (int) number(c, "lockCompeleteTime");
        b.totalTime = (int) number(c, "totalTime");
        b.svipBook = (int) number(c, "svipBook");
        return b;
    }

    private static CatelogInfo firstCatalog(Context context, String selection, String[] args, String orderBy) {
        return readFirst(db(context).query(CATALOGS, null, selection, args, null, null, orderBy, "1"), BookDao::readCatalog);
    }

    private static ContentValues catalogValues(CatelogInfo catalog) {
        ContentValues v = new ContentValues();
        v.put("bookid", catalog.bookid);
        v.put("catelogid", catalog.catelogid);
        putText(v, "catelogname", catalog.catelogname);
        putText(v, "path", catalog.path);
        putText(v, "ispay", catalog.ispay);
        putText(v, "isalreadypay", catalog.isalreadypay);
        putText(v, "isdownload", catalog.isdownload);
        if (catalog.currentPos != -1) {
            v.put("currentPos", catalog.currentPos);
        }
        if (catalog.startPos != 0) {
            v.put("startPos", catalog.startPos);
        }
        if (catalog.endPos != 0) {
            v.put("endPos", catalog.endPos);
        }
        putText(v, "payUrl", catalog.payUrl);
        putText(v, "orderSecretKey", catalog.orderSecretKey);
        return v;
    }

    private static CatelogInfo readCatalog(Cursor c) {
        CatelogInfo catalog = new CatelogInfo(string(c, "bookid"), string(c, "catelogid"));
        catalog.catelogname = string(c, "catelogname");
        catalog.path = string(c, "path");
        catalog.ispay = string(c, "ispay");
        catalog.isalreadypay = string(c, "isalreadypay");
        catalog.isdownload = string(c, "isdownload");
        catalog.currentPos = number(c, "currentPos");
        catalog.startPos = number(c, "startPos");
        catalog.endPos = number(c, "endPos");
        catalog.payUrl = string(c, "payUrl");
        catalog.orderSecretKey = string(c, "orderSecretKey");
        return catalog;
    }

    private static ComicCatalogInfo firstComicCatalog(Context context, String selection, String[] args, String orderBy) {
        return readFirst(db(context).query(COMIC_CATALOGS, null, selection, args, null, null, orderBy, "1"),
                BookDao::readComicCatalog);
    }

    /**
     * The chapter next to catalog in its book, on the side the comparison ("&gt;" or "&lt;") and
     * order pick.
     */
    private static ComicCatalogInfo neighbourComicCatalog(Context context, ComicCatalogInfo catalog, String comparison,
                                                          String order) {
        if (catalog == null || TextUtils.isEmpty(catalog.bookId) || TextUtils.isEmpty(catalog.catalogId)) {
            return null;
        }
        return readFirst(db(context).rawQuery("SELECT * FROM " + COMIC_CATALOGS + " WHERE bookId = ? AND _id " + comparison
                        + " (SELECT _id FROM " + COMIC_CATALOGS + " WHERE bookId = ? AND catalogId = ?) ORDER BY _id "
                        + order + " LIMIT 1",
                new String[]{catalog.bookId, catalog.bookId, catalog.catalogId}), BookDao::readComicCatalog);
    }

    private static ContentValues comicCatalogValues(ComicCatalogInfo catalog) {
        ContentValues v = new ContentValues();
        v.put("bookId", catalog.bookId);
        v.put("catalogId", catalog.catalogId);
        putText(v, "catalogName", catalog.catalogName);
        if (catalog.chapterStatus != -1) {
            v.put("chapterStatus", catalog.chapterStatus);
        }
        if (catalog.markDownload != -1) {
            v.put("markDownload", catalog.markDownload);
        }
        if (catalog.currentDownLoadStatus != -1) {
            v.put("currentDownLoadStatus", catalog.currentDownLoadStatus);
        }
        if (catalog.downloadRate != -1) {
            v.put("downloadRate", catalog.downloadRate);
        }
        return v;
    }

    private static ComicCatalogInfo readComicCatalog(Cursor c) {
        ComicCatalogInfo catalog = new ComicCatalogInfo(string(c, "bookId"), string(c, "catalogId"));
        catalog.catalogName = string(c, "catalogName");
        catalog.chapterStatus = (int) number(c, "chapterStatus");
        catalog.markDownload = (int) number(c, "markDownload");
        catalog.currentDownLoadStatus = (int) number(c, "currentDownLoadStatus");
        catalog.downloadRate = (int) number(c, "downloadRate");
        return catalog;
    }

    /** Runs write for each item that is not null, in one transaction. */
    private static <T> void inTransaction(Context context, List<T> items, BiConsumer<SQLiteDatabase, T> write) {
        if (items == null || items.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            for (T item : items) {
                if (item != null) {
                    write.accept(db, item);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Every row of the cursor, read by read; closes the cursor. */
    private static <T> ArrayList<T> readAll(Cursor c, Function<Cursor, T> read) {
        ArrayList<T> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(read.apply(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The cursor's first row read by read, or null; closes the cursor. */
    private static <T> T readFirst(Cursor c, Function<Cursor, T> read) {
        try {
            return c.moveToFirst() ? read.apply(c) : null;
        } finally {
            c.close();
        }
    }

    private static void putText(ContentValues values, String column, String value) {
        if (value != null) {
            values.put(column, value);
        }
    }

    private static void putInt(ContentValues values, String column, int value) {
        if (value != 0) {
            values.put(column, value);
        }
    }

    private static void appendMatch(StringBuilder where, List<String> args, String column, String value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        if (value == null) {
            where.append(column).append(" IS NULL");
        } else {
            where.append(column).append(" = ?");
            args.add(value);
        }
    }

    private static String string(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    private static long number(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0 : c.getLong(index);
    }
}
