/*
 * Exercises teenager mode under Robolectric through three parts: the password page
 * TeenagerOpenActivity, the on/off flag in PrefsManager, and the shelf fragment of
 * TeenagerActivity, which lists books saved through BookDao. The helpers set state up in order.
 * openPasswordPage resets the mode and night-time preferences before building the page, book
 * writes one shelf entry, and turnOn submits 1234 and returns the restart intent the page started.
 * Requests recorded under "233" show when a password went to the server. The main looper is idled
 * wherever a posted toast or activity start must run before an assertion.
 */
package com.tormedex.activity.teenager;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanvivio.aikan.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.fragment.teenager.TeeShelfFragment;
import com.tormedex.view.shelf.ShelfBookItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import app.common.BookDao;
import app.common.PrefsManager;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.BookServerRule.waitFor;

/** Teenager mode is turned on and off with its password; the app then shows only its shelf. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerModeTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    /**
     * The application instance shared by PrefsManager, BookDao and the files the tests write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A short password is refused locally. A correct one turns the mode on, clears the task and
     * restarts on a shelf showing the saved book.
     */
    @Test
    public void turningTheModeOnWithAPasswordRestartsTheAppOnTheShelfAlone() throws Exception {
        book("1001", "雾港来信");
        TeenagerOpenActivity open = openPasswordPage();
        // Two digits fail the page's four-digit check. server.last("233") staying null shows the
        // password was never sent.
        open.passwordView.setText("12");
        open.findViewById(R.id.tv_tee_submit).performClick();
        // The toast is posted, so the looper must be idled before the toast text can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码为4位数字", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("233"));

        Intent restart = turnOn(open);
        assertEquals(TeenagerActivity.class.getName(), restart.getComponent().getClassName());
        // The flags are masked with FLAG_ACTIVITY_CLEAR_TASK; a nonzero result means the restart
        // clears the old task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The restart intent is replayed into TeenagerActivity, so the shelf comes up exactly as
        // the page launched it.
        TeeShelfFragment shelf = shelfOf(Robolectric.buildActivity(TeenagerActivity.class, restart).setup().get());
        waitFor(() -> shelf.adapter.getItemCount() == 1);
        assertEquals("雾港来信", shelf.adapter.books.get(0).bookname);
    }

    /**
     * The mode turned on with 1234 must reject 9999 and accept 1234. The right password turns the
     * flag off and returns to Main2Activity.
     */
    @Test
    public void turningTheModeOffTakesThePasswordItWasSetWith() throws Exception {
        turnOn(openPasswordPage());
        TeenagerActivity teen = Robolectric.buildActivity(TeenagerActivity.class).setup().get();
        teen.findViewById(R.id.tv_tee_exit).performClick();
        TeenagerOpenActivity close = Robolectric.buildActivity(TeenagerOpenActivity.class, shadowOf(teen).getNextStartedActivity()).setup().get();

        // Two "233" requests are expected: one from turnOn and one for this wrong password. After
        // it answers, the flag must still be on and the page must stay open.
        close.passwordView.setText("9999");
        close.findViewById(R.id.tv_tee_submit).performClick();
        waitFor(() -> server.requests("233").size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsManager.getInstance(app).isTeenagerModeOpen());
        assertFalse(close.isFinishing());

        // The matching password finishes the page, clears the flag and starts Main2Activity.
        close.passwordView.setText("1234");
        close.findViewById(R.id.tv_tee_submit).performClick();
        waitFor(close::isFinishing);
        assertFalse(PrefsManager.getInstance(app).isTeenagerModeOpen());
        assertEquals(Main2Activity.class.getName(), shadowOf(close).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A long press enters edit mode with the pressed book selected. Delete drops that book from
     * the adapter at once, and its database row is removed asynchronously.
     */
    @Test
    public void booksDeletedOnTheTeenShelfLeaveTheShelf() throws Exception {
        book("1001", "雾港来信");
        book("1002", "青石巷的猫");
        PrefsManager.getInstance(app).setTeenagerModeOpen(true);
        TeeShelfFragment shelf = shelfOf(Robolectric.buildActivity(TeenagerActivity.class).setup().get());
        waitFor(() -> shelf.adapter.getItemCount() == 2);

        bookView(shelf, "1001").performLongClick();
        assertEquals(View.VISIBLE, shelf.editBar.getVisibility());
        shelf.deleteView.performClick();
        assertEquals(1, shelf.adapter.getItemCount());
        // The database delete runs after the adapter update, so the test polls until queryBook
        // returns null.
        waitFor(() -> BookDao.queryBook(app, "1001") == null);
    }

    /**
     * The catalog entry for chapter c1 points at a text file written to the files directory.
     * Tapping the book must therefore start ReaderActivity with that catalog.
     */
    @Test
    public void tappingABookOnTheTeenShelfOpensItInTheReader() throws Exception {
        book("1001", "雾港来信");
        File text = new File(app.getFilesDir(), "c1.txt");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("第一章");
        }
        CatelogInfo chapter = new CatelogInfo("1001", "c1");
        chapter.isdownload = "0";
        chapter.path = text.getPath();
        BookDao.saveCatalog(app, chapter);
        PrefsManager.getInstance(app).setTeenagerModeOpen(true);
        TeenagerActivity teen = Robolectric.buildActivity(TeenagerActivity.class).setup().get();
        TeeShelfFragment shelf = shelfOf(teen);
        waitFor(() -> shelf.adapter.getItemCount() == 1);

        bookView(shelf, "1001").performClick();
        // The reader start is posted, so the looper is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent reader = shadowOf(teen).getNextStartedActivity();
        assertEquals("com.tormedex.activity.reader.ReaderActivity", reader.getComponent().getClassName());
        assertEquals("c1", ((CatelogInfo) reader.getSerializableExtra("catalog")).catelogid);
    }

    /**
     * Resets the mode to off, so submitting a password turns it on. The night deadline and a
     * usable time of 3600 are set before the page is built, which reads them.
     */
    private TeenagerOpenActivity openPasswordPage() {
        PrefsManager.getInstance(app).setTeenagerModeOpen(false);
        PrefsManager.getInstance(app).setTeenagerNightDeadline();
        PrefsManager.getInstance(app).setTeenagerNightUsableTime(3600);
        return Robolectric.buildActivity(TeenagerOpenActivity.class, new Intent(app, TeenagerOpenActivity.class)).setup().get();
    }

    /** Turns the mode on with 1234; returns the restart the page made. */
    private Intent turnOn(TeenagerOpenActivity open) throws Exception {
        // Success is detected by the page finishing. The flag is then asserted on, and the restart
        // intent is taken from the page's shadow.
        open.passwordView.setText("1234");
        open.findViewById(R.id.tv_tee_submit).performClick();
        waitFor(open::isFinishing);
        assertTrue(PrefsManager.getInstance(app).isTeenagerModeOpen());
        return shadowOf(open).getNextStartedActivity();
    }

    /**
     * Looks the shelf up by its fragment tag and returns null if nothing is attached under
     * "TeeShelfFragment".
     */
    private static TeeShelfFragment shelfOf(TeenagerActivity teen) {
        return (TeeShelfFragment) teen.getSupportFragmentManager().findFragmentByTag("TeeShelfFragment");
    }

    /**
     * Saves a shelf book stamped with the current time. Its current chapter is "c1", the same id
     * the reader test stores a catalog for.
     */
    private void book(String id, String name) {
        BookInfo book = new BookInfo();
        book.bookid = id;
        book.bookname = name;
        book.time = String.valueOf(System.currentTimeMillis());
        book.bookfrom = 1;
        book.format = 1;
        book.isAddBook = 2;
        book.currentCatelogId = "c1";
        BookDao.saveBook(app, book);
    }

    /**
     * Lays the RecyclerView out at exactly 1080 by 4000 so its rows are bound. It then scans the
     * visible children for the ShelfBookItemView holding bookId, and throws an AssertionError if
     * no laid-out row matches.
     */
    private static ShelfBookItemView bookView(TeeShelfFragment shelf, String bookId) {
        shelf.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        shelf.recyclerView.layout(0, 0, 1080, 4000);
        for (int i = 0; i < shelf.recyclerView.getChildCount(); i++) {
            View child = shelf.recyclerView.getChildAt(i);
            if (child instanceof ShelfBookItemView && bookId.equals(((ShelfBookItemView) child).getBookInfo().bookid)) {
                return (ShelfBookItemView) child;
            }
        }
        throw new AssertionError("no book " + bookId);
    }
}
