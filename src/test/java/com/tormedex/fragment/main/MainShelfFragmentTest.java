/*
 * Exercises the shelf tab MainShelfFragment inside a Robolectric-built Main2Activity. Books,
 * catalog entries and preferences are written straight through BookDao and PrefsManager before the
 * shelf opens. Most tests open the shelf with openShelf, poll the adapter until the database books
 * load, and then act on laid-out rows found by bookView. Others call the presenter's
 * requestShelfSync, so the server rule's "231" answer drives the notice, recharge, update and
 * recommendation bars. The remaining tests feed parsed JSON directly into the header, tips and
 * recommendation methods, or seed the shelf through BookInitializer. Books saved within a test are
 * seen again by every shelf that test opens.
 */
package com.tormedex.fragment.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvivio.aikan.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainPreferenceSetActivity;
import com.tormedex.activity.comic.ComicReaderActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.reader.ReaderActivityTest;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.ShelfRecBookBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.main.MainTipsCellView;
import com.tormedex.view.main.MainTipsView;
import com.tormedex.view.shelf.ShelfBookItemView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.api.BookApiService;
import app.bookshelf.sync.BookInitializer;
import app.common.BookDao;
import app.common.PrefsManager;
import app.core.AppContextHolder;
import testsupport.BookServerRule;

