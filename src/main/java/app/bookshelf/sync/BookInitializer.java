/*
 * Builds the initial bookshelf from a server-supplied book list and records how the shelf was
 * seeded. syncBuildAndInvite and syncBuildInfo fetch the same config on a pool thread. On success
 * they pass its JSON to parseAndSaveBooks, which picks an array by reading preference, inserts
 * books not yet stored, and then a source flag is set in preferences. The main-looper handler
 * polls the network and calls startInitRetry, which limits repeated syncBuildInfo runs through
 * retryCount and initTime, while loadMarketingBooks waits briefly on the guide marketing-books
 * helper and otherwise falls back to id-based or preference-based loaders.
 */
package app.bookshelf.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.guide.GuideMarketingBooksHelper;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo.BookInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo.ChapterInfo;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.jk9000.ResetShelfBooksConfig;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.iss.httpclient.core.HttpRequestException;

import app.common.BookDao;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;
import app.core.AppContextHolder;
import log.LogManager;
import app.api.BookApiService;
import app.common.AppSdkFacade;
import executor.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Initializes shelf books from server config.
 */
public class BookInitializer {

    /**
     * Shared instance returned by getInstance, created on the first request that finds it null.
     */
    public static BookInitializer instance;
    /**
     * Number of retry passes started by startInitRetry; shouldRetryInit lets the first two through
     * regardless of elapsed time.
     */
    public int retryCount = 0;
    /**
     * Start of the latest retry pass in epoch millis; it stays -1 until the first pass, so the
     * elapsed time seen by shouldRetryInit is huge before then.
     */
    public long initTime = -1;

    public static BookInitializer getInstance() {
        if (instance == null) {
            synchronized (BookInitializer.class) {
                instance = new BookInitializer();
            }
        }
        return instance;
    }

    /**
     * Runs on the main thread: each message either starts a retry pass when the network is up or
     * re-posts itself two seconds later, so it keeps polling until connectivity appears.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                startInitRetry();
            } else {
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    };

    /**
     * Returns the time string of the newest stored book so newly seeded books share its timestamp;
     * with no stored book or an empty time it falls back to the current epoch millis as text.
     */
    public final String getInitTime() {
        String s = "" + System.currentTimeMillis();
        BookInfo book = BookDao.queryLatestBook(AppContextHolder.getContext());
        if (book != null && !TextUtils.isEmpty(book.time)) {
            s = book.time;
        }
        return s;
    }

