/*
 * Stand-in for liulishuo FileDownloader's com.liulishuo.filedownloader.model.FileDownloadStatus
 * (com.liulishuo.filedownloader:library is not served). Only the status values the stand-in's tasks
 * take and the check the app calls.
 */
package com.liulishuo.filedownloader.model;

public class FileDownloadStatus {

    public static final byte INVALID_STATUS = 0;
    public static final byte pending = 1;
    public static final byte progress = 3;
    public static final byte started = 6;
    public static final byte completed = -3;
    public static final byte error = -1;
    public static final byte warn = -4;

    /** Whether a task with this status is still under way (pending, started or downloading). */
    public static boolean isIng(int status) {
        return status > 0;
    }
}
