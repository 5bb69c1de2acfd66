package com.tormedex.activity.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dz.ad.config.AdConfig;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.BookDao;
import app.common.PrefsManager;
import app.core.AppContextHolder;
import app.player.AndroidPlayerFactory;
import app.player.BasePlayer;
import app.popup.ToastUtils;
import app.presenter.AudioController;

/**
 * The audio-book player: one chapter at a time on the app's media player, at the chosen speed,
 * with a sleep timer; a finished chapter goes on to the book's next one. Member (TTS) audio
 * plays for VIP members and, when the ad config asks for it, for others during the hours a
 * reward video unlocked. Screens follow it through {@link Listener}.
 */
public class AudioPlayer implements BasePlayer.PlayerListener {
    /** Timer value that stops playback at the end of the current chapter. */
    public static final int TIMER_CHAPTER_END = -1;

    public interface Listener {
        /** A new chapter is playing, or null after the player stopped. */
        void onAudioChanged(AudioInfo info);

        void onPlayStateChanged(boolean playing);

        /** Member audio that waits for an unlock (a reward video) before it plays. */
        void onListenLocked(AudioInfo info);
    }

    private static AudioPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private BasePlayer player;
    private AudioInfo audioInfo;
    private boolean prepared;
    private boolean playing;
    private float speed = 1f;
    private int timerMinutes;
    private long timerEnd;
    private final Runnable timerStop = new Runnable() {
        @Override
        public void run() {
            timerMinutes = 0;
            pause();
        }
    };

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    /** Playing or about to (preparing to play). */
    public boolean isPlaying() {
        return playing;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Free users need an unlock only when the ad config asks for it (freeUserShowTts 1); an
     * unlock lasts the configured hours from the reward.
     */
    public static boolean isListenUnlocked() {
        PrefsManager prefs = PrefsManager.defaultInstance();
        return AdConfig.sourceType != 1 || prefs.isVip()
                || System.currentTimeMillis() - prefs.getUnlockListenTime() < AdConfig.unlockListenHour * 3600000L;
    }

    /**
     * Plays the chapter once its url is known. reset starts it over; without reset the chapter
     * already loaded just goes on playing.
     */
    public void play(AudioInfo info, boolean reset) {
        if (info == null || !info.isAvailable()) {
            return;
        }
        if (info.bookAudioType == AudioInfo.BOOK_AUDIO_TYPE_TTS && !isListenUnlocked()) {
            for (Listener l : new ArrayList<>(listeners)) {
                l.onListenLocked(info);
            }
            return;
        }
        if (!reset && player != null && info.isSameChapter(audioInfo) && info.path.equals(audioInfo.path)) {
            start();
            return;
        }
        audioInfo = info;
        saveProgress(info);
        if (player == null) {
            player = AndroidPlayerFactory.create().create(AppContextHolder.getContext());
            player.setListener(this);
        }
        prepared = false;
        player.reset();
        player.setDataSource(info.path, null);
        player.prepareAsync();
        playing = true;
        for (Listener l : new ArrayList<>(listeners)) {
            l.onAudioChanged(info);
        }
        notifyState();
    }

    private void saveProgress(AudioInfo info) {
        BookInfo book = BookDao.queryBook(AppContextHolder.getContext(), info.bookId);
        if (book != null) {
            book.currentCatelogId = info.chapterId;
            book.hasRead = 1;
            book.time = String.valueOf(System.currentTimeMillis());
            BookDao.saveBook(AppContextHolder.getContext(), book);
        }
    }

    public void start() {
        if (audioInfo == null) {
            return;
        }
        // Neither prepared nor preparing (the last prepare or playback failed): the chapter is
        // prepared again instead of only being marked playing.
        if (!prepared && !playing) {
            play(audioInfo, true);
            return;
        }
        playing = true;
        if (prepared) {
            player.start();
        }
        notifyState();
    }

    public void pause() {
        if (prepared && playing) {
            player.pause();
        }
        playing = false;
        notifyState();
    }

    public void seekTo(long millis) {
        if (prepared) {
            player.seekTo(millis);
        }
    }

    public long getPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (prepared) {
            player.setSpeed(speed);
        }
    }

    public int getTimerMinutes() {
        return timerMinutes;
    }

    /** Milliseconds until the timer stops playback, 0 without a timed stop. */
    public long getTimerLeft() {
        return timerMinutes > 0 ? Math.max(0, timerEnd - SystemClock.elapsedRealtime()) : 0;
    }

    /** Stops playback after minutes, at the chapter's end (TIMER_CHAPTER_END), or never (0). */
    public void setTimer(int minutes) {
        timerMinutes = minutes;
        handler.removeCallbacks(timerStop);
        if (minutes > 0) {
            timerEnd = SystemClock.elapsedRealtime() + minutes * 60000L;
            handler.postDelayed(timerStop, minutes * 60000L);
        }
    }

    /** Ends playback and forgets the chapter. */
    public void stopPlayer() {
        handler.removeCallbacks(timerStop);
        timerMinutes = 0;
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playing = false;
        audioInfo = null;
        for (Listener l : new ArrayList<>(listeners)) {
            l.onAudioChanged(null);
        }
        notifyState();
    }

    /** The book's chapter after the playing one, loaded as the player finds it, or false at the end. */
    public boolean playNext() {
        AudioInfo current = audioInfo;
        if (current == null) {
            return false;
        }
        CatelogInfo catalog = BookDao.getCatalog(AppContextHolder.getContext(), current.bookId, current.chapterId);
        CatelogInfo next = catalog == null ? null : BookDao.getNextCatalog(AppContextHolder.getContext(), catalog);
        AudioInfo info = AudioInfo.convert(BookDao.queryBook(AppContextHolder.getContext(), current.bookId), next, current.from);
        if (info == null) {
            return false;
        }
        if (info.isAvailable()) {
            play(info, true);
        } else {
            AudioController.loadAudioNoPopup(AppContextHolder.getContext(), "AudioPlayer", info, true);
        }
        return true;
    }

    private void notifyState() {
        for (Listener l : new ArrayList<>(listeners)) {
            l.onPlayStateChanged(playing);
        }
    }

    @Override
    public void onPrepared() {
        prepared = true;
        if (speed != 1f) {
            player.setSpeed(speed);
        }
        if (playing) {
            player.start();
        }
    }

    @Override
    public void onCompletion() {
        playing = false;
        notifyState();
        if (timerMinutes == TIMER_CHAPTER_END) {
            timerMinutes = 0;
        } else if (!playNext()) {
            ToastUtils.showTextShort("已播放到最后一章");
        }
    }

    @Override
    public void onError() {
        prepared = false;
        playing = false;
        ToastUtils.showTextShort("音频播放失败，请稍后再试");
        notifyState();
    }

    @Override
    public void onInfoChanged(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
    }
}
