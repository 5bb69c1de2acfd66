/*
 * Drives the search screen under Robolectric against the local book server that BookServerRule
 * provides. Each test opens SearchActivity through its static toSearch launcher, types into its
 * input, clicks the go button, and polls with waitFor until the asynchronous results, toasts or
 * dialog changes settle. Results are checked in three ways: by counting adapter view types, by the
 * parameters the rule recorded for request "368", and by the intent that a tapped result row
 * starts. The failure test repoints the server address after the page has loaded, so only the
 * search itself fails.
 */
package com.tormedex.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.UrlConfig;
import app.search.SearchResultAdapter;
import testsupport.BookServerRule;

import static testsupport.BookServerRule.online;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A typed word finds the matching books, an empty one is refused, no match suggests books. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    /**
     * Covers both sides of the go button. With no text it must refuse before anything is sent.
     * With a word it must load results, record history and open a tapped book.
     */
    @Test
    public void aWordFindsItsBooksAndOpensOneAnEmptyWordIsRefused() {
        online();
        final SearchActivity search = open();
        // The hot words fill in asynchronously after setup. Waiting for them means the page's
        // opening load is done before the test starts clicking.
        waitFor(() -> search.hotView.getChildCount() > 0);

        // An empty input must end at the toast with no search request at all. An empty request
        // list for "368" proves nothing was sent.
        search.findViewById(R.id.tv_search_go).performClick();
        waitFor(() -> "搜索关键词不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.requests("368").size());

        search.input.setText("猫");
        search.findViewById(R.id.tv_search_go).performClick();
        // Exactly one BOOK-typed row is expected for this keyword. The request's keyword parameter
        // confirms that the typed text reached the server unchanged.
        waitFor(() -> rows(search, SearchResultAdapter.BOOK) == 1);
        assertEquals("猫", server.last("368").pri("keyword"));
        assertEquals(View.VISIBLE, search.resultLayout.getVisibility());
        assertTrue(search.hotAndHistory.historyList.contains("猫"));

        // The RecyclerView has no child rows until it is measured and laid out. Measuring with
        // unspecified specs and laying out at 720 by 2000 creates row 0, so the test can read and
        // click it.
        search.resultLayout.getRecyclerView().measure(0, 0);
        search.resultLayout.getRecyclerView().layout(0, 0, 720, 2000);
        assertEquals("8800人在读", ((TextView) search.resultLayout.getRecyclerView().getChildAt(0).findViewById(R.id.tv_reader_num)).getText().toString());
        search.resultLayout.getRecyclerView().getChildAt(0).performClick();
        // getNextStartedActivity consumes the intent, so the detail page's class and bookId extra
        // are both read from this one value.
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra("bookId"));
    }

    /**
     * A word with no matches must switch the page to its no-result state. That state holds only
     * suggestion rows, with zero BOOK rows.
     */
    @Test
    public void aWordWithoutBooksShowsTheServersSuggestions() {
        online();
        final SearchActivity search = open();
        search.input.setText("不存在的书");
        search.findViewById(R.id.tv_search_go).performClick();
        waitFor(() -> rows(search, SearchResultAdapter.SOWING) > 0);
        assertTrue(search.isSearchNoResultPage());
        assertEquals(0, rows(search, SearchResultAdapter.BOOK));
    }

    @Test
    public void aFailedSearchEndsTheLoadingDialogAndSpinner() throws Exception {
        online();
        final SearchActivity search = open();
        waitFor(() -> search.hotView.getChildCount() > 0);
        // From here on, requests go to a local address that the test expects to fail. The hot list
        // has already loaded, so only the search hits it.
        UrlConfig.setTestMode(search, "127.0.0.1:9", true);
        // The loading dialog drops a show within 1 s of its last one (the hot list's); a user types longer.
        Thread.sleep(Math.max(0, search.dialogLoading.lastShowTime + 1001 - System.currentTimeMillis()));
        search.input.setText("猫");
        search.findViewById(R.id.tv_search_go).performClick();
        // The dialog is shown synchronously by the click, before the failing request returns.
        assertTrue(search.dialogLoading.isShowing());
        // Once the network-error toast appears, the failure path must have dismissed the dialog
        // and hidden the spinner.
        waitFor(() -> search.getString(R.string.net_work_notcool).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(search.dialogLoading.isShowing());
        assertEquals(View.GONE, search.loadingView.getVisibility());
    }

    /**
     * Builds a plain IssActivity as the caller and lets toSearch start the page from it. The
     * captured intent is then replayed into SearchActivity, so the page gets exactly the extras
     * the launcher writes.
     */
    private static SearchActivity open() {
        IssActivity store = Robolectric.buildActivity(IssActivity.class).setup().get();
        SearchActivity.toSearch(store, "", "2");
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
    }

    /**
     * Counts the adapter positions whose view type equals type. For example, items typed BOOK,
     * SOWING, BOOK give 2 for BOOK and 1 for SOWING. An empty adapter gives 0.
     */
    private static int rows(SearchActivity search, int type) {
        int n = 0;
        for (int i = 0; i < search.adapter.getItemCount(); i++) {
            n += search.adapter.getItemViewType(i) == type ? 1 : 0;
        }
        return n;
    }
}
