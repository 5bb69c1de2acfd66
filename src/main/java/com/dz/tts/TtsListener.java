package com.dz.tts;

/**
 * Hears an engine's synthesis and playback of each enqueued text (named by its userId).
 */
public interface TtsListener {
    void onSynthesizeSuccess(String userId);

    void onPlayStart(String userId);

    void onPlayFinish(String userId);

    /** A text failed and reading stopped. */
    void onError(String userId, int code, String msg, String shortMsg);

    /** Nothing to say for the text (it is skipped). */
    void onSynthesizeEmpty(String userId, String text, int code, String shortMsg);

    /** A text failed; it is tried again. */
    void onSynthesizeError(String userId, String text, int code, String shortMsg);

    void onSynthesizeRetry(int retryCount, int waitSecond, String shortMsg);
}
