/*
 * Receives the push registration result and binds a new registration id to this user on the
 * server. A non-zero code or an empty id is dropped, and an id equal to the stored one is skipped
 * without a request. Otherwise a pool thread sends the id with the app's channel, and the id is
 * stored only when the server reports success.
 */
package receiver;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import app.api.BookApiService;
import app.common.DeviceUtils;
import app.common.PrefsManager;
import app.core.AppContextHolder;
import executor.ThreadPool;
import pushlistener.RegisterListener;

/**
 * Hears the device's push registration: a successful one (code 0) is kept and bound to this
 * user on the server (getGeXin), once per registration id.
 */
public class PushHandler implements RegisterListener {
    /**
     * Preferences key for the last id the server accepted. onRegister compares against it to avoid
     * binding the same id twice.
     */
    static final String KEY_PUSH_ID = "dz.push.client.id";

    @Override
    public void onRegister(int responseCode, final String registerId) {
        if (responseCode != 0 || TextUtils.isEmpty(registerId)) {
            return;
        }
        final PrefsManager prefs = PrefsManager.defaultInstance();
        if (registerId.equals(prefs.getRawString(KEY_PUSH_ID))) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (BookApiService.getDefaultInstance().getGeXin(registerId,
                            DeviceUtils.getChannel(AppContextHolder.getContext())).isSuccess()) {
                        // Written only after a successful answer, so a failed or thrown request
                        // leaves the old value and the next callback with this id tries again.
                        prefs.putString(KEY_PUSH_ID, registerId);
                    }
                } catch (Exception e) {
                    // A failure is only logged; this method makes no retry of its own.
                    ALog.printStackTrace(e);
                }
            }
        });
    }
}
