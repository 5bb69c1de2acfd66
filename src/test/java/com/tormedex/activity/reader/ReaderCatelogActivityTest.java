/*
 * Robolectric tests that use the reader activity to create a bookmark and a note, then build the
 * catalog activity from the intent the reader started and check its chapter, mark and note lists.
 * The first test picks a chapter in the catalog and hands the catalog's result intent back to the
 * reader. It then reopens the book to check that the selection and the bookmark come back. The
 * second test deletes a note through a long press and a confirmation dialog. Opening, tapping and
 * page-text helpers come statically from ReaderActivityTest, and asynchronous loading is awaited
 * with waitFor.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvivio.aikan.R;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.widget.DzReaderLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.common.BookDao;
import view.SelectionMenu;
import testsupport.BookServerRule;

import static com.tormedex.activity.reader.ReaderActivityTest.openReader;
import static com.tormedex.activity.reader.ReaderActivityTest.pageText;
import static com.tormedex.activity.reader.ReaderActivityTest.tap;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Marks and notes made in the reader, and the catalog screen that lists them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ReaderCatelogActivityTest {
    /**
     * A field rule, so JUnit gives each test method its own instance wrapped around it.
     */
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aBookmarkAndANoteMadeInTheReaderAreListedAndSurviveReopening() throws Exception {
        final ReaderActivity reader = openReader(app, "1001", null);
        final DzReaderLayout layout = reader.getReaderLayout();
        // Page text loads asynchronously, so polling until it is non-empty ensures there is a
        // laid-out page before it is tapped.
        waitFor(() -> !pageText(reader).isEmpty());

        // A centre tap brings up the menu whose more button is clicked next.
        tap(layout, layout.getWidth() / 2f, layout.getHeight() / 2f);
        reader.findViewById(R.id.imageView_more).performClick();
        // getLatestPopupWindow returns the most recently shown popup, so it must be read right
        // after the more button's click.
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.toggleButton_mark).performClick();
        // Hiding the menu panel first leaves the page layout to take the long press that follows.
        reader.hideMenuPanel(false);

        // A long press a third of the way down opens the selection popup, which supplies the LINE
        // action clicked next.
        longPress(layout, layout.getWidth() / 2, layout.getHeight() / 3);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewWithTag(SelectionMenu.LINE).performClick();
        // The DAO is checked directly: choosing LINE must have stored exactly one note for book
        // 1001 before the catalog reads it.
        assertEquals(1, BookDao.getBookNotes(app, "1001").size());

        reader.findViewById(R.id.reader_catalog).performClick();
        // Robolectric records a started activity instead of launching it, so the captured intent
        // is used to build the catalog by hand.
        Intent intent = shadowOf(reader).getNextStartedActivity();
        final ReaderCatelogActivity catalog = Robolectric.buildActivity(ReaderCatelogActivity.class, intent).setup().get();
        // The chapter list fills asynchronously and should hold four chapters; the marks and notes
        // lists each hold the one item made above.
        waitFor(() -> ((ListView) catalog.findViewById(R.id.catelog_chapters)).getAdapter().getCount() == 4);
        assertEquals(1, ((ListView) catalog.findViewById(R.id.catelog_marks)).getAdapter().getCount());
        assertEquals(1, ((ListView) catalog.findViewById(R.id.listView_note)).getAdapter().getCount());

        // getView(1, ...) builds the second chapter's row, whose click picks that chapter and
        // finishes the catalog.
        View second = ((ListView) catalog.findViewById(R.id.catelog_chapters)).getAdapter().getView(1, null, null);
        second.performClick();
        assertTrue(catalog.isFinishing());
        // Robolectric does not deliver activity results itself, so the catalog's result intent is
        // passed to the reader by hand; the reader then shows the chosen chapter's text.
        shadowOf(reader).receiveResult(intent, Activity.RESULT_OK, shadowOf(catalog).getResultIntent());
        waitFor(() -> pageText(reader).contains("灯塔"));

        // A fresh reader opened on chapter "1001001" checks that the selection and the bookmark
        // come back after reopening.
        ReaderActivity again = openReader(app, "1001", "1001001");
        waitFor(() -> !pageText(again).isEmpty());
        DzFile doc = again.getPresenter().getDzFile();
        assertEquals(1, doc.selections.size());
        // createBookMark builds a mark from the reopened document, and isBookmarked checks it
        // against the stored bookmarks.
        assertTrue(BookDao.isBookmarked(app, com.tormedex.database.bean.BookMark.createBookMark(doc)));
    }

    @Test
    public void aNoteIsDeletedFromTheNotesTab() throws Exception {
        final ReaderActivity reader = openReader(app, "1001", null);
        waitFor(() -> !pageText(reader).isEmpty());
        DzFile doc = reader.getPresenter().getDzFile();
        // Calls the presenter directly to add a LINE note on "雾" with the zero arguments as given,
        // skipping the gestures of the first test.
        reader.getPresenter().onPopClick(doc, SelectionMenu.LINE, "雾", 0, 0, 0);

        reader.findViewById(R.id.reader_catalog).performClick();
        ReaderCatelogActivity catalog = Robolectric.buildActivity(ReaderCatelogActivity.class,
                shadowOf(reader).getNextStartedActivity()).setup().get();
        ListView notes = catalog.findViewById(R.id.listView_note);
        // Passing the ListView as parent lets the row inflate with proper layout params; its long
        // click raises the delete dialog.
        View row = notes.getAdapter().getView(0, null, notes);
        row.performLongClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work queued by the positive button before the counts are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notes.getAdapter().getCount());
        // Both checks must pass: the note is gone from the list adapter and from storage.
        assertEquals(0, BookDao.getBookNotes(app, "1001").size());
    }

    /**
     * Simulates a long press: ACTION_DOWN, then the main looper's clock moves past the system
     * long-press timeout plus a 100 ms margin so the pending long-press callback fires, then
     * ACTION_UP at the same point with the original down time.
     */
    private static void longPress(ViewGroup view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // This last idle runs whatever the UP event and the long press queued, so the popup can be
        // read right after the call.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
