/*
 * Robolectric tests of BookDao on the app's database, started through AppContext. They cover a
 * book and its catalog saved and read back, shelf order, bookmark and note add and delete, and an
 * HTTP cache entry replaced under the same url.
 */
package app.common;

import android.content.Context;

import com.tormedex.AppContext;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.reader.model.DzFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's database through BookDao, as the shelf and the reader call it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class BookDaoTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * isAddBook 2 marks a shelf book in these tests, 1 one that was only read; time is stored as a
     * string.
     */
    private BookInfo book(String id, String name, int isAddBook, long time) {
        BookInfo book = new BookInfo();
        book.bookid = id;
        book.bookname = name;
        book.isAddBook = isAddBook;
        book.time = String.valueOf(time);
        return book;
    }

    /**
     * Keeps list order, so the asserts check ordering as well as membership.
     */
    private static List<String> ids(List<BookInfo> books) {
        List<String> ids = new ArrayList<>();
        for (BookInfo b : books) {
            ids.add(b.bookid);
        }
        return ids;
    }

    @Test
    public void aBookAndItsCatalogAreSavedAndReadBack() {
        BookInfo book = book("11000", "雾中人", 2, 1000);
        book.author = "林一";
        book.currentCatelogId = "c2";
        List<CatelogInfo> chapters = new ArrayList<>();
        for (String id : new String[]{"c1", "c2", "c3"}) {
            CatelogInfo chapter = new CatelogInfo("11000", id);
            chapter.catelogname = "第" + id + "章";
            chapters.add(chapter);
        }
        BookDao.saveBook(ctx, book);
        BookDao.insertCatalogs(ctx, chapters);
        // A catalog sync adding a known chapter again keeps the stored row and order.
        BookDao.insertCatalogs(ctx, Arrays.asList(new CatelogInfo("11000", "c1"), new CatelogInfo("11000", "c4")));

        BookInfo stored = BookDao.queryBook(ctx, "11000");
        assertEquals("雾中人", stored.bookname);
        assertEquals("林一", stored.author);
        assertEquals(2, stored.isAddBook);
        // The second insert kept c1 where it was and appended c4 after c3, so first is c1 and last
        // is c4.
        assertEquals("c1", BookDao.getFirstCatalog(ctx, "11000").catelogid);
        assertEquals("c4", BookDao.getLastCatalog(ctx, "11000").catelogid);
        // Found through the book's currentCatelogId, c2.
        CatelogInfo current = BookDao.getCurrentCatelog(ctx, "11000");
        assertEquals("第c2章", current.catelogname);
        assertEquals("c3", BookDao.getNextCatalog(ctx, current).catelogid);
        // The last chapter has no next chapter.
        assertNull(BookDao.getNextCatalog(ctx, BookDao.getLastCatalog(ctx, "11000")));

        // The reader keeps the position it reached on the chapter row.
        current.currentPos = 420;
        // Saving the chapter row updates currentPos and keeps the name it already had.
        BookDao.saveCatalog(ctx, current);
        assertEquals(420, BookDao.getCatalog(ctx, "11000", "c2").currentPos);
        assertEquals("第c2章", BookDao.getCatalog(ctx, "11000", "c2").catelogname);
    }

    @Test
    public void theShelfListsItsBooksMostRecentlyOpenedFirst() {
        BookDao.insertBooks(ctx, Arrays.asList(book("21", "旧书", 2, 1000), book("22", "新书", 2, 3000),
                book("23", "只读未加", 1, 5000)));
        // Book 23 with isAddBook 1 is left out; the rest are ordered by time descending, 22 at
        // 3000 before 21 at 1000.
        assertEquals(Arrays.asList("22", "21"), ids(BookDao.queryAllBooks(ctx)));

        // Opening from the shelf writes only the id and the open time onto the row.
        BookInfo opened = new BookInfo();
        opened.bookid = "21";
        opened.time = String.valueOf(System.currentTimeMillis());
        // A row holding only id and time, merged into the stored book rather than replacing it.
        BookDao.saveBook(ctx, opened);
        List<BookInfo> shelf = BookDao.queryAllBooks(ctx);
        // Book 21 now has the newest time, so it moves to the front with name and isAddBook kept.
        assertEquals(Arrays.asList("21", "22"), ids(shelf));
        assertEquals("旧书", shelf.get(0).bookname);
        assertEquals(2, shelf.get(0).isAddBook);
    }

    @Test
    public void aBookmarkAndANoteAreAddedAndDeleted() {
        DzFile page = new DzFile("/books/31/c1.txt");
        page.bookId = "31";
        page.chapterId = "c1";
        page.chapterName = "第一章";
        page.startPos = 1200;
        BookMark mark = BookMark.createBookMark(page);
        assertFalse(BookDao.isBookmarked(ctx, mark));
        BookDao.addBookmark(ctx, mark);
        // A bookmark found by file path and start position alone.
        BookMark shown = new BookMark();
        shown.path = page.filePath;
        shown.startPos = 1200;
        assertTrue(BookDao.isBookmarked(ctx, shown));
        assertEquals("第一章", BookDao.getBookmarks(ctx, "31").get(0).chapterName);
        BookDao.deleteBookmark(ctx, mark);
        assertFalse(BookDao.isBookmarked(ctx, shown));
        assertTrue(BookDao.getBookmarks(ctx, "31").isEmpty());

        BookNote note = new BookNote();
        note.bookId = "31";
        note.chapterId = "c1";
        note.startPos = 10;
        note.endPos = 24;
        note.showText = "雾起时";
        note.noteText = "开篇好";
        BookNote other = new BookNote();
        other.bookId = "31";
        other.chapterId = "c2";
        other.startPos = 10;
        other.endPos = 24;
        BookDao.addBookNote(ctx, note);
        // Same positions in another chapter, to show deletion keys on the chapter too.
        BookDao.addBookNote(ctx, other);
        BookNote stored = null;
        // The c1 note is picked out by chapter, as the list order is not asserted.
        for (BookNote n : BookDao.getBookNotes(ctx, "31")) {
            if ("c1".equals(n.chapterId)) {
                stored = n;
            }
        }
        assertEquals("开篇好", stored.noteText);
        assertEquals(24, stored.endPos);
        BookDao.deleteBookNote(ctx, stored);
        List<BookNote> left = BookDao.getBookNotes(ctx, "31");
        // Deleting the c1 note leaves only the c2 note.
        assertEquals(1, left.size());
        assertEquals("c2", left.get(0).chapterId);
    }

    @Test
    public void aNewerCacheEntryReplacesTheOneUnderItsUrl() {
        HttpCacheInfo old = new HttpCacheInfo();
        old.url = "258精选";
        old.response = "{\"v\":1}";
        old.gmt_create = "1000";
        BookDao.saveCache(ctx, old);
        HttpCacheInfo fresh = new HttpCacheInfo();
        fresh.url = "258精选";
        fresh.response = "{\"v\":2}";
        fresh.gmt_create = "2000";
        // The same url saved twice with a later gmt_create.
        BookDao.saveCache(ctx, fresh);

        HttpCacheInfo cached = BookDao.getHttpCache(ctx, "258精选");
        assertEquals("{\"v\":2}", cached.response);
        assertEquals("2000", cached.gmt_create);
        // Only the latest response is kept under its url; another url finds nothing.
        assertNull(BookDao.getHttpCache(ctx, "258男生"));
    }
}
