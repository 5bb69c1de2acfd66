/*
 * Creates and versions the app's SQLite schema and hands out one shared helper. getInstance keeps
 * a single static helper bound to the application context and replaces it, closing the old one,
 * when a different context arrives. onCreate builds all nine tables and one index; onUpgrade drops
 * every table listed in TABLES and rebuilds them, so any version change discards stored data.
 */
package com.tormedex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own SQLite database: books, their catalogs, comic catalogs and pictures, bookmarks,
 * notes, the HTTP cache, named params and reported chapter errors. app.common.BookDao is its only
 * user. Column names are the bean field names; _id keeps the order rows were stored in.
 */
public class BookDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "tormedex_books.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which here
     * empties every table.
     */
    public static final int DB_VERSION = 1;

    public static final String TABLE_BOOKS = "books";
    public static final String TABLE_CATALOGS = "catalogs";
    public static final String TABLE_COMIC_CATALOGS = "comic_catalogs";
    public static final String TABLE_COMIC_PICS = "comic_pics";
    public static final String TABLE_BOOKMARKS = "bookmarks";
    public static final String TABLE_NOTES = "notes";
    public static final String TABLE_HTTP_CACHE = "http_cache";
    public static final String TABLE_PARAMS = "dz_params";
    public static final String TABLE_CHAPTER_ERRORS = "chapter_errors";

    /**
     * Must name every table onCreate makes: onUpgrade drops only these, so a table added to
     * onCreate but missing here would make the rebuild fail because the table already exists.
     */
    private static final String[] TABLES = {TABLE_BOOKS, TABLE_CATALOGS, TABLE_COMIC_CATALOGS, TABLE_COMIC_PICS,
            TABLE_BOOKMARKS, TABLE_NOTES, TABLE_HTTP_CACHE, TABLE_PARAMS, TABLE_CHAPTER_ERRORS};

    /**
     * Only read and replaced inside the synchronized getInstance, so the class lock guards it.
     */
    private static BookDbHelper instance;

    /**
     * The context the helper was built with, compared by identity in getInstance to spot a new
     * application.
     */
    private final Context owner;

    /**
     * One helper per application. A new application (as each Robolectric test starts) closes the
     * previous helper and opens the database in the new one's files.
     */
    public static synchronized BookDbHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // When there is no application context, the given context itself becomes the owner.
        if (appContext == null) {
            appContext = context;
        }
        // The same application context keeps the cached helper; any other context first closes the
        // old helper so its open database is released before a new helper opens the file in the
        // new context's files.
        if (instance == null || instance.owner != appContext) {
            if (instance != null) {
                instance.close();
            }
            instance = new BookDbHelper(appContext);
        }
        return instance;
    }

    private BookDbHelper(Context context) {
        // A null CursorFactory gives the default cursors; SQLiteOpenHelper opens the file only on
        // the first getWritableDatabase or getReadableDatabase call, which is when onCreate or
        // onUpgrade runs.
        super(context, DB_NAME, null, DB_VERSION);
        owner = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // bookid is UNIQUE, so inserting a second row for the same book violates the constraint;
        // integer flags default to 0, so a row inserted without them reads back 0.
        db.execSQL("CREATE TABLE " + TABLE_BOOKS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "bookid TEXT NOT NULL UNIQUE,"
                + "bookname TEXT,"
                + "author TEXT,"
                + "coverurl TEXT,"
                + "time TEXT,"
                + "bookfrom INTEGER NOT NULL DEFAULT 0,"
                + "format INTEGER NOT NULL DEFAULT 0,"
                + "isdefautbook INTEGER NOT NULL DEFAULT 0,"
                + "isAddBook INTEGER NOT NULL DEFAULT 0,"
                + "hasRead INTEGER NOT NULL DEFAULT 0,"
                + "currentCatelogId TEXT,"
                + "bookstatus INTEGER NOT NULL DEFAULT 0,"
                + "isEnd INTEGER NOT NULL DEFAULT 0,"
                + "isUpdate INTEGER NOT NULL DEFAULT 0,"
                + "marketId TEXT,"
                + "marketStatus INTEGER NOT NULL DEFAULT 0,"
                + "payRemind INTEGER NOT NULL DEFAULT 0,"
                + "readerFrom TEXT,"
                + "marketingType INTEGER NOT NULL DEFAULT 0,"
                + "marketingIndex INTEGER NOT NULL DEFAULT 0,"
                + "marketTypeId TEXT,"
                + "actModifyTime TEXT,"
                + "shenCeInfo TEXT,"
                + "isTeenagerAdded INTEGER NOT NULL DEFAULT 0,"
                + "unlockStatus INTEGER NOT NULL DEFAULT 0,"
                + "lockCompeleteTime INTEGER NOT NULL DEFAULT 0,"
                + "totalTime INTEGER NOT NULL DEFAULT 0,"
                + "svipBook INTEGER NOT NULL DEFAULT 0)");
        // The pair (bookid, catelogid) is unique: the same chapter id may appear in different
        // books, but a book holds one row per chapter.
        db.execSQL("CREATE TABLE " + TABLE_CATALOGS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "bookid TEXT NOT NULL,"
                + "catelogid TEXT NOT NULL,"
                + "catelogname TEXT,"
                + "path TEXT,"
                + "ispay TEXT,"
                + "isalreadypay TEXT,"
                + "isdownload TEXT,"
                + "currentPos INTEGER NOT NULL DEFAULT 0,"
                + "startPos INTEGER NOT NULL DEFAULT 0,"
                + "endPos INTEGER NOT NULL DEFAULT 0,"
                + "payUrl TEXT,"
                + "orderSecretKey TEXT,"
                + "UNIQUE (bookid, catelogid))");
        db.execSQL("CREATE TABLE " + TABLE_COMIC_CATALOGS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "bookId TEXT NOT NULL,"
                + "catalogId TEXT NOT NULL,"
                + "catalogName TEXT,"
                + "chapterStatus INTEGER NOT NULL DEFAULT 0,"
                + "markDownload INTEGER NOT NULL DEFAULT 0,"
                + "currentDownLoadStatus INTEGER NOT NULL DEFAULT 0,"
                + "downloadRate INTEGER NOT NULL DEFAULT 0,"
                + "UNIQUE (bookId, catalogId))");
        // comic_pics has no UNIQUE key; the index below serves lookups of one chapter's pictures
        // by bookId and catalogId.
        db.execSQL("CREATE TABLE " + TABLE_COMIC_PICS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "bookId TEXT NOT NULL,"
                + "catalogId TEXT NOT NULL,"
                + "picIndex INTEGER NOT NULL DEFAULT 0,"
                + "url TEXT,"
                + "path TEXT)");
        db.execSQL("CREATE INDEX comic_pics_chapter ON " + TABLE_COMIC_PICS + " (bookId, catalogId)");
        // A bookmark is unique per (path, startPos); bookId is not part of the key.
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "bookId TEXT,"
                + "chapterId TEXT,"
                + "chapterName TEXT,"
                + "path TEXT,"
                + "startPos INTEGER NOT NULL DEFAULT 0,"
                + "time INTEGER NOT NULL DEFAULT 0,"
                + "UNIQUE (path, startPos))");
        // notes has no UNIQUE constraint, so the table itself does not stop two rows for the same
        // range.
        db.execSQL("CREATE TABLE " + TABLE_NOTES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "bookId TEXT,"
                + "chapterId TEXT,"
                + "chapterName TEXT,"
                + "startPos INTEGER NOT NULL DEFAULT 0,"
                + "endPos INTEGER NOT NULL DEFAULT 0,"
                + "showText TEXT,"
                + "noteText TEXT,"
                + "time INTEGER NOT NULL DEFAULT 0)");
        // http_cache and dz_params are keyed by their text primary key and have no _id, so they
        // carry no insertion order.
        db.execSQL("CREATE TABLE " + TABLE_HTTP_CACHE + " ("
                + "url TEXT PRIMARY KEY,"
                + "response TEXT,"
                + "gmt_create TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_PARAMS + " ("
                + "paramKey TEXT PRIMARY KEY,"
                + "paramValue TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CHAPTER_ERRORS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "bookId TEXT,"
                + "chapterId TEXT,"
                + "chapterName TEXT,"
                + "errorCode TEXT,"
                + "errorDes TEXT,"
                + "uploaded INTEGER NOT NULL DEFAULT 0,"
                + "time INTEGER NOT NULL DEFAULT 0)");
    }

    /**
     * Version 1 is the first schema; a later version that has no migration starts over empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the loop run even when the old schema lacked one of these tables; SQLite
        // drops the comic_pics index together with its table.
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // SQLiteOpenHelper runs onUpgrade in one transaction, so the drops and the rebuild are
        // committed together.
        onCreate(db);
    }
}
