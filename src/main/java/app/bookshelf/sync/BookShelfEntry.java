/*
 * Holds a shelf item's book id plus label, detail and availability fields; the constructor sets
 * only the id.
 */
package app.bookshelf.sync;

import com.tormedex.database.bean.BookInfo;

import app.common.AppSdkFacade;

/**
 * BookShelfEntry - 书架条目
 */
public class BookShelfEntry {
    /**
     * 书籍id
     */
    public String bookId;

    public String label;

    public String detail ;

    public boolean available;


    public BookShelfEntry( String id, BookInfo book) {
        bookId = id;
        AppSdkFacade.getInstance();
    }



}
