/*
 * Reads a chapter aloud section by section, keeping the page highlight, page turns and chapter
 * changes in step with the engine's callbacks. start() adds the highlight layer and the panel and
 * builds the engine on the thread pool; back on the main looper it either adopts the engine and
 * calls readFrom, or releases it if listening was stopped in the meantime. readFrom queues every
 * section from the given one to the chapter's end under increasing ids kept in sections.
 * onPlayStart moves the highlight, and onPlayFinish on the last id turns the chapter, after which
 * onChapterOpened resumes. All callback work is posted to the main looper and checks listening
 * first, so after stop() late callbacks do nothing.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dz.tts.BaiduTtsEngine;
import com.dz.tts.LoggingTtsListener;
import com.dz.tts.TtsConfig;
import com.lanvivio.aikan.R;
import com.tormedex.activity.audio.AudioVoiceActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.reader.widget.DzReaderLayout;

import java.util.HashMap;
import java.util.Map;

import app.common.BookDao;
import app.common.PrefsManager;
import app.popup.ToastUtils;
import app.remote.model.TtsSection;
import curl.TtsHighlightLayer;
import executor.ThreadPool;
import util.ErrorLogger;

/**
 * The reader's listen mode: reads the open chapter aloud paragraph by paragraph from the shown
 * page through the Baidu TTS engine (built off the main thread), highlights the paragraph being
 * read (TtsHighlightLayer over the page), turns pages with it and goes on with the next chapter.
 * Dragging on the page picks the line to read from; the panel pauses, picks a voice or leaves.
 */
public class ListenPresenter extends LoggingTtsListener implements View.OnClickListener {
    static final String APP_KEY = "aikan-reader-tts";
    static final String SECRET_KEY = "aikan-reader-tts-secret";

    /**
     * Supplies the reader layout, the reader presenter and the dialogs used throughout.
     */
    private final ReaderActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each queued id to its section; it is cleared whenever the queue is replaced or
     * finished, so callbacks for older ids find nothing.
     */
    private final Map<String, TtsSection> sections = new HashMap<>();
    private BaiduTtsEngine engine;
    private TtsHighlightLayer layer;
    private View panel;
    private boolean listening;
    private boolean paused;
    /**
     * Set when the chapter end triggers turnChapter, and consumed by onChapterOpened.
     */
    private boolean awaitingChapter;
    /**
     * Id of the last section queued by readFrom; only its finish moves on to the next chapter.
     */
    private String lastId;
    /**
     * Keeps growing across readFrom calls, so ids never repeat within one presenter.
     */
    private int count;

    public ListenPresenter(ReaderActivity activity) {
        this.activity = activity;
    }

    /** An engine speaking with the voice; it asks for its token, so build it off the main thread. */
    public static BaiduTtsEngine createEngine(Context context, String voice) {
        TtsConfig config = new TtsConfig(APP_KEY, SECRET_KEY);
        config.voice = voice;
        // A fixed speed of "5" is passed to the engine's config.
        config.speed = "5";
        return new BaiduTtsEngine(context.getApplicationContext(), config);
    }

    /** The voice chosen on the voices screen ("0" before any choice). */
    public static String chosenVoice() {
        String voice = PrefsManager.defaultInstance().getTtsSpeechModel();
        return TextUtils.isEmpty(voice) ? "0" : voice;
    }

    public static void release(final BaiduTtsEngine engine) {
        engine.stop();
        // stop() clears the queues on the engine's thread; the player is released after that, and
        // quitSafely, unlike quit, still runs what was posted before it.
        engine.handler.post(new Runnable() {
            @Override
            public void run() {
                engine.mediaPlayer.release();
            }
        });
        engine.handlerThread.quitSafely();
    }

    public boolean isListening() {
        return listening;
    }

