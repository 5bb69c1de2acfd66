/*
 * Opens book 1003's detail page from BookServerRule's server, taps the cover and checks the
 * ExoPlayerDialog that opens. Its player must have fetched /video/1003.mp4 from the server and
 * left buffering. It must also expose a "video/avc" track and play at volume 0. Tapping read must
 * close the dialog and start an activity whose class name ends in ReaderActivity.
 */
package com.dz.video.exoplayer;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.exoplayer2.Player;
import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A book with a video previews it from its detail, muted; reading from the preview opens the book. */
@RunWith(RobolectricTestRunner.class)
public class ExoPlayerDialogTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCoverPlaysTheServersVideoAndReadOpensTheBook() throws Exception {
        BookDetailActivity.launch(app, "1003");
        final BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The cover is tapped only after bookInfo has arrived from the server.
        BookServerRule.waitFor(() -> detail.bookInfo != null);
        detail.findViewById(R.id.iv_detail_cover).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExoPlayerDialog && dialog.isShowing());
        final ExoPlayerView view = dialog.findViewById(R.id.exo_player_view);
        // The track groups are read only once the video was requested and the player has left
        // buffering.
        BookServerRule.waitFor(() -> server.last("GET /video/1003.mp4") != null
                && view.player.getPlaybackState() != Player.STATE_BUFFERING);
        assertEquals("video/avc", view.player.getCurrentTrackGroups().get(0).getFormat(0).sampleMimeType);
        // Volume 0 is the muted preview.
        assertEquals(0f, view.player.getVolume(), 0f);

        dialog.findViewById(R.id.btn_play_dialog_read).performClick();
        assertFalse(dialog.isShowing());
        // The reader intent may come later than the click, so the test waits until one is queued.
        BookServerRule.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent reader = shadowOf(detail).getNextStartedActivity();
        assertTrue(reader.getComponent().getClassName().endsWith("ReaderActivity"));
    }
}
