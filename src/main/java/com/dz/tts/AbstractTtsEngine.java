/*
 * Runs a text-to-speech pipeline. Texts from enqueue become SynthesizeTasks in pendingTasks, and
 * they are handed one at a time to the subclass's synthesize. Each result comes back through
 * dispatchResult as a PlayItem in playQueue. playNext takes items off playQueue one at a time, and
 * playItem plays each file through the single shared MediaPlayer, whose completion callback
 * advances to the next item and resumes synthesis. The queues, synthesizingTask and currentItem
 * are changed only in runnables posted to one handler thread, so those steps run one by one in
 * posting order. synthesizeNext holds back while more than ten items are buffered, which keeps
 * synthesis a bounded distance ahead of playback.
 */
package com.dz.tts;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 合成引擎基类，完成公共逻辑
 */
public abstract class AbstractTtsEngine implements TtsController {

    /**
     * Runs on handlerThread. Every step that touches the queues or the two "current" fields is
     * posted here, so those fields need no locking.
     */
    public Handler handler;

    // 音频缓存目录
    public File cacheDir;
    public TtsConfig config;
    /**
     * Texts waiting for synthesis, in arrival order. A task whose synthesis failed is appended
     * again at the tail by dispatchResult.
     */
    public LinkedList<SynthesizeTask> pendingTasks = new LinkedList<SynthesizeTask>();
    /**
     * Results waiting to be played, including failed ones that carry only an error code and no
     * file. dispatchResult keeps at most one entry per userId at the tail.
     */
    public LinkedList<PlayItem> playQueue = new LinkedList<PlayItem>();
    public HandlerThread handlerThread;
    /**
     * One player for the engine's whole life. playItem resets it for every item.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The task whose request is in flight, or null when the synthesis slot is free. Results are
     * matched to it by object identity, not by userId.
     */
    public SynthesizeTask synthesizingTask;
    /**
     * The item now being played. Null lets the next playNext step take an item from playQueue.
     */
    public PlayItem currentItem;
    /**
     * Written from caller threads and from the player's callback thread, not only on the handler
     * thread.
     */
    public int playState = PLAY_STATE_STOP;

    private static final int PLAY_STATE_PLAYING = 1;
    private static final int PLAY_STATE_PAUSED = 2;
    private static final int PLAY_STATE_STOP = 0;

    /**
     * Most callbacks arrive on the handler thread. onSynthesizeRetry comes from the thread running
     * the HTTP call.
     */
    public TtsListener listener;


