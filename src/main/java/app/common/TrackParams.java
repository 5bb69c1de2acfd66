package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.database.bean.BookInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * The parameters that go with tracking records: a fresh trackId for each record, the source
 * fields of the latest reader-from (origin, channel, column, content), a book's own source, and
 * the date checks the daily and weekly counters use.
 */
public class TrackParams {

    /** A new trackId: one per tracking record, unique across records. */
    public static String build() {
        return AppSdkFacade.createPageKey();
    }

    /**
     * Adds the latest source's fields (ReaderFromBuilder.readerFrom: origin, channel_id,
     * content_id, content_type …) that the map lacks, and returns the map (a new one for null).
     */
    public static HashMap<String, String> appendCommon(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        ReaderFromBuilder.appendTo(params);
        return params;
    }

    /**
     * Adds the book's fields: content_id and content_name, and the source the book was found
     * through (its stored reader-from), for the keys the map lacks. A book that is not stored
     * adds only its id. Reads the database: not for the main thread of a busy screen.
     */
    public static HashMap<String, String> appendBookInfo(Context context, HashMap<String, String> params,
                                                         String bookId) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (TextUtils.isEmpty(bookId)) {
            return params;
        }
        putIfEmpty(params, "content_id", bookId);
        BookInfo book = context == null ? null : BookDao.queryBook(context, bookId);
        if (book == null) {
            return params;
        }
        putIfEmpty(params, "content_name", book.bookname);
        if (!TextUtils.isEmpty(book.readerFrom)) {
            try {
                JSONObject from = new JSONObject(book.readerFrom);
                Iterator<String> keys = from.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    putIfEmpty(params, key, from.optString(key));
                }
            } catch (JSONException ignored) {
                // an old or foreign reader-from: only the id and name are known
            }
        }
        return params;
    }

    /** Today in the given SimpleDateFormat pattern, e.g. "yyyyMMdd". */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** This week's number in the year (1–53). */
    public static int currentWeek() {
        return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
    }

    /** True when the time (ms) falls on today's calendar day; false for a time of 0 or below. */
    public static boolean isSameDay(long timeMillis) {
        if (timeMillis <= 0) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether the user allows personalised recommendations (the personalisation switch). */
    public static boolean isRecmAllowed(Context context) {
        return PrefsManager.getInstance(context).isPersonalizationOpen();
    }

    /** Teenager mode's night hours, 22:00 to 06:00, when reading is restricted. */
    public static boolean isRestrictedTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 22 || hour < 6;
    }

    private static void putIfEmpty(HashMap<String, String> params, String key, String value) {
        if (TextUtils.isEmpty(params.get(key)) && value != null) {
            params.put(key, value);
        }
    }
}
