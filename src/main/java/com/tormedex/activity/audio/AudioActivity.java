/*
 * Shows what the shared AudioPlayer singleton is playing and turns taps into player or
 * AudioController calls. onCreate registers the screen as a player listener, and openIntent hands
 * each intent (the first one or a later one via onNewIntent) to the controller before attaching
 * any chapter already playing for the same book. The controller sends back the catalog and the
 * book details, which prev/next, catalog picks and the header rely on. A progress runnable
 * repaints the seek bar every 500 ms between onResume and onPause. A locked chapter is stored so
 * that the play button can offer the unlock dialog later.
 */
package com.tormedex.activity.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.activity.SingCatalogActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;
import java.util.Locale;

import app.common.BookDao;
import app.common.ImageLoader2;
import app.contract.AudioView;
import app.dialog.UnlockListenBookDialog;
import app.popup.AudioFloatHost;
import app.presenter.AudioController;

/**
 * The audio-book player screen: the book and chapter playing, its progress, play/pause and the
 * neighbouring chapters, the catalog, speed, sleep timer, download of the next chapter and the
 * voices. Member audio that is locked offers a reward video (UnlockListenBookDialog).
 */
public class AudioActivity extends AbsSkinActivity implements AudioView, AudioPlayer.Listener, View.OnClickListener {
    /**
     * Matched in onActivityResult to pick up the chapter chosen in SingCatalogActivity.
     */
    private static final int REQUEST_CATALOG = 1;

