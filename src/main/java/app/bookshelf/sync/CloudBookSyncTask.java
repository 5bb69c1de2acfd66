/*
 * Restores a cloud bookshelf by fetching details for the ids in the sync info and inserting those
 * not yet stored, as comics with comic catalogs or as books with chapter catalogs. Run it on a
 * worker thread, since it calls the network and database directly; each callback is posted to the
 * UI thread through the activity. The callback gets onStart first, then onFail on no network, no
 * details or an exception, or onFinish after the inserts. Insert times start from resolveSyncTime
 * and rise by one per entry.
 */
package app.bookshelf.sync;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import app.api.BookApiService;
import app.common.BookDao;
import app.common.ListUtils;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * CloudBookSyncTask
 * 云书架同步任务
 */
public class CloudBookSyncTask implements Runnable {

    /**
     * Serves as the Context for network, database and string lookups and posts every callback to
     * the UI thread.
     */
    public Activity activity ;
    public LoginStatuCloudSysnBookBeanInfo syncInfo;
    /**
     * May be null; each posted callback checks for null before calling it.
     */
    public SyncCallback callback;


    /**
     * All three methods are called on the UI thread.
     */
    public interface SyncCallback{
        void onStart();
        void onFail(String errorMsg);
        void onFinish();
    }

    public CloudBookSyncTask(Activity activity,LoginStatuCloudSysnBookBeanInfo syncInfo,SyncCallback callback) {
        this.activity = activity;
        this.syncInfo = syncInfo;
        this.callback = callback;
    }

