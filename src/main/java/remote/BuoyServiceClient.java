/*
 * Answers every buoy request at once, on the caller's thread, with code 10 and null data through
 * the given callback, and logs the request name and app id; no service is contacted. The singleton
 * also keeps the event handler and the show and face-up callbacks that callers set, in public
 * fields others can read.
 */
package remote;

import android.content.Context;

import logger.BuoyLog;
import nortetro.TextBlock;

/**
 * The client of Huawei's game-centre buoy service. The service (in the app market) is not bound
 * in this build, so every request answers code 10, "not bound", and no notice comes.
 */
public class BuoyServiceClient {
    public static final int NOT_BOUND = 10;
    private static final BuoyServiceClient INSTANCE = new BuoyServiceClient();
    public TextBlock eventHandler;
    public LocalBookLoader showCallback;
    public LocalBookLoader reverseUpCallback;

    public static BuoyServiceClient getInstance() {
        return INSTANCE;
    }

    /**
     * Shared by all four requests: the callback runs before the request method returns, so callers
     * see the result synchronously. The callback must be non-null, since it is called
     * unconditionally.
     */
    private void answer(String request, BookInfoConverter.ResultCallback callback, String appId) {
        BuoyLog.w("BuoyServiceClient", request + " for " + appId + ": service not bound");
        callback.onResult(NOT_BOUND, null);
    }

    /**
     * The context, app name and package arguments are not read by any request method; only appId
     * reaches the log.
     */
    public void getBuoyRedInfo(Context context, BookInfoConverter.ResultCallback callback, String appId, String appName, String packageName) {
        answer("getBuoyRedInfo", callback, appId);
    }

    public void getNewRedNotice(Context context, BookInfoConverter.ResultCallback callback, String appId, String appName, String packageName) {
        answer("getNewRedNotice", callback, appId);
    }

    public void finishBigBuoy(Context context, BookInfoConverter.ResultCallback callback, String appId, String appName, String packageName) {
        answer("finishBigBuoy", callback, appId);
    }

    public void showGameboxBuoy(Context context, BookInfoConverter.ResultCallback callback, int mode, String appId, String appName, String packageName) {
        // The mode is only appended to the logged request name, e.g. mode 1 logs "showGameboxBuoy
        // 1"; it changes nothing else.
        answer("showGameboxBuoy " + mode, callback, appId);
    }

    public void setEventHandler(TextBlock handler) {
        eventHandler = handler;
    }

    public void setShowCallback(LocalBookLoader callback) {
        showCallback = callback;
    }

    public void setReverseUpCallback(LocalBookLoader callback) {
        reverseUpCallback = callback;
    }
}
