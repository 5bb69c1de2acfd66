/*
 * Runs the first-run guide with the server online, storage mounted and the app marked ready but
 * not yet initialized, with an empty shelf. It launches GuideActivity with an openFrom extra, taps
 * the first page to advance, jumps to the third and taps start. It then lets 600 ms of main-looper
 * time pass. The started intent must name Main2Activity and carry from and the passed-through
 * openFrom. The guide must no longer be needed, book 1001 must reach the book database, and a 230
 * request must have been sent.
 */
package com.tormedex.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.lanvivio.aikan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import app.common.BookDao;
import app.common.FirstRunHelper;
import app.common.PrefsManager;
import app.core.AppContextHolder;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The first-run guide: its pages, the shelf it seeds, and the main screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    @Test
    public void theGuideSeedsTheShelfAndOpensTheMainScreenWithTheLaunchExtras() {
        BookServerRule.online();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppContextHolder.setReady(true);
        PrefsManager.defaultInstance().putBoolean("isAppInitialized", false);
        PrefsManager.defaultInstance().setShelfBookJson("0");
        PrefsManager.defaultInstance().setPersonReadPref(0);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("openFrom", "launcherShortcut");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);

        // Tapping a guide page advances the pager by one.
        pager.getChildAt(0).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        guide.findViewById(R.id.guide_start).performClick();
        // Advances the looper clock so tasks that start posted with a delay of up to 600 ms run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), main.getComponent().getClassName());
        assertEquals(GuideActivity.class.getName(), main.getStringExtra("from"));
        assertEquals("launcherShortcut", main.getStringExtra("openFrom"));
        assertFalse(FirstRunHelper.needGuide());
        // The shelf is seeded from a server call, so the test waits for book 1001 to be stored.
        BookServerRule.waitFor(() -> BookDao.queryBook(guide, "1001") != null);
        assertNotNull(server.last("230"));
    }
}
