package app.common;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.api.BookApiService;
import app.core.AppContextHolder;
import executor.ThreadPool;

/**
 * The app's own event log (the module/zone clicks, events, page views, exposures and the
 * content-track records of the store, shelf, reader and order screens). Each call becomes one
 * JSON record; records are queued and sent in batches to the book server's log report
 * (BookApiService.reportLog) on a background thread. Before the app context is set the records
 * only wait in the queue, so it is safe to call at any time.
 */
public class AppSdkFacade {
    /** A batch is sent once this many records wait. */
    static final int BATCH_SIZE = 20;
    /** Records beyond this many are dropped, oldest first, while none can be sent. */
    static final int MAX_PENDING = 500;

    private static final AppSdkFacade INSTANCE = new AppSdkFacade();
    private static volatile String userId = "";

    private final List<JSONObject> pending = new ArrayList<>();
    private volatile boolean basicReady;
    private volatile String pagePath = "";

    private AppSdkFacade() {
    }

    public static AppSdkFacade getInstance() {
        return INSTANCE;
    }

    /** A fresh key naming one page visit; it travels as the trackId of the page's events. */
    public static String createPageKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The user id written into every later record. */
    public static void updateUserId(String id) {
        userId = id == null ? "" : id;
    }

    /** Sends what is queued now, e.g. when a screen that logged much goes away. */
    public static void release() {
        INSTANCE.flush();
    }

    /**
     * Starts the log in basic mode, when the SensorsData SDK is not started (its start hour not
     * reached): later records are marked basic, and what is queued is sent now.
     */
    public void initBasic() {
        basicReady = true;
        flush();
    }

    /** The page of the last page view, "" before any. */
    public String getPagePath() {
        return pagePath;
    }

    /** An event with its own parameters: (event id, params, trackId). */
    public void logEvent(String event, Map<String, ?> params, String trackId) {
        JSONObject record = newRecord("event", trackId);
        put(record, "event", event);
        putMap(record, params);
        add(record);
    }

    /**
     * A page view. The page is an Activity, a Fragment or any object (its class name is used),
     * or a String that names it.
     */
    public void logPv(Object page, Map<String, ?> params, String trackId) {
        String name = pageName(page);
        pagePath = name;
        JSONObject record = newRecord("pv", trackId);
        put(record, "page", name);
        putMap(record, params);
        add(record);
    }

    /** A click in a module: (module, zone, adid, params, trackId); adid names the clicked item. */
    public void logClick(String module, String zone, String adid, Map<String, ?> params,
                         String trackId) {
        JSONObject record = newRecord("click", trackId);
        put(record, "module", module);
        put(record, "zone", zone);
        put(record, "adid", adid);
        putMap(record, params);
        add(record);
    }

    /** An ad event: (event, action "0" load / "1" show…, ad id or platform, value, source type). */
    public void trackAdEvent(String event, String action, String adId, String value, String sourceType) {
        JSONObject record = newRecord("ad", null);
        put(record, "event", event);
        put(record, "action", action);
        put(record, "adid", adId);
        put(record, "value", value);
        put(record, "source_type", sourceType);
        add(record);
    }

    /**
     * An exposure (a dialog or a block shown): (module, zone, adid, position, name, extra,
     * trackId), e.g. ("dialog_expo", "", "", "", "DialogVersionUpdate", "", null).
     */
    public void logExposure(String module, String zone, String adid, String position, String name,
                            String extra, String trackId) {
        JSONObject record = newRecord("expo", trackId);
        put(record, "module", module);
        put(record, "zone", zone);
        put(record, "adid", adid);
        put(record, "position", position);
        put(record, "name", name);
        put(record, "extra", extra);
        add(record);
    }

    /**
     * A content-track record: where a content (book, link, column) was shown ("1") or clicked
     * ("2"). The fields are the origin, the action, the channel (id, name, position), the column
     * (id, name, position), the content (id, name, position, type) and the trackId.
     */
    public void logTrack(String origin, String action, String channelId, String channelName,
                         String channelPos, String columnId, String columnName, String columnPos,
                         String contentId, String contentName, String contentPos, String contentType,
                         String trackId) {
        logTrack(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, trackId, (Map<String, String>) null);
    }

