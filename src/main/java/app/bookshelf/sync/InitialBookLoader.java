/*
 * Seeds the shelf from a backed-up shelf JSON holding "girls", "boys" and "default" arrays of book
 * objects. run reads that JSON, first passes stored books marked hasRead 2 from all three arrays
 * back to the database, then inserts the books of the array chosen by channelType that are not yet
 * stored, with chapter catalogs and source info, and finally posts a refresh event for the main
 * shelf. A parse error stops only the step it occurs in.
 */
package app.bookshelf.sync;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;

import app.common.BookDao;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;
import app.core.AppContextHolder;
import app.common.StatLogger;
import app.common.AppSdkFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * InitialBookLoader
 * 初始书籍加载器
 */
public class InitialBookLoader implements Runnable{

    public Context appContext;

    /**
     * 1 selects the boys array, 2 the girls array, any other value the default array.
     */
    public int channelType;

    public InitialBookLoader(Context context,int channelType){
        this.appContext = context;
        this.channelType = channelType;
    }

    /**
     * Gathers matching books from all three arrays in girls, boys, default order and writes them
     * in one update call; a missing array adds nothing.
     */
    public final void saveBooks(String bookShelfString){
        try {
            JSONObject jsonObject = new JSONObject(bookShelfString);
            JSONArray girlsArray = jsonObject.optJSONArray("girls");
            JSONArray boysArray = jsonObject.optJSONArray("boys");
            JSONArray defaultArray = jsonObject.optJSONArray("default");
            ArrayList<BookInfo> arrayList = new ArrayList<>();

            arrayList.addAll(collectReadBooks(girlsArray));
            arrayList.addAll(collectReadBooks(boysArray));
            arrayList.addAll(collectReadBooks(defaultArray));
            BookDao.updateBooks(appContext, arrayList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final boolean loadChannelBooks(String bookShelfString){
        try {
            JSONObject jsonObject = new JSONObject(bookShelfString);
            JSONArray bookArray = null;

            // An empty or missing channel array falls back to the default one; for channelType 0,
            // say, only the default array is tried.
            switch (channelType) {
                case 1:
                    bookArray = jsonObject.optJSONArray("boys");
                    if(bookArray == null || bookArray.length() <= 0){
                        bookArray = jsonObject.optJSONArray("default");
                    }
                    break;
                case 2:
                    bookArray = jsonObject.optJSONArray("girls");
                    if(bookArray == null || bookArray.length() <= 0){
                        bookArray = jsonObject.optJSONArray("default");
                    }
                    break;
                default:
                    bookArray = jsonObject.optJSONArray("default");
                    break;
            }

            // Returns false when no usable array is found or on any exception; otherwise the books
            // are saved with source type "20".
            int bookLen = bookArray == null ? 0 : bookArray.length();
            if (bookLen <= 0) {
                return false;
            } else {
                saveBookArray(bookArray, "20");
            }
        } catch (Exception e) {
            ALog.logError(e);
            return false;
        }
        return true;
    }


    /**
     * Returns the stored copies of the array's books whose hasRead is 2, in array order; ids not
     * in the database are skipped, and a null array gives an empty list.
     */
    public final ArrayList<BookInfo> collectReadBooks(JSONArray bookArray) {
        ArrayList<BookInfo> arrayList = new ArrayList<>();
        if (bookArray != null) {
            for (int i = 0; i < bookArray.length(); i++) {
                JSONObject bookObject = bookArray.optJSONObject(i);
                BookInfoResBeanInfo.BookInfoResBean bookBean = new BookInfoResBeanInfo().new BookInfoResBean().parseJSON(bookObject);
                String bookId = bookBean.getBookDetailInfoResBean().getBookId();
                BookInfo bookInfo = BookDao.queryBook(appContext, bookId);
                if (bookInfo != null) {
                    if (bookInfo.hasRead == 2) {
                        arrayList.add(bookInfo);
                    }
                }
            }
        }
        return arrayList;
    }


    /**
     * Inserts each book of the array not yet in the database, with its chapters and source info,
     * then logs the new ids. It walks from the last element and uses the raw index as the
     * position, so in a three-book array the last book comes first with position "2". Null
     * elements and empty ids are skipped; a JSONException is left to the caller.
     */
    public final void saveBookArray(JSONArray bookArray, String type) throws JSONException {
        int len = bookArray.length();
        List<BookInfo> bookInfos = new ArrayList<>();
        ArrayList<CatelogInfo> chapterInfos = new ArrayList<CatelogInfo>();
        PrefsManager.getInstance(appContext);

        List<String> bookIds = new ArrayList<>();

        int index = len - 1;
        while (index >= 0) {

            JSONObject bookObject = bookArray.optJSONObject(index);
            if (bookObject != null) {
                BookInfoResBeanInfo.BookInfoResBean bookBean = new BookInfoResBeanInfo().new BookInfoResBean().parseJSON(bookObject);
                String bookId = bookBean.getBookDetailInfoResBean().getBookId();
                String bookName = bookBean.getBookDetailInfoResBean().getBookName();

                if (!TextUtils.isEmpty(bookId)) {
                    // Logged whenever the stored ocpc book is seen, even if it is already in the
                    // database.
                    if (TextUtils.equals(bookId, AppContextHolder.ocpcBookId)) {
                        StatLogger.log("OCPC下发");
                    }
                    BookInfo bookInfo = BookDao.queryBook(appContext, bookId);

                    if (bookInfo == null) {
                        bookInfo = BookInfoFactory.createBookInfo(bookBean.getBookChapterBeanList(), bookBean.getBookDetailInfoResBean(), true, true);

                        // The ocpc book always gets "50" and its own source label; an empty type
                        // becomes "0"; otherwise the caller's type is kept.
                        String readFrom = type;
                        if (TextUtils.equals(bookId, AppContextHolder.ocpcBookId)) {
                            readFrom = "50";
                        } else if (TextUtils.isEmpty(readFrom)) {
                            readFrom = "0";
                        }
                        String typeCh = "内置书";
                        if (TextUtils.equals("50", readFrom)) {
                            typeCh = "OCPC内置书";
                        }

                        JSONObject jsonObject  = ReaderFromBuilder.build("init_book","init_book","内置书","0","zone_init_book",typeCh,readFrom,bookId,bookName,index+"","5");

                        bookInfo.readerFrom = jsonObject.toString();
                        bookInfos.add(bookInfo);

                        List<BookInfoResBeanInfo.ChapterInfo> chapterList = bookBean.getBookChapterBeanList();
                        // A null chapter list yields no catalog entries.
                        int chapterSize = chapterList == null ? 0 : chapterList.size();

                        for (int i = 0; i < chapterSize; i++) {
                            BookInfoResBeanInfo.ChapterInfo chapters1 = chapterList.get(i);
                            if (chapters1 != null) {
                                chapterInfos.add(BookInfoFactory.createCatalogInfo(chapters1, bookId));
                            }
                        }

                        // Only newly created books are reported in the event below.
                        bookIds.add(bookId);
                    }

                }
            }
            index--;
        }
        // Books and catalogs go in as two inserts even when both lists are empty; the event is
        // logged only when some book was new, with the id list as text and the type.
        BookDao.insertBooks(appContext, bookInfos);
        BookDao.insertCatalogs(appContext, chapterInfos);
        if (bookIds.size() > 0) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("keys", bookIds.toString());
            hashMap.put("type", type);
            AppSdkFacade.getInstance().logEvent("nzslb", hashMap, "");
        }
    }


    @Override
    public void run() {
        // An empty or missing backup string ends the run with no event.
        String bookShelfString = PrefsManager.defaultInstance().getShelfBookJsonBk();
        if (TextUtils.isEmpty(bookShelfString)) {
            return;
        }
        // saveBooks runs first, so it sees only books stored before this run's inserts; the result
        // of loadChannelBooks is not used and the event is sent either way.
        saveBooks(bookShelfString);
        loadChannelBooks(bookShelfString);
        EventBusUtils.sendMessage(500010, "MainShelfFragment", null);
    }



}
