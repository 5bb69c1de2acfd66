package app.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tormedex.database.bean.BookInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.core.AppContextHolder;

/**
 * The SensorsData (神策) events: each static call names one event of the app and hands it with
 * its properties to the SensorsAnalytics SDK. init() starts the SDK (the config's SensorsData
 * start hour); until then, or when it could not start, the calls do nothing, so every method is
 * safe to call at any time.
 */
public class StatLogger {
    private static final String TAG = "StatLogger";
    /** The SensorsData receiver. Empty: the SDK keeps the events in its local store. */
    static final String SERVER_URL = "";

    private static volatile boolean started;
    private static final Gson GSON = new Gson();

    /** Starts the SensorsData SDK once; later calls do nothing. */
    public static synchronized void init() {
        if (started) {
            return;
        }
        Context ctx = AppContextHolder.getContext();
        if (ctx == null) {
            return;
        }
        try {
            SAConfigOptions options = new SAConfigOptions(SERVER_URL);
            options.setFlushBulkSize(50);
            SensorsDataAPI.startWithConfigOptions(ctx, options);
            JSONObject common = new JSONObject();
            common.put("app_style", ChannelUtils.getStyle());
            SensorsDataAPI.sharedInstance().registerSuperProperties(common);
            started = true;
        } catch (Throwable e) {
            Log.w(TAG, "SensorsData start failed: " + e);
        }
    }

