/*
 * Tests comic chapter downloads against the test book server, using pictures stored in the local
 * database. Each case stores a chapter and its pictures, gives the chapter to the
 * ComicDownloadManager singleton, waits until the chapter's download status goes back to 0, and
 * then checks the stored progress, the saved file paths and how many times each picture URL was
 * requested. The first case checks retries and partial progress; the second checks that a picture
 * whose saved file no longer exists is downloaded again.
 */
package download;

import android.app.Activity;
import android.app.Application;

import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.BookDao;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A picture that fails is tried three times; the chapter keeps the share that came. */
@RunWith(RobolectricTestRunner.class)
public class ComicDownloadManagerTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFailedPictureIsRetriedAndTheChapterStaysIncomplete() throws Exception {
        ComicCatalogInfo chapter = new ComicCatalogInfo("2001", "2001002");
        chapter.catalogName = "第2话";
        chapter.chapterStatus = 0;
        BookDao.insertComicCatalogs(app, List.of(chapter));
        // Pictures are served by the test book server, so their URLs use its host.
        String base = "http://" + BookServerRule.host() + "/img/comic/2001/";
        List<ComicCatalogPic> pics = new ArrayList<>();
        // The second URL points at a folder for chapter 2001999 while still being stored under
        // chapter 2001002; the test expects this picture to fail.
        for (String url : new String[]{base + "2001002/1.png", base + "2001999/2.png"}) {
            ComicCatalogPic pic = new ComicCatalogPic();
            pic.bookId = "2001";
            pic.catalogId = "2001002";
            // Indexes start at 1 and follow the order the pictures are added.
            pic.index = pics.size() + 1;
            pic.url = url;
            pics.add(pic);
        }
        BookDao.insertComicCatalogPics(app, pics);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComicDownloadManager.getInstance().addCatalogs(activity, List.of(BookDao.getComicCatalog(app, "2001", "2001002")));
        // addCatalogs sets the status to 1 before it returns, so the download has been started by
        // the time of this check.
        assertEquals(1, BookDao.getComicCatalog(app, "2001", "2001002").currentDownLoadStatus);
        BookServerRule.waitFor(() -> BookDao.getComicCatalog(app, "2001", "2001002").currentDownLoadStatus == 0);

        ComicCatalogInfo stored = BookDao.getComicCatalog(app, "2001", "2001002");
        // One of the two pictures arrived, so the progress is 50.
        assertEquals(50, stored.getDownloadRate());
        assertTrue(stored.isMarkDownload());
        assertEquals(1, server.requests("GET /img/comic/2001/2001002/1.png").size());
        // The failing picture was requested three times and the good one only once, so only the
        // failure is retried.
        assertEquals(3, server.requests("GET /img/comic/2001/2001999/2.png").size());
        ArrayList<ComicCatalogPic> saved = BookDao.getComicCatalogPics(app, stored);
        assertTrue(saved.get(0).path != null);
        // Only the downloaded picture has a saved path; the failed one keeps null.
        assertNull(saved.get(1).path);
        // filterDownloadable keeps one of the two stored pictures.
        assertEquals(1, ComicDownloadManager.filterDownloadable(saved).size());
    }

    @Test
    public void aPictureWhoseStoredFileIsGoneIsFetchedAgain() {
        ComicCatalogInfo chapter = new ComicCatalogInfo("2001", "2001002");
        BookDao.insertComicCatalogs(app, List.of(chapter));
        ComicCatalogPic pic = new ComicCatalogPic();
        pic.bookId = "2001";
        pic.catalogId = "2001002";
        pic.index = 1;
        pic.url = "http://" + BookServerRule.host() + "/img/comic/2001/2001002/1.png";
        // The stored path names a file that was never written, so the saved picture counts as
        // missing.
        pic.path = new File(app.getFilesDir(), "deleted.img").getAbsolutePath();
        BookDao.insertComicCatalogPics(app, List.of(pic));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComicDownloadManager.getInstance().addCatalogs(activity, List.of(BookDao.getComicCatalog(app, "2001", "2001002")));
        BookServerRule.waitFor(() -> BookDao.getComicCatalog(app, "2001", "2001002").currentDownLoadStatus == 0);

        ComicCatalogInfo stored = BookDao.getComicCatalog(app, "2001", "2001002");
        // The picture is requested again because its saved file is missing, and once is enough for
        // it.
        assertEquals(1, server.requests("GET /img/comic/2001/2001002/1.png").size());
        assertEquals(100, stored.getDownloadRate());
        // After the download the stored path points at a file that exists.
        assertTrue(new File(BookDao.getComicCatalogPics(app, stored).get(0).path).isFile());
    }
}
