/*
 * Imports the default shelf books from server JSON that another component caches in prefs, and
 * separately imports one book named by a clipboard id or the channel code, but only when
 * AppContextHolder reports ready. run decides the order: on the clipboard path the single book is
 * loaded first and then the list, and on the channel path the list comes first. loadBuiltInBooks
 * polls prefs until JSON arrives. importBookJson picks an array and hands it to importBookArray,
 * which writes new BookInfo and catalog rows in batches. importBookArray fills the coverUrl and
 * bookName fields when it inserts the OCPC book, and run sends them in the closing event-bus
 * message.
 */
package app.bookshelf.sync;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;

import app.common.AppSdkFacade;
import app.common.StatLogger;
import app.comic.preload.BookCatalogRepository;

import app.common.BookDao;
import app.common.ChannelUtils;
import app.common.ClockUtils;
import app.common.EventRecorder;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;
import app.core.AppContextHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the shelf from the server JSON cached in prefs, plus a single clipboard or channel book.
 * It does nothing unless AppContextHolder reports ready.
 */
public class BuiltInBookTask implements Runnable {
    public Context context;
    /**
     * Read only by importBookJson to choose the "boys", "girls" or "default" array.
     */
    public int bookType = 0; //内置书籍类型 0默认. 1男 2女
    /**
     * Applies only while the prefs value is "0"; other short values keep polling without it.
     */
    public long timeoutMs = 0;
    /**
     * A non-empty value makes run take the clipboard path instead of the channel-code path.
     */
    public String clipBookId;
    public String clipChapterId;
    /**
     * Passed through unchanged as both the message argument and a bundle field of the completion
     * event.
     */
    public int openType = 0;
    /**
     * 是否精准
     */
    public boolean precision;
    /**
     * Set only when importBookArray inserts a new book whose id equals
     * AppContextHolder.ocpcBookId; otherwise it stays null in the completion bundle.
     */
    public String coverUrl;
    public String bookName;


    /**
     * Leaves clipBookId null, so run uses the channel code or the plain list import.
     */
    public BuiltInBookTask(Context context, int bookType, long timeoutMs, boolean precision) {
        this.context = context;
        this.bookType = bookType;
        this.timeoutMs = timeoutMs;
        this.precision = precision;
    }

    public BuiltInBookTask(Context context, int bookType, long timeoutMs, boolean precision, int openType) {
        this(context, bookType, timeoutMs, precision);
        this.openType = openType;
    }

    /**
     * @param precision 表明是 渠道内置还是 其他内置;true: 其他内置 false:渠道内置
     */
    public BuiltInBookTask(Context context, int bookType, long timeoutMs, boolean reException, boolean precision) {
        this.context = context;
        this.bookType = bookType;
        this.timeoutMs = timeoutMs;
        this.precision = precision;
    }

    /**
     * The only constructor that sets clipBookId, which selects the clipboard path in run.
     */
    public BuiltInBookTask(Context context, int bookType, long timeoutMs, String clipBookId, String clipChapterId, boolean precision) {
        this.context = context;
        this.bookType = bookType;
        this.timeoutMs = timeoutMs;
        this.clipBookId = clipBookId;
        this.clipChapterId = clipChapterId;
        this.precision = precision;
    }


