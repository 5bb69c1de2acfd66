/*
 * Drives the audio-book player against the test server's chapter audio, with Robolectric's
 * ShadowMediaPlayer giving every data source a fixed duration. Each test stores book 3001 at a
 * chosen chapter, sets the static AdConfig values and opens AudioActivity from the intent that
 * launch started. The controller is kept in screen, so tearDown can destroy it. The player is a
 * process-wide singleton and AdConfig holds statics, so tearDown stops the player, resets the
 * speed and restores AdConfig. drainPool makes all four pool threads reach one barrier, so work
 * the screen queued has ended before the next step.
 */
package com.tormedex.activity.audio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.database.bean.BookInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import app.comic.preload.BookCatalogRepository;
import com.dz.ad.config.AdConfig;
import app.common.BookDao;
import app.common.PrefsManager;
import app.dialog.TipsDialog;
import app.dialog.UnlockListenBookDialog;
import executor.ThreadPool;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio-book player on the server's chapter audio, its floating window and its unlock. */
@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    /**
     * screen stays null until open runs; tearDown skips destroy in that case.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AudioActivity> screen;

    @Before
    public void setUp() {
        // The protocol flag is set before any screen is built so the screens start without
        // stopping at that agreement.
        PrefsManager.getInstance(app).setProtocolAgreed(true);
        // MediaInfo(2000, 0) gives each source a 2000 ms duration and no preparation delay, so a
        // chapter ends after two seconds of looper time.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() throws Exception {
        // The screen is destroyed before the pool is drained, so work queued while it closes also
        // ends before the player and statics are reset.
        if (screen != null) {
            screen.destroy();
        }
        drainPool();
        AudioPlayer.getInstance().stopPlayer();
        AudioPlayer.getInstance().setSpeed(1f);
        AdConfig.sourceType = 1;
        AdConfig.unlockListenHour = 1;
    }

    /** Lets the app's four pool threads finish what the screen started before the test's database closes. */
    private static void drainPool() throws Exception {
        // Five parties: four pool tasks plus this thread. The barrier trips only while each of the
        // four pool threads runs one of these tasks, so tasks queued earlier are no longer
        // running.
        final CyclicBarrier idle = new CyclicBarrier(5);
        for (int i = 0; i < 4; i++) {
            ThreadPool.execute(() -> {
                try {
                    // Exceptions are swallowed on pool threads, so only the test thread's await
                    // reports a timeout or a broken barrier.
                    idle.await(10, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
            });
        }
        idle.await(10, TimeUnit.SECONDS);
    }

    /**
     * The ad config as a test wants it (freeUserShowTts, unlockListenHour), set once the config
     * request that the app's start put on the pool (if it did) has ended, so it can't land later.
     */
    private void adConfig(int freeUserShowTts, int unlockListenHour) throws Exception {
        // The first argument is stored in AdConfig.sourceType, not in a field of its own name.
        drainPool();
        AdConfig.sourceType = freeUserShowTts;
        AdConfig.unlockListenHour = unlockListenHour;
    }

    /** The audio book 3001 stored at the chapter. */
    private BookInfo audioBook(String chapterId) {
        // The book is read back after loadBook, changed to the given chapter, saved, and read
        // again, so the returned object matches the stored row the screen loads.
        BookCatalogRepository.getInstance().loadBook(app, "3001", null, true, null);
        BookInfo book = BookDao.queryBook(app, "3001");
        book.currentCatelogId = chapterId;
        BookDao.saveBook(app, book);
        return BookDao.queryBook(app, "3001");
    }

    private AudioActivity open(BookInfo book) {
        AudioActivity.launch(app, book, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The controller is kept so tearDown can destroy the screen even when an assertion fails.
        screen = Robolectric.buildActivity(AudioActivity.class, intent).setup();
        return screen.get();
    }

    @Test
    public void playsTheChaptersAudioFromTheServerAndGoesOnToTheNextChapter() throws Exception {
        BookInfo book = audioBook("3001001");
        adConfig(0, 0);
        final AudioActivity activity = open(book);
        final AudioPlayer player = AudioPlayer.getInstance();
        // Playback starts after the server answers, so both the audio info and the playing state
        // are polled.
        BookServerRule.waitFor(() -> player.getAudioInfo() != null && player.isPlaying());

        assertEquals("3001001", server.last("402").pri("chapterId"));
        // The play request must carry the orderSecretKey stored on the chapter's catalog row.
        assertEquals(BookDao.getCatalog(app, "3001", "3001001").orderSecretKey, server.last("402").pri("orderSecretKey"));
        assertTrue(player.getAudioInfo().path.contains("/audio/3001/3001001.mp3"));
        assertEquals("第一集 零点开播", ((TextView) activity.findViewById(R.id.audio_chapter)).getText().toString());
        assertEquals(activity.getString(R.string.audio_pause), ((TextView) activity.findViewById(R.id.audio_play)).getText().toString());

        // With the 2000 ms duration the first chapter ends, and the player moves on to 3001002;
        // the next checks show the new request, the saved current chapter and the new title.
        BookServerRule.waitFor(() -> "3001002".equals(player.getAudioInfo().chapterId) && player.isPlaying());
        assertEquals("3001002", server.last("402").pri("chapterId"));
        assertEquals("3001002", BookDao.queryBook(app, "3001").currentCatelogId);
        assertEquals("第二集 明天的天气", ((TextView) activity.findViewById(R.id.audio_chapter)).getText().toString());
    }

    @Test
    public void afterAPlaybackErrorThePlayButtonPlaysTheChapterAgain() throws Exception {
        // scheduleErrorAtOffset(500, 1, 0) makes the player report an error with what 1 and extra
        // 0 half a second into the chapter, which the screen turns into a toast.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(2000, 0);
            failing.scheduleErrorAtOffset(500, 1, 0);
            return failing;
        });
        BookInfo book = audioBook("3001001");
        adConfig(0, 0);
        final AudioActivity activity = open(book);
        final AudioPlayer player = AudioPlayer.getInstance();
        BookServerRule.waitFor(() -> "音频播放失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        TextView play = activity.findViewById(R.id.audio_play);
        assertEquals(activity.getString(R.string.audio_play), play.getText().toString());

        // The provider is swapped back before the click, so the retry's new source plays; the
        // button shows pause right after the click, before playback begins.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        play.performClick();
        assertEquals(activity.getString(R.string.audio_pause), play.getText().toString());
        BookServerRule.waitFor(() -> player.getPosition() > 0);
        assertEquals("3001001", player.getAudioInfo().chapterId);
    }

    @Test
    public void timerAndSpeedScreensChangeThePlayer() throws Exception {
        // A one-hour duration keeps the chapter from ending during the 15-minute timer.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        BookInfo book = audioBook("3001001");
        adConfig(0, 0);
        final AudioActivity activity = open(book);
        final AudioPlayer player = AudioPlayer.getInstance();
        BookServerRule.waitFor(() -> player.isPlaying());

        activity.findViewById(R.id.audio_timer).performClick();
        AudioTimeActivity timer = Robolectric.buildActivity(AudioTimeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((RadioGroup) timer.findViewById(R.id.audio_timer_group)).check(3);
        assertEquals(15, player.getTimerMinutes());
        assertTrue(timer.isFinishing());
        // After 14 minutes the player still plays; the fifteenth minute fires the timer, which
        // stops playback and resets the minutes to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(player.isPlaying());
        assertEquals(0, player.getTimerMinutes());
        assertEquals(activity.getString(R.string.audio_play), ((TextView) activity.findViewById(R.id.audio_play)).getText().toString());

        activity.findViewById(R.id.audio_speed).performClick();
        AudioSpeedActivity speed = Robolectric.buildActivity(AudioSpeedActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((RadioGroup) speed.findViewById(R.id.audio_speed_group)).check(4);
        assertEquals(1.5f, player.getSpeed(), 0f);
        assertTrue(speed.isFinishing());
    }

    @Test
    public void leavingThePlayerWhilePlayingShowsTheFloatingWindowOnTheNextScreen() throws Exception {
        BookInfo book = audioBook("3001001");
        adConfig(0, 0);
        open(book);
        BookServerRule.waitFor(() -> AudioPlayer.getInstance().isPlaying());

        // The floating view is added to the next screen's decor view asynchronously, so its
        // presence is polled.
        final Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        BookServerRule.waitFor(() -> next.getWindow().getDecorView().findViewById(R.id.audioFloatView) != null);
        AudioFloatView floatView = next.getWindow().getDecorView().findViewById(R.id.audioFloatView);
        assertEquals(View.VISIBLE, floatView.getVisibility());
        assertEquals("第一集 零点开播", ((TextView) floatView.findViewById(R.id.audio_float_title)).getText().toString());

        // Closing the floating view clears the player's audio info and hides the view.
        floatView.findViewById(R.id.audio_float_close).performClick();
        assertNull(AudioPlayer.getInstance().getAudioInfo());
        assertEquals(View.GONE, floatView.getVisibility());
    }

    @Test
    public void lockedMemberAudioAsksForARewardVideoWhichNeverFills() throws Exception {
        BookInfo book = audioBook("3001001");
        // With both values at 1 and an unlock time of 0, the screen shows the unlock dialog
        // instead of playing.
        adConfig(1, 1);
        PrefsManager.getInstance(app).setUnlockListenTime(0);
        open(book);
        BookServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UnlockListenBookDialog);

        UnlockListenBookDialog dialog = (UnlockListenBookDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(AudioPlayer.getInstance().getAudioInfo());
        dialog.findViewById(R.id.rl_look_video).performClick();
        // Idling runs the work the click posted, so the toast is shown by the time it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("此广告位未配置,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void aChapterNotBoughtTakesTheUnpaidPathAndDoesNotPlay() throws Exception {
        // Chapter 3001003 leads to a request to 282 and a tips dialog; no 402 request is made, and
        // the catalog row's isdownload field ends as "1".
        open(audioBook("3001003"));
        BookServerRule.waitFor(() -> server.last("282") != null && ShadowDialog.getLatestDialog() instanceof TipsDialog);

        assertEquals("1章需购买后阅读", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_show_tips)).getText().toString());
        assertNull(server.last("402"));
        assertNull(AudioPlayer.getInstance().getAudioInfo());
        assertEquals("1", BookDao.getCatalog(app, "3001", "3001003").isdownload);
    }
}
