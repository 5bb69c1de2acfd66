/*
 * Plays one book's video full screen from a VideoFlowBean.VideoItem carried in the intent.
 * generateVideoInfo builds that item from a book detail, and launch puts it and the autoplay flag
 * into the intent. onCreate reads them back, loads the player and wires the back and read buttons.
 * The player is paused in onPause and released in onDestroy; both check playerView because
 * onCreate can finish before assigning it.
 */
package com.tormedex.activity.video.tiktok;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dz.video.exoplayer.ExoPlayerView;
import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.VideoFlowBean;

import app.reader.ReaderLauncher;

/**
 * The full-screen short video of a book: ExoPlayer plays it, the read button opens the book.
 */
public class TikTokPlayActivity extends IssActivity {
    static final String EXTRA_VIDEO = "video";
    static final String EXTRA_AUTO_PLAY = "autoPlay";

    public ExoPlayerView playerView;
    public VideoFlowBean.VideoItem video;

    /** The video of a book's detail (its video, cover and name). */
    public static VideoFlowBean.VideoItem generateVideoInfo(BookDetailInfoResBean detail) {
        VideoFlowBean.VideoItem video = new VideoFlowBean.VideoItem();
        // A book detail has no separate video id, so the book id fills both id and bookId.
        video.id = detail.getBookId();
        video.bookId = detail.getBookId();
        video.bookName = detail.getBookName();
        video.title = detail.getIntroduction();
        video.videoUrl = detail.videoUrl;
        // coverVideoUrl wins when it is non-empty; a null or "" value falls back to getCoverWap.
        video.coverUrl = TextUtils.isEmpty(detail.coverVideoUrl) ? detail.getCoverWap() : detail.coverVideoUrl;
        return video;
    }

    /** autoPlay: start playing at once, else wait for a tap on the play button. */
    public static void launch(Context context, VideoFlowBean.VideoItem video, boolean autoPlay) {
        Intent intent = new Intent(context, TikTokPlayActivity.class);
        // onCreate reads this extra with getSerializableExtra and casts it, so the item must
        // travel as Serializable.
        intent.putExtra(EXTRA_VIDEO, video);
        intent.putExtra(EXTRA_AUTO_PLAY, autoPlay);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiktok_play);
        video = (VideoFlowBean.VideoItem) getIntent().getSerializableExtra(EXTRA_VIDEO);
        // Without a video URL there is nothing to play, so the page closes before any view is
        // bound and playerView stays null.
        if (video == null || TextUtils.isEmpty(video.videoUrl)) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_video_book_name)).setText(video.bookName);
        ((TextView) findViewById(R.id.tv_video_title)).setText(video.title);
        findViewById(R.id.iv_video_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_video_read).setOnClickListener(v -> {
            // Finishing after opening the reader means that pressing back from the book does not
            // return to this video.
            ReaderLauncher.openBook(this, 1, -1, video.bookId, null, 0L, false);
            finish();
        });
        playerView = findViewById(R.id.exo_video_player);
        playerView.setVideoUrl(video.videoUrl).setCoverUrl(video.coverUrl).load2();
        // A missing extra defaults to true, so intents without it play at once; only an explicit
        // false pauses right after load2.
        if (!getIntent().getBooleanExtra(EXTRA_AUTO_PLAY, true)) {
            playerView.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null when onCreate finished early for a missing video.
        if (playerView != null) {
            playerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, while the view is still attached.
        if (playerView != null) {
            playerView.releasePlayer();
        }
        super.onDestroy();
    }
}