    /**
     * Polls the cached shelf JSON every 200 ms. "-1" ends the wait as a network failure. "0" waits
     * until timeoutMs has elapsed. "1" means the books were already imported. Any value longer
     * than five characters is treated as JSON and imported.
     */
    public final void loadBuiltInBooks() {
        long l0 = System.currentTimeMillis();
        String jsonStr;
        while (true) {
            jsonStr = PrefsManager.getInstance(context).getShelfBookJson();
            ALog.info("内置书籍开始执行jsonStr:" + jsonStr);
            // Example: with timeoutMs 3000 and prefs stuck at "0", the loop sleeps about fifteen
            // times before elapsed time passes 3000 and it returns with a timeout event.
            if ("-1".equals(jsonStr) || ("0".equals(jsonStr) && (System.currentTimeMillis() - l0 > timeoutMs))) {
                ALog.info("内置书 网络数据获取失败，直接内置assert目录内置书籍");
                if ("-1".equals(jsonStr))
                    EventRecorder.recordEvent(context, "js_build_in", "net_fail_build_assert", System.currentTimeMillis() - l0);
                else
                    EventRecorder.recordEvent(context, "js_build_in", "net_time_out_build_assert", System.currentTimeMillis() - l0);
                return;
            }

            if ("1".equals(jsonStr))//"1"内置过了返回
                return;

            // Null, "0" before the timeout, and other values of five characters or fewer all land
            // here and are polled again.
            if (jsonStr == null || jsonStr.length() <= 5) {
                try {
                    // An interrupt only cuts the current wait short; the loop still continues.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            } else
                break;
        }


        ALog.info("内置书 网络数据获取成功，直接内置网络数据");
        // importBookJson returns false on an empty chosen array or on any exception while parsing
        // or importing; the result is reported to StatLogger and the event log.
        if (!importBookJson(jsonStr)) {//有一次失败就是false
            ALog.info("内置书 网络数据内置失败，转而内置assert目录书籍");
            StatLogger.setBuiltInResult(false);
            EventRecorder.recordEvent(context, "js_build_in_app", "net_suc_build_fail_build_assert", System.currentTimeMillis() - l0);
        } else {
            StatLogger.setBuiltInResult(true);
            EventRecorder.recordEvent(context, "js_build_net_success", "", 1);
        }
    }


    /**
     * 内置书籍json
     *
     * @param json json
     * @return 是否导入成功
     */
    public final boolean importBookJson(String json) {
        try {
            JSONObject jsJ = new JSONObject(json);
            // Written as soon as the JSON parses, before the array checks, so it is set even when
            // this method returns false.
            PrefsManager.defaultInstance().setInnerBookSource("1");
            JSONArray jsonArray = null;
            // bookType 1 or 2 tries its own array and falls back to "default" when that array is
            // missing or empty. Example: bookType 2 with "girls": [] uses "default". Any other
            // bookType reads only "default".
            switch (bookType) {
                case 1:
                    jsonArray = jsJ.optJSONArray("boys");
                    if (jsonArray == null || jsonArray.length() <= 0)
                        jsonArray = jsJ.optJSONArray("default");
                    break;
                case 2:
                    jsonArray = jsJ.optJSONArray("girls");
                    if (jsonArray == null || jsonArray.length() <= 0)
                        jsonArray = jsJ.optJSONArray("default");
                    break;
                default:
                    jsonArray = jsJ.optJSONArray("default");
                    break;
            }
            int len = 0;
            if (jsonArray != null) {
                len = jsonArray.length();
            }
            // With no usable main array the method returns false without importing the "search"
            // array either.
            if (len <= 0) {
                return false;
            }

            int searchPos = jsJ.optInt("search_pos", -1); //搜索结果内置的位置 1=第一个  2=最后一个
            int searchKey = jsJ.optInt("key_type", -1);   //搜索结果内置的关键字类型  1=搜索词 2=大神
            // Only key_type 2 gives "35"; a missing key (-1), 1 or any other value gives "31".
            // This tag becomes the readerFrom source and the event type.
            String searchType = "31";
            if (searchKey == 1) {
                searchType = "31";
            } else if (searchKey == 2) {
                searchType = "35";
            }
            JSONArray jsonSearch = jsJ.optJSONArray("search");
            // Only search_pos 1 imports the search array before the main list; a missing value
            // (-1), 2 or anything else imports it after.
            if (searchPos == 1) { //放在首位
                if (jsonSearch != null && jsonSearch.length() > 0) {
                    ALog.info("内置书 下载站匹配书籍");
                    importBookArray(jsonSearch, searchType);
                }
                importBookArray(jsonArray, "20");
            } else { //放在末尾
                importBookArray(jsonArray, "20");
                if (jsonSearch != null && jsonSearch.length() > 0) {
                    ALog.info("内置书 下载站匹配书籍");
                    importBookArray(jsonSearch, searchType);
                }
            }

        } catch (Exception e) {
            ALog.printStackTrace(e);
            return false;
        }
        return true;
    }

    /**
     * 初始化单本书籍
     *
     * @param clipBookId      bookId
     * @param clipChapterId   clipChapterId
     * @param secondOpenClipp 是否剪切板书籍
     */
    public final boolean initSingleBook(String clipBookId, String clipChapterId, boolean secondOpenClipp) {
        // Returns true when the book is already stored or loadBook succeeds. It returns false for
        // an empty id, a failed load, or any exception.
        ALog.verbose("initSingleBookConfigNew--" + clipBookId);
        try {
            String secondOpen = "1";
            String clipboard = "";
            // Clipboard books get zone suffix "2" and a label prefix; channel books use suffix "1"
            // and no prefix.
            if (secondOpenClipp) {
                secondOpen = "2";
                clipboard = "剪切板";
            }
            if (!TextUtils.isEmpty(clipBookId)) {
                BookInfo book = BookDao.queryBook(context, clipBookId);
                if (book == null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("gh_pi", clipBookId);
                    String dec = "init_book_channale_des";
                    // precision chooses which description string goes into readerFrom; only the
                    // non-precision case logs a channel distribution.
                    if (precision) {
                        dec = "init_book_precision_des";
                    } else {
                        StatLogger.log("渠道内置书下发");
                    }
                    // After a successful load the book is queried again to read the name the
                    // loader stored. A new BookInfo carrying only the id and the readerFrom tag is
                    // then saved.
                    if (BookCatalogRepository.getInstance().loadBook(context, clipBookId, clipChapterId, true, "1").isSuccess()) {
                        BookInfo bookInfo = BookDao.queryBook(context, clipBookId);
                        String bookName = bookInfo != null ? bookInfo.bookname : "";
                        BookInfo bookInfoFinal = new BookInfo();
                        bookInfoFinal.bookid = clipBookId;
                        bookInfoFinal.readerFrom = ReaderFromBuilder.build("qc_init_book", "qc_init_book", "渠道内置书", "0", "zone_init_book" + secondOpen, clipboard + "渠道内置书", dec,
                                clipBookId, bookName, "0", "5").toString();
                        AppSdkFacade.getInstance().logTrack("qc_init_book", "1",
                                "qc_init_book", "渠道内置书", "0", "zone_init_book" + secondOpen, clipboard + "渠道内置书", "0", clipBookId, bookName, "0", "5",
                                ClockUtils.getNowTime());
                        BookDao.saveBook(context, bookInfoFinal);

                        ALog.log("loadResult isSuccess");

                        // Records which book id the shelf should open next.
                        PrefsManager.getInstance(context).putString("dz.sp.sb.open.bid", clipBookId);
                        HashMap<String, String> contentMap = new HashMap<>();
                        contentMap.put("bookid", clipBookId);
                        contentMap.put("directopen", ChannelUtils.isChannelDirectOpen() ? "1" : "0");
                        AppSdkFacade.getInstance().logEvent("qdnzs", contentMap, "");
                        return true;
                    }
                    // Even after a failed load a row may exist; if so it is tagged with the same
                    // readerFrom and saved, yet the method still returns false.
                    BookInfo bookInfo = BookDao.queryBook(context, clipBookId);
                    if (bookInfo != null) {
                        bookInfo.readerFrom = ReaderFromBuilder.build("qc_init_book", "qc_init_book", "渠道内置书", "0", "zone_init_book" + secondOpen, clipboard + "渠道内置书", dec,
                                clipBookId, bookInfo.bookname, "0", "5").toString();
                        AppSdkFacade.getInstance().logTrack("qc_init_book", "1",
                                "qc_init_book", "渠道内置书", "0", "zone_init_book" + secondOpen, clipboard + "渠道内置书", "0", clipBookId, bookInfo.bookname, "0", "5",
                                ClockUtils.getNowTime());
                        BookDao.saveBook(context, bookInfo);
                    }
                    ALog.log("loadResult fail");
                } else {
                    // Only when the id is the channel code, as on the channel path of run, is an
                    // existing book counted as a channel distribution.
                    if (clipBookId.equals(ChannelUtils.getChannelCode())) {
                        StatLogger.log("渠道内置书下发");
                    }
                    ALog.log("old book is exist！");
                    return true;
                }
            }
            ALog.log("bookId  is  null");
        } catch (Exception e) {
            ALog.logException(e);
        }
        return false;
    }


    /**
     * 批量内置书籍
     *
     * @param jsonBooks 书籍jsonarray
     * @throws IOException   IOException
     * @throws JSONException JSONException
     */
    public final void importBookArray(JSONArray jsonBooks, String searchType) throws IOException, JSONException {
        // Builds lists of BookInfo and catalog rows only for ids not yet stored, then writes them
        // with one insertBooks and one insertCatalogs call.
        int len = jsonBooks.length();

        List<BookInfo> bookInfoList = new ArrayList<>();
        List<CatelogInfo> catelogInfoList = new ArrayList<>();
        JSONObject jsonObject; //某个书籍的jsonObject
        BookInfoResBeanInfo.BookInfoResBean bookInfoResBean;
        BookInfo bookInfo;
        List<BookInfoResBeanInfo.ChapterInfo> chapterList;
        CatelogInfo catalogInfo;

        PrefsManager prefsManager = PrefsManager.getInstance(context);

        if (TextUtils.equals(searchType, "31")) {
            prefsManager.getRawString("dz.sp.clip.searchKey");
        } else if (TextUtils.equals(searchType, "35")) {
            prefsManager.getRawString("dz.sp.clip.bookHero");
        }

        // clipReadFrom becomes the OCPC id only when a clip string is stored and ocpcBookId is
        // non-empty. Otherwise it is "" and can never match, because bookId is checked to be
        // non-empty below.
        String clipStr = prefsManager.getClipStr();
        String clipReadFrom = "";
        if ((!TextUtils.isEmpty(clipStr) && !TextUtils.isEmpty(AppContextHolder.ocpcBookId))) {
            clipReadFrom = AppContextHolder.ocpcBookId;
        }

        List<String> bookIdList = new ArrayList<>();
        String readFrom = searchType;

        // Walks from the last element to the first, so index 0 is processed last. Example: for len
        // 3 the order is i = 2, 1, 0, and i is still the element's JSON position in readerFrom.
        for (int i = len - 1; i >= 0; i--) {
            // Reset on each pass so a "32" or "50" tag from one book does not carry over to the
            // next.
            readFrom = searchType;
            jsonObject = jsonBooks.optJSONObject(i);
            if (jsonObject != null) {
                bookInfoResBean = new BookInfoResBeanInfo().new BookInfoResBean().parseJSON(jsonObject);

                String bookId = bookInfoResBean.getBookDetailInfoResBean().getBookId();
                String bookName = bookInfoResBean.getBookDetailInfoResBean().getBookName();
                if (!TextUtils.isEmpty(bookId)) {
                    if (TextUtils.equals(bookId, AppContextHolder.ocpcBookId)) {
                        StatLogger.log("OCPC下发");
                    }
                    BookInfo bookLocal = BookDao.queryBook(context, bookId);
                    if (bookLocal == null) {
                        //大神热搜内置
                        if (TextUtils.equals(readFrom, "35") && i == 0) {
                            String clipName = prefsManager.getRawString("dz.sp.clip.name");
                            if (!TextUtils.isEmpty(clipName)) {
                                bookInfoResBean.getBookDetailInfoResBean().bookName = clipName;
                            }
                        }
                        bookInfo = BookInfoFactory.createBookInfo(bookInfoResBean.getBookChapterBeanList(), bookInfoResBean.getBookDetailInfoResBean(), true, true);
                        // A clip match is checked first. If the clip id and the OCPC id are the
                        // same book, it is tagged "32" and coverUrl and bookName are not captured.
                        if (TextUtils.equals(clipReadFrom, bookId)) {
                            readFrom = "32";
                        } else if (TextUtils.equals(bookId, AppContextHolder.ocpcBookId)) {
                            coverUrl = bookInfo.coverurl;
                            this.bookName = bookInfo.bookname;
                            readFrom = "50";
                        }
                        // readFrom is empty only when the caller passed an empty searchType.
                        if (TextUtils.isEmpty(readFrom)) {
                            readFrom = "0";
                        }
                        bookInfo.readerFrom = ReaderFromBuilder.build("init_book", "init_book", "内置书", "0", "zone_init_book", TextUtils.equals("50", readFrom) ? "OCPC内置书" : "内置书", readFrom,
                                bookId, bookName, i + "", "5").toString();


                        bookInfoList.add(bookInfo);

                        chapterList = bookInfoResBean.getBookChapterBeanList();
                        // A null chapter list gives no catalog rows, and null entries are skipped.
                        int chapterSize = chapterList == null ? 0 : chapterList.size();
                        for (int j = 0; j < chapterSize; j++) {
                            BookInfoResBeanInfo.ChapterInfo chapterInfo = chapterList.get(j);
                            if (chapterInfo != null) {
                                catalogInfo = BookInfoFactory.createCatalogInfo(chapterInfo, bookId);
                                catelogInfoList.add(catalogInfo);
                            }
                        }
                        // Collects only ids inserted in this call, so the "nzslb" event below
                        // lists new books only.
                        bookIdList.add(bookId);
                    }
                }
            }
        }

        //保存bookinfo和catalog
        BookDao.insertBooks(context, bookInfoList);
        BookDao.insertCatalogs(context, catelogInfoList);

        // No event is sent when every book was already stored or skipped.
        if (bookIdList.size() > 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("keys", bookIdList.toString());
            map.put("type", searchType);
            AppSdkFacade.getInstance().logEvent("nzslb", map, "");
        }
    }

    /**
     * Does nothing when AppContextHolder is not ready, which leaves the prefs flags untouched so a
     * later run can try again. Otherwise, whatever the import results, it sets "is.book.init" and
     * stores "1" as the shelf JSON, so later loadBuiltInBooks calls return at once.
     */
    @Override
    public void run() {
        ALog.info("内置书籍开始执行");
        EventRecorder.recordEvent(context, "js_build_sum", "", 1);
        if (AppContextHolder.isReady()) {
            String channelCode = ChannelUtils.getChannelCode();
            if (!TextUtils.isEmpty(clipBookId)) {
                ALog.info("内置剪切板书籍 initSingleBookConfigNew");
                initSingleBook(clipBookId, clipChapterId, true);
                loadBuiltInBooks();
            } else if (!TextUtils.isEmpty(channelCode)) {
                loadBuiltInBooks();
                initSingleBook(channelCode, ChannelUtils.getChannelParam(), false);
            } else {
                ALog.info("内置书 clientInit");
                loadBuiltInBooks();
            }
            PrefsManager.getInstance(context).putBoolean("is.book.init", true);
            PrefsManager.getInstance(context).setShelfBookJson("1");

            Bundle bundle = new Bundle();
            bundle.putString("coverUrl", coverUrl);
            bundle.putInt("openType", openType);
            bundle.putString("bookName", bookName);
            // Event 500004 carries openType as a string, plus coverUrl and bookName, which are
            // null unless an OCPC book was inserted.
            EventBusUtils.sendMessage(500004, openType + "", bundle);
            ALog.info("内置书籍完成：：" + openType);
        }
    }
}
