/*
 * Posts one JSON request (call, pub and pri sections plus the request headers) through the given
 * OkHttp client and returns the raw answer text only when the answer's pub status is "0" and its
 * pri lists at least one chapter info. Each call blocks on network I/O, so run it off the main
 * thread.
 */
package app.comic.preload;

import android.app.Activity;
import android.content.Context;

import com.dz.lib.utils.ALog;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.net.IshuguiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.api.UrlConfig;
import app.bookshelf.sync.BookShelfEntry;
import app.common.NetworkUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the server for comic chapters' pictures (call 274) with the comic loader's own client; the
 * answer is what ComicPayOrderBeanInfo reads. Billing stays unpaid: the server keeps paid
 * chapters out of its answer, and when it gives none of those asked for, the chapters must be
 * ordered first (BookCatalogRepository.CODE_NEEDS_ORDER).
 */
public class LocalBookLoader {
    static final String CALL = IshuguiRequest.CALL_COMIC_PRELOAD;
    private final Context context;
    private final OkHttpClient client;

    public LocalBookLoader(Context context, OkHttpClient client) {
        // The application context is kept so that the loader never holds on to the calling
        // Activity.
        this.context = context.getApplicationContext();
        this.client = client;
    }

    /** Code 1 carries the answer in json; 32 offline, 25 a failed request, 17 a refused one. */
    public ComicLoadResult loadChapters(Activity activity, BookInfo book, List<String> chapterIds, String rechargeKey,
                                        BookShelfEntry entry) {
        // A missing book or an empty id list answers 17 before the network is checked or any
        // request is made.
        if (book == null || chapterIds == null || chapterIds.isEmpty()) {
            return new ComicLoadResult(17);
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return new ComicLoadResult(32);
        }
        String json;
        try {
            JSONObject body = new JSONObject();
            body.put("call", CALL);
            body.put("pub", IshuguiRequest.buildPub(context, false));
            body.put("pri", IshuguiRequest.params("bookId", book.bookid, "catalogIds", chapterIds,
                    "payRemind", String.valueOf(book.payRemind)));
            // The call id goes both in the body and in the url's query string, so both come from
            // CALL.
            Request.Builder builder = new Request.Builder().url(UrlConfig.portalUrl() + "?call=" + CALL)
                    .post(RequestBody.create(IshuguiRequest.JSON_TYPE, body.toString()));
            for (Map.Entry<String, String> header : new IshuguiRequest(context).getHeaders(false).entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            // Try-with-resources closes the response on every path out of this block, including
            // the early 25.
            try (Response response = client.newCall(builder.build()).execute()) {
                ResponseBody responseBody = response.body();
                if (!response.isSuccessful() || responseBody == null) {
                    return new ComicLoadResult(25);
                }
                // The body is read to a string inside the block because it cannot be read once the
                // response is closed.
                json = responseBody.string();
            }
            JSONObject answer = new JSONObject(json);
            JSONObject pub = answer.optJSONObject("pub");
            // The status is compared as the string "0". A missing pub, or a status such as "1",
            // answers 17 with the server's msg.
            if (pub == null || !"0".equals(pub.optString("status"))) {
                return new ComicLoadResult(17, pub == null ? null : pub.optString("msg"));
            }
            JSONObject pri = answer.optJSONObject("pri");
            JSONArray chapters = pri == null ? null : pri.optJSONArray("chapterInfos");
            if (chapters == null || chapters.length() == 0) {
                return new ComicLoadResult(BookCatalogRepository.CODE_NEEDS_ORDER, "所选章节需购买后才能下载");
            }
        } catch (IOException | JSONException e) {
            ALog.printStackTrace(e);
            return new ComicLoadResult(25);
        }
        ALog.i("LocalBookLoader", "loaded " + chapterIds + " for " + rechargeKey);
        // The result carries the requested ids, not ids read from the answer. The caller parses
        // json itself.
        ComicLoadResult result = new ComicLoadResult(1, chapterIds);
        result.json = json;
        return result;
    }
}
