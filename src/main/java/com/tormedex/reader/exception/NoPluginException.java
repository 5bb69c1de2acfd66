package com.tormedex.reader.exception;

/**
 * No format reader handles the chapter file.
 */
public class NoPluginException extends RuntimeException {
    public NoPluginException() {
        super("No format reader handles the chapter file.");
    }
}