    /**
     * After a two-second delay on the pool, reports how the shelf was seeded: the stored source
     * code when it is 1 or 2, or code 3 when the shelf holds no books; otherwise nothing is
     * logged.
     */
    public void scheduleInitData() {
        ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                String source = PrefsManager.defaultInstance().getInnerBookSource();

                if (TextUtils.equals("1", source) || TextUtils.equals("2", source)) {
                    logInitCode(source);
                    return;
                }

                if (BookDao.queryAllBooks(AppContextHolder.getContext()).size() == 0) {
                    logInitCode("3");
                }
            }
        }, 2000);
    }

    public void startInitRetry() {
        if (!shouldRetryInit()) {
            return;
        }
        // Counted and timed before scheduling, so the next shouldRetryInit check measures from
        // this pass.
        retryCount++;
        initTime = System.currentTimeMillis();
        ThreadPool.executeDelayed(new Runnable() {
            @Override
            public void run() {
                // syncBuildInfo hands its work to another pool thread, so this delayed task only
                // triggers it.
                BookInitializer.getInstance().syncBuildInfo();
            }
        }, 2000);
    }

    public void scheduleRetryCheck() {
        // Starts the handler loop one second later; from then on the handler chooses between
        // retrying and waiting.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Interruption is caught and printed, so the sleep can end early and the thread's interrupt
     * flag stays cleared.
     */
    public final void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final boolean shouldRetryInit() {
        // True for the first two passes (retryCount 0 or 1); after that only while at most 60
        // seconds have passed since the last pass started, so a third call 10 s after the second
        // passes and one 61 s after fails.
        return retryCount <= 1 || (System.currentTimeMillis() - initTime) <= 60000;
    }

    public void syncBuildInfo() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PrefsManager prefs = PrefsManager.getInstance(AppContextHolder.getContext());
                    // A teenager source of 1 means this shelf was already seeded, so the network
                    // call is skipped.
                    if (TextUtils.equals("1", prefs.getTeenagerInnerBookSource())) {
                        return;
                    }
                    MakeUp230BeanInfo info = BookApiService.getInstance(AppContextHolder.getContext()).getMakeUpF0();
                    if (info == null) {
                        return;
                    }
                    if (!info.isSuccess()) {
                        return;
                    }

                    // The shelf is written only when the payload carries build JSON; a JSON error
                    // thrown while parsing skips the flag and event below, so a later pass can try
                    // again.
                    if (info.buildInfoBeanInfo != null && info.buildInfoBeanInfo.isDefaultJsonNoNull()) {
                        String teenagerBuildInfoBeanInfo = info.buildInfoBeanInfo.buildJson;
                        parseAndSaveBooks(teenagerBuildInfoBeanInfo);
                        PrefsManager.defaultInstance().setTeenagerInnerBookSource("1");
                        EventBusUtils.sendMessage(410034, "", null);

                    }

                } catch (HttpRequestException e) {
                    ALog.printStackTrace(e);
                } catch (JSONException e) {
                    ALog.printStackTrace(e);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    public void syncBuildAndInvite() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PrefsManager prefs = PrefsManager.getInstance(AppContextHolder.getContext());
                    // An already seeded shelf (source 1) is rebuilt only when needResetShelf
                    // reports long enough inactivity; any other source always proceeds.
                    boolean needReset = TextUtils.equals("1", prefs.getInnerBookSource()) ? needResetShelf() : true;
                    if (!needReset) {
                        return;
                    }
                    MakeUp230BeanInfo info = BookApiService.getInstance(AppContextHolder.getContext()).getMakeUpF0();
                    if (info == null) {
                        return;
                    }
                    if (!info.isSuccess()) {
                        return;
                    }

                    if (info.buildInfoBeanInfo != null && info.buildInfoBeanInfo.isDefaultJsonNoNull()) {
                        String buildJson = info.buildInfoBeanInfo.buildJson;
                        // 1. Keep only books with hasRead == 2 that are not the initial book.
                        ArrayList<BookInfo> oldBooks = BookDao.queryAllBooks(AppContextHolder.getContext());
                        long curTime = System.currentTimeMillis();
                        if (oldBooks != null) {
                            ArrayList<BookInfo> list = new ArrayList<>();
                            for (BookInfo book : oldBooks) {
                                // Books not marked hasRead 2, and the initial book, get a new time
                                // value but are left out of the list handed to replaceBooks; only
                                // the rest are kept.
                                if (book.hasRead != 2 || TextUtils.equals(AppContextHolder.initBookId, book.bookid)) {
                                    book.time = (curTime + 10) + "";
                                } else {
                                    list.add(book);
                                }
                            }
                            // Runs before parseAndSaveBooks, whose per-id existence check then
                            // sees the shelf as replaceBooks left it.
                            BookDao.replaceBooks(AppContextHolder.getContext(), list);
                            // 2. Save the fresh book list.
                            parseAndSaveBooks(buildJson);
                            // The source flag is set only when the book query returned a list,
                            // even if the parsed array added nothing.
                            PrefsManager.defaultInstance().setInnerBookSource("1");
                        }
                    }

                    // The invite code is taken independently of the build JSON, whenever the
                    // response carries a non-empty value.
                    if (info.inviteResultBean != null) {
                        String inviteResult = info.inviteResultBean.inviteResult;
                        if (!TextUtils.isEmpty(inviteResult)) {
                            AppContextHolder.inviteCode = inviteResult;
                        }
                    }

                } catch (HttpRequestException e) {
                    ALog.printStackTrace(e);
                } catch (JSONException e) {
                    ALog.printStackTrace(e);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    public boolean needInit() {
        PrefsManager prefs = PrefsManager.getInstance(AppContextHolder.getContext());
        // True only when the shelf was not seeded from config and the isAppInitialized preference
        // is set.
        return (!TextUtils.equals("1", prefs.getInnerBookSource())) && prefs.getBoolean("isAppInitialized");
    }

    public final void parseAndSaveBooks(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        JSONArray jsonArray = null;
        // Preference 1 selects the boys array and 2 the girls array, each falling back to default
        // when missing or empty; 3 and 4 leave no array, so nothing is inserted; any other value
        // uses default.
        int pref = PrefsManager.defaultInstance().getPersonReadPref();
        // Stored on each new book as 1 or 0 to mark whether it was added in teenager mode.
        final int teenagerState = AppContextHolder.teenagerMode ? 1 : 0;
        switch (pref) {
            case 1:
                jsonArray = json.optJSONArray("boys");
                if (jsonArray == null || jsonArray.length() <= 0) {
                    jsonArray = json.optJSONArray("default");
                }
                break;
            case 2:
                jsonArray = json.optJSONArray("girls");
                if (jsonArray == null || jsonArray.length() <= 0) {
                    jsonArray = json.optJSONArray("default");
                }
                break;
            case 3:
            case 4:
                break;
            default:
                jsonArray = json.optJSONArray("default");
                break;
        }
        int size = jsonArray == null ? 0 : jsonArray.length();
        List<BookInfo> bookInfoList = new ArrayList<BookInfo>();
        List<CatelogInfo> chapterInfoList = new ArrayList<CatelogInfo>();
        List<String> presetBookIdList = new ArrayList<>();
        String initTime = getInitTime();
        // Walks the array backwards while still recording index i in readerFrom as the book's
        // position in the server list; entries that are not objects, lack an id or are already
        // stored are skipped.
        for (int i = size - 1; i >= 0; i--) {
            JSONObject bookObj = jsonArray.optJSONObject(i);
            if (bookObj == null) {
                continue;
            }

            BookInfoResBean bookInfoRes = new BookInfoResBeanInfo().new BookInfoResBean().parseJSON(bookObj);
            String bookId = bookInfoRes.getBookDetailInfoResBean().getBookId();
            String mainBookName = bookInfoRes.getBookDetailInfoResBean().getBookName();
            if (TextUtils.isEmpty(bookId)) {
                continue;
            }
            BookInfo exist = BookDao.queryBook(AppContextHolder.getContext(), bookId);
            if (exist != null) {
                continue;
            }

            BookInfo targetBook = BookInfoFactory.createBookInfo(bookInfoRes.getBookChapterBeanList(), bookInfoRes.getBookDetailInfoResBean(), true, true);
            targetBook.readerFrom = ReaderFromBuilder.build("init_book", "init_book", "内置书", "0", "zone_init_book", "内置书", "20", bookId, mainBookName, i + "", "5").toString();
            // Every book in one pass gets the same time string from getInitTime.
            targetBook.time = initTime;
            targetBook.isTeenagerAdded = teenagerState;
            bookInfoList.add(targetBook);
            List<ChapterInfo> chapterInfos = bookInfoRes.getBookChapterBeanList();
            int chapterSize = chapterInfos == null ? 0 : chapterInfos.size();
            for (int j = 0; j < chapterSize; ++j) {
                ChapterInfo info = chapterInfos.get(j);
                if (info != null) {
                    // Null chapter entries are dropped; each catalog row is tied to its book
                    // through bookId.
                    chapterInfoList.add(BookInfoFactory.createCatalogInfo(info, bookId));
                }
            }
            presetBookIdList.add(bookId);
        }
        // Books and catalogs are written in two batches after the loop; a malformed top-level
        // string fails at the JSONObject constructor before anything is written.
        BookDao.insertBooks(AppContextHolder.getContext(), bookInfoList);
        BookDao.saveCatalogs(AppContextHolder.getContext(), chapterInfoList);
    }

    public final void logInitCode(String initCode) {
        // Logs the stored shelf JSON for debugging, then sends the code as initCode in an
        // analytics event.
        ALog.d("initData logCode", PrefsManager.defaultInstance().getShelfBookJson());
        HashMap<String, String> map = new HashMap<>();
        map.put("initCode", initCode + "");
        AppSdkFacade.getInstance().logEvent("nzslb", map, "");
    }

    public void loadMarketingBooks(ArrayList<String> ids) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The marketing-books wait is tried only when the reset channel is empty; on
                // success the built-in books are shown with the extra flags and the method returns
                // early.
                if (TextUtils.isEmpty(AppContextHolder.ocpcResetChannel)) {
                    long startTime = System.currentTimeMillis();
                    boolean synRes = waitForMarketingBooks();
                    long endTime = System.currentTimeMillis();
                    if (synRes) {
                        BuiltInBookTask showBookRunnable = new BuiltInBookTask(AppContextHolder.getContext(), PrefsManager.defaultInstance().getPersonReadPref(), 5000, true, false);
                        showBookRunnable.run();
                        LogManager.error("markBookInit", "load marketing books success useTime=" + (endTime - startTime));
                        return;
                    } else {
                        LogManager.error("markBookInit", "load marketing books fail useTime=" + (endTime - startTime));
                    }
                }

                // Fallback: load by specific book ids or default user reading prefs
                if (ids != null && ids.size() > 0) {
                    // Non-empty ids take precedence over preference-based loading; either task
                    // runs synchronously on this pool thread.
                    BookIdsLoadTask showBookRunnable = new BookIdsLoadTask(AppContextHolder.getContext(), ids);
                    showBookRunnable.run();
                } else {
                    BuiltInBookTask showBookRunnable = new BuiltInBookTask(AppContextHolder.getContext(), PrefsManager.defaultInstance().getPersonReadPref(), 5000, false);
                    showBookRunnable.run();
                }
            }
        });
    }

    public boolean needResetShelf() {
        // Disabled config means the shelf is never reset.
        if (!ResetShelfBooksConfig.isOpen) {
            return false;
        }
        long lastInstallTime = PrefsManager.defaultInstance().getLastActiveTime();
        long timeDis = System.currentTimeMillis() - lastInstallTime;

        // A zero or negative configured day count falls back to 35; with 35 days the threshold is
        // 35 × 86400000 = 3,024,000,000 ms since the last active time, and the long arithmetic
        // keeps that product from overflowing.
        long dayNum = ResetShelfBooksConfig.dayNum <= 0 ? 35 : ResetShelfBooksConfig.dayNum;
        if (timeDis >= (dayNum * 86400000L)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * After a 50 ms pause, an error fails at once; if a request is running it checks up to 70
     * times with 10 ms sleeps (about 700 ms plus check time) before calling breakRequest and
     * failing; if none is running it returns the helper's current success state.
     */
    public final boolean waitForMarketingBooks() {
        sleepQuietly(50);
        if (GuideMarketingBooksHelper.getInstance().isError()) {
            return false;
        }
        if (GuideMarketingBooksHelper.getInstance().isStart()) {
            final int count = 70;
            for (int i = 0; i < count; i++) {
                if (GuideMarketingBooksHelper.getInstance().isSuccess()) {
                    return true;
                }
                if (GuideMarketingBooksHelper.getInstance().isError()) {
                    return false;
                }
                sleepQuietly(10);
            }
            GuideMarketingBooksHelper.getInstance().breakRequest();
            return false;
        } else {
            if (GuideMarketingBooksHelper.getInstance().isSuccess()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
