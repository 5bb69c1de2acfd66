/*
 * Writes one statistics line per buoy event through StatLogger. Each line names the app by its
 * a_2's X() value, and the game-centre line also carries the return code as given; the context
 * arguments are never read.
 */
package report;

import android.content.Context;

import com.huawei.appmarket.component.buoycircle.a.a_2;

import app.common.StatLogger;

/** The buoy's statistics: shown, the game centre's answer, turned face up. */
public class BuoyReporter {
    private static final BuoyReporter INSTANCE = new BuoyReporter();

    public static BuoyReporter getInstance() {
        return INSTANCE;
    }

    public void reportBuoyShown(Context context, a_2 appInfo) {
        StatLogger.log("buoy shown " + appInfo.X());
    }

    public void reportGameboxResult(Context context, a_2 appInfo, int retCode) {
        StatLogger.log("buoy gamebox " + appInfo.X() + " " + retCode);
    }

    public void reportReverseUp(Context context, a_2 appInfo) {
        StatLogger.log("buoy reverse up " + appInfo.X());
    }
}
