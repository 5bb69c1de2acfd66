/*
 * Runs ResetChannelManager against the book server with a chosen ocpc channel and book id. With
 * the main activity showing, the reset switches the channel and starts OcpcBookDialog, whose read
 * button opens the reader; with tab 1 selected, no activity starts and the book id is stored in
 * preferences instead.
 */
package app.bookshelf.sync;

import android.app.Application;
import android.content.Intent;

import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.OcpcBookDialog;
import com.lanvivio.aikan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.common.DeviceUtils;
import app.common.PrefsManager;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The OCPC channel reset the app asks for on each return to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class ResetChannelManagerTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    @SuppressWarnings("unchecked")
    private void withOcpc(String channel, String bookId, Runnable test) {
        // Reaches the server's site config map and edits its ocpc entry in place, so every later
        // reply sees the new values.
        Map<String, Object> ocpc = (Map<String, Object>) ((Map<String, Object>) BookServerRule.server().data.site.get("config")).get("ocpc");
        ocpc.put("channel", channel);
        ocpc.put("bookId", bookId);
        try {
            test.run();
        } finally {
            // Restored to empty strings even when the test fails, so other tests get no ocpc
            // answer.
            ocpc.put("channel", "");
            ocpc.put("bookId", "");
        }
    }

    @Test
    public void aResetSwitchesTheChannelAndOffersItsBookOverTheShelf() {
        withOcpc("K777001", "1001", () -> {
            Application app = RuntimeEnvironment.getApplication();
            BookServerRule.online();
            Robolectric.buildActivity(Main2Activity.class).setup();
            ResetChannelManager.getInstance().requestResetChannelNow();

            // The reset completes asynchronously, so the test polls until an activity has been
            // started.
            BookServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent offer = shadowOf(app).getNextStartedActivity();
            assertEquals(OcpcBookDialog.class.getName(), offer.getComponent().getClassName());
            assertEquals("1001", offer.getStringExtra("bookId"));
            // The device channel now equals the configured ocpc channel.
            assertEquals("K777001", DeviceUtils.getChannel(app));

            OcpcBookDialog dialog = Robolectric.buildActivity(OcpcBookDialog.class, offer).setup().get();
            // Clicking the dialog's read button starts the reader activity.
            dialog.findViewById(R.id.ocpc_book_read).performClick();
            BookServerRule.waitFor(() -> shadowOf(dialog).peekNextStartedActivity() != null);
            assertEquals("com.tormedex.activity.reader.ReaderActivity",
                    shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        });
    }

    @Test
    public void aBookArrivingWhileTheShelfIsNotShownIsKeptForLater() {
        withOcpc("", "1002", () -> {
            Application app = RuntimeEnvironment.getApplication();
            Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
            // With tab 1 selected instead of the first tab, no dialog is expected.
            main.selectTab(1);
            // Emptied first so the wait below sees only what this reset writes.
            PrefsManager.defaultInstance().setBookInfo("");
            ResetChannelManager.getInstance().requestResetChannelNow();

            BookServerRule.waitFor(() -> PrefsManager.defaultInstance().getBookInfo().contains("1002"));
            // No dialog starts; the book waits in preferences.
            assertNull(shadowOf(app).getNextStartedActivity());
        });
    }
}