    /** The content-track record with extra fields (e.g. the SensorsData exp/strategy ids). */
    public void logTrack(String origin, String action, String channelId, String channelName,
                         String channelPos, String columnId, String columnName, String columnPos,
                         String contentId, String contentName, String contentPos, String contentType,
                         String trackId, Map<String, String> extra) {
        JSONObject record = newRecord("track", trackId);
        put(record, "origin", origin);
        put(record, "action", action);
        put(record, "channel_id", channelId);
        put(record, "channel_name", channelName);
        put(record, "channel_pos", channelPos);
        put(record, "column_id", columnId);
        put(record, "column_name", columnName);
        put(record, "column_pos", columnPos);
        put(record, "content_id", contentId);
        put(record, "content_name", contentName);
        put(record, "content_pos", contentPos);
        put(record, "content_type", contentType);
        putMap(record, extra);
        if ("2".equals(action)) {
            // A click is where the user goes next: later orders and recharges cite it as source.
            ReaderFromBuilder.readerFrom = ReaderFromBuilder.build(origin, channelId, channelName,
                    channelPos, columnId, columnName, columnPos, contentId, contentName, contentPos,
                    contentType);
        }
        add(record);
    }

    /** The content-track record with two extra values (e.g. a channel name and an extra value). */
    public void logTrack(String origin, String action, String channelId, String channelName,
                         String channelPos, String columnId, String columnName, String columnPos,
                         String contentId, String contentName, String contentPos, String contentType,
                         String trackId, String ext1, String ext2) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("ext1", ext1 == null ? "" : ext1);
        extra.put("ext2", ext2 == null ? "" : ext2);
        logTrack(origin, action, channelId, channelName, channelPos, columnId, columnName, columnPos,
                contentId, contentName, contentPos, contentType, trackId, extra);
    }

    /** Sends the queued records now, on a background thread. */
    void flush() {
        final List<JSONObject> batch;
        synchronized (pending) {
            if (pending.isEmpty() || AppContextHolder.getContext() == null) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                send(batch);
            }
        });
    }

    private void send(List<JSONObject> batch) {
        JSONArray array = new JSONArray();
        for (JSONObject record : batch) {
            array.put(record);
        }
        try {
            BookApiService.getInstance(AppContextHolder.getContext()).reportLog(array.toString());
        } catch (Throwable e) {
            // The log must never break a screen: a failed batch goes back to the queue once.
            Log.w("AppSdkFacade", "log report failed: " + e);
            synchronized (pending) {
                if (pending.size() + batch.size() <= MAX_PENDING) {
                    pending.addAll(0, batch);
                }
            }
        }
    }

    private void add(JSONObject record) {
        boolean full;
        synchronized (pending) {
            pending.add(record);
            while (pending.size() > MAX_PENDING) {
                pending.remove(0);
            }
            full = pending.size() >= BATCH_SIZE;
        }
        Log.d("AppSdkFacade", record.toString());
        if (full) {
            flush();
        }
    }

    private JSONObject newRecord(String type, String trackId) {
        JSONObject record = new JSONObject();
        put(record, "type", type);
        put(record, "time", String.valueOf(System.currentTimeMillis()));
        put(record, "trackId", TextUtils.isEmpty(trackId) ? "" : trackId);
        put(record, "uid", userId);
        put(record, "basic", basicReady ? "1" : "0");
        return record;
    }

    static String pageName(Object page) {
        if (page == null) {
            return "";
        }
        if (page instanceof CharSequence) {
            return page.toString();
        }
        // An Activity, a Fragment or a presenter is named by its class.
        return page.getClass().getSimpleName();
    }

    private static void put(JSONObject record, String key, String value) {
        try {
            record.put(key, value == null ? "" : value);
        } catch (JSONException ignored) {
            // keys are never null here
        }
    }

    private static void putMap(JSONObject record, Map<String, ?> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getKey() != null) {
                put(record, e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
    }
}
