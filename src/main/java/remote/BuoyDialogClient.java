package remote;

import java.util.HashMap;
import java.util.Map;

/** The big buoy dialog (shown by the market or game-centre app): its package and result callbacks. */
public class BuoyDialogClient {
    private static final BuoyDialogClient INSTANCE = new BuoyDialogClient();
    public String dialogPackage;
    public String appPackage;
    public final Map<String, DialogCallback> callbacks = new HashMap<>();

    public interface DialogCallback {
        void onDialogResult(int result, String data);
    }

    public static BuoyDialogClient getInstance() {
        return INSTANCE;
    }

    public void setDialogPackage(String packageName) {
        dialogPackage = packageName;
    }

    public void setAppPackage(String packageName) {
        appPackage = packageName;
    }

    public void registerCallback(String name, DialogCallback callback) {
        callbacks.put(name, callback);
    }

    /** The big buoy closed: its callbacks are done. */
    public void onBigBuoyFinished() {
        callbacks.clear();
    }
}
