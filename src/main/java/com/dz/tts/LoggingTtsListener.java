/*
 * A TtsListener that logs only errors, empty results and retries, all at error level through
 * TtsLog, so nothing appears unless TtsLog is enabled. The success, play-start and play-finish
 * callbacks do nothing.
 */
package com.dz.tts;

public class LoggingTtsListener implements TtsListener {
    @Override
    public void onSynthesizeSuccess(String userId) {

    }

    @Override
    public void onPlayStart(String userId) {

    }

    @Override
    public void onPlayFinish(String userId) {

    }

    @Override
    public void onError(String userId, int code, String msg, String shortMsg) {
        TtsLog.logError("TTS --- onError:" + msg);
    }

    @Override
    public void onSynthesizeEmpty(String userId, String text, int code, String shortMsg) {
        TtsLog.logError(" TTS --- onSynthesizeEmpty:" + text + ",code:" +code +",shortMsg:"+shortMsg);
    }

    @Override
    public void onSynthesizeError(String userId, String text, int code, String shortMsg) {
        TtsLog.logError(" TTS --- onSynthesizeError:" + text + ",code:" +code +",shortMsg:"+shortMsg);
    }

    @Override
    public void onSynthesizeRetry(int retryCount, int waitSecond, String shortMsg) {
        TtsLog.logError(" TTS --- onSynthesizeRetry:" + retryCount + ",waitTime:" +waitSecond +",shortMsg:"+shortMsg);
    }
}
