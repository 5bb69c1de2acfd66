package com.tormedex.reader.model;

/**
 * How a chapter file is encoded: its charset, the bytes of its byte-order mark to skip, its size.
 */
public class FileInfo {
    public final String charset;
    public final int prologue;
    public final long length;

    public FileInfo(String charset, int prologue, long length) {
        this.charset = charset;
        this.prologue = prologue;
        this.length = length;
    }
}
