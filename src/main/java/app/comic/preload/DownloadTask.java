/*
 * Holds one download's URL, target file, status, byte counts, cancel flag and tag; -1 marks
 * unknown numbers.
 */
package app.comic.preload;

import java.io.File;

/**
 * 下载任务封装类
 *
 */
public class DownloadTask {
	public String url;
	public File file;
	public int status = -1;
	public long totalBytes = -1;
	public long downloadedBytes = -1;
	public boolean cancelled = false;
	public String tag = "";
}
