/*
 * A Robolectric test that sets the reader to animation style 0, drags across the page, and checks
 * a frame drawn mid-drag and the page index after release. The drag starts at 95% of the width
 * near the bottom and moves left in five 20 ms steps to 45%. The mid-drag frame must be opaque and
 * differ from both the current and the next page bitmap. The finally block puts the style back to
 * 2 even when an assertion fails.
 */
package com.tormedex.activity.reader;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tormedex.reader.widget.DzAnimView;
import com.tormedex.reader.widget.DzReaderLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.remote.model.ReaderPrefs;
import curl.CurlAnim;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.BookServerRule.waitFor;

/**
 * The curl page turn (PageCurl) follows a drag and turns the page when it ends (a small
 * screen, so the first chapter has more than one page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w200dp-h300dp")
public class ReaderPageCurlTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDragInCurlModeCurlsThePageAndTurnsItWhenReleased() throws Exception {
        // Style 0 is the one the CurlAnim check below expects; it is set before the reader is
        // opened.
        ReaderPrefs.getInstance(app).setAnimStyle(0);
        try {
            ReaderActivity reader = ReaderActivityTest.openReader(app, "1001", null);
            final DzReaderLayout layout = reader.getReaderLayout();
            waitFor(() -> layout.pageController.getCurrentPage() != null);
            assertTrue(((DzAnimView) layout.getAnimView()).getPageAnim() instanceof CurlAnim);
            int page = layout.pageController.getCurrentChapter().currentIndex;
            // The current bitmap is copied so that the comparison uses the page as it was before
            // the drag.
            Bitmap current = layout.getRenderManager().getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, false);
            float w = layout.getWidth();
            float y = layout.getHeight() * 0.85f;
            long t = SystemClock.uptimeMillis();
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.95f, y, 0));
            for (int i = 1; i <= 5; i++) {
                // Step i moves to (0.95 − 0.1·i) of the width, so step 5 ends at 0.45, with event
                // times 20 ms apart.
                layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.95f - i * 0.1f), y, 0));
            }

            // Mid-drag the frame is the leaving page curled over the next one: neither page alone.
            Bitmap frame = Bitmap.createBitmap(current.getWidth(), current.getHeight(), Bitmap.Config.ARGB_8888);
            layout.getAnimView().draw(new Canvas(frame));
            // A fully opaque pixel at (2, 2) shows that the frame was actually drawn and not left
            // transparent.
            assertEquals(0xFF, Color.alpha(frame.getPixel(2, 2)));
            assertFalse(frame.sameAs(current));
            assertFalse(frame.sameAs(layout.getRenderManager().getNextBitmap()));

            // The release comes at the last drag point, 200 ms after the down event.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.45f, y, 0));
            // Idling 500 ms of looper time lets the turn animation finish before the index is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The turn moves the chapter's current index forward by exactly one page.
            assertEquals(page + 1, layout.pageController.getCurrentChapter().currentIndex);
        } finally {
            ReaderPrefs.getInstance(app).setAnimStyle(2);
        }
    }
}
