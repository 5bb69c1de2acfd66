/*
 * Opens MainClassifyFragment inside a bare IssActivity and checks it twice. The first pass runs
 * against the server rule; the second runs after the server address is repointed to a local
 * address that fails. With the server, the tab strip fills with five categories, and the child
 * ClassifyChannelFragments at positions "0" and "1" list their books, each from its own "264"
 * request. Without it, a second fragment must still show five tabs and keep its default view
 * hidden.
 */
package com.tormedex.fragment.main;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.iss.app.IssActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.UrlConfig;
import app.fragment.ClassifyChannelFragment;
import testsupport.BookServerRule;

import static testsupport.BookServerRule.online;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;

/** The classify tab shows the server's categories and their books; without the server, the cached ones. */
@RunWith(RobolectricTestRunner.class)
public class MainClassifyFragmentTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    @Test
    public void eachCategoryPageListsItsBooksAndWithoutTheServerTheCachedCategoriesShow() {
        online();
        final MainClassifyFragment tab = open();
        // The tabs arrive asynchronously, so the count is polled before the first title is read.
        waitFor(() -> tab.tabStrip.getTabCount() == 5);
        assertEquals("悬疑推理", tab.tabStrip.getTab(0).getText().toString());
        waitFor(() -> page(tab, "0") != null && page(tab, "1") != null);
        assertEquals("1001", page(tab, "0").presenter.adapter.books.get(0).getBook_id());
        // The second page loads its books separately. Its single book is waited for, and the last
        // "264" request must have carried that page's category id, c12.
        waitFor(() -> page(tab, "1").presenter.adapter.books.size() == 1);
        assertEquals("1003", page(tab, "1").presenter.adapter.books.get(0).getBook_id());
        assertEquals("c12", server.last("264").pri("categoryId"));

        // setTestMode changes the address for the whole application. The fragment opened next
        // therefore gets no server answer and falls back to the cached categories.
        UrlConfig.setTestMode(RuntimeEnvironment.getApplication(), "127.0.0.1:9", true);
        final MainClassifyFragment offline = open();
        waitFor(() -> offline.tabStrip.getTabCount() == 5);
        assertEquals(View.GONE, offline.defaultView.getVisibility());
    }

    /**
     * Adds a new fragment with commitNow, so its view exists by the time it is returned.
     */
    private static MainClassifyFragment open() {
        IssActivity host = Robolectric.buildActivity(IssActivity.class).setup().get();
        MainClassifyFragment tab = new MainClassifyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /**
     * Finds the child page whose categoryPosition equals pos and returns null while none exists
     * yet, which lets waitFor poll for it.
     */
    private static ClassifyChannelFragment page(MainClassifyFragment tab, String pos) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof ClassifyChannelFragment && pos.equals(((ClassifyChannelFragment) f).categoryPosition)) {
                return (ClassifyChannelFragment) f;
            }
        }
        return null;
    }
}
