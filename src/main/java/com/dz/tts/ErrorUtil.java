package com.dz.tts;

/**
 * Describes a failure for the engine's callbacks.
 */
public class ErrorUtil {
    public static String getErrorMessage(Exception e) {
        return e.getClass().getName() + ": " + e.getMessage();
    }
}
