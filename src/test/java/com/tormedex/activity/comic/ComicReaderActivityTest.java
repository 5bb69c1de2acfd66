/*
 * Drives a comic book from its detail screen into the comic reader against the server that
 * BookServerRule provides. It checks shelving, the picture list of a chapter, next and previous
 * navigation, the refusal of a charged chapter and the tip shown before the first chapter. Each
 * screen is built by Robolectric from the intent the previous screen recorded, so it gets the
 * extras the app set. Loads answer asynchronously, so every assertion follows a waitFor on the
 * state it reads.
 */
package com.tormedex.activity.comic;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.BookDao;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A comic put on the shelf from its detail is read chapter by chapter in the comic screen. */
@RunWith(RobolectricTestRunner.class)
public class ComicReaderActivityTest {
    /**
     * JUnit applies the public rule around each test; both tests rely on the answers it serves for
     * book 2001.
     */
    @Rule
    public final BookServerRule server = new BookServerRule();
    /**
     * The Robolectric application is the context for launches and for every BookDao query.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aShelvedComicShowsItsPicturesInOrderAndRefusesAChargedChapter() throws Exception {
        // launch only records a start on the application's shadow; getNextStartedActivity must
        // take it before anything else is started.
        BookDetailActivity.launch(app, "2001");
        final BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The click is held back until the book has loaded and the shelf button is enabled, so it
        // acts on a loaded book.
        BookServerRule.waitFor(() -> detail.bookInfo != null && detail.shelfButton.isEnabled());
        detail.shelfButton.performClick();
        // Shelving counts as done only when the book row exists and the button has turned
        // disabled; the comic flag is read after both hold.
        BookServerRule.waitFor(() -> BookDao.queryBook(app, "2001") != null && !detail.shelfButton.isEnabled());
        assertTrue(BookDao.queryBook(app, "2001").isComic());

        // The comic catalog for chapter 2001001 is read from the database, where it exists only
        // after the shelving above; because the reader is entered from the detail, the detail's
        // shadow holds its intent.
        ReaderUtils.intoReader(detail, BookDao.getComicCatalog(app, "2001", "2001001"), true);
        final ComicReaderActivity reader = Robolectric.buildActivity(ComicReaderActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Picture urls end in a path built from book id, chapter id and a 1-based index; for i = 0
        // the expected end is "/img/comic/2001/2001001/1.png".
        BookServerRule.waitFor(() -> reader.pics.size() == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(reader.pics.get(i).url.endsWith("/img/comic/2001/2001001/" + (i + 1) + ".png"));
        }

        // Title and picture count are read only after the chapter id has changed to 2001002.
        reader.findViewById(R.id.tv_comic_next).performClick();
        BookServerRule.waitFor(() -> "2001002".equals(reader.chapter.catalogId));
        assertEquals("第2话 逆风", ((TextView) reader.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals(3, reader.pics.size());

        // This next targets a charged chapter: the id stays 2001002 and the tips view appears with
        // the purchase text.
        reader.findViewById(R.id.tv_comic_next).performClick();
        final TextView tips = reader.findViewById(R.id.tv_comic_tips);
        BookServerRule.waitFor(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("2001002", reader.chapter.catalogId);
        assertEquals("所选章节需购买后才能下载", tips.getText().toString());

        // Moving back to 2001001 hides the tip again, so a refusal leaves no visible state behind.
        reader.findViewById(R.id.tv_comic_prev).performClick();
        BookServerRule.waitFor(() -> "2001001".equals(reader.chapter.catalogId));
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void aComicChapterRowOfTheDetailOpensTheComicScreenWhichSaysWhereTheFirstChapterIs() {
        BookDetailActivity.launch(app, "2001");
        final BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        BookServerRule.waitFor(() -> detail.bookInfo != null);
        ((LinearLayout) detail.findViewById(R.id.ll_detail_chapters)).getChildAt(1).performClick();
        // The row click starts the reader only after an asynchronous step, so the start is peeked
        // at before it is taken.
        BookServerRule.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        final ComicReaderActivity reader = Robolectric.buildActivity(ComicReaderActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        BookServerRule.waitFor(() -> reader.pics.size() == 3);
        // Child 1 of the chapter rows opened the chapter with the second chapter's title.
        assertEquals("第2话 逆风", ((TextView) reader.findViewById(R.id.tv_title_name)).getText().toString());

        // The first prev reaches 2001001; the second finds nothing earlier and shows the
        // first-chapter tip instead of moving.
        reader.findViewById(R.id.tv_comic_prev).performClick();
        BookServerRule.waitFor(() -> "2001001".equals(reader.chapter.catalogId));
        reader.findViewById(R.id.tv_comic_prev).performClick();
        final TextView tips = reader.findViewById(R.id.tv_comic_tips);
        BookServerRule.waitFor(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("已经是第一章了", tips.getText().toString());
    }
}
