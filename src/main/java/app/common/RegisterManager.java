package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.UserInfoBean;

import java.util.Map;

import app.api.BookApiService;
import executor.ThreadPool;

/**
 * Gives this install its user id: the server's account of the request (242) is kept as the user
 * id when the server names one.
 */
public class RegisterManager {
    private static final RegisterManager INSTANCE = new RegisterManager();

    public static RegisterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers now (sync, off the main thread) or in the background; params are logged with the
     * attempt. Does nothing once a user id is kept.
     */
    public void register(final Map<String, String> params, Context context, boolean sync) {
        final Context app = context.getApplicationContext();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                PrefsManager prefs = PrefsManager.getInstance(app);
                if (!TextUtils.isEmpty(prefs.getUserId())) {
                    return;
                }
                try {
                    UserInfoBean user = BookApiService.getInstance(app).getUserInfo();
                    if (user != null && user.isSuccess() && !TextUtils.isEmpty(user.userId)) {
                        prefs.saveUserId(user.userId);
                    }
                    ALog.i("RegisterManager", "register " + params + ": " + prefs.getUserId());
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        };
        if (sync) {
            task.run();
        } else {
            ThreadPool.execute(task);
        }
    }
}
