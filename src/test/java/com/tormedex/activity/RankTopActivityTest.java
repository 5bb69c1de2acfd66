/*
 * Opens the rankings screen from a bare IssActivity and waits for three rank tabs from the test
 * server. It then finds the RankTopStyle6Fragment the activity attached and checks its books in
 * the order served. Next it clicks the second entry of the fragment's left list and waits until
 * the server has recorded rankId 2 and the adapter holds two books. It then compares the new
 * names. The page helper returns null until the fragment exists, so the test waits on it before
 * any use, and names keeps list order so each comparison checks ordering too.
 */
package com.tormedex.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.iss.app.IssActivity;
import com.tormedex.bean.BookSimpleBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.fragment.RankTopStyle6Fragment;
import testsupport.BookServerRule;

import static testsupport.BookServerRule.online;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rankings show the server's ranks, and a rank's books follow the server's figures. */
@RunWith(RobolectricTestRunner.class)
public class RankTopActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    @Test
    public void aRankListsItsBooksByClicksAndAnotherSecondRankReloadsIt() {
        online();
        IssActivity store = Robolectric.buildActivity(IssActivity.class).setup().get();
        // lauch starts the activity from the given one, so the intent is read from that activity's
        // shadow and not from the application.
        RankTopActivity.lauch(store, "");
        Intent intent = shadowOf(store).getNextStartedActivity();
        final RankTopActivity ranks = Robolectric.buildActivity(RankTopActivity.class, intent).setup().get();
        waitFor(() -> ranks.tabStrip.getTabCount() == 3);
        assertEquals("人气榜", ranks.tabStrip.getTab(0).getText().toString());
        assertEquals("完结榜", ranks.tabStrip.getTab(2).getText().toString());

        // The fragment is attached after the tabs load, so it can be absent right after the tab
        // wait; page returns null until then.
        waitFor(() -> page(ranks) != null);
        final RankTopStyle6Fragment page = page(ranks);
        waitFor(() -> page.bookAdapter != null && page.bookAdapter.getItemCount() > 0);
        assertEquals(List.of("星海拾荒者", "雾港来信", "纸飞机小队", "夜航电台"), names(page.bookAdapter.books));

        // The list is measured and laid out by hand because no window does it here; without this
        // it may hold no child views for getChildAt(1) to return.
        page.leftList.measure(0, 0);
        page.leftList.layout(0, 0, 200, 400);
        page.leftList.getChildAt(1).performClick();
        // The request for rankId 2 proves the click reached the server, and a count of 2 proves
        // the answer replaced the previous four books.
        waitFor(() -> "2".equals(server.last("265").pri("rankId")) && page.bookAdapter.getItemCount() == 2);
        assertEquals(List.of("南风知我意", "青石巷的猫"), names(page.bookAdapter.books));
    }

    /**
     * Returns the first RankTopStyle6Fragment among the activity's fragments, or null if none is
     * attached yet.
     */
    private static RankTopStyle6Fragment page(RankTopActivity ranks) {
        for (Fragment f : ranks.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankTopStyle6Fragment) {
                return (RankTopStyle6Fragment) f;
            }
        }
        return null;
    }

    /**
     * Maps books to their names in list order, so a reordered list fails the equality checks.
     */
    private static List<String> names(List<BookSimpleBean> books) {
        List<String> out = new ArrayList<>();
        for (BookSimpleBean b : books) {
            out.add(b.bookName);
        }
        return out;
    }
}
