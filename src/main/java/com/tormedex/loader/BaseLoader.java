package com.tormedex.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.ComicChapterBeanInfo;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.database.bean.BookInfo;

import java.util.List;

import app.api.BookApiService;

/**
 * Base of the chapter loaders: the catalogue request and the loaders' log.
 */
public class BaseLoader {
    private static final String TAG = "BaseLoader";
    private static final String PREFS = "dz_pay_dex";

    public final Context context;

    public BaseLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void logInfo(Object msg) {
        ALog.i(TAG, msg);
    }

    /**
     * Asks the server for the book's catalogue from a chapter on, at most count chapters. Returns
     * null when the request fails or the answer is not a success.
     */
    public List<ComicChapterBean> loadCatalogs(BookInfo bookInfo, String startChapterId, String count) {
        try {
            ComicChapterBeanInfo info = BookApiService.getInstance(context)
                    .getComicChapter(bookInfo.bookid, startChapterId, count, "", "", "");
            if (info != null && info.isSuccess()) {
                return info.chapterInfoList;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return null;
    }

    /**
     * Notes the pay plug-in the server offers (URL and version time). This build loads no plug-in
     * code; a newer version only replaces the one noted.
     */
    public void updatePayDex(String payDexUrl, String payDexTime) {
        if (TextUtils.isEmpty(payDexUrl) || TextUtils.isEmpty(payDexTime)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (payDexTime.equals(sp.getString("time", null))) {
            return;
        }
        logInfo("pay dex " + payDexTime + ": " + payDexUrl);
        sp.edit().putString("url", payDexUrl).putString("time", payDexTime).apply();
    }
}
