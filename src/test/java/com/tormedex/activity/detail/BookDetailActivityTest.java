/*
 * Checks the book detail screen against the rule's server for text book 1001 and audio book 3001.
 * It covers the loaded name and author, shelving into BookDao with its catalog, where the read
 * button leads (text reader or audio player), the catalog screen, and the episode rows of an audio
 * book. openDetail launches the detail, builds it from the recorded intent and waits for bookInfo,
 * so every test starts from a loaded book. Where a start follows an asynchronous step, the
 * detail's shadow is peeked at before the intent is taken.
 */
package com.tormedex.activity.detail;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.database.bean.BookInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.BookDao;
import app.dialog.TipsDialog;
import testsupport.BookServerRule;

import static testsupport.BookServerRule.online;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail shows the server's book, puts it on the shelf, reads it and lists its catalog. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {
    /**
     * Every detail in these tests loads from the rule's server.
     */
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theBookGoesOnTheShelfOpensInTheReaderAndListsItsChapters() {
        // online() is called before opening here; the audio tests open their detail without it.
        online();
        final BookDetailActivity detail = openDetail("1001");
        assertEquals("雾港来信", ((TextView) detail.findViewById(R.id.tv_detail_name)).getText().toString());
        assertEquals("沈听澜", ((TextView) detail.findViewById(R.id.tv_detail_author)).getText().toString());
        // The shelf button only becomes clickable once it is enabled, which is awaited.
        waitFor(() -> detail.shelfButton.isEnabled());

        detail.shelfButton.performClick();
        waitFor(() -> BookDao.queryBook(app, "1001") != null && !detail.shelfButton.isEnabled());
        // Shelving from the detail stores isAddBook as 2 together with the catalog;
        // ReaderLauncher.openBook in ReaderActivityTest leaves 1 instead.
        assertEquals(2, BookDao.queryBook(app, "1001").isAddBook);
        assertFalse(BookDao.queryCatalogs(app, "1001").isEmpty());

        // The read button starts a text reader, checked only by the ending of the class name.
        detail.readButton.performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent reader = shadowOf(detail).getNextStartedActivity();
        assertTrue(reader.getComponent().getClassName().endsWith("ReaderActivity"));

        detail.findViewById(R.id.tv_detail_catalog).performClick();
        // The catalog starts without an awaited step, so the intent is taken right away.
        Intent catalog = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookDetailChapterActivity.class.getName(), catalog.getComponent().getClassName());
        final BookDetailChapterActivity chapters = Robolectric.buildActivity(BookDetailChapterActivity.class, catalog).setup().get();
        waitFor(() -> chapters.names.size() > 0);
        // The catalog list shows one row for each chapter bean the detail loaded.
        assertEquals(detail.bookInfo.getBookChapterBeanList().size(), ((ListView) chapters.findViewById(R.id.lv_detail_chapters)).getCount());
    }

    /** An audio book read from its detail opens in the audio player, not the text reader. */
    @Test
    public void anAudioBookReadFromItsDetailOpensTheAudioPlayer() {
        final BookDetailActivity detail = openDetail("3001");
        detail.readButton.performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent audio = shadowOf(detail).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), audio.getComponent().getClassName());
        // The serialized BookInfo extra carries the book id and, when read from the detail, the
        // first episode 3001001.
        assertEquals("3001", ((BookInfo) audio.getSerializableExtra("book")).bookid);
        assertEquals("3001001", ((BookInfo) audio.getSerializableExtra("book")).currentCatelogId);
    }

    /** An episode row of an audio book's detail plays that episode; a charged one stays refused. */
    @Test
    public void anAudioBooksEpisodeRowPlaysThatEpisode() {
        final BookDetailActivity detail = openDetail("3001");
        LinearLayout rows = detail.findViewById(R.id.ll_detail_chapters);
        // Row 1 plays episode 3001002.
        rows.getChildAt(1).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("3001002", ((BookInfo) shadowOf(detail).getNextStartedActivity().getSerializableExtra("book")).currentCatelogId);
        // Row 2 is charged: a TipsDialog shows the purchase text and nothing is started.
        rows.getChildAt(2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        assertEquals("1章需购买后阅读", ((TipsDialog) ShadowDialog.getLatestDialog()).tipsView.getText().toString());
        // The earlier intent was already taken, so null here means the charged row started
        // nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** The detail page of the book as its launch opens it, once the book has loaded. */
    private BookDetailActivity openDetail(String bookId) {
        BookDetailActivity.launch(app, bookId);
        final BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Every test relies on bookInfo being set before it touches the screen.
        waitFor(() -> detail.bookInfo != null);
        return detail;
    }
}
