/*
 * Forwards each of the eight reward-video callbacks, with unchanged arguments, to the wrapped
 * listener on the main thread. Each override builds a Runnable and hands it to post. post runs the
 * Runnable directly when already on the main thread, and otherwise queues it on a handler bound to
 * the main looper.
 */
package reward;

import android.os.Handler;
import android.os.Looper;

import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;

/**
 * Passes a reward video's callbacks, which the ad SDK may make on any thread, to a listener on
 * the main thread.
 */
public class RewardVideoAdapter implements RewardVideoListener {
    private final RewardVideoListener listener;
    /**
     * Bound to the main looper explicitly, so the adapter can be constructed on any thread and
     * still deliver on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RewardVideoAdapter(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Calls made on the main thread run inline, while calls from other threads run later in the
     * order they were posted. So a callback posted from a worker can reach the listener after one
     * made directly on the main thread afterwards.
     */
    private void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    @Override
    public void onLoad(final String position, final int scene) {
        post(new Runnable() {
            public void run() {
                listener.onLoad(position, scene);
            }
        });
    }

    @Override
    public void onLoaded(final String position, final int scene) {
        post(new Runnable() {
            public void run() {
                listener.onLoaded(position, scene);
            }
        });
    }

    @Override
    public void onAdShow(final String position, final int scene) {
        post(new Runnable() {
            public void run() {
                listener.onAdShow(position, scene);
            }
        });
    }

    @Override
    public void onReward(final String position, final int scene) {
        post(new Runnable() {
            public void run() {
                listener.onReward(position, scene);
            }
        });
    }

    @Override
    public void onAdVideoBarClick(final String position, final int scene) {
        post(new Runnable() {
            public void run() {
                listener.onAdVideoBarClick(position, scene);
            }
        });
    }

    @Override
    public void onVideoError(final String position, final int scene) {
        post(new Runnable() {
            public void run() {
                listener.onVideoError(position, scene);
            }
        });
    }

    @Override
    public void onAdClose(final String position, final int scene) {
        post(new Runnable() {
            public void run() {
                listener.onAdClose(position, scene);
            }
        });
    }

    @Override
    public void onError(final String position, final int scene, final String errorCode, final String errorMessage) {
        // The error code and message are forwarded as given, with no check for null or empty
        // values.
        post(new Runnable() {
            public void run() {
                listener.onError(position, scene, errorCode, errorMessage);
            }
        });
    }
}
