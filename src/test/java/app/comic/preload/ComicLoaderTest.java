/*
 * Loads a comic book's catalog, then pictures for its chapters through ComicLoader, counting
 * server calls with id 274. Each chapter's pictures are fetched once; loading a chapter again
 * reads the stored rows without a new request. Past the last chapter the loader answers with code
 * 35.
 */
package app.comic.preload;

import android.app.Activity;
import android.app.Application;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogPic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.BookDao;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A comic chapter's pictures come from the database first, else from the server (274). */
@RunWith(RobolectricTestRunner.class)
public class ComicLoaderTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aChaptersPicturesAreFetchedOnceInOrderThenReadLocally() {
        // The catalog must be in the database first, since getComicCatalog reads chapter rows from
        // it.
        assertTrue(BookCatalogRepository.getInstance().loadBook(app, "2001", false).isSuccess());
        // Must run before getInstance() is used in these tests.
        ComicLoader.init2(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookInfo book = BookDao.queryBook(app, "2001");

        ComicLoadResult first = ComicLoader.getInstance().loadChapter(activity, book,
                BookDao.getComicCatalog(app, "2001", "2001001"), null);
        assertTrue(first.isSuccess());
        assertEquals(3, first.pics.size());
        // Pictures come back in order with 1-based index, each URL ending in book id, chapter id
        // and index.png.
        for (int i = 0; i < 3; i++) {
            ComicCatalogPic pic = first.pics.get(i);
            assertEquals(i + 1, pic.index);
            assertTrue(pic.url.endsWith("/img/comic/2001/2001001/" + (i + 1) + ".png"));
        }
        // The first chapter has no previous chapter; its next is 2001002.
        assertNull(first.prevChapterId);
        assertEquals("2001002", first.nextChapterId);

        ComicLoadResult next = ComicLoader.getInstance().loadNextChapter(activity, book, "2001001", null);
        assertEquals(3, next.pics.size());
        assertEquals("2001001", next.prevChapterId);
        // One 274 request per chapter loaded so far: the first and the next.
        assertEquals(2, server.requests("274").size());

        ComicLoadResult again = ComicLoader.getInstance().loadChapter(activity, book,
                BookDao.getComicCatalog(app, "2001", "2001001"), null);
        assertEquals(3, again.pics.size());
        // Reloading the first chapter sends no request; the count stays at 2.
        assertEquals(2, server.requests("274").size());
    }

    @Test
    public void theLastChapterHasNoNextChapter() {
        assertTrue(BookCatalogRepository.getInstance().loadBook(app, "2001", false).isSuccess());
        ComicLoader.init2(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ComicLoadResult next = ComicLoader.getInstance().loadNextChapter(activity, BookDao.queryBook(app, "2001"), "2001003", null);
        // Asking for the chapter after the last one returns code 35.
        assertEquals(35, next.code);
    }
}
