/*
 * Follows a book's short video from LosingUserDialog into TikTokPlayActivity and checks real
 * ExoPlayer playback against the server rule. The book detail is fetched synchronously through
 * BookApiService and bound to the dialog. The intent started by the cover click is then captured
 * from the application and replayed to build the page. The test polls until the rule has served
 * the video file and the player has left buffering, then inspects the track format and duration.
 */
package com.tormedex.activity.video.tiktok;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.lanvivio.aikan.R;
import com.tormedex.bean.BookDetailInfoResBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.BookApiService;
import app.dialog.LosingUserDialog;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The churn dialog's video opens the short-video page, where ExoPlayer plays the server's video. */
@RunWith(RobolectricTestRunner.class)
public class TikTokPlayActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theBooksVideoPlaysAndTheReadButtonLeaves() throws Exception {
        // The detail is fetched on the test thread, so the dialog is bound with the server's
        // actual data for book 1003.
        BookDetailInfoResBean detail = BookApiService.getInstance(app).getBookInfo("1003", 1)
                .getBookInfoBean().getBookDetailInfoResBean();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LosingUserDialog dialog = new LosingUserDialog(host);
        dialog.bindBook(detail);
        dialog.show();
        dialog.findViewById(R.id.iv_losing_video_cover).performClick();
        // The started intent is read from the application's shadow rather than the host
        // activity's.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TikTokPlayActivity.class.getName(), opened.getComponent().getClassName());

        final TikTokPlayActivity page = Robolectric.buildActivity(TikTokPlayActivity.class, opened).setup().get();
        assertEquals("星海拾荒者", ((TextView) page.findViewById(R.id.tv_video_book_name)).getText().toString());
        // Both conditions are needed. The file request shows that loading began, and a state other
        // than buffering shows that the player has finished preparing.
        BookServerRule.waitFor(() -> server.last("GET /video/1003.mp4") != null
                && page.playerView.player.getPlaybackState() != Player.STATE_BUFFERING);
        // READY and ENDED are both accepted, because a 1000 ms clip may already have finished
        // playing by the time of the check.
        assertTrue(page.playerView.player.getPlaybackState() == Player.STATE_READY
                || page.playerView.player.getPlaybackState() == Player.STATE_ENDED);
        // The first format of the first track group must be H.264 video, and the duration must be
        // 1000 ms.
        assertEquals("video/avc", page.playerView.player.getCurrentTrackGroups().get(0).getFormat(0).sampleMimeType);
        assertEquals(1000, page.playerView.player.getDuration());

        page.findViewById(R.id.tv_video_read).performClick();
        assertTrue(page.isFinishing());
    }
}
