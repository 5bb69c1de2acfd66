/*
 * Holds at most one clipboard flow and one ocpc flow in static fields, and logs each stage of a
 * flow through StatLogger. startClipboard or startOcpc fills a ReportInfo and logs a receive
 * event. The stage methods then log events by type. finish matches a book id to an active flow,
 * logs success or fail, and clears all state. Events for a type with no stored info are dropped
 * silently, so the start method must run first.
 */
package promotion;

import app.common.StatLogger;

import android.text.TextUtils;

import app.common.DeviceUtils;
import app.common.PrefsManager;
import app.core.AppContextHolder;

public class PromotionReporter {
    public static ReportInfo clipboardInfo;
    public static String clipboardExtra;
    public static ReportInfo ocpcInfo;

    public static void reportReceive(String type) {
        report(type, "receive", "接收到投放数据");
    }

    public static void reportReplace(String type) {
        report(type, "replace", "替换渠道号");
    }

    public static void reportSuccess(String type, String message) {
        // A null or empty message falls back to a fixed default text.
        report(type, "success", TextUtils.isEmpty(message) ? "拉书成功" : message);
    }

    public static void reportOpenBook(String type) {
        report(type, "open_book", "去拉书");
    }

    /**
     * Looks up the stored info for the type (only "ocpc" and "clipboard" are recognised) and logs
     * one event. Any other type, or a type whose start method has not run, logs nothing, and any
     * exception is swallowed.
     */
    public static void report(String type, String event, String message) {
        try {
            ReportInfo info = null;
            //ocpc
            if (TextUtils.equals(type, "ocpc")) {
                info = ocpcInfo;
            } else if (TextUtils.equals(type, "clipboard")) {
                //剪切板
                info = clipboardInfo;
            }
            if (info == null) {
                return;
            }

            // The clipboard extra is sent only for clipboard events; ocpc events send an empty
            // string in that slot.
            StatLogger.logEvent(
                    type,
                    info.source,
                    info.bookId,
                    info.chapterId,
                    info.extra,
                    DeviceUtils.getChannel(AppContextHolder.getContext()),
                    TextUtils.equals(type, "clipboard") ? clipboardExtra : "",
                    event,
                    message
            );
        } catch (Exception e) {

        }
    }

    public static void reportFail(String type, String message) {
        report(type, "fail", message);
    }

    public static void reportCancel(String type, String message) {
        report(type, "cancel", message);
        // Clears both flows, not only the cancelled type.
        reset();
    }

    public static void reset() {
        clipboardInfo = null;
        ocpcInfo = null;
        clipboardExtra = null;
    }

    /**
     * Reads the book id, chapter id and channel code from saved preferences rather than from
     * arguments, stores the channel code as extra, and replaces any earlier clipboard flow.
     */
    public static void startClipboard(String source, String extra) {
        PrefsManager prefs = PrefsManager.defaultInstance();
        String bookId = prefs.getRawString("dz.sp.clip.bookid");
        String chapterId = prefs.getRawString("dz.sp.clip.chapterId");
        String channel = prefs.getClipChannelCode();
        ReportInfo info = new ReportInfo();
        PromotionReporter.clipboardInfo = info;
        info.source = source;
        info.bookId = bookId;
        info.chapterId = chapterId;
        info.extra = channel;

        PromotionReporter.clipboardExtra = extra;
        reportReceive("clipboard");
    }

    public static void finish(String bookId, boolean success, String message) {
        String type = "";
        // Clipboard is checked first. If both flows hold the same book id, the result is reported
        // as clipboard and the ocpc pending flag is not cleared.
        if (clipboardInfo != null && TextUtils.equals(bookId, clipboardInfo.bookId)) {
            type = "clipboard";
        } else if (ocpcInfo != null && TextUtils.equals(bookId, ocpcInfo.bookId)) {
            AppContextHolder.ocpcPending = false;
            type = "ocpc";
        }

        // An unmatched book id leaves all state untouched.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        if (success) {
            reportSuccess(type, message);
        } else {
            reportFail(type, message);
        }
        reset();
    }

    public static void reportShowDialogAfter(String type) {
        report(type, "show_dialog_after", "当前操作不在书架，延后显示弹窗");
    }

    public static void reportShowDialog(String type) {
        report(type, "show_dialog", "显示拉书弹窗");
    }

    /**
     * Replaces any earlier ocpc flow; the channel is stored as extra.
     */
    public static void startOcpc(String source, String bookId, String chapterId, String channel) {
        ReportInfo info = new ReportInfo();
        PromotionReporter.ocpcInfo = info;
        info.source = source;
        info.bookId = bookId;
        info.chapterId = chapterId;
        info.extra = channel;
        reportReceive("ocpc");
    }

    public static void reportReplaceBefore(String type) {
        report(type, "replace_before", "替换渠道号前");
    }

    public static class ReportInfo {
        public String source;
        public String bookId;
        /**
         * 章节id
         */
        public String chapterId;
        public String extra;
    }
}
