/*
 * Stand-in for liulishuo FileDownloader's com.liulishuo.filedownloader.FileDownloadListener
 * (com.liulishuo.filedownloader:library is not served). The callbacks the app overrides; the
 * stand-in's FileDownloader calls them on the main thread.
 */
package com.liulishuo.filedownloader;

public abstract class FileDownloadListener {

    /** The task is queued; sizes are 0 until the server answers. */
    protected abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** Bytes written so far and the total size (-1 when the server gives no length). */
    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** The file is complete at the task's path. */
    protected abstract void completed(BaseDownloadTask task);

    /** The task was paused. */
    protected abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** The download failed after its retries. */
    protected abstract void error(BaseDownloadTask task, Throwable e);

    /** A task for the same URL and path is already under way, so this one did not start. */
    protected abstract void warn(BaseDownloadTask task);
}
