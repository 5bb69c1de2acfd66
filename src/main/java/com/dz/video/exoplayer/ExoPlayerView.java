/*
 * Wraps an ExoPlayer surface with a cover image, a buffering spinner, a play button and a mute
 * toggle, playing one URL through the shared MediaSourceManager factory. Callers set the URL and
 * cover, then load2 shows the cover and builds the player, which starts on its own.
 * PlayerEventListener turns state changes into which overlays show, fixes the view's height to the
 * video shape once ready, and on error shows a toast and marks the player for rebuilding on the
 * next play tap. Tapping the video toggles pause, and releasePlayer nulls the player so the
 * getters fall back to 0 or false.
 */
package com.dz.video.exoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dz.video.R;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.common.NetworkUtils;

public class ExoPlayerView extends FrameLayout {

    public PlayerView playerView2;
    public ImageView coverView;
    /**
     * The ProgressBar shown while buffering.
     */
    public ProgressBar playerView;
    public ImageView playButton;
    public ImageView muteButton;
    public SimpleExoPlayer player;
    public MediaSource mediaSource;
    public boolean isReady;
    /**
     * Set only by onPlayerError and cleared by the play button's rebuild, so true means the last
     * playback failed.
     */
    public boolean isPlaying;
    /**
     * Volume saved by mute and restored by unmute.
     */
    public float volumeBeforeMute;
    public String videoUrl;
    public String coverUrl;

    public boolean isTouchPressed;
    /**
     * Once true, adjustAspectRatio does nothing, even after the player is rebuilt.
     */
    public boolean aspectRatioApplied = false;

    public PlayStateListener playStateListener;

    public ExoPlayerView(Context context) {
        this(context, null);
    }

    public ExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initializePlayer() {
        // With no URL the player stays null, so the null-guarded methods do nothing.
        if (TextUtils.isEmpty(videoUrl)) {
            Log.e("ExoPlayerView", "initializePlayer: VideoUrl is null");
            return;
        }
        // 确保MediaSourceManager已初始化
        MediaSourceManager.getInstance().ensureInitialized(getContext().getApplicationContext());
        
        // ensureInitialized must come first, since the factory this call uses is null until then.
        mediaSource = MediaSourceManager.getInstance().createMediaSource(videoUrl);

        player = new SimpleExoPlayer.Builder(
                getContext(),
                new DefaultRenderersFactory(getContext())
        ).build();

        playerView2.setPlayer(player);
        player.prepare(mediaSource);
        player.addListener(new PlayerEventListener());
        // Playback starts as soon as enough is buffered, with no tap needed.
        player.setPlayWhenReady(true);
    }

