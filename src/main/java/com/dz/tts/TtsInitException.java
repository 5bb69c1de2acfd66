package com.dz.tts;

/**
 * An engine could not start (no access token).
 */
public class TtsInitException extends RuntimeException {
    public TtsInitException(String message) {
        super(message);
    }
}