    /**
     * Base timestamp for new books. When the back-user preference equals "1" and a last book
     * exists with a numeric time, that time is used; otherwise, including when parsing fails, the
     * current time in milliseconds. Example: a last book time "5000" gives 5000, a time "abc"
     * gives the clock.
     */
    public final long resolveSyncTime(Activity activity){
        boolean isSync = TextUtils.equals(PrefsManager.defaultInstance().getBackUserValue(), "1");
        long time = System.currentTimeMillis();
        if(isSync){
            BookInfo lastBook = BookDao.findLastBook(activity);
            if(lastBook != null){
                ALog.debug("syncCloudBook", "lastBook:" + lastBook.bookname);
                if (!TextUtils.isEmpty(lastBook.time)) {
                    try{
                        time = Long.valueOf(lastBook.time);
                    }catch (Exception e){

                    }
                }
            }
        }
        return time;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(callback != null){
                    callback.onStart();
                }
            }
        });

        // No network ends the run with a failure message from resources, before any request.
        boolean isNetWorkConnected = NetworkUtils.isNetworkAvailable(activity);
        if (!isNetWorkConnected) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null){
                        callback.onFail(activity.getString(R.string.net_work_notuse));
                    }
                }
            });
            return;
        }
        // With no ids in the sync info the run ends here after onStart, with neither onFail nor
        // onFinish.
        if (syncInfo != null && syncInfo.bookList != null && syncInfo.bookList.size() > 0) {
            BookDetailListBeanInfo bookDetailList = null;
            try {
                // 最多请求两次
                for (int i = 1; i <= 2; i++) {
                    // The loop stops once a response carries at least one book; a response with an
                    // empty list counts as a miss and is retried once, and exceptions from the
                    // call are only logged.
                    try {

                        bookDetailList = BookApiService.getInstance(activity).getBookDetailsList(syncInfo.bookList);
                    } catch (Exception e) {
                        ALog.logError(e);
                    }
                    if (bookDetailList != null) {
                        if (bookDetailList.listBookDetailBean != null && bookDetailList.listBookDetailBean.size() > 0) {
                            break;
                        }
                    }
                }

                // Resolved after the fetch, so the database read happens only once per run.
                long time = resolveSyncTime(activity);

                if(bookDetailList != null){
                    if (bookDetailList.listBookDetailBean != null && bookDetailList.listBookDetailBean.size() > 0) {

                        int bookInfosLen = bookDetailList.listBookDetailBean.size();
                        List<BookInfoResBeanInfo.BookInfoResBean> list = bookDetailList.listBookDetailBean;
                        List<BookInfo> bookInfos = new ArrayList<>();
                        List<CatelogInfo> catalogs = new ArrayList<>();
                        List<ComicCatalogInfo> comicCatalogs = new ArrayList<>();
                        for (int i = bookInfosLen - 1; i >= 0; i--) {
                            // Raised for every entry, skipped ones included, walking from the end:
                            // from base 1000 with three entries, index 2 gets 1001, index 1 gets
                            // 1002 and index 0 gets 1003, so the first listed book carries the
                            // latest time.
                            time = time + 1;
                            List<BookInfoResBeanInfo.ChapterInfo> bookChapterList;
                            BookInfoResBeanInfo.BookInfoResBean bookInfoResBean = list.get(i);
                            String bookId = bookInfoResBean.getBookDetailInfoResBean().getBookId();
                            String bookName = bookInfoResBean.getBookDetailInfoResBean().getBookName();

                            // Position is len - 1 - i, so the last entry is "0"; the object is
                            // built before the duplicate check, so skipped books get one too.
                            JSONObject extJsonObject = ReaderFromBuilder.build(getClass().getSimpleName(),"cloud_sync","云书架同步","0","zone_cloud_sync","云书架同步","0",bookId,bookName,(bookInfosLen - 1 - i)+"","5");

                            // Books with empty ids or already in the database are left alone, so a
                            // repeated sync adds no duplicates.
                            if (!TextUtils.isEmpty(bookId) && BookDao.queryBook(activity, bookId) == null) {
                                BookInfo bookInfo;
                                List<ComicChapterBean> comicChapters = bookInfoResBean.getComicChapters();
                                // A non-empty comic chapter list marks a comic; its chapters go to
                                // the comic catalog list, not the plain one.
                                boolean isComic = !ListUtils.isEmpty(comicChapters);
                                if (isComic) {
                                    bookInfo = ComicBookFactory.createComicBookInfo(comicChapters, bookInfoResBean.getBookDetailInfoResBean(), true, false,extJsonObject == null?"":extJsonObject.toString());
                                    bookInfo.time = time + "";
                                    bookInfos.add(bookInfo);
                                    for (int j = 0, size = comicChapters.size(); j < size; j++) {
                                        ComicChapterBean chapterInfo = comicChapters.get(j);
                                        if (chapterInfo != null) {
                                            ComicCatalogInfo catelogInfo = ComicBookFactory.createComicCatalogInfo(chapterInfo, bookId);
                                            comicCatalogs.add(catelogInfo);
                                        }
                                    }
                                } else {
                                    bookChapterList = bookInfoResBean.getBookChapterBeanList();
                                    bookInfo = BookInfoFactory.createBookInfo(bookChapterList, bookInfoResBean.getBookDetailInfoResBean(), true, false,extJsonObject == null?"":extJsonObject.toString());
                                    // Only non-comic books get hasRead 3; comics keep the factory
                                    // value.
                                    bookInfo.hasRead = 3;
                                    bookInfo.time = time + "";
                                    bookInfos.add(bookInfo);

                                    for (int j = 0, size = bookChapterList.size(); j < size; j++) {
                                        BookInfoResBeanInfo.ChapterInfo chapterInfo = bookChapterList.get(j);
                                        if (chapterInfo != null) {
                                            CatelogInfo catelogInfo = BookInfoFactory.createCatalogInfo(chapterInfo, bookId);
                                            catalogs.add(catelogInfo);
                                        }
                                    }
                                }
                            }
                        }
                        // Books are inserted before both catalog lists; the lists may be empty
                        // when every entry was skipped, and onFinish is still sent.
                        BookDao.insertBooks(activity, bookInfos);
                        BookDao.insertComicCatalogs(activity, comicCatalogs);
                        BookDao.insertCatalogs(activity, catalogs);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(callback != null){
                                    callback.onFinish();
                                }
                            }
                        });

                        return;
                    }
                }

                // Reached when neither attempt returned any books.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.onFail("阅读记录同步书籍信息失败，请手动从阅读记录页面中添加");
                        }
                    }
                });

            } catch (Exception e) {
                // Any failure while building or inserting ends here and reports the same message
                // as an empty response.
                ALog.logError(e);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.onFail("阅读记录同步书籍信息失败，请手动从阅读记录页面中添加");
                        }
                    }
                });
            }
        }
    }
}
