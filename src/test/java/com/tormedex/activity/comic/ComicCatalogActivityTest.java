/*
 * Tests the comic download catalog with chapters from the test server and from the local database.
 * The catalog opens either from a book detail screen's download button or directly through its
 * launch method. tap and state lay out the chapter list before using view holders, because holders
 * exist only for laid-out positions. The download test checks the recorded order of the image
 * requests and the stored picture files. The grouping test stores 45 local chapters and checks the
 * group tags, the chapters shown per tag and the selected count.
 */
package com.tormedex.activity.comic;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.BookDao;
import bookserver.BookServer;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comic download catalog, loading a chapter's pictures and downloading them. */
@RunWith(RobolectricTestRunner.class)
public class ComicCatalogActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The detail screen must have its bookInfo before the download button is clicked; the catalog
     * is then built from the intent the detail screen started.
     */
    private ComicCatalogActivity openFromDetail(String bookId) throws Exception {
        BookDetailActivity.launch(app, bookId);
        final BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        BookServerRule.waitFor(() -> detail.bookInfo != null);
        detail.findViewById(R.id.tv_detail_download).performClick();
        return Robolectric.buildActivity(ComicCatalogActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private ComicCatalogActivity open(String bookId) {
        // launch needs an Activity, so a bare one is built; the started intent is then read from
        // the application's shadow.
        ComicCatalogActivity.launch(Robolectric.buildActivity(android.app.Activity.class).setup().get(), bookId, "test");
        return Robolectric.buildActivity(ComicCatalogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Measure and layout at 1080 by 1920 make the holders exist; without them
     * findViewHolderForAdapterPosition returns null.
     */
    private static void tap(ComicCatalogActivity catalog, int position) {
        RecyclerView list = catalog.findViewById(R.id.rv_comic_chapters);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aPickedChapterIsLoadedAndItsPicturesDownloadedInOrder() throws Exception {
        final ComicCatalogActivity catalog = openFromDetail("2001");
        // Three chapters give one group tag after the first, titled 1-3.
        BookServerRule.waitFor(() -> catalog.shown.size() == 3);
        assertEquals("1-3", catalog.tags.get(1).title);

        tap(catalog, 0);
        catalog.findViewById(R.id.tv_comic_download).performClick();
        // The download runs in the background; the test waits until the stored rate for 2001001
        // reaches 100.
        BookServerRule.waitFor(() -> BookDao.getComicCatalog(app, "2001", "2001001").getDownloadRate() == 100);
        assertEquals("[2001001]", String.valueOf(server.last("274").pri.get("catalogIds")));
        List<String> fetched = new ArrayList<>();
        // Only image requests are kept, in the order the server recorded them, so the next
        // assertion proves the three pictures were fetched in order.
        for (BookServer.Call call : server.requests()) {
            if (call.id.startsWith("GET /img/comic/")) {
                fetched.add(call.id);
            }
        }
        assertEquals(List.of("GET /img/comic/2001/2001001/1.png", "GET /img/comic/2001/2001001/2.png",
                "GET /img/comic/2001/2001001/3.png"), fetched);
        // Every stored picture must point to a non-empty file.
        for (ComicCatalogPic pic : BookDao.getComicCatalogPics(app, new ComicCatalogInfo("2001", "2001001"))) {
            assertTrue(new File(pic.path).length() > 0);
        }
        BookServerRule.waitFor(() -> "已下载".equals(state(catalog, 0)));
    }

    @Test
    public void aChargedChapterMustBeOrderedFirst() throws Exception {
        final ComicCatalogActivity catalog = open("2001");
        BookServerRule.waitFor(() -> catalog.shown.size() == 3);
        // Position 2 is chapter 2001003; the download ends in a toast, and no pictures are stored
        // for it.
        tap(catalog, 2);
        catalog.findViewById(R.id.tv_comic_download).performClick();
        BookServerRule.waitFor(() -> "所选章节需购买后才能下载".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(BookDao.getComicCatalogPics(app, new ComicCatalogInfo("2001", "2001003")).isEmpty());
    }

    @Test
    public void theChaptersAreGroupedByTwenty() throws Exception {
        // The book and its 45 chapters are stored locally, with format 3 and chapterStatus 0, so
        // the grouping does not depend on server data.
        BookInfo book = new BookInfo();
        book.bookid = "c45";
        book.bookname = "四十五话";
        book.format = 3;
        book.currentCatelogId = "c45_1";
        BookDao.saveBook(app, book);
        List<ComicCatalogInfo> chapters = new ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            ComicCatalogInfo chapter = new ComicCatalogInfo("c45", "c45_" + i);
            chapter.catalogName = "第" + i + "话";
            chapter.chapterStatus = 0;
            chapters.add(chapter);
        }
        BookDao.insertComicCatalogs(app, chapters);
        final ComicCatalogActivity catalog = open("c45");
        // Groups of 20 over 45 chapters give 1-20, 21-40 and 41-45, plus the first tag for all
        // chapters: four tags.
        BookServerRule.waitFor(() -> catalog.tags.size() == 4);
        assertEquals(List.of("全部", "1-20", "21-40", "41-45"), List.of(catalog.tags.get(0).title,
                catalog.tags.get(1).title, catalog.tags.get(2).title, catalog.tags.get(3).title));
        assertEquals(45, catalog.shown.size());
        // Tag 3 is 41-45, so five chapters are shown, starting with chapter 41, and selecting all
        // counts those five.
        catalog.showTag(3);
        assertEquals(5, catalog.shown.size());
        assertEquals("第41话", catalog.shown.get(0).catalogName);
        catalog.selectAll();
        assertEquals("已选5话", ((TextView) catalog.findViewById(R.id.tv_comic_select_num)).getText().toString());
    }

    /**
     * Lays out the list as tap does, then reads the state text of the row at the position.
     */
    private static String state(ComicCatalogActivity catalog, int position) {
        RecyclerView list = catalog.findViewById(R.id.rv_comic_chapters);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_comic_chapter_state)).getText().toString();
    }
}