    public void start() {
        if (listening) {
            return;
        }
        // A locked chapter cannot be listened to, so only a toast is shown and nothing is set up.
        if (activity.getPresenter().isLocked()) {
            ToastUtils.showTextShort(activity.getString(R.string.listen_locked));
            return;
        }
        listening = true;
        // Each session starts unpaused, even if the last one ended while paused.
        paused = false;
        DzReaderLayout layout = activity.getReaderLayout();
        layer = new TtsHighlightLayer(layout);
        // The layer fills the reader layout (-1 is MATCH_PARENT on both sides).
        layout.addView(layer, new FrameLayout.LayoutParams(-1, -1));
        showPanel();
        activity.showDialog();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                BaiduTtsEngine built = null;
                try {
                    built = createEngine(activity, chosenVoice());
                } catch (RuntimeException e) {
                    ErrorLogger.log(e);
                }
                final BaiduTtsEngine result = built;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.dissMissDialog();
                        if (result == null) {
                            ToastUtils.showTextShort(activity.getString(R.string.listen_start_fail));
                            // stop() removes the layer and panel that were added before the build.
                            stop();
                        } else if (!listening) {
                            // The user left while the engine was being built, so the new engine is
                            // released without being used.
                            release(result);
                        } else {
                            engine = result;
                            engine.setListener(ListenPresenter.this);
                            readFrom(activity.getReaderLayout().getTtsSection());
                        }
                    }
                });
            }
        });
    }

    /** Reads the rest of the open chapter from the section on. */
    public void readFrom(TtsSection section) {
        if (!listening || engine == null || section == null) {
            return;
        }
        // A queue already playing is stopped and forgotten, so reading restarts cleanly from the
        // new section.
        if (!sections.isEmpty()) {
            engine.stop();
            sections.clear();
        }
        // Reread on each call, so a voice picked on the voices screen is set on the engine before
        // the new queue.
        engine.config.voice = chosenVoice();
        DzReaderLayout layout = activity.getReaderLayout();
        layout.setCurrentTtsSection(section);
        layer.invalidateLayer();
        // Queues sections from the given one until findSection returns null. For example, with
        // count at 3 and three sections left, they get ids "4", "5" and "6", and lastId becomes
        // "6".
        for (TtsSection s = section; s != null; s = layout.findSection(s)) {
            lastId = String.valueOf(++count);
            sections.put(lastId, s);
            engine.enqueue(s.getPlainText(), lastId);
        }
        // A pause chosen before the engine was ready is kept: the queue is filled but not started.
        if (!paused) {
            engine.play();
        }
    }

    /** The reader opened a chapter: listening goes on there when it waited for it. */
    public void onChapterOpened() {
        // Only a chapter turn made by onPlayFinish resumes listening; other chapter openings are
        // ignored.
        if (listening && awaitingChapter) {
            awaitingChapter = false;
            readFrom(activity.getReaderLayout().getTtsSection());
        }
    }

    public void stop() {
        if (!listening) {
            return;
        }
        listening = false;
        awaitingChapter = false;
        if (engine != null) {
            release(engine);
            engine = null;
        }
        sections.clear();
        DzReaderLayout layout = activity.getReaderLayout();
        // Removing the layer, the panel and the layout state undoes what start() added.
        layout.removeView(layer);
        ((ViewGroup) panel.getParent()).removeView(panel);
        layout.resetLayout();
    }

    private void showPanel() {
        if (panel == null) {
            // Inflated once and reused; each start adds it to the content view again.
            panel = activity.getLayoutInflater().inflate(R.layout.view_reader_listen, null);
            panel.findViewById(R.id.listen_pause).setOnClickListener(this);
            panel.findViewById(R.id.listen_voice).setOnClickListener(this);
            panel.findViewById(R.id.listen_exit).setOnClickListener(this);
        }
        ((TextView) panel.findViewById(R.id.listen_pause)).setText(R.string.listen_pause);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel,
                new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.listen_pause) {
            // The flag is toggled even without an engine, and readFrom honours it once the engine
            // arrives.
            paused = !paused;
            if (engine != null) {
                if (paused) {
                    engine.pause();
                } else {
                    engine.play();
                }
            }
            ((TextView) v).setText(paused ? R.string.listen_resume : R.string.listen_pause);
        } else if (id == R.id.listen_voice) {
            activity.startActivity(new Intent(activity, AudioVoiceActivity.class));
        } else if (id == R.id.listen_exit) {
            stop();
        }
    }

    @Override
    public void onPlayStart(final String userId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TtsSection section = sections.get(userId);
                // A section from a replaced queue is no longer in the map, so it does not move the
                // highlight.
                if (listening && section != null) {
                    DzReaderLayout layout = activity.getReaderLayout();
                    layout.setCurrentTtsSection(section);
                    layout.onTtsPageChanged(1);
                    layer.invalidateLayer();
                }
            }
        });
    }

    @Override
    public void onPlayFinish(final String userId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the finish of the newest queue's last section counts; a finish from a
                // replaced queue also fails the containsKey check.
                if (!listening || !TextUtils.equals(userId, lastId) || !sections.containsKey(userId)) {
                    return;
                }
                sections.clear();
                ReaderPresenter presenter = activity.getPresenter();
                // Listening ends with the book-end message when there is no current catalog or no
                // catalog after it.
                if (presenter.getCatalog() == null || BookDao.getNextCatalog(activity, presenter.getCatalog()) == null) {
                    ToastUtils.showTextShort(activity.getString(R.string.listen_book_end));
                    stop();
                } else {
                    awaitingChapter = true;
                    presenter.turnChapter(true);
                }
            }
        });
    }

    @Override
    public void onError(String userId, int code, final String msg, final String shortMsg) {
        // The superclass handles the error first; the toast uses the short message.
        super.onError(userId, code, msg, shortMsg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listening) {
                    ToastUtils.showTextShort(activity.getString(R.string.listen_error, shortMsg));
                    stop();
                }
            }
        });
    }
}