    /** Sends what the SDK holds now (e.g. before the app leaves for a book or the main screen). */
    public static void flush() {
        if (!started) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().flush();
        } catch (Throwable e) {
            Log.w(TAG, "flush failed: " + e);
        }
    }

    /** A feature used, by its title, e.g. "个人中心积分兑换". */
    public static void log(String title) {
        track("FunctionUse", props("title", title));
    }

    /** An event with no properties of its own, e.g. "cz_success". */
    public static void onEvent(String event) {
        track(event, new JSONObject());
    }

    /** A page or view shown, by its title. */
    public static void logPageView(String title) {
        track("PageView", props("title", title));
    }

    public static void onAppForeground(String activityName) {
        track("AppForeground", props("activity", activityName));
    }

    public static void onAppBackground(String activityName) {
        track("AppBackground", props("activity", activityName));
    }

    /**
     * An app start: first start ever or not, a hot start (from background) or cold, the package
     * and screen, whether another app or a link opened it, and the start's from code.
     */
    public static void logAppStart(boolean firstStart, boolean fromBackground, String packageName,
                                   String activity, boolean fromOutside, String from) {
        track("AppStartUp", props("is_first", firstStart, "is_hot", fromBackground,
                "package", packageName, "activity", activity, "from_outside", fromOutside, "from", from));
    }

    /** Whether the channel's built-in books could be imported from the server's list. */
    public static void setBuiltInResult(boolean fromServer) {
        profileSet("built_in_from_server", fromServer);
    }

    /** The user became (or renewed as) VIP. */
    public static void onVipChanged() {
        profileSet("is_vip", true);
    }

    /** The channel's display name for a channel id: the main tab it belongs to, else the id. */
    public static String getChannelName(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return "";
        }
        switch (channelId) {
            case "sj":
                return "书架";
            case "nsc":
            case "sc":
                return "书城";
            case "flyj":
                return "分类";
            case "wd":
                return "个人中心";
            case "ydq":
                return "阅读器";
            case "ssjgym":
                return "搜索";
            default:
                return channelId;
        }
    }

    /** Where a recharge was started, for its source code: the reader, an activity or a channel. */
    public static String getRechargeLocation(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        if ("3".equals(source) || "5".equals(source) || "14".equals(source) || "ydq".equals(source)) {
            return "阅读器";
        }
        if ("1".equals(source) || "36".equals(source)) {
            return "活动";
        }
        return getChannelName(source);
    }

    public static void logError(String type, String message) {
        track("AppError", props("error_type", type, "message", message));
    }

    /** A book or chapter that failed to open: (message, book id, chapter id). */
    public static void logFailure(String message, String bookId, String chapterId) {
        track("OpenFail", props("message", message, "book_id", bookId, "chapter_id", chapterId));
    }

    /** The sign-award setting dialog: (action "1" shown / "2" clicked, the option clicked). */
    public static void reportEvent(String action, String option) {
        track("SignAwardSet", props("action", action, "option", option));
    }

    /** The notification permission's state as the sign-award dialog found it. */
    public static void reportNotifyState(String state) {
        track("NotifyState", props("state", state));
    }

    /** An ad position that failed to load. */
    public static void reportError(String positionId, String errorCode) {
        track("AdError", props("position_id", positionId, "error_code", errorCode));
    }

    /** A book removed from the shelf or added: (action, from, book id, name, free). */
    public static void logEvent(String action, String from, String bookId, String bookName, boolean free) {
        track("BookShelfAction", props("action", action, "from", from, "book_id", bookId,
                "book_name", bookName, "is_free", free));
    }

    /**
     * A click or an exposure of an operating position (H5 dialog, retention block):
     * (action "点击"/"曝光", page, module, title, content, position id, content id, channel).
     */
    public static void logEvent(String action, String page, String module, String title, String content,
                                String positionId, String contentId, String channel) {
        logEvent(action, page, module, title, content, positionId, contentId, channel, "", "");
    }

    /** The same with the channel name and an extra value. */
    public static void logEvent(String action, String page, String module, String title, String content,
                                String positionId, String contentId, String channel, String channelName,
                                String extra) {
        track("OperationEvent", props("action", action, "page", page, "module", module, "title", title,
                "content", content, "position_id", positionId, "content_id", contentId,
                "channel", channel, "channel_name", channelName, "extra", extra));
    }

    /**
     * A promotion (clipboard, OCPC) book opening: (type, source, book id, chapter id, extra,
     * app channel, clipboard extra, event, message).
     */
    public static void logEvent(String type, String source, String bookId, String chapterId, String extra,
                                String channel, String clipboardExtra, String event, String message) {
        track("PromotionOpen", props("type", type, "source", source, "book_id", bookId,
                "chapter_id", chapterId, "extra", extra, "channel", channel,
                "clipboard_extra", clipboardExtra, "event", event, "message", message));
    }

    /** A book opened from outside the shelf: (type, book id, from, channel, extra, result, message). */
    public static void logEntry(String type, String bookId, String from, String channel, String extra,
                                String result, String message) {
        track("BookEntry", props("type", type, "book_id", bookId, "from", from, "channel", channel,
                "extra", extra, "result", result, "message", message));
    }

    /** A recharge retention block shown: (source, extra, name). */
    public static void logExpose(String source, String extra, String name) {
        track("RechargeRetainShow", props("source", source, "extra", extra, "name", name));
    }

    /** A book on the shelf opened or removed. */
    public static void logBook(BookInfo book) {
        if (book == null) {
            return;
        }
        track("ShelfBook", props("book_id", book.bookid, "book_name", book.bookname));
    }

    /** A bookmark added or removed: (action, chapter index, page index, offset, word count). */
    public static void logBookmark(String action, Object chapterIndex, Object pageIndex, Object offset,
                                   Object wordCount) {
        track("Bookmark", props("action", action, "chapter_index", chapterIndex, "page_index", pageIndex,
                "offset", offset, "word_count", wordCount));
    }

    /** The bottom pull-up operating position: (from, type, url, web id). */
    public static void logBottomPullup(String from, String type, String url, String webId) {
        track("BottomPullUp", props("from", from, "type", type, "url", url, "web_id", webId));
    }

    public static void logCouponEvent(String action, String shareId, String extra, String setId, String groupId) {
        track("CouponEvent", props("action", action, "share_id", shareId, "extra", extra,
                "set_id", setId, "group_id", groupId));
    }

    /** The red dot of the personal centre's launch action: (id, type, url name). */
    public static void logRedDot(String id, String type, String urlName) {
        track("RedDotClick", props("id", id, "type", type, "url_name", urlName));
    }

    /** A search result clicked: (key, result type, position, book id, book name, extra). */
    public static void logSearch(String key, String type, int position, String bookId, String bookName,
                                 String extra) {
        track("SearchResultClick", props("key_word", key, "type", type, "position", position,
                "book_id", bookId, "book_name", bookName, "extra", extra));
    }

    /** A search sent: (key, search type, key type). */
    public static void logSearchKeyword(String key, String searchType, String keyType) {
        track("SearchRequest", props("key_word", key, "search_type", searchType, "key_type", keyType));
    }

    public static void logLastReadShown(String bookId) {
        track("LastReadShow", props("book_id", bookId));
    }

    public static void logLastReadContinue(String bookId) {
        track("LastReadContinue", props("book_id", bookId));
    }

    /** A batch-order page shown: (book, chapter, vouchers, remain, price, tips). */
    public static void logLotOrder(String bookId, String chapterId, String vouchers, String remain,
                                   Object price, String actionTips) {
        track("LotOrderShow", props("book_id", bookId, "chapter_id", chapterId, "vouchers", vouchers,
                "remain", remain, "price", price, "action_tips", actionTips));
    }

    /** A single-chapter order page shown: (book, chapter, vouchers, remain, price, tips). */
    public static void logOrderPage(String bookId, String chapterId, String vouchers, String remain,
                                    Object price, String actionTips) {
        logSingleOrder(bookId, chapterId, vouchers, remain, price, actionTips, "page");
    }

    /** A single-chapter order: (book, chapter, vouchers, remain, price, tips, step). */
    public static void logSingleOrder(String bookId, String chapterId, String vouchers, String remain,
                                      Object price, String actionTips, String step) {
        track("SingleOrder", props("book_id", bookId, "chapter_id", chapterId, "vouchers", vouchers,
                "remain", remain, "price", price, "action_tips", actionTips, "step", step));
    }

    /**
     * The whole-book order page shown: book, chapter, page-turn mode, order type, price, the
     * user's vouchers and balance, and four extra values.
     */
    public static void logOrderShow(String bookId, String bookName, String chapterId, String chapterName,
                                    String extra, String turnModeName, Object turnMode, String orderType,
                                    Object price, Object vouchers, Object remain, String ext1, String ext2,
                                    String ext3, String ext4) {
        track("OrderPageShow", props("book_id", bookId, "book_name", bookName, "chapter_id", chapterId,
                "chapter_name", chapterName, "extra", extra, "turn_mode_name", turnModeName,
                "turn_mode", turnMode, "order_type", orderType, "price", price, "vouchers", vouchers,
                "remain", remain, "ext1", ext1, "ext2", ext2, "ext3", ext3, "ext4", ext4));
    }

    /**
     * The whole-book order confirmed: as logOrderShow, with the button text, the time the page
     * was open, whether it was paid, the tips and the free-VIP text.
     */
    public static void logOrderConfirm(String bookId, String bookName, String chapterId, String chapterName,
                                       String extra, String turnModeName, Object turnMode, String orderType,
                                       String buttonText, Object vouchers, Object remain, long stayMillis,
                                       boolean paid, String actionTips, String freeVipText, String ext1,
                                       String ext2) {
        track("OrderConfirm", props("book_id", bookId, "book_name", bookName, "chapter_id", chapterId,
                "chapter_name", chapterName, "extra", extra, "turn_mode_name", turnModeName,
                "turn_mode", turnMode, "order_type", orderType, "button", buttonText,
                "vouchers", vouchers, "remain", remain, "stay_time", stayMillis, "is_paid", paid,
                "action_tips", actionTips, "free_vip", freeVipText, "ext1", ext1, "ext2", ext2));
    }

    /** An order paid: (the order's params, book, chapter, chapter count, order kind). */
    public static void logOrderSuccess(Map<String, String> params, String bookId, String chapterId,
                                       int count, int kind) {
        JSONObject p = props("book_id", bookId, "chapter_id", chapterId, "count", count, "kind", kind);
        putAll(p, params);
        track("OrderSuccess", p);
    }

    /** A recharge finished: (roll type, status, the result's params, pay method code). */
    public static void trackResult(String rollType, String status, Map<String, String> params, int methodCode) {
        JSONObject p = props("roll_type", rollType, "status", status, "method_code", methodCode);
        putAll(p, params);
        track("RechargeResult", p);
    }

    /** A VIP purchase finished: (the goods bought, recharge type, status, the result's params). */
    public static void trackResult(Object goods, String rechargeType, String status, Map<String, String> params) {
        JSONObject p = beanProps("goods", goods);
        put(p, "recharge_type", rechargeType);
        put(p, "status", status);
        putAll(p, params);
        track("VipRechargeResult", p);
    }

    /** The share dialog: (module, zone, id, title, source, from). */
    public static void logClick(String module, String zone, String id, String title, String source, String from) {
        track("ShareClick", props("module", module, "zone", zone, "id", id, "title", title,
                "source", source, "from", from));
    }

    /** An audio chapter downloaded: (book, chapter, action). */
    public static void track(String bookId, String chapterId, String action) {
        track("AudioAction", props("book_id", bookId, "chapter_id", chapterId, "action", action));
    }

    /** The reader's operating cell (an activity bean) shown. */
    public static void logActivityShow(Object activityBean) {
        track("ReaderCellShow", beanProps("activity", activityBean));
    }

    public static void logActivityClick(Object activityBean, String sourceName) {
        JSONObject p = beanProps("activity", activityBean);
        put(p, "source", sourceName);
        track("ReaderCellClick", p);
    }

    /** The reader's recharge cell shown. */
    public static void logRechargeShow() {
        track("ReaderRechargeCellShow", new JSONObject());
    }

    public static void logRechargeClick(Object rechargeBean, String sourceName) {
        JSONObject p = beanProps("recharge", rechargeBean);
        put(p, "source", sourceName);
        track("ReaderRechargeCellClick", p);
    }

    /** How long a reader cell stayed before it was clicked. */
    public static void logClickDuration(long millis) {
        track("ReaderCellClickDuration", props("duration", millis));
    }

    /**
     * A recommended book shown (SensorsData recommend exposure). The fields: module, exp id,
     * strategy id, retrieve id, log id, page type, page name, block title, position, source book
     * id and name, book id and name, on the shelf, origin, action ("1" shown), channel id, name
     * and position, column id and name, column position, content position and content type.
     */
    public static void trackExposure(String module, String expId, String strategyId, String retrieveId,
                                     String logId, String pageType, String pageName, String title,
                                     int position, String sourceBookId, String sourceBookName,
                                     String bookId, String bookName, boolean onShelf, String origin,
                                     String action, String channelId, String channelName,
                                     String channelPos, String columnId, String columnName,
                                     String columnPos, String contentPos, String contentType) {
        track("RecommendExposure", recommendProps(module, expId, strategyId, retrieveId, logId, pageType,
                pageName, title, position, sourceBookId, sourceBookName, bookId, bookName, onShelf, origin,
                action, channelId, channelName, channelPos, columnId, columnName, columnPos, contentPos,
                contentType));
    }

    /** A recommended book clicked; the fields as trackExposure. */
    public static void trackClick(String module, String expId, String strategyId, String retrieveId,
                                  String logId, String pageType, String pageName, String title,
                                  int position, String sourceBookId, String sourceBookName,
                                  String bookId, String bookName, boolean onShelf, String origin,
                                  String action, String channelId, String channelName,
                                  String channelPos, String columnId, String columnName,
                                  String columnPos, String contentPos, String contentType) {
        track("RecommendClick", recommendProps(module, expId, strategyId, retrieveId, logId, pageType,
                pageName, title, position, sourceBookId, sourceBookName, bookId, bookName, onShelf, origin,
                action, channelId, channelName, channelPos, columnId, columnName, columnPos, contentPos,
                contentType));
    }

    private static JSONObject recommendProps(String module, String expId, String strategyId,
                                             String retrieveId, String logId, String pageType,
                                             String pageName, String title, int position,
                                             String sourceBookId, String sourceBookName, String bookId,
                                             String bookName, boolean onShelf, String origin,
                                             String action, String channelId, String channelName,
                                             String channelPos, String columnId, String columnName,
                                             String columnPos, String contentPos, String contentType) {
        return props("module", module, "exp_id", expId, "strategy_id", strategyId,
                "retrieve_id", retrieveId, "log_id", logId, "page_type", pageType, "page_name", pageName,
                "title", title, "position", position, "source_book_id", sourceBookId,
                "source_book_name", sourceBookName, "book_id", bookId, "book_name", bookName,
                "is_on_shelf", onShelf, "origin", origin, "action", action, "channel_id", channelId,
                "channel_name", channelName, "channel_pos", channelPos, "column_id", columnId,
                "column_name", columnName, "column_pos", columnPos, "content_pos", contentPos,
                "content_type", contentType);
    }

    /** Hands one event to the SDK; nothing happens before init() or when the SDK fails. */
    static void track(String event, JSONObject properties) {
        if (!started || TextUtils.isEmpty(event)) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (Throwable e) {
            Log.w(TAG, "track " + event + " failed: " + e);
        }
    }

    private static void profileSet(String key, Object value) {
        if (!started) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().profileSet(key, value);
        } catch (Throwable e) {
            Log.w(TAG, "profileSet " + key + " failed: " + e);
        }
    }

    /** Properties from key, value pairs; null values become "". */
    static JSONObject props(Object... keyValues) {
        JSONObject p = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (!(v instanceof Boolean || v instanceof Number)) {
                v = v == null ? "" : String.valueOf(v);
            }
            try {
                p.put(String.valueOf(keyValues[i]), v);
            } catch (JSONException ignored) {
                // a NaN number: left out
            }
        }
        return p;
    }

    /** A bean's own fields, as "prefix_field" properties. */
    private static JSONObject beanProps(String prefix, Object bean) {
        JSONObject p = new JSONObject();
        if (bean == null) {
            return p;
        }
        try {
            JsonElement tree = GSON.toJsonTree(bean);
            if (tree.isJsonObject()) {
                JsonObject obj = tree.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        p.put(prefix + "_" + e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "bean properties failed: " + e);
        }
        return p;
    }

    private static void put(JSONObject p, String key, String value) {
        try {
            p.put(key, value == null ? "" : value);
        } catch (JSONException ignored) {
            // key is never null
        }
    }

    private static void putAll(JSONObject p, Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null) {
                put(p, e.getKey(), e.getValue());
            }
        }
    }
}
