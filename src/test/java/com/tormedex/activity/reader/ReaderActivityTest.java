/*
 * Drives ReaderActivity against the rule's server with native graphics, so pages are really laid
 * out and drawn. It covers opening a book and downloading its chapter, opening by id through
 * ReaderLauncher, page turns that cross chapters or end at the chase recommendation, and a locked
 * chapter with its lock panel, order entry and retention dialogs. It also covers chapter-error
 * reports, the quit recommendation, and the menu's font, night and background settings. The static
 * helpers openReader, pageText, turnPastTheChapter, tapCentre and tap are not private, so other
 * tests can call them. Page taps go through dispatchTouchEvent and main-looper idling, so the
 * reader sees real touch events.
 */
package com.tormedex.activity.reader;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.reader.widget.DzReaderLayout;
import com.tormedex.reader.widget.DzSimpleReaderView;
import com.tormedex.service.OrderRetainManager;
import com.tormedex.view.ChaseRecommendItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.comic.preload.BookCatalogRepository;
import app.common.BookDao;
import app.common.PrefsManager;
import app.dialog.ReaderRetainDialog;
import app.reader.ReaderLauncher;
import app.remote.model.ReaderPrefs;
import testsupport.BookServerRule;
import view.SpacingConfig;

import static testsupport.BookServerRule.online;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening, reading and leaving a server book in the reader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ReaderActivityTest {
    /**
     * The rule serves chapters, catalogs and the numbered requests the assertions read back.
     */
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the book's chapter (by id, else its current one) as a shelf or store entry does. */
    static ReaderActivity openReader(Application app, String bookId, String chapterId) throws Exception {
        PrefsManager.getInstance(app).setProtocolAgreed(true);
        online();
        // queryBook is read right after, so loadBook must have stored the book and its catalog by
        // the time it returns.
        BookCatalogRepository.getInstance().loadBook(app, bookId, null, true, null);
        BookInfo book = BookDao.queryBook(app, bookId);
        // A null chapterId falls back to the book's current chapter; both the id and the position
        // come from the stored catalog.
        CatelogInfo catalog = BookDao.getCatalog(app, bookId, chapterId != null ? chapterId : book.currentCatelogId);
        // The start is recorded on the application's shadow, so the intent is taken from there.
        ReaderUtils.intoReader(app, catalog, catalog.currentPos);
        Intent intent = shadowOf(app).getNextStartedActivity();
        final ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        // Callers may rely on the presenter's catalog being set, though its page may still be
        // loading.
        waitFor(() -> reader.getPresenter().getCatalog() != null);
        return reader;
    }

    static String pageText(ReaderActivity reader) {
        DzReaderLayout layout = reader.getReaderLayout();
        // Without a current page the text is empty, so waitFor conditions can run before the page
        // exists, and a locked chapter reads as empty.
        return layout.pageController.getCurrentPage() == null ? "" : layout.pageController.getCurrentPage().getText();
    }

    /** Taps the right side once for each page of the current chapter, past its last page. */
    static void turnPastTheChapter(DzReaderLayout layout) {
        // One tap per page of the chapter, starting on its first page: with 3 pages the taps go
        // 1→2, 2→3, then past the last page.
        for (int i = layout.pageController.getCurrentChapter().getPageCount(); i > 0; i--) {
            // 90% of the width at mid height is the forward zone; ReaderActivityTest taps 10% to
            // go back and the centre to open the menu.
            tap(layout, layout.getWidth() * 0.9f, layout.getHeight() / 2f);
        }
    }

    /** A finger tap at the centre of the view, sent to its window as the screen would. */
    public static void tapCentre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The window location plus half the size gives the centre in root coordinates; dispatching
        // on the root view routes the touch through the whole view tree.
        tap(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at one point 50 ms apart make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The 400 ms of main-looper time run what the touch posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void openingABookDownloadsItsFirstChapterAndShowsItsText() throws Exception {
        final ReaderActivity reader = openReader(app, "1001", null);
        waitFor(() -> pageText(reader).contains("雾是从傍晚开始涨上来的。"));

        CatelogInfo first = BookDao.getCatalog(app, "1001", "1001001");
        // "0" marks a downloaded chapter, whose file must exist; the locked chapter keeps "1".
        assertEquals("0", first.isdownload);
        assertTrue(new File(first.path).exists());
        // Chapter text is fetched by a GET path, which the rule keys as method and path.
        assertNotNull(server.last("GET /chapter/1001/1001001"));
        BookInfo book = BookDao.queryBook(app, "1001");
        // Opening marks the book as read and saves the opened chapter as current.
        assertEquals(1, book.hasRead);
        assertEquals("1001001", book.currentCatelogId);
    }

    @Test
    public void openingABookByIdFetchesItsCatalogAndStartsTheReader() throws Exception {
        online();
        // A plain activity serves as the store screen that opens the book.
        final android.app.Activity store = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ReaderLauncher.openBook(store, 1, -1, "1003", null, 0L, false);
        // openBook fetches before it starts anything, so the start is peeked at first.
        waitFor(() -> shadowOf(store).peekNextStartedActivity() != null);

        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        CatelogInfo catalog = (CatelogInfo) intent.getSerializableExtra(ReaderUtils.EXTRA_CATALOG);
        assertEquals("1003001", catalog.catelogid);
        assertEquals(3, BookDao.queryCatalogs(app, "1003").size());
        // Opening by id stores all three chapters and isAddBook 1, and the first chapter's file
        // already exists when the reader starts.
        assertEquals(1, BookDao.queryBook(app, "1003").isAddBook);
        assertTrue(new File(catalog.path).exists());
    }

    @Test
    public void turningPastTheLastPageOpensTheNextChapter() throws Exception {
        final ReaderActivity reader = openReader(app, "1001", null);
        final DzReaderLayout layout = reader.getReaderLayout();
        waitFor(() -> layout.pageController.getCurrentPage() != null);
        turnPastTheChapter(layout);

        // The next chapter counts as shown only when the presenter's id changed and its text
        // contains the awaited word; the new id is also saved to the book.
        waitFor(() -> "1001002".equals(reader.getPresenter().getCatalog().catelogid) && pageText(reader).contains("灯塔"));
        assertEquals("1001002", BookDao.queryBook(app, "1001").currentCatelogId);
        // A tap at 10% of the width turns back into the previous chapter.
        tap(layout, layout.getWidth() * 0.1f, layout.getHeight() / 2f);
        waitFor(() -> "1001001".equals(reader.getPresenter().getCatalog().catelogid));
    }

    @Test
    public void aLockedChapterDoesNotOpenAndOffersItsOrderAndLeavingItARetentionOffer() throws Exception {
        final ReaderActivity reader = openReader(app, "1001", "1001004");
        // The presenter reports the lock before the panel is checked.
        waitFor(() -> reader.getPresenter().isLocked());

        assertEquals(View.VISIBLE, reader.findViewById(com.lanvivio.aikan.R.id.reader_lock_panel).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(com.lanvivio.aikan.R.id.reader_lock_preview).getVisibility());
        // The blurred page's first line (the chapter's name) starts below the page's top margin.
        DzSimpleReaderView preview = (DzSimpleReaderView) ((ViewGroup) reader.findViewById(com.lanvivio.aikan.R.id.reader_lock_preview)).getChildAt(0);
        final List<Float> rowTops = new ArrayList<>();
        // The Canvas subclass records each row's top as baseline y plus the font's negative
        // ascent, for example 120 + (-30) = 90; only this char[] overload is recorded, so the body
        // must draw through it.
        preview.drawBody(new Canvas() {
            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                rowTops.add(y + paint.getFontMetrics().ascent);
            }
        });
        // The first row's top must equal the content top plus the first value of getMargins(1),
        // within 0.01.
        assertEquals(preview.contentRect.top + SpacingConfig.getInstance().getMargins(1)[0], rowTops.get(0), 0.01f);
        // The locked chapter is not downloaded and no page text exists.
        assertEquals("1", BookDao.getCatalog(app, "1001", "1001004").isdownload);
        assertEquals("", pageText(reader));
        reader.findViewById(com.lanvivio.aikan.R.id.reader_lock_order).performClick();
        Intent order = shadowOf(reader).getNextStartedActivity();
        // The order button starts the single-chapter order screen at once.
        assertEquals("com.tormedex.recharge.order.SingleOrderActivity", order.getComponent().getClassName());

        // Back on a locked chapter brings up the retention dialog, whose text wraps the book name
        // in 《》.
        reader.onBackPressed();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReaderRetainDialog);
        ReaderRetainDialog retain = (ReaderRetainDialog) ShadowDialog.getLatestDialog();
        assertEquals("《雾港来信》本章限时优惠，充值立享加赠",
                ((TextView) retain.topActionBar.findViewById(com.lanvivio.aikan.R.id.tv_content)).getText().toString());
        // Request 319 named the locked chapter.
        assertEquals("1001004", server.last("319").pri("chapterId"));
        OrderRetainManager.RetainStrategyInfo percent = new OrderRetainManager.RetainStrategyInfo();
        // The template holds a %s and a bare % at its end; the expected text has %s replaced by
        // the book name in 《》 and the bare % kept.
        percent.content = "%s充值立省50%";
        ReaderRetainDialog offer50 = new ReaderRetainDialog(reader, percent, "1001", "reader", 2);
        offer50.show();
        assertEquals("《雾港来信》充值立省50%", ((TextView) offer50.topActionBar.findViewById(com.lanvivio.aikan.R.id.tv_content)).getText().toString());
        // The extra dialog is dismissed before the first one is used again.
        offer50.dismissDialog();
        retain.topActionBar.findViewById(com.lanvivio.aikan.R.id.tv_content).performClick();
        Intent offer = shadowOf(reader).getNextStartedActivity();
        assertEquals(CenterDetailActivity.class.getName(), offer.getComponent().getClassName());
        // The url is opened directly from the test JVM and its page must contain the offer
        // heading, so it must be served by a reachable server.
        try (InputStream page = new URL(offer.getStringExtra("url")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>限时优惠</h1>"));
        }
        assertEquals("退出", ((TextView) retain.bottomActionBar.getChildAt(0)).getText().toString());
        // The bottom bar's first child reads as the exit label; clicking the bar finishes the
        // reader.
        retain.bottomActionBar.performClick();
        waitFor(() -> reader.isFinishing());
    }

    @Test
    public void aChapterErrorIsReportedFromTheMoreMenu() throws Exception {
        final ReaderActivity reader = openReader(app, "1001", null);
        final DzReaderLayout layout = reader.getReaderLayout();
        waitFor(() -> !pageText(reader).isEmpty());
        // A centre tap opens the menu, which holds the more button.
        tap(layout, layout.getWidth() / 2f, layout.getHeight() / 2f);
        reader.findViewById(com.lanvivio.aikan.R.id.imageView_more).performClick();
        // The more menu is a popup window, found as the application's latest popup.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.lanvivio.aikan.R.id.textView_feedback).performClick();

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof app.dialog.ChapterErrorDialog);
        // One error kind is chosen before done, and request 281 then carries the current chapter
        // 1001001.
        dialog.findViewById(com.lanvivio.aikan.R.id.btn_chapter_error).performClick();
        dialog.findViewById(com.lanvivio.aikan.R.id.bt_done_dialog_error_report).performClick();
        waitFor(() -> server.last("281") != null);
        assertTrue(server.last("281").pri.toString().contains("1001001"));
    }

    @Test
    public void leavingTheReaderKeepsThePlaceAndShowsTheExitRecommendation() throws Exception {
        final ReaderActivity reader = openReader(app, "1002", null);
        waitFor(() -> !pageText(reader).isEmpty());
        // Book 1002's chapter is not locked, so back finishes the reader directly.
        reader.onBackPressed();
        waitFor(() -> reader.isFinishing());

        waitFor(() -> server.last("291") != null);
        Intent next = null;
        // The start comes after request 291 and work posted later, so the loop tries up to 100
        // rounds of 10 ms real sleep and 100 ms of looper time until an intent appears.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(reader).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ReaderQuitReCommandActivity.class.getName(), next.getComponent().getClassName());
        ReaderQuitReCommandActivity quit = Robolectric.buildActivity(ReaderQuitReCommandActivity.class, next).setup().get();
        assertFalse(quit.isFinishing());
        // Leaving keeps hasRead at 1 for the book.
        assertEquals(1, BookDao.queryBook(app, "1002").hasRead);

        com.tormedex.view.retain.RetainLotBookView books = quit.findViewById(com.lanvivio.aikan.R.id.quit_books);
        String first = books.showBooks.get(0).bookId;
        // The change button replaces the shown books, so the first book id differs afterwards.
        books.findViewById(com.lanvivio.aikan.R.id.btn_change_quite_retain).performClick();
        assertFalse(first.equals(books.showBooks.get(0).bookId));
    }

    @Test
    public void turningPastTheBooksLastPageOpensItsChaseRecommendation() throws Exception {
        // 1002003 is the book's last chapter, so turning past it starts the chase recommendation
        // at once.
        final ReaderActivity reader = openReader(app, "1002", "1002003");
        final DzReaderLayout layout = reader.getReaderLayout();
        waitFor(() -> layout.pageController.getCurrentPage() != null);
        turnPastTheChapter(layout);

        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(ChaseRecommendActivity.class.getName(), next.getComponent().getClassName());
        final ChaseRecommendActivity chase = Robolectric.buildActivity(ChaseRecommendActivity.class, next).setup().get();
        final android.view.ViewGroup groups = chase.findViewById(com.lanvivio.aikan.R.id.chase_container);
        waitFor(() -> groups.getChildCount() > 0);
        // Request 286 named the book; the page title shows the book's name.
        assertEquals("1002", server.last("286").pri("bookId"));
        assertEquals("青石巷的猫", ((android.widget.TextView) chase.findViewById(com.lanvivio.aikan.R.id.chase_title)).getText().toString());
        ChaseRecommendItemView group = (ChaseRecommendItemView) groups.getChildAt(0);
        // Book slots from index simpleBeans.size() on are hidden; with 2 recommended books,
        // bookViews[2] is GONE.
        assertEquals(View.GONE, group.bookViews[group.recommendBean.simpleBeans.size()].getVisibility());

        ((ChaseRecommendItemView) groups.getChildAt(0)).moreView.performClick();
        final ChaseRecommendMoreActivity more = Robolectric.buildActivity(ChaseRecommendMoreActivity.class,
                shadowOf(chase).getNextStartedActivity()).setup().get();
        final android.widget.ListView list = more.findViewById(com.lanvivio.aikan.R.id.chase_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // The more list's request 267 carries the book id as param1.
        assertEquals("1002", server.last("267").pri("param1"));
    }

    @Test
    public void theMenuChangesFontSizeNightModeAndBackground() throws Exception {
        final ReaderActivity reader = openReader(app, "1001", null);
        final DzReaderLayout layout = reader.getReaderLayout();
        waitFor(() -> layout.pageController.getCurrentPage() != null);
        // A centre tap opens the menu.
        tap(layout, layout.getWidth() / 2f, layout.getHeight() / 2f);
        assertTrue(reader.isMenuShowing());

        int size = ReaderPrefs.getInstance(app).getFontNewSize(app);
        // The first block's tallest element is measured before the size change, so a larger font
        // must make it grow.
        float height = layout.pageController.getCurrentPage().blocks.get(0).maxElementHeight;
        reader.findViewById(com.lanvivio.aikan.R.id.reader_font).performClick();
        reader.findViewById(com.lanvivio.aikan.R.id.textView_textSizeUp).performClick();
        // Text size up raises the stored size by exactly 1 and lays the current page out again.
        assertEquals(size + 1, ReaderPrefs.getInstance(app).getFontNewSize(app));
        assertTrue(layout.pageController.getCurrentPage().blocks.get(0).maxElementHeight > height);

        boolean night = ReaderPrefs.getInstance(app).isNightMode();
        reader.findViewById(com.lanvivio.aikan.R.id.reader_night).performClick();
        assertEquals(!night, ReaderPrefs.getInstance(app).isNightMode());
        // Choosing background style 2 also turns night mode off.
        reader.findViewById(com.lanvivio.aikan.R.id.textView_colorStyle2).performClick();
        assertEquals(2, ReaderPrefs.getInstance(app).getColorStyle());
        assertFalse(ReaderPrefs.getInstance(app).isNightMode());
        View style1 = reader.findViewById(com.lanvivio.aikan.R.id.textView_colorStyle1);
        // The styles are tapped through tap with coordinates local to each view, since
        // dispatchTouchEvent on a view takes its own coordinate space.
        tap(style1, style1.getWidth() / 2f, style1.getHeight() / 2f);
        assertEquals(1, ReaderPrefs.getInstance(app).getColorStyle());
        View style2 = reader.findViewById(com.lanvivio.aikan.R.id.textView_colorStyle2);
        tap(style2, style2.getWidth() / 2f, style2.getHeight() / 2f);
        assertEquals(2, ReaderPrefs.getInstance(app).getColorStyle());
    }
}