    private AudioController controller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled only by setCatalogData; while it is empty or lacks the playing chapter, prev and next
     * do nothing.
     */
    private final ArrayList<CatelogInfo> catalogs = new ArrayList<>();
    private TextView bookName;
    private TextView chapter;
    private TextView author;
    private TextView playButton;
    private TextView positionText;
    private TextView durationText;
    private SeekBar seekBar;
    private ImageView cover;
    /**
     * True from onPause to onResume; onListenLocked uses it to hold back the dialog, and isPause
     * reports it to the controller.
     */
    private boolean paused;
    /**
     * Set by onListenLocked and cleared by a new chapter or a reward; while set, the play button
     * opens the unlock dialog instead of playing.
     */
    private AudioInfo lockedAudio;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 500 ms until onPause or a seek drag removes it; position and
            // duration read 0 until the player is prepared, so the texts show 00:00.
            AudioPlayer player = AudioPlayer.getInstance();
            long duration = player.getDuration();
            seekBar.setMax((int) Math.max(duration, 0));
            seekBar.setProgress((int) player.getPosition());
            positionText.setText(formatTime(player.getPosition()));
            durationText.setText(formatTime(duration));
            handler.postDelayed(this, 500);
        }
    };

    /** Opens the player on the book's current chapter (fromShelf: opened from the shelf). */
    public static void launch(Context context, BookInfo book, boolean fromShelf) {
        Intent intent = new Intent(context, AudioActivity.class);
        intent.putExtra("book", book);
        // The "from" value becomes the tracking source in playChapter when nothing is playing yet.
        intent.putExtra("from", fromShelf ? "shelf" : "book");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new AudioController(this);
        setContentView(R.layout.activity_audio);
        // Paired with removeListener in onDestroy so that the singleton drops this screen when it
        // goes.
        AudioPlayer.getInstance().addListener(this);
        AudioFloatHost.install(getApplication());
        openIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openIntent(intent);
    }

    private void openIntent(Intent intent) {
        controller.handleIntent(intent);
        BookInfo book = (BookInfo) intent.getSerializableExtra("book");
        AudioInfo current = AudioPlayer.getInstance().getAudioInfo();
        // The playing chapter is attached only when the intent names no book or the same book, so
        // opening another book never shows the old chapter; a finishing screen attaches nothing.
        if (!isFinishing() && current != null && (book == null || TextUtils.equals(book.bookid, current.bookId))) {
            controller.attachAudio(current);
        }
        // Listeners only hear about changes, so the play button is synced with the player's
        // current state here.
        onPlayStateChanged(AudioPlayer.getInstance().isPlaying());
    }

    @Override
    public void initView() {
        bookName = findViewById(R.id.audio_book_name);
        chapter = findViewById(R.id.audio_chapter);
        author = findViewById(R.id.audio_author);
        playButton = findViewById(R.id.audio_play);
        positionText = findViewById(R.id.audio_position);
        durationText = findViewById(R.id.audio_duration);
        seekBar = findViewById(R.id.audio_seek);
        cover = findViewById(R.id.audio_cover);
    }

    @Override
    public void setListener() {
        int[] ids = {R.id.audio_back, R.id.audio_play, R.id.audio_prev, R.id.audio_next, R.id.audio_catalog,
                R.id.audio_speed, R.id.audio_timer, R.id.audio_download, R.id.audio_voice};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stops the repaint while dragging so that the runnable does not pull the thumb
                // back to the playing position.
                handler.removeCallbacks(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only on release; an unprepared player ignores the seek, and the restarted
                // runnable moves the thumb back.
                AudioPlayer.getInstance().seekTo(bar.getProgress());
                handler.post(progress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        AudioPlayer player = AudioPlayer.getInstance();
        if (id == R.id.audio_back) {
            finish();
        } else if (id == R.id.audio_play) {
            if (lockedAudio != null) {
                showUnlock(lockedAudio);
            } else if (player.getAudioInfo() == null) {
                // With no chapter loaded, such as after the floating window stopped playback, the
                // controller handles the intent again to start one.
                controller.handleIntent(getIntent());
            } else if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } else if (id == R.id.audio_prev || id == R.id.audio_next) {
            playNeighbour(id == R.id.audio_next ? 1 : -1);
        } else if (id == R.id.audio_catalog) {
            AudioInfo info = player.getAudioInfo();
            BookInfo book = (BookInfo) getIntent().getSerializableExtra("book");
            // Prefers the playing chapter's book and falls back to the intent's book; with
            // neither, the catalog does not open.
            String bookId = info != null ? info.bookId : book == null ? null : book.bookid;
            if (bookId != null) {
                Intent intent = new Intent(this, SingCatalogActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("chapterId", info == null ? null : info.chapterId);
                startActivityForResult(intent, REQUEST_CATALOG);
            }
        } else if (id == R.id.audio_speed) {
            startActivity(new Intent(this, AudioSpeedActivity.class));
        } else if (id == R.id.audio_timer) {
            startActivity(new Intent(this, AudioTimeActivity.class));
        } else if (id == R.id.audio_download) {
            controller.downloadCurrentAudio();
        } else if (id == R.id.audio_voice) {
            startActivity(new Intent(this, AudioVoiceActivity.class));
        }
    }

    /** Plays the chapter step places from the playing one in the catalog. */
    private void playNeighbour(int step) {
        // Works only on the loaded catalog: with 5 chapters and index 4 playing, step +1 gives
        // target 5, which is not below the size, so the last-chapter message shows and nothing
        // plays.
        AudioInfo info = AudioPlayer.getInstance().getAudioInfo();
        if (info == null) {
            return;
        }
        for (int i = 0; i < catalogs.size(); i++) {
            if (TextUtils.equals(catalogs.get(i).catelogid, info.chapterId)) {
                int target = i + step;
                if (target < 0 || target >= catalogs.size()) {
                    showMessage(step > 0 ? R.string.audio_last_chapter : R.string.audio_first_chapter);
                } else {
                    playChapter(catalogs.get(target));
                }
                return;
            }
        }
    }

    private void playChapter(CatelogInfo catalog) {
        // Prefers the stored copy of the chapter and falls back to the one passed in; the tracking
        // source comes from the playing chapter, or else the intent's "from".
        CatelogInfo stored = BookDao.getCatalog(this, catalog.bookid, catalog.catelogid);
        AudioInfo current = AudioPlayer.getInstance().getAudioInfo();
        controller.playAudio(AudioInfo.convert(BookDao.queryBook(this, catalog.bookid), stored != null ? stored : catalog,
                current == null ? getIntent().getStringExtra("from") : current.from), true);
    }

    private void showUnlock(final AudioInfo info) {
        UnlockListenBookDialog dialog = new UnlockListenBookDialog(this);
        dialog.setTitleText(getString(R.string.audio_unlock_title));
        dialog.setDescription(getString(R.string.audio_unlock_desc));
        dialog.setCallback(new UnlockListenBookDialog.RewardCallback() {
            @Override
            public void onReward() {
                // Cleared before play, which checks isListenUnlocked again; if it still fails,
                // onListenLocked sets the field once more.
                lockedAudio = null;
                AudioPlayer.getInstance().play(info, true);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled catalog or a missing result leaves playback alone.
        if (requestCode == REQUEST_CATALOG && resultCode == RESULT_OK && data != null) {
            CatelogInfo catalog = (CatelogInfo) data.getSerializableExtra(ReaderUtils.EXTRA_CATALOG);
            if (catalog != null) {
                playChapter(catalog);
            }
        }
    }

    static String formatTime(long millis) {
        // Negative values count as 0. For example, 125000 ms is 125 s, shown as "02:05"; minutes
        // are not capped, so one hour shows "60:00".
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onAudioChanged(AudioInfo info) {
        if (info != null) {
            // A new chapter replaces any pending lock.
            lockedAudio = null;
            controller.attachAudio(info);
        }
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        playButton.setText(playing ? R.string.audio_pause : R.string.audio_play);
    }

    @Override
    public void onListenLocked(AudioInfo info) {
        lockedAudio = info;
        // When the screen is in the background, the lock is only stored, and the dialog opens on
        // the next play tap.
        if (!paused) {
            showUnlock(info);
        }
    }

    @Override
    public void onAudioAttach(AudioInfo audioInfo) {
        bookName.setText(audioInfo.bookName);
        chapter.setText(audioInfo.title);
        bindBookInfoData(audioInfo.cover, audioInfo.author);
    }

    @Override
    public void bindBookInfoData(String coverUrl, String authorName) {
        author.setText(authorName);
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader2.getInstance().loadImage(this, cover, coverUrl);
        }
        BookInfo book = (BookInfo) getIntent().getSerializableExtra("book");
        // The intent's book name fills the header only when onAudioAttach has not set one.
        if (book != null && TextUtils.isEmpty(bookName.getText())) {
            bookName.setText(book.bookname);
        }
    }

    @Override
    public void setCatalogData(ArrayList<CatelogInfo> mCatelogs) {
        // Replaces the whole list so that prev/next follow the catalog the controller last sent.
        catalogs.clear();
        catalogs.addAll(mCatelogs);
    }

    @Override
    public boolean isPause() {
        return paused;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        handler.post(progress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Nothing repaints while the screen is hidden; onResume posts the runnable again.
        handler.removeCallbacks(progress);
    }

    @Override
    protected void onDestroy() {
        AudioPlayer.getInstance().removeListener(this);
        // Reports the listening time when the screen goes, after it has stopped listening to the
        // player.
        controller.reportListenDuration();
        super.onDestroy();
    }
}
