/*
 * Turns a BookItem into a shelf BookInfo and, for a book not yet stored, saves it with one catalog
 * entry per chapter or file. createBook picks its source by type: 2 reads timed chapters from
 * ChapterFetcher, 1 reads a file list from BookFetcher. Both branches fill the BookInfo the same
 * way and look it up by id through BookDao. They save the book and insert its catalogs only when
 * that lookup returns null.
 */
package app.book;

import android.content.Context;

import app.common.BookDao;
import app.common.FileSizeFormatter;
import app.common.ListUtils;
import fetcher.BookFetcher;
import fetcher.ChapterFetcher;
import app.remote.model.ChapterInfo;
import app.remote.model.LocalFileInfo;
import app.remote.model.TimeRange;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;

public class BookFactory {

    /**
     * Returns null when context or bookItem is null, when type is neither 1 nor 2, or when the
     * fetch gives no chapters or files. A book already stored is still returned, built afresh, but
     * nothing is written.
     */
    public static BookInfo createBook(Context context, BookItem bookItem) {
        BookInfo bookInfo = null;
        if (context != null && bookItem != null) {
            int type = bookItem.type;
            if (type == 2) {
                ArrayList<TimeRange> chapters = ChapterFetcher.fetchChapters(bookItem.bookId);
                if (!ListUtils.isEmpty(chapters)) {
                    ArrayList<CatelogInfo> catelogInfoList = new ArrayList<>();
                    bookInfo = new BookInfo();
                    // Type 2 keeps the item's own id and shows its name without the extension, so
                    // "story.mp3" shows as "story".
                    bookInfo.bookid = bookItem.bookId;
                    bookInfo.time = System.currentTimeMillis() + "";
                    bookInfo.bookfrom = 2;
                    bookInfo.bookname = removeExtension(bookItem.bookName);
                    bookInfo.coverurl = "drawable://2131230731";
                    bookInfo.format = 2;
                    bookInfo.isdefautbook = 1;
                    bookInfo.addBookToShelf();
                    CatelogInfo firstCatelog = null;
                    // chapters is non-empty here, so get(0) always exists and reading starts at
                    // the first chapter.
                    bookInfo.currentCatelogId = chapters.get(0).chapterId;
                    if (BookDao.queryBook(context, bookInfo.bookid) == null) {
                        BookDao.saveBook(context, bookInfo);
                        // Each chapter becomes a catalog row keyed by book id and chapter id.
                        // startTime serves as both its start and its current position, endTime as
                        // its end, and path holds the item id. ispay is set to "1", and
                        // isalreadypay and isdownload to "0".
                        for (TimeRange chapter : chapters) {
                            CatelogInfo catelogInfo = new CatelogInfo(bookInfo.bookid, chapter.chapterId);
                            firstCatelog = catelogInfo;
                            firstCatelog.currentPos = chapter.startTime;
                            firstCatelog.path = bookItem.bookId;
                            firstCatelog.catelogname = chapter.label;
                            firstCatelog.ispay = "1";
                            firstCatelog.isalreadypay = "0";
                            firstCatelog.isdownload = "0";
                            firstCatelog.startPos = chapter.startTime;
                            firstCatelog.endPos = chapter.endTime;
                            catelogInfoList.add(firstCatelog);
                        }
                        // The catalogs are written in one batch after the loop, and only for the
                        // book saved just above.
                        BookDao.insertCatalogs(context, catelogInfoList);
                    }
                }
            } else if (type == 1) {
                ChapterInfo ret = BookFetcher.fetchBook(bookItem.bookId, FileSizeFormatter.getDefaultUserAgent());
                if (ret != null && !ListUtils.isEmpty(ret.files)) {
                    ArrayList<CatelogInfo> catelogInfoList = new ArrayList<>();
                    bookInfo = new BookInfo();
                    // Type 1 derives the stored id from String.hashCode of the item id, so "abc"
                    // gives "96354"; the value can be negative, and different ids can map to the
                    // same one.
                    bookInfo.bookid = String.valueOf(bookItem.bookId.hashCode());
                    bookInfo.time = System.currentTimeMillis() + "";
                    bookInfo.bookfrom = 2;
                    bookInfo.bookname = ret.bookName;
                    bookInfo.coverurl = ret.name;
                    bookInfo.format = 1;
                    bookInfo.isdefautbook = 1;
                    bookInfo.addBookToShelf();
                    CatelogInfo firstCatelog = null;
                    bookInfo.currentCatelogId = ret.files.get(0).fileName;
                    if (BookDao.queryBook(context, bookInfo.bookid) == null) {
                        BookDao.saveBook(context, bookInfo);
                        // Each file becomes a catalog row keyed by its fileName, named by
                        // file.name, pointing at its filePath and starting at position 0; no start
                        // or end positions are set.
                        for (LocalFileInfo file : ret.files) {
                            CatelogInfo catelogInfo = new CatelogInfo(bookInfo.bookid, file.fileName);
                            firstCatelog = catelogInfo;
                            firstCatelog.currentPos = 0;
                            firstCatelog.path = file.filePath;
                            firstCatelog.catelogname = file.name;
                            firstCatelog.ispay = "1";
                            firstCatelog.isalreadypay = "0";
                            firstCatelog.isdownload = "0";
                            catelogInfoList.add(firstCatelog);
                        }
                        BookDao.insertCatalogs(context, catelogInfoList);
                    }
                }
            }
        }
        return bookInfo;
    }

    /**
     * Cuts at the last dot, so "a.b.txt" gives "a.b" and ".mp3" gives "". A name with no dot comes
     * back unchanged, as do null and empty names.
     */
    public static String removeExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            // 46 is '.'
            int i = fileName.lastIndexOf(46);
            if (i > -1 && i < fileName.length()) {
                return fileName.substring(0, i);
            }
        }
        return fileName;
    }
}
