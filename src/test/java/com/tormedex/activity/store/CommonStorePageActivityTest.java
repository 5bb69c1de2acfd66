/*
 * Opens a store section's "more" page through CommonStorePageActivity.launch and checks three
 * things. The given title shows at once. The channel fragment's adapter ends up with one section
 * of three items once the server answers. Request "258" carried the section id as its channelId
 * parameter.
 */
package com.tormedex.activity.store;

import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.BookServerRule;

import static testsupport.BookServerRule.online;
import static testsupport.BookServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A section's "more" page lists the whole section from the server under its title. */
@RunWith(RobolectricTestRunner.class)
public class CommonStorePageActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    @Test
    public void theMorePageOfASectionListsAllItsBooks() {
        online();
        IssActivity store = Robolectric.buildActivity(IssActivity.class).setup().get();
        // The intent launch starts is captured from the host and replayed, so the test covers the
        // extras launch writes.
        CommonStorePageActivity.launch(store, "8", "s1", "主编力荐");
        final CommonStorePageActivity page = Robolectric.buildActivity(CommonStorePageActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        // The title is checked right after setup, before any waiting, because it comes from the
        // launch arguments. The section list arrives later from the server.
        assertEquals("主编力荐", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
        waitFor(() -> page.channelFragment.adapter.getItemCount() == 1);
        assertEquals(3, page.channelFragment.adapter.sections.get(0).items.size());
        assertEquals("s1", server.last("258").pri("channelId"));
    }
}
