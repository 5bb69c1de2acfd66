/*
 * Stand-in for liulishuo FileDownloader's com.liulishuo.filedownloader.BaseDownloadTask
 * (com.liulishuo.filedownloader:library is not served). The setters the app calls and start();
 * tasks come from FileDownloader.getImpl().create(url).
 */
package com.liulishuo.filedownloader;

public interface BaseDownloadTask {

    /** Where to save; with pathAsDirectory the file name is taken from the URL. */
    BaseDownloadTask setPath(String path, boolean pathAsDirectory);

    /** Least time in milliseconds between two progress callbacks. */
    BaseDownloadTask setCallbackProgressMinInterval(int minIntervalMillis);

    /** How often a failed download is tried again before error is called. */
    BaseDownloadTask setAutoRetryTimes(int autoRetryTimes);

    BaseDownloadTask setTag(Object tag);

    BaseDownloadTask setListener(FileDownloadListener listener);

    /** Starts the download on a background thread and returns the task's id. */
    int start();
}
