/*
 * Opens the category book screen through its VIP launcher and checks the list the test server
 * supplies. It takes the intent that launchVip started, builds that activity under Robolectric,
 * and waits for six book rows. It then clicks the third choice of the only filter row. It waits
 * until the server has recorded a request with type 1 and the list has shrunk to two books, and
 * checks which ids remain. The books helper counts only BookItem entries, so other row kinds in
 * the adapter never satisfy a wait.
 */
package com.tormedex.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.bean.MainTypeDetailBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import testsupport.BookServerRule;

import static testsupport.BookServerRule.online;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A category's books, narrowed by a filter the server offers. */
@RunWith(RobolectricTestRunner.class)
public class MainTypeDetailActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    @Test
    public void theVipLibraryListsEveryBookAndTheFinishedFilterNarrowsIt() {
        online();
        MainTypeDetailActivity.launchVip(RuntimeEnvironment.getApplication(), "VIP书库", "");
        // launchVip only starts an activity from the application context, so the shadow is asked
        // for that intent and the real screen is built from it with its extras.
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final MainTypeDetailActivity page = Robolectric.buildActivity(MainTypeDetailActivity.class, intent).setup().get();
        // Rows arrive asynchronously from the server, so the count is polled rather than asserted
        // right after setup.
        waitFor(() -> books(page) == 6);
        assertEquals(1, page.filtersLayout.getChildCount());
        // The server sends no reader count for these rows: none is shown.
        TextView readers = page.getWindow().getDecorView().findViewById(com.lanvivio.aikan.R.id.tv_reader_num);
        assertEquals("", readers.getText().toString());

        // The choices sit two levels down: the first child of filtersLayout holds a group whose
        // children are the choices, and index 2 is the third.
        ViewGroup choices = (ViewGroup) ((ViewGroup) page.filtersLayout.getChildAt(0)).getChildAt(0);
        TextView finished = (TextView) choices.getChildAt(2);
        assertEquals("完结", finished.getText().toString());
        finished.performClick();
        // Both conditions are needed: the request with type 1 proves the click reached the server,
        // and the count of 2 proves its answer was bound to the adapter.
        waitFor(() -> "1".equals(server.last("263").pri("type")) && books(page) == 2);
        Set<String> ids = new HashSet<>();
        // Only BookItem rows add ids, and the set makes the check ignore their order.
        for (Object item : page.adapter.items) {
            if (item instanceof MainTypeDetailBean.BookItem) {
                ids.add(((MainTypeDetailBean.BookItem) item).bookId);
            }
        }
        assertEquals(Set.of("1002", "1004"), ids);
        assertTrue(finished.isSelected());
    }

    /**
     * Counts the BookItem entries in the adapter; for example, items [other, book, book] give 2.
     */
    private static int books(MainTypeDetailActivity page) {
        int n = 0;
        for (Object item : page.adapter.items) {
            n += item instanceof MainTypeDetailBean.BookItem ? 1 : 0;
        }
        return n;
    }
}
