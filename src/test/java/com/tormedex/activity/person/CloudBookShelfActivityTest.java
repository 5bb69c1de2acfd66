/*
 * Tests the cloud shelf page, which lists reading records from the server. readTwoBooks saves a
 * reading step for books 1001 and 1003 before each test, so the page lists two records with the
 * later-saved 1003 first. The tests delete a record through a long click and a confirm dialog
 * (request 214), add a record's book to the shelf and then continue it in the reader, and retry a
 * next page after it fails against an unreachable host (request 213). open builds the page and
 * waits for records, row lays the list out so view holders exist, and loadMore repeats what
 * scrolling to the end does.
 */
package com.tormedex.activity.person;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

import app.api.BookApiService;
import app.api.UrlConfig;
import app.common.BookDao;
import testsupport.BookServerRule;

import static testsupport.BookServerRule.online;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cloud shelf lists the server's reading records, deletes one, adds a book or continues it. */
@RunWith(RobolectricTestRunner.class)
public class CloudBookShelfActivityTest {
    /**
     * The rule holds the records that saveStep writes and answers requests 213 and 214.
     */
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void readTwoBooks() throws Exception {
        // saveStep goes through the API service directly, so the records exist on the server
        // before any page opens.
        online();
        BookApiService.getInstance(app).saveStep("1001", 10);
        BookApiService.getInstance(app).saveStep("1003", 10);
    }

    @Test
    public void theServersRecordsAreListedNewestFirstAndADeletedOneIsGone() throws Exception {
        final CloudBookShelfActivity page = open();
        assertEquals("星海拾荒者", page.records.get(0).bookName);
        assertEquals("雾港来信", page.records.get(1).bookName);

        // Row 1 is 1001; its long click shows an AlertDialog, and the positive button confirms the
        // delete.
        row(page, 1).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.last("214") != null && page.records.size() == 1);
        // The delete request names the book and carries type "2".
        assertEquals("1001", server.last("214").pri("bookId"));
        assertEquals("2", server.last("214").pri("type"));

        // A fresh page reads the server again, so the single record proves the delete reached the
        // server and not only the local list.
        final CloudBookShelfActivity again = open();
        assertEquals(1, again.records.size());
        assertEquals("1003", again.records.get(0).bookId);
    }

    @Test
    public void aRecordOffTheShelfAddsItsBookAndABookOnTheShelfContinuesInTheReader() throws Exception {
        final CloudBookShelfActivity page = open();
        // Row 0 (1003) is not on the shelf, so it offers to add; the click stores the book with
        // isAddBook 2 and the label turns to continue reading.
        TextView action = row(page, 0).findViewById(R.id.tv_cloud_book_action);
        assertEquals("加入书架", action.getText().toString());
        action.performClick();
        waitFor(() -> BookDao.queryBook(app, "1003") != null);
        assertEquals(2, BookDao.queryBook(app, "1003").isAddBook);
        waitFor(() -> "继续阅读".equals(((TextView) row(page, 0).findViewById(R.id.tv_cloud_book_action)).getText().toString()));

        BookInfo book = BookDao.queryBook(app, "1003");
        CatelogInfo chapter = BookDao.getCatalog(app, "1003", book.currentCatelogId);
        // The current chapter is marked "0" (downloaded, as in ReaderActivityTest) and pointed at
        // a local file, so continuing can start the reader at once; the intent is therefore taken
        // without waiting.
        chapter.isdownload = "0";
        chapter.path = chapterFile().getPath();
        BookDao.saveCatalog(app, chapter);
        row(page, 0).findViewById(R.id.tv_cloud_book_action).performClick();
        Intent reader = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tormedex.activity.reader.ReaderActivity", reader.getComponent().getClassName());
        assertEquals(book.currentCatelogId, ((CatelogInfo) reader.getSerializableExtra("catalog")).catelogid);
    }

    @Test
    public void aFailedNextPageKeepsTheListStopsLoadingAndIsAskedForAgain() throws Exception {
        final CloudBookShelfActivity page = open();
        // Port 9 on the loopback address is used as an unreachable host; the failed page turns
        // loading off and keeps both records.
        UrlConfig.setTestMode(app, "127.0.0.1:9", true);
        loadMore(page);
        waitFor(() -> !page.listLayout.isLoadMore());
        assertEquals(2, page.records.size());

        UrlConfig.setTestMode(app, BookServerRule.host(), true);
        loadMore(page);
        // Only two 213 requests arrive (open's and this retry), so the failed attempt never
        // reached the server, and the retry still asks for page 2.
        waitFor(() -> server.requests("213").size() == 2);
        assertEquals("2", server.last("213").pri("page"));
    }

    /** What the list does when it is scrolled to its end. */
    private static void loadMore(CloudBookShelfActivity page) {
        // Scrolling to the end sets the layout's loading flag, moves the presenter to the next
        // page and loads without a refresh; these three calls do the same.
        page.listLayout.setIsLoadMore(true);
        page.presenter.setPage(true);
        page.presenter.loadShelf(false);
    }

    /** The screen as the personal centre opens it. */
    private CloudBookShelfActivity open() throws Exception {
        // A plain intent with no extras, as the personal centre sends.
        final CloudBookShelfActivity page = Robolectric.buildActivity(CloudBookShelfActivity.class,
                new Intent(app, CloudBookShelfActivity.class)).setup().get();
        waitFor(() -> page.records.size() > 0);
        return page;
    }

    private static View row(CloudBookShelfActivity page, int position) {
        RecyclerView list = page.listLayout.getRecyclerView();
        // Without an exact 1080x1920 measure and a layout pass, the RecyclerView binds no holders
        // and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private File chapterFile() throws Exception {
        // A small chapter text in the app's files dir gives the saved catalog path a real file.
        File file = new File(app.getFilesDir(), "1003_c1.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("第一章");
        }
        return file;
    }
}