    public boolean isEnded(){
        return player != null && player.getPlaybackState() == Player.STATE_ENDED;
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            // Nulling the fields lets initializePlayer build a fresh player and makes isEnded,
            // getCurrentPosition and getDuration return false or 0.
            player = null;
            mediaSource = null;
        }
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_exo_player, this);
        playerView2 = findViewById(R.id.player_view);
        coverView = findViewById(R.id.iv_play_dialog_cover);
        muteButton = findViewById(R.id.iv_play_dialog_mute);
        playerView = findViewById(R.id.progress_play_dialog);
        playButton = findViewById(R.id.btn_play_dialog_play);

        // Taps on the video surface go through touchListener, which toggles play and pause.
        playerView2.setOnTouchListener(touchListener);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // isPlaying is true only after onPlayerError, so this branch rebuilds the player
                // from the same URL and clears the flag.
                if (isPlaying) {
                    // 出错后重新创建播放器
                    releasePlayer();
                    initializePlayer();
                    isPlaying = false;
                } else {
                    // Resuming after the end first seeks to 0, so the video restarts from the
                    // beginning.
                    if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekTo(0);
                    }
                    player.setPlayWhenReady(true);
                }
                if (playStateListener != null) {
                    playStateListener.onPlayClicked();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The button's selected state mirrors the mute state, which mute and unmute set.
                if (!muteButton.isSelected()) {
                    mute();
                } else {
                    unmute();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void mute() {
        if (player != null) {
            // The current volume is saved before zeroing so unmute can restore it.
            volumeBeforeMute = player.getVolume();
            player.setVolume(0f);
            muteButton.setSelected(true);
        }
    }

    public ExoPlayerView setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public final void loadCover() {
        if (TextUtils.isEmpty(coverUrl)) {
            // An empty cover URL hides the image view entirely.
            coverView.setVisibility(GONE);
        } else {
            Glide.with(getContext())
                    .load(coverUrl)
                    .into(coverView);
            coverView.setVisibility(VISIBLE);
        }
    }

    public long getCurrentPosition(){
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration(){
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public void load2() {
        // The cover loads before the player so it covers the surface until STATE_READY hides it.
        loadCover();
        initializePlayer();
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public ExoPlayerView setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }

    public final void adjustAspectRatio() {
        if (aspectRatioApplied) return;
        
        Format format = player.getVideoFormat();
        // A null format applies nothing and leaves the flag false, so a later ready state can try
        // again.
        if (format != null) {
            final float DEFAULT_WIDTH_HEIGHT_RATIO = 16 / 9f;
            final float MIN_WIDTH_HEIGHT_RATIO = 1f;
            final float MAX_WIDTH_HEIGHT_RATIO = DEFAULT_WIDTH_HEIGHT_RATIO;
            final int aspectRatio = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            final int aspectRatioHeight = AspectRatioFrameLayout.RESIZE_MODE_ZOOM;

            // Width over height: 1920x1080 gives 1.78, which passes both checks and keeps FIT.
            float viewAspectRatio = (float) format.width / format.height;
            int newAspectRatio = aspectRatio;

            // Wider than 16:9, or NaN from a 0x0 format, is clamped to 16:9 and zoomed to fill:
            // 2560x1080 gives 2.37, so the height becomes width / 1.78.
            if (!(viewAspectRatio <= MAX_WIDTH_HEIGHT_RATIO)) {
                viewAspectRatio = DEFAULT_WIDTH_HEIGHT_RATIO;
                newAspectRatio = aspectRatioHeight;
            } else if (viewAspectRatio < MIN_WIDTH_HEIGHT_RATIO) {
                // Taller than square is clamped to 1, e.g. 720x1280 gives 0.56, so the view
                // becomes square and the video fits inside it.
                viewAspectRatio = MIN_WIDTH_HEIGHT_RATIO;
            }
            playerView2.setResizeMode(newAspectRatio);
            ViewGroup.LayoutParams params = getLayoutParams();
            // 按宽高比设置自身尺寸
            params.width = getMeasuredWidth();
            // The height follows from the ratio: 1080 px wide at 16:9 gives (int) 607.5 = 607.
            params.height = (int) (params.width / viewAspectRatio);
            setLayoutParams(params);

            aspectRatioApplied = true;
        }
    }

    public class PlayerEventListener implements Player.EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // True only when ready, something is buffered and playback is requested.
            isReady = playbackState == Player.STATE_READY && player.getBufferedPosition() != 0 && playWhenReady;

            if (playWhenReady) {
                playButton.setVisibility(GONE);
                // 播放中
                if (playbackState == Player.STATE_BUFFERING) {
                    playerView.setVisibility(VISIBLE);
                } else if (playbackState == Player.STATE_READY) {
                    adjustAspectRatio();
                    coverView.setVisibility(GONE);
                    playerView.setVisibility(GONE);
                } else if (playbackState == Player.STATE_ENDED) {
                    // With a listener set, it handles the end instead of the play button
                    // appearing.
                    if (playStateListener == null) {
                        playButton.setVisibility(VISIBLE);
                    } else {
                        playStateListener.onPlayEnded();
                    }
                } else {
                    // The remaining state is STATE_IDLE, which hides the spinner and offers the
                    // play button.
                    playerView.setVisibility(GONE);
                    playButton.setVisibility(VISIBLE);
                }
            } else {
                // When paused, the play button shows and the spinner hides whatever the playback
                // state.
                playButton.setVisibility(VISIBLE);
                playerView.setVisibility(GONE);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.e("ExoPlayerView", "onPlayerError: " + error.getMessage());
            // The toast reports a poor network when none is available, otherwise a general
            // playback error.
            String errMsg = NetworkUtils.isNetworkAvailable(getContext()) ? "播放出错" : "网络不给力";
            Toast.makeText(getContext(), errMsg, Toast.LENGTH_LONG).show();
            playButton.setVisibility(VISIBLE);
            // Marks the player for the rebuild branch of the play button's click handler.
            isPlaying = true;
        }
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void unmute() {
        if (player != null) {
            player.setVolume(volumeBeforeMute);
            muteButton.setSelected(false);
        }
    }

    public interface PlayStateListener {

        void onPlayClicked();

        void onPlayEnded();
    }

    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (player == null) {
                // Without a player, touches pass through unhandled.
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isTouchPressed = true;
                    // Consuming DOWN is needed to receive the matching UP.
                    return true;
                case MotionEvent.ACTION_UP:
                    if (isTouchPressed) {
                        isTouchPressed = false;
                        // Each completed tap flips playWhenReady, pausing or resuming.
                        player.setPlayWhenReady(!player.getPlayWhenReady());
                        return true;
                    }
                // An UP without a prior DOWN falls through here and is not consumed.
                default:
                    return false;
            }
        }
    };
}