    /**
     * The thread is started before the Handler is built, so getLooper returns a running looper.
     * The partial wake lock keeps the CPU running while audio plays.
     */
    public AbstractTtsEngine(Context context, TtsConfig config, String threadName) {
        cacheDir = new File(context.getFilesDir(), "tts_cache");
        this.config = config;
        handlerThread = new HandlerThread(threadName);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        // Releases and reports the finished item, then starts the next one. It also resumes
        // synthesis, which may have held off on a full queue. The player calls back on another
        // thread, so the item and the queues are handled on the handler thread.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Set at once on the player's thread, before the posted step runs, so play() can
                // restart playback meanwhile.
                playState = PLAY_STATE_STOP;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PlayItem item = currentItem;
                        currentItem = null;
                        if (item != null) {
                            item.release();
                            if (listener != null) {
                                listener.onPlayFinish(item.userId);
                            }
                        }
                        playNext();
                        synthesizeNext();
                    }
                });
            }
        });
    }

    /**
     * 删除目录及其下的所有内容
     *
     * @param target 要删除的对象
     */
    public final void deleteRecursively(File target) {
        // Anything that is not a plain file is treated as a directory. listFiles gives null for a
        // missing path, so a missing target ends with a delete whose result is ignored. Children
        // go first because a non-empty directory cannot be deleted.
        if (!target.isFile()) {
            File[] children = target.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteRecursively(c);
                }
            }
        }
        target.delete();
    }

    @Override
    public void clearCache() {
        // Removes the cache directory itself too. createCacheFile recreates it on demand. A queued
        // item whose file is gone fails to open in playItem and is skipped.
        deleteRecursively(cacheDir);
    }

    public TtsListener getListener() {
        return listener;
    }

    @Override
    public void setListener(TtsListener listener) {
        this.listener = listener;
    }


    @Override
    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    @Override
    public void play() {
        // start resumes a paused player, and playNext begins the queue if nothing is current. An
        // exception from either step is ignored, and playState then stays unchanged.
        try {
            if (playState != PLAY_STATE_PLAYING) {
                mediaPlayer.start();
                playNext();
                playState = PLAY_STATE_PLAYING;
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void enqueue(final String text, final String userId) {
        // Posted, so pendingTasks is only touched on the handler thread and tasks keep the order
        // of the enqueue calls. It may be called from any thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                pendingTasks.offer(new SynthesizeTask(text, userId));
                synthesizeNext();
            }
        });
    }

    @Override
    public void pause() {
        try {
            // The player is paused only if it is actually playing, but the state becomes PAUSED
            // either way, so a later play() calls start again. Synthesis keeps filling playQueue
            // while paused.
            if (playState != PLAY_STATE_PAUSED) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                playState = PLAY_STATE_PAUSED;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 停止播放并清空合成与播放队列
     */
    @Override
    public void stop() {
        // Called on the caller's thread so the sound ends at once. The queues are cleared
        // afterwards by the runnable below.
        mediaPlayer.stop();
        Runnable clear = new Runnable() {
            @Override
            public void run() {
                // A playNext posted before this stop may have started an item meanwhile.
                try {
                    mediaPlayer.stop();
                } catch (Exception ignore) {
                }
                // With this cleared, any result still pending for a stopped task is dropped by
                // dispatchResult and processResponse.
                synthesizingTask = null;
                pendingTasks.clear();
                if (currentItem != null) {
                    currentItem.release();
                    currentItem = null;
                }
                // Each buffered item is released so nothing from this session plays after a later
                // play().
                PlayItem item;
                while ((item = playQueue.poll()) != null) {
                    item.release();
                }
            }
        };
        // On the handler thread (playItem's error path) the queues are cleared at once; other
        // threads queue the clearing behind the steps already posted.
        if (Looper.myLooper() == handler.getLooper()) {
            clear.run();
        } else {
            handler.post(clear);
        }
    }

    /**
     * Handles empty results and files that cannot be opened or prepared. The listener gets start
     * and finish back to back, so the text still counts as played. Then playback and synthesis
     * advance as they do on completion.
     */
    public final void skipItem(final PlayItem item) {
        TtsLog.logDebug("跳过服务器不能处理的文字段");
        currentItem = null;
        item.release();
        if (listener != null) {
            listener.onPlayStart(item.userId);
            listener.onPlayFinish(item.userId);
        }
        playNext();
        synthesizeNext();
    }

    /**
     * Posted, and it returns while an item is current, so at most one item plays. For example,
     * completion and dispatchResult may both post playNext, and the second step finds currentItem
     * set and does nothing.
     */
    public final void playNext() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentItem != null)
                    return;
                currentItem = playQueue.poll();
                if (currentItem == null) {
                    return;
                }
                TtsLog.logDebug("开始播放：" + currentItem.userId + ",剩余缓存(" + playQueue.size() + ")");
                playItem(currentItem);
            }
        });
    }


    /**
     * Runs on the handler thread from playNext. A null file marks either an empty result, which is
     * skipped, or a failure.
     */
    public final void playItem(final PlayItem item) {
        if (item.file == null) {
            if (item.isEmptyResult()) {
                skipItem(item);
                return;
            }
            TtsLog.logError("播放到错误段，回调错误：" + item.code);
            if (listener != null) {
                listener.onError(item.userId, item.code, item.msg, item.shortMsg);
            }
            // Any failed item reaching playback ends the whole session, because stop() clears both
            // queues.
            stop();
            return;
        }
        try {
            // The stream is closed right after setDataSource. The player no longer needs the
            // caller's descriptor once that call returns.
            FileInputStream fis = new FileInputStream(item.file);
            try {
                // reset returns the player to its idle state from wherever the previous item left
                // it, which setDataSource requires.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            // Each new item plays at full volume, so a value from setVolume lasts only until the
            // next item starts.
            mediaPlayer.setVolume(1.0f, 1.0f);
            // prepare is synchronous, so the handler thread blocks until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            playState = PLAY_STATE_PLAYING;
            if (listener != null) {
                listener.onPlayStart(item.userId);
            }
        } catch (Exception e) {
            // Any failure to open, prepare or start the file skips the item instead of reporting
            // an error.
            skipItem(item);
        }
    }


    /**
     * 查找待合成的任务并合成
     */
    public final void synthesizeNext() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only one request is in flight at a time.
                if (synthesizingTask != null) {
                    return;
                }
                // A queue of 10 items still lets one more request start; at 11 it waits.
                // Completion and skipItem call synthesizeNext again later.
                if (playQueue.size() > 10) {
                    return;
                }
                // Stored before synthesize runs so that dispatchResult and the subclass can match
                // the result by identity.
                synthesizingTask = pendingTasks.poll();
                if (synthesizingTask == null) {
                    return;
                }
                TtsLog.logDebug("开始合成:" + synthesizingTask.text);
                synthesize(synthesizingTask);
            }
        });
    }


    /**
     * Called on the handler thread with synthesizingTask already set to this task. The result must
     * reach dispatchResult with the same task object; until then the slot stays busy and no other
     * task starts, unless stop() clears it.
     */
    public abstract void synthesize(SynthesizeTask task);

    /**
     * Returns null on a null name or on any failed step. An IOException from createNewFile
     * propagates.
     */
    public File createCacheFile(String name) throws IOException {
        if (name == null)
            return null;
        File file = new File(cacheDir, name);
        // mkdirs is called on the file path itself, which creates the parents plus a directory at
        // the file's place. The exists and delete step below then removes that empty directory.
        if (!file.getParentFile().exists()) {
            if (!file.mkdirs())
                return null;
        }
        // The same name, which means the same userId, replaces the earlier file. A failed delete
        // returns null.
        if (file.exists()) {
            if (!file.delete())
                return null;
        }
        if (!file.createNewFile())
            return null;
        return file;
    }

    public File saveAudio(String name, byte[] data) throws IOException {
        List<byte[]> byteList = new ArrayList<byte[]>();
        byteList.add(data);
        return writeFile(name, byteList);
    }

    public File writeFile(String name, List<byte[]> byteList) throws IOException {
        // A null or empty list creates no file and returns null. Chunks are written in list order.
        if (byteList != null && !byteList.isEmpty()) {
            File file = createCacheFile(name);
            if (file != null) {
                FileOutputStream fos = new FileOutputStream(file);
                for (byte[] p : byteList) {
                    fos.write(p);
                }
                fos.flush();
                fos.close();
            }
            return file;
        }
        return null;
    }

    /**
     * The result of the task whose request gave it. It is discarded when that task is no longer the
     * one being synthesized (stop() has cleared it, or a later task has taken its place).
     */
    public void dispatchResult(final SynthesizeTask task, final int code, final String msg, final String shortMsg, final File file) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null task passes this check only while no task is in flight, and the next
                // check then stops it.
                if (task != synthesizingTask) {
                    return;
                }
                synthesizingTask = null;
                if (task == null) {
                    return;
                }
                PlayItem item = new PlayItem(task.userId, task.text, code, msg, shortMsg, file);
                PlayItem last = null;
                if (!playQueue.isEmpty()) {
                    last = playQueue.getLast();
                }
                // Only the tail is compared. A newer result for the same userId, such as a retry
                // of a failed task, replaces the older entry there, while entries further up stay.
                if (last != null && TextUtils.equals(item.userId, last.userId)) {
                    playQueue.removeLast();
                }
                playQueue.offer(item);
                // isSuccess and isEmptyResult are decided by PlayItem from the code and file. A
                // successful but empty result gets both callbacks.
                if (item.isSuccess()) {
                    TtsLog.logInfo("合成可用，结果加入播放队列(" + playQueue.size() + ")");
                    if (listener != null) {
                        listener.onSynthesizeSuccess(task.userId);
                        if(item.isEmptyResult()) {
                            listener.onSynthesizeEmpty(task.userId, task.text,code,shortMsg);
                        }
                    }
                } else {
                    TtsLog.logInfo("合成失败，结果加入播放队列(" + playQueue.size() + ")");
                    // The failed task goes back to the end of pendingTasks, while its error item
                    // stays in playQueue. If that error item is played before a retry replaces it
                    // at the tail, playItem reports the error and stops everything.
                    pendingTasks.offer(task);
                    if (listener != null) {
                        listener.onSynthesizeError(task.userId, task.text, code, shortMsg);
                    }
                }
                // Synthesis is posted before playback, so the next request starts before this item
                // may begin to play.
                synthesizeNext();
                playNext();
            }
        });
    }


}
