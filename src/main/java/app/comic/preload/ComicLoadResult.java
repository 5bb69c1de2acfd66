/*
 * Carries the outcome of one comic chapter load or preload: a numeric status code, an optional
 * message, the loaded pictures, the neighbouring chapter IDs, and pending and canceled flags.
 * Callers test the code through isSuccess and isOffShelf. getMessage turns a result into user text
 * and prefers an explicit message over the code's string resource.
 */
package app.comic.preload;

import android.content.Context;
import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;

import java.util.List;

/**
 * 漫画预加载结果实体类
 *
 */
public class ComicLoadResult {
	/**
	 * code 状态码
	 * 1        正常
	 * 22        下架
	 * 17        预加载失败
	 * 20        预加载失败_sdcard not exist
	 * 25        预加载失败_当前网络环境不稳定
	 * 32        预加载失败_未使用网络
	 */
	public int code;
	public String message;
	/**
	 * 章节ID
	 */
	public List<String> chapterIds;
	/**
	 * json
	 */
	public String json;
	/**
	 * 正文文件
	 */
	public List<ComicCatalogPic> pics;
	/**
	 * 下一个章节id
	 */
	public String nextChapterId;
	/**
	 * 上一个章节id
	 */
	public String prevChapterId;
	public BookInfo book;
	/**
	 * 本次处理成功的章节目录
	 */
	public List<ComicCatalogInfo> chapters;
	public CatelogInfo catalog;
	public ComicCatalogInfo currentChapter;
	public boolean loaded;
	/**
	 * Pending and canceled both start false, and needsRetry reads them together.
	 */
	public boolean pending = false;
	public boolean canceled = false;
	public ComicLoadResult(int code) {
		this.code = code;
	}

	public ComicLoadResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public ComicLoadResult(int code, List<String> chapterIds) {
		super();
		this.code = code;
		this.chapterIds = chapterIds;
	}


	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	/**
	 * 提供外部使用的message
	 */
	public String getMessage(Context context) {
		String messageParam;
		// A non-empty message always takes precedence over the code mapping, so a result built
		// with the (code, message) constructor shows that text unchanged.
		if (!TextUtils.isEmpty(message)) {
			return message;
		}
		// Codes map to string resources, and several codes share one. For example, 17, 21 and 24
		// all give the load-failure text, while 18 and 19 give the chapter download error. A code
		// not listed here, such as 1 or 35, yields an empty string.
		if (code == 21) {
			messageParam = context.getString(R.string.preload_load_fail);
		} else if (code == 25) {
			messageParam = context.getString(R.string.net_work_notcool);
		} else if (code == 32) {
			messageParam = context.getString(R.string.net_work_notuse);
		} else if (code == 22) {
			messageParam = context.getString(R.string.book_down_shelf);
		} else if (code == 18) {
			messageParam = context.getString(R.string.download_chapter_error);
		} else if (code == 20) {
			messageParam = context.getString(R.string.preload_sdcard_notexist);
		} else if (code == 19) {
			messageParam = context.getString(R.string.download_chapter_error);
		} else if (code == 24) {
			messageParam = context.getString(R.string.preload_load_fail);
		} else if (code == 23) {
			messageParam = context.getString(R.string.free_book_not_support_downlod);
		} else if (code == 17) {
			messageParam = context.getString(R.string.preload_load_fail);
		} else if (code == 34 || code == 36) {
			messageParam = message;
		} else if (code == 37) {
			context.getString(R.string.preload_load_fail);
			messageParam = "";
		} else {
			messageParam = "";
		}
		return messageParam;

	}

	public boolean needsRetry() {
		// True only for a result that was canceled and is no longer pending; a result that is both
		// canceled and pending returns false.
		return !pending && canceled;
	}

	public boolean isPending() {
		return pending;
	}

	public boolean isOffShelf() {
		return code == 22;
	}

	public boolean isSuccess() {
		return code == 1;
	}

}
