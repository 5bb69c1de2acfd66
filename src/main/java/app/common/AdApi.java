package app.common;

import android.os.Handler;
import android.os.Looper;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.RewardVideoInfo;

import app.api.BookApiService;
import executor.ThreadPool;

/**
 * The ad rewards the server keeps: a reward earned by a watched video (type, e.g. "9" ad-free
 * time, and its amount) is reported with call 412; the answer comes back on the main thread.
 */
public class AdApi {

    /** The answer of a report. */
    public interface AdApiCallback {
        void onSuccess();

        void onFail(String errorMsg);
    }

    public static void reportAdFree(final String type, final String amount, final AdApiCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    RewardVideoInfo info = BookApiService.getDefaultInstance()
                            .getRewardVideo("", "", Integer.parseInt(type), Integer.parseInt(amount));
                    error = info.isSuccess() ? null : info.getMsg();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    error = String.valueOf(e.getMessage());
                }
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess();
                        } else {
                            callback.onFail(failure);
                        }
                    }
                });
            }
        });
    }
}
