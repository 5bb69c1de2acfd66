/*
 * Fetches details for a batch of book ids and stores each book not yet on the device, with its
 * chapter catalog and source info, then posts an event. The request is tried up to twice. When no
 * book list comes back or anything throws, it runs BuiltInBookTask inline on the same thread with
 * the reader preference and 10000L instead. Run it on a worker thread, since it calls the network
 * and database directly.
 */
package app.bookshelf.sync;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;

import app.api.BookApiService;
import app.common.BookDao;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * BookIdsLoadTask
 * 加载图书id任务
 */
public class BookIdsLoadTask implements Runnable{

    public Context appContext;
    /**
     * Sent as one batch in the detail request.
     */
    public ArrayList<String> bookIds;

    public BookIdsLoadTask(Context context,ArrayList<String> bookIds){
        this.appContext = context;
        this.bookIds = bookIds;
    }


    @Override
    public void run() {
        BookDetailListBeanInfo bookDetailList = null;
        try {
            // 最多请求两次
            for (int i = 1; i <= 2; i++) {
                try {
                    bookDetailList = BookApiService.getInstance(appContext).getBookDetailList(bookIds);
                } catch (Exception e) {
                    ALog.logError(e);
                }
                // A successful response ends the loop; a null or unsuccessful one leads to the
                // second attempt, and after two attempts the last response is kept as it is.
                if (bookDetailList != null) {
                    if (bookDetailList.isSuccess()) {
                        break;
                    }
                }
            }
            // Storing depends only on the book list having entries; otherwise control falls
            // through to the built-in task.
            if (bookDetailList != null && bookDetailList.listBookDetailBean != null
                    && bookDetailList.listBookDetailBean.size() > 0 ) {
                int bookInfosLen = bookDetailList.listBookDetailBean.size();
                List<BookInfoResBeanInfo.BookInfoResBean> list = bookDetailList.listBookDetailBean;
                List<BookInfo> bookInfos = new ArrayList<>();
                List<CatelogInfo> catalogs = new ArrayList<>();
                // Walks from the end, and the position in the source info is len - 1 - i: with
                // three books, index 2 gets "0" and index 0 gets "2".
                for (int i = bookInfosLen - 1; i >= 0; i--) {
                    BookInfoResBeanInfo.BookInfoResBean bookInfoResBean = list.get(i);
                    String bookId = bookInfoResBean.getBookDetailInfoResBean().getBookId();
                    String bookName = bookInfoResBean.getBookDetailInfoResBean().getBookName();
                    // Books with empty ids or already in the database are skipped along with their
                    // chapters, so a rerun inserts no duplicates.
                    if (!TextUtils.isEmpty(bookId) && BookDao.queryBook(appContext, bookId) == null) {
                        JSONObject extJsonObject = ReaderFromBuilder.build("init_book","init_book","内置书","0","zone_init_book","内置书","0",bookId,bookName,(bookInfosLen - 1 - i)+"","5");
                        // A null source object is stored as an empty string.
                        BookInfo bookInfo = BookInfoFactory.createBookInfo(bookInfoResBean.getBookChapterBeanList(), bookInfoResBean.getBookDetailInfoResBean(), true, false,extJsonObject == null?"":extJsonObject.toString());
                        bookInfos.add(bookInfo);
                        List<BookInfoResBeanInfo.ChapterInfo> bookChapterList = bookInfoResBean.getBookChapterBeanList();
                        for (int j = 0, size = bookChapterList.size(); j < size; j++) {
                            BookInfoResBeanInfo.ChapterInfo chapterInfo = bookChapterList.get(j);
                            if (chapterInfo != null) {
                                CatelogInfo catelogInfo = BookInfoFactory.createCatalogInfo(chapterInfo, bookId);
                                catalogs.add(catelogInfo);
                            }
                        }
                    }
                }
                // Books and catalogs go in as two inserts after the loop; the event is sent even
                // when every book was skipped and both lists are empty.
                BookDao.insertBooks(appContext, bookInfos);
                BookDao.insertCatalogs(appContext, catalogs);
                EventBusUtils.sendMessage(500004);
                return;
            }
            new BuiltInBookTask(appContext, PrefsManager.getInstance(appContext).getPersonReadPref(), 10000L, false).run();
        }catch (Exception e){
            ALog.logError(e);
            // Any exception, including one from the inserts, falls back to the same built-in task.
            new BuiltInBookTask(appContext, PrefsManager.getInstance(appContext).getPersonReadPref(), 10000L, false).run();
        }
    }
}
