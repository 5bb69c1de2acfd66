package nortetro;

import android.content.Context;

import listener.BuoyListener;

/** Passes the game centre's buoy events for one app to the app's buoy listener. */
public class TextBlock {
    public final Context context;
    public final BuoyListener listener;
    public final String appId;

    public TextBlock(Context context, BuoyListener listener, String appId) {
        this.context = context;
        this.listener = listener;
        this.appId = appId;
    }

    public void onEvent(String event) {
        if (listener != null) {
            listener.onBuoyEvent(appId, event);
        }
    }
}
