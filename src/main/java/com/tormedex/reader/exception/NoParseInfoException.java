package com.tormedex.reader.exception;

/**
 * The chapter's text has not been parsed yet.
 */
public class NoParseInfoException extends RuntimeException {
    public NoParseInfoException() {
        super("The chapter's text has not been parsed yet.");
    }
}
