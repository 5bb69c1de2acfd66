package com.tormedex.event.type;

/**
 * A file download's progress, posted on the bus for the screen that started it.
 */
public class DownloadEvent {
    public static final int STATE_START = 1;
    public static final int STATE_PROGRESS = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_ERROR = 4;

    /** The download's URL, which identifies it. */
    public String downloadUrl;
    public int state;
    public long downloadSize;
    public long totalSize;

    public DownloadEvent(String downloadUrl, int state, long downloadSize, long totalSize) {
        this.downloadUrl = downloadUrl;
        this.state = state;
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }
}
