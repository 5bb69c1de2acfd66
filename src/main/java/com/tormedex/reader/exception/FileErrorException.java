package com.tormedex.reader.exception;

/**
 * The chapter file is missing or unreadable.
 */
public class FileErrorException extends RuntimeException {
    public FileErrorException() {
        super("The chapter file is missing or unreadable.");
    }
}
