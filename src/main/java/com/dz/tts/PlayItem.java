package com.dz.tts;

import java.io.File;

/**
 * The result of synthesizing one text: its audio file, or the code and messages of a failure.
 * Codes 3000-3999 are successes; one without a file (3011, empty text) has nothing to play.
 */
public class PlayItem {
    public final String userId;
    public final String text;
    public final int code;
    public final String msg;
    public final String shortMsg;
    public final File file;

    public PlayItem(String userId, String text, int code, String msg, String shortMsg, File file) {
        this.userId = userId;
        this.text = text;
        this.code = code;
        this.msg = msg;
        this.shortMsg = shortMsg;
        this.file = file;
    }

    public boolean isSuccess() {
        return code >= 3000 && code < 4000;
    }

    public boolean isEmptyResult() {
        return isSuccess() && file == null;
    }

    /** Deletes the cached audio once it is played or dropped. */
    public void release() {
        if (file != null) {
            file.delete();
        }
    }
}
