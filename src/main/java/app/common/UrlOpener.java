package app.common;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.net.IshuguiRequest;

import app.core.AppContextHolder;
import executor.ThreadPool;

/**
 * Requests a campaign's link in the background when its pop-up is shown, so the campaign's
 * server counts the showing (the answer is not used).
 */
public class UrlOpener {

    public static void openUrl(final String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new IshuguiRequest(AppContextHolder.getContext()).get(url);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }
}