import static testsupport.BookServerRule.online;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shelf tab: its books from the database, opening, deleting, the server's sync and recommendations. */
@RunWith(RobolectricTestRunner.class)
public class MainShelfFragmentTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The expected order can be traced from the seeded fields. 1002 is the only book with hasRead
     * 1, so it comes first. 2001 takes the second place from the index 2 in its marketing info.
     * 1001 follows, and 1003, the one book with isdefautbook 2, comes last. 1004 was saved again
     * with isAddBook 1 and is left out, leaving four rows.
     */
    @Test
    public void theShelfListsItsBooksReadFirstPresetsLastAndAMarketingBookAtItsSlot() throws Exception {
        book("1001", "雾港来信", 300, 2, 1);
        book("1002", "青石巷的猫", 200, 1, 1);
        book("1003", "星海拾荒者", 100, 2, 2);
        // book() has already saved this entry with isAddBook 2. Changing the field on the returned
        // object only takes effect when it is saved again.
        BookInfo stored = book("1004", "南风知我意", 400, 1, 1);
        stored.isAddBook = 1;
        BookDao.saveBook(app, stored);
        BookInfo marketing = book("2001", "纸飞机小队", 50, 2, 1);
        marketing.marketingType = 1;
        marketing.shenCeInfo = "{\"index\":2,\"leftTopTagName\":\"推荐\"}";
        BookDao.saveBook(app, marketing);

        final MainShelfFragment shelf = openShelf();
        waitFor(() -> shelf.adapter.getItemCount() == 4);
        assertEquals("[1002, 2001, 1001, 1003]", ids(shelf.adapter.books));
        assertEquals("青石巷的猫", bookView(shelf, "1002").nameView.getText().toString());
    }

    /**
     * The catalog for c1 points at a file on disk and stores position 42. The reader intent must
     * carry that catalog and 42 as "pos", and opening the book must restamp its time above the
     * seeded 100.
     */
    @Test
    public void tappingABookWhoseChapterIsOnDiskOpensTheReaderThere() throws Exception {
        book("1001", "雾港来信", 100, 1, 1);
        CatelogInfo chapter = new CatelogInfo("1001", "c1");
        chapter.isdownload = "0";
        chapter.path = chapterFile().getPath();
        chapter.currentPos = 42;
        BookDao.saveCatalog(app, chapter);
        final MainShelfFragment shelf = openShelf();
        waitFor(() -> shelf.adapter.getItemCount() == 1);

        bookView(shelf, "1001").performClick();
        Intent reader = shadowOf(shelf.getActivity()).getNextStartedActivity();
        assertEquals("com.tormedex.activity.reader.ReaderActivity", reader.getComponent().getClassName());
        CatelogInfo opened = (CatelogInfo) reader.getSerializableExtra("catalog");
        assertEquals("c1", opened.catelogid);
        assertEquals(42L, reader.getLongExtra("pos", -1));
        assertTrue(Long.parseLong(BookDao.queryBook(app, "1001").time) > 100);
    }

    /**
     * A long press enters edit mode with one book selected. Delete removes it from the adapter and
     * leaves edit mode synchronously. A newly opened shelf then proves the database row is gone
     * too.
     */
    @Test
    public void deletingSelectedBooksTakesThemOffTheShelfForGood() throws Exception {
        book("1001", "雾港来信", 200, 1, 1);
        book("1002", "青石巷的猫", 100, 1, 1);
        final MainShelfFragment shelf = openShelf();
        waitFor(() -> shelf.adapter.getItemCount() == 2);

        bookView(shelf, "1001").performLongClick();
        assertTrue(shelf.isEditMode());
        assertEquals(1, shelf.getSelectedBooks().size());
        shelf.deleteView.performClick();
        assertEquals("[1002]", ids(shelf.adapter.books));
        assertFalse(shelf.isEditMode());
        waitFor(() -> BookDao.queryBook(app, "1001") == null);

        final MainShelfFragment again = openShelf();
        waitFor(() -> again.adapter.getItemCount() == 1);
        assertEquals("[1002]", ids(again.adapter.books));
    }

    /**
     * The sync sends reading progress as book and chapter pairs, "1001:c1" here, with codes
     * beginning "f0,f1". The notice text shown must be the server's answer.
     */
    @Test
    public void aRefreshSendsTheReadingProgressAndShowsTheServersNotice() throws Exception {
        online();
        readAt("1001", "雾港来信", 100, "c1");
        final MainShelfFragment shelf = openShelf();
        waitFor(() -> shelf.adapter.getItemCount() == 1);

        shelf.presenter.requestShelfSync(null, true, true, false, 0);
        waitFor(() -> shelf.noticeView.getVisibility() == View.VISIBLE);
        assertEquals("1001:c1", server.last("231").pri("value"));
        assertTrue(server.last("231").pri("codes").startsWith("f0,f1"));
        assertEquals("书架上新", shelf.noticeView.getText().toString());
    }

    /**
     * After the sync sends chapter 1001002, the recharge bar shows the server's offer. The cloud
     * shelf built afterwards must hold exactly one record for that chapter.
     */
    @Test
    public void theChapterASyncSendsBecomesACloudRecordAndLockedChaptersAheadAskForARecharge() throws Exception {
        online();
        readAt("1001", "雾港来信", 100, "1001002");
        final MainShelfFragment shelf = openShelf();
        waitFor(() -> shelf.adapter.getItemCount() == 1);

        shelf.presenter.requestShelfSync(null, true, true, false, 0);
        waitFor(() -> shelf.rechargeView.getText().toString().equals("《雾港来信》后面1章需购买，充值6元，加赠300看点"));
        assertEquals("1001:1001002", server.last("231").pri("value"));
        // The cloud shelf page is built only after the sync, so its records come from what that
        // sync sent.
        CloudBookShelfActivity cloud = Robolectric.buildActivity(CloudBookShelfActivity.class, new Intent(app, CloudBookShelfActivity.class)).setup().get();
        waitFor(() -> cloud.records.size() == 1);
        assertEquals("1001002", cloud.records.get(0).chapterId);
    }

    /**
     * Two read books produce an update count. The updates, notice and recharge bars must all be
     * visible at once, with none hiding another.
     */
    @Test
    public void theUpdateNoticeStaysBesideTheNotificationAndTheRechargeOffer() throws Exception {
        online();
        readAt("1002", "青石巷的猫", 200, "1002001");
        readAt("1001", "雾港来信", 100, "1001002");
        final MainShelfFragment shelf = openShelf();
        waitFor(() -> shelf.adapter.getItemCount() == 2);

        shelf.presenter.requestShelfSync(null, true, true, false, 0);
        waitFor(() -> shelf.rechargeView.getVisibility() == View.VISIBLE);
        assertEquals("《青石巷的猫》等2本书有更新", shelf.updatesView.getText().toString());
        assertEquals(View.VISIBLE, shelf.updatesView.getVisibility());
        assertEquals("书架上新", shelf.noticeView.getText().toString());
        assertEquals(View.VISIBLE, shelf.noticeView.getVisibility());
    }

    @Test
    public void onALaterStartTheShelfAsksForItsRecommendationAndShowsItsBar() throws Exception {
        online();
        // A later start is a new process: it finds the version the first start stored.
        PrefsManager.INSTANCE = new PrefsManager();
        // The new instance reads the stored install state. This makes the following sync send f2
        // between other codes, which the comma-framed match checks.
        PrefsManager.getInstance(app).initAppInstallState();
        book("1001", "雾港来信", 100, 1, 1);
        final MainShelfFragment shelf = openShelf();
        waitFor(() -> shelf.adapter.getItemCount() == 1);

        shelf.presenter.requestShelfSync(null, true, true, false, 0);
        waitFor(() -> shelf.recBarView.getVisibility() == View.VISIBLE);
        assertTrue(server.last("231").pri("codes").contains(",f2,"));
        assertEquals("读过《雾港来信》的人还在读", shelf.recBarView.getText().toString());
    }

    /**
     * The server's answer is parsed from inline JSON and applied directly, without any request.
     * The preference button must then start MainPreferenceSetActivity with the preference id p3.
     */
    @Test
    public void theHeaderShowsTheTopOperationAndBannersAndOpensThePreferencePage() throws Exception {
        final MainShelfFragment shelf = openShelf();
        waitFor(() -> shelf.emptyView.getVisibility() == View.VISIBLE);
        MakeUp231BeanInfo answer = new MakeUp231BeanInfo().parseJSON(new JSONObject("{\"pub\":{\"status\":\"0\"},\"pri\":{"
                + "\"topOperation\":{\"hotList\":[\"雾港\"],\"navList\":[\"书城|nsc\"],\"preferenceId\":\"p3\",\"preferenceRightTip\":\"设置偏好\"},"
                + "\"shelfOperation\":{\"banners\":[{\"id\":\"b1\",\"type\":\"1\",\"title\":\"新书\",\"bookId\":\"1003\"},{\"id\":\"b2\",\"type\":\"3\",\"title\":\"活动\",\"url\":\"https://example.org/a\"}]}}}"));
        shelf.showTopOperation(answer.topOperation);
        shelf.showOperationResult(answer.shelfOperation, false);

        assertEquals(View.VISIBLE, shelf.pagerView.getVisibility());
        assertEquals(4, shelf.pagerView.views.size());
        assertEquals(View.VISIBLE, shelf.topView.preferenceSelectView.getVisibility());
        shelf.topView.preferenceSelectView.performClick();
        Intent preference = shadowOf(shelf.getActivity()).getNextStartedActivity();
        assertEquals(MainPreferenceSetActivity.class.getName(), preference.getComponent().getClassName());
        assertEquals("p3", preference.getStringExtra(MainPreferenceSetActivity.EXTRA_PREFERENCE_ID));
    }

    @Test
    public void aRecommendedBookAddedFromThePanelGoesOnTheShelf() throws Exception {
        online();
        book("1001", "雾港来信", 100, 1, 1);
        final MainShelfFragment shelf = openShelf();
        waitFor(() -> shelf.adapter.getItemCount() == 1);
        ShelfRecBookBean rec = new ShelfRecBookBean();
        rec.rcbBookId = "1001";
        rec.title = "读过《雾港来信》的人还在读";
        // The recommendation config is placed in the shared AppContextHolder and also shown, so
        // the bar's click finds it.
        AppContextHolder.rcbConfig = rec;
        shelf.showRecBooks(rec);
        shelf.showRecBookBar();

        // Tapping the bar makes the panel request "215" for the recommended book's id. The row's
        // tag holds the id of the book it offers.
        shelf.recBarView.performClick();
        waitFor(() -> shelf.rcbPanel.booksLayout.getChildCount() > 0);
        assertEquals("1001", server.last("215").pri("rcbBookId"));
        View row = shelf.rcbPanel.booksLayout.getChildAt(0);
        String bookId = (String) row.getTag();
        // Adding the book saves it with isAddBook 2 and grows the shelf to two. The row's button
        // then reads that the book is already on the shelf.
        row.findViewById(R.id.tv_rcb_add).performClick();
        waitFor(() -> BookDao.queryBook(app, bookId) != null && shelf.adapter.getItemCount() == 2);
        assertEquals(2, BookDao.queryBook(app, bookId).isAddBook);
        assertEquals("已在书架", ((TextView) row.findViewById(R.id.tv_rcb_add)).getText().toString());
    }

    /**
     * Seeding asks the server with codes that include f0 and saves books 1001 and 1002. A shelf
     * opened afterwards shows both, each with isdefautbook 2.
     */
    @Test
    public void theServersBuiltInBooksSeedTheShelfAsPresets() throws Exception {
        online();
        BookInitializer.getInstance().syncBuildAndInvite();
        waitFor(() -> BookDao.queryBook(app, "1001") != null && BookDao.queryBook(app, "1002") != null);
        assertTrue(server.last("230").pri("codes").contains("f0"));

        final MainShelfFragment shelf = openShelf();
        waitFor(() -> shelf.adapter.getItemCount() == 2);
        for (BookInfo book : shelf.adapter.books) {
            assertEquals(2, book.isdefautbook);
        }
    }

    /**
     * With inner book source "0" and reading preference 3, seeding must still switch the source to
     * "1", even though it saves no book 1001.
     */
    @Test
    public void aReadingPreferenceWithoutBuiltInBooksStillMarksTheShelfSeeded() throws Exception {
        online();
        PrefsManager prefs = PrefsManager.defaultInstance();
        prefs.setInnerBookSource("0");
        prefs.setPersonReadPref(3);
        try {
            BookInitializer.getInstance().syncBuildAndInvite();
            waitFor(() -> "1".equals(prefs.getInnerBookSource()));
            assertNull(BookDao.queryBook(app, "1001"));
        } finally {
            // The preferences outlive the test's application; leave them unseeded with no preference.
            prefs.setPersonReadPref(-1);
            // Setting the preference back to -1 and the source back to "0" restores the unseeded
            // state for later tests.
            prefs.setInnerBookSource("0");
        }
    }

    /**
     * The shelf opens empty. The book saved afterwards only appears once the shelf receives
     * message 500010, and the empty view must then hide.
     */
    @Test
    public void booksSeededWhileTheShelfIsOpenAppearOnItsMessage() throws Exception {
        final MainShelfFragment shelf = openShelf();
        waitFor(() -> shelf.emptyView.getVisibility() == View.VISIBLE);
        book("1002", "青石巷的猫", 100, 2, 1);

        EventBusUtils.sendMessage(500010, "MainShelfFragment", null);
        waitFor(() -> shelf.adapter.getItemCount() == 1);
        assertEquals(View.GONE, shelf.emptyView.getVisibility());
    }

    /**
     * Book 1001 has 600 in total and completes 300 seconds from now, so its bar reads 300, within
     * a delta of 2 for seconds that pass. Book 1002, with unlockStatus 2, shows the unlocked text
     * instead.
     */
    @Test
    public void aBookBeingUnlockedShowsItsCountdownAndAnUnlockedOneSaysSo() throws Exception {
        BookInfo counting = book("1001", "雾港来信", 200, 1, 1);
        counting.totalTime = 600;
        counting.lockCompeleteTime = (int) (System.currentTimeMillis() / 1000) + 300;
        BookDao.saveBook(app, counting);
        BookInfo done = book("1002", "青石巷的猫", 100, 1, 1);
        done.totalTime = 600;
        done.unlockStatus = 2;
        BookDao.saveBook(app, done);
        final MainShelfFragment shelf = openShelf();
        waitFor(() -> shelf.adapter.getItemCount() == 2);

        ShelfBookItemView first = bookView(shelf, "1001");
        assertEquals(View.VISIBLE, first.unLockView.getVisibility());
        assertEquals(app.getString(R.string.str_locking), first.unLockView.statusText.getText().toString());
        assertEquals(300, first.unLockView.progressBar.getProgress(), 2);
        assertEquals(app.getString(R.string.str_locked), bookView(shelf, "1002").unLockView.statusText.getText().toString());
    }

    /**
     * One cell with two books and no end time must make the main screen's tips bar and its cell
     * visible.
     */
    @Test
    public void theShelfAnswersTipsShowAtTheFootOfTheMainScreen() throws Exception {
        final MainShelfFragment shelf = openShelf();
        shelf.showMainTip(new MainTipsBean().parseJSON(new JSONObject("{\"maxNotReadTime\":1,\"cellList\":[{\"id\":\"t1\",\"notReadTime\":0,"
                + "\"bookList\":[{\"bookId\":\"1001\",\"bookName\":\"雾港来信\"},{\"bookId\":\"1002\",\"bookName\":\"青石巷的猫\"}]}]}")));
        final View tips = shelf.getActivity().findViewById(R.id.main_tips);
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tips.findViewById(R.id.main_tips_cell).getVisibility());
    }

    /**
     * The first cell has endTime 1, long past, so it is skipped. The cell shown must be the second
     * one, t1.
     */
    @Test
    public void aTipsCellPastItsEndTimeIsSkippedForTheNextOne() throws Exception {
        final MainShelfFragment shelf = openShelf();
        shelf.showMainTip(new MainTipsBean().parseJSON(new JSONObject("{\"maxNotReadTime\":1,\"cellList\":[{\"id\":\"t0\",\"notReadTime\":0,\"endTime\":1,"
                + "\"bookList\":[{\"bookId\":\"1002\"}]},{\"id\":\"t1\",\"notReadTime\":0,\"bookList\":[{\"bookId\":\"1001\",\"bookName\":\"雾港来信\"}]}]}")));
        final View tips = shelf.getActivity().findViewById(R.id.main_tips);
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tips.findViewById(R.id.main_tips_cell).getVisibility());
    }

    /**
     * Native graphics is on so the cover image is decoded into a real drawable. The tips come from
     * a synchronous call to the server, and the second cell is shown directly.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShelfAnswersRechargeTipShowsItsPictureAndOpensItsPage() throws Exception {
        online();
        final MainShelfFragment shelf = openShelf();
        MainTipsBean tips = BookApiService.getInstance(app).getMakeUp231("1001:1001001", "f7", 0, 0, 0).mainTipsBean;
        MainTipsView tipsView = shelf.getActivity().findViewById(R.id.main_tips);
        tipsView.showCell(tips.cellList.get(1));
        final ImageView picture = tipsView.cellView.ivCell;
        waitFor(() -> server.last("GET /img/cover/1001.png") != null && picture.getDrawable() != null);
        assertEquals(View.VISIBLE, tipsView.cellView.clCellView.getVisibility());

        picture.performClick();
        // The tapped picture starts CenterDetailActivity. Its url extra is fetched from the server
        // to check that the page holds the recharge heading.
        Intent page = shadowOf(shelf.getActivity()).getNextStartedActivity();
        assertEquals(CenterDetailActivity.class.getName(), page.getComponent().getClassName());
        try (InputStream html = new URL(page.getStringExtra("url")).openStream()) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>充值6元，加赠300看点</h1>"));
        }
    }

    /**
     * Books with openType "1" in a tips cell must open in ComicReaderActivity. The tapped first
     * book, 2001, becomes the catalog's bookId.
     */
    @Test
    public void theTipsComicOpensInTheComicReadingScreen() throws Exception {
        online();
        final MainShelfFragment shelf = openShelf();
        shelf.showMainTip(new MainTipsBean().parseJSON(new JSONObject("{\"maxNotReadTime\":1,\"cellList\":[{\"id\":\"t1\",\"notReadTime\":0,"
                + "\"bookList\":[{\"bookId\":\"2001\",\"bookName\":\"纸飞机小队\",\"openType\":\"1\"},{\"bookId\":\"1001\",\"bookName\":\"雾港来信\",\"openType\":\"1\"}]}]}")));
        final MainTipsCellView cell = shelf.getActivity().findViewById(R.id.main_tips_cell);
        waitFor(() -> cell.llBookContainer.getChildCount() == 2);

        ReaderActivityTest.tapCentre(cell.llBookContainer.getChildAt(0));
        // The comic start happens asynchronously, so the test peeks without consuming until an
        // intent appears, then takes it.
        waitFor(() -> shadowOf(shelf.getActivity()).peekNextStartedActivity() != null);
        Intent comic = shadowOf(shelf.getActivity()).getNextStartedActivity();
        assertEquals(ComicReaderActivity.class.getName(), comic.getComponent().getClassName());
        assertEquals("2001", ((ComicCatalogInfo) comic.getSerializableExtra("catalog")).bookId);
    }

    /**
     * With openType "2" books, the change-book link is hidden. Tapping the close icon hides the
     * book view and starts nothing.
     */
    @Test
    public void aTapOnTheTipsCloseWordClosesTheBarAndOpensNoBook() throws Exception {
        final MainShelfFragment shelf = openShelf();
        MainTipsView tipsView = shelf.getActivity().findViewById(R.id.main_tips);
        tipsView.showCell(new MainTipsBean.CellBean().parseJSON(new JSONObject("{\"id\":\"t1\",\"bookList\":["
                + "{\"bookId\":\"1001\",\"bookName\":\"雾港来信\",\"openType\":\"2\"},{\"bookId\":\"1002\",\"bookName\":\"青石巷的猫\",\"openType\":\"2\"}]}")));
        shadowOf(Looper.getMainLooper()).idle();
        MainTipsCellView cell = tipsView.cellView;
        assertEquals(View.GONE, cell.tvChangeBook.getVisibility());

        ReaderActivityTest.tapCentre(cell.findViewById(R.id.iv_close1));
        assertEquals(View.GONE, cell.clBookView.getVisibility());
        assertNull(shadowOf(shelf.getActivity()).getNextStartedActivity());
    }

    /** The shelf tab of a new main screen. */
    private MainShelfFragment openShelf() {
        // Returns the shelf Main2Activity has already attached. If there is none, it adds a new
        // one to main_content under tag "sj" with commitNow, so its views exist on return.
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainShelfFragment) {
                return (MainShelfFragment) fragment;
            }
        }
        MainShelfFragment shelf = new MainShelfFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, shelf, "sj").commitNow();
        return shelf;
    }

    /**
     * Saves a shelf book with chapter "c1" and isAddBook 2, using the given time, read state and
     * preset flag. It returns the saved object, so callers that change a field must save it again.
     */
    private BookInfo book(String id, String name, long time, int hasRead, int preset) {
        BookInfo book = new BookInfo();
        book.bookid = id;
        book.bookname = name;
        book.time = String.valueOf(time);
        book.bookfrom = 1;
        book.format = 1;
        book.isAddBook = 2;
        book.hasRead = hasRead;
        book.isdefautbook = preset;
        book.currentCatelogId = "c1";
        BookDao.saveBook(app, book);
        return book;
    }

    /** A read shelf book at the chapter, with the chapter stored. */
    private void readAt(String id, String name, long time, String chapterId) {
        // The book is saved as read and not preset, then saved again once its current chapter is
        // changed. A catalog row for that chapter is stored alongside it.
        BookInfo book = book(id, name, time, 1, 1);
        book.currentCatelogId = chapterId;
        BookDao.saveBook(app, book);
        BookDao.saveCatalog(app, new CatelogInfo(id, chapterId));
    }

    /**
     * Writes "第一章" to c1.txt in the files directory, replacing any earlier content, and returns
     * the file.
     */
    private File chapterFile() throws Exception {
        File file = new File(app.getFilesDir(), "c1.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("第一章");
        }
        return file;
    }

    /**
     * Lays the RecyclerView out at exactly 1080 by 4000 so its rows are bound. It returns the row
     * holding bookId and throws an AssertionError if no laid-out row matches.
     */
    private static ShelfBookItemView bookView(MainShelfFragment shelf, String bookId) {
        shelf.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        shelf.recyclerView.layout(0, 0, 1080, 4000);
        for (int i = 0; i < shelf.recyclerView.getChildCount(); i++) {
            View child = shelf.recyclerView.getChildAt(i);
            if (child instanceof ShelfBookItemView && bookId.equals(((ShelfBookItemView) child).getBookInfo().bookid)) {
                return (ShelfBookItemView) child;
            }
        }
        throw new AssertionError("no book " + bookId + " on the shelf");
    }

    /**
     * Renders the book ids in list order, such as "[1002, 2001]", which the assertions compare as
     * strings. An empty list gives "[]".
     */
    private static String ids(List<BookInfo> books) {
        List<String> ids = new ArrayList<>();
        for (BookInfo book : books) {
            ids.add(book.bookid);
        }
        return ids.toString();
    }
}
