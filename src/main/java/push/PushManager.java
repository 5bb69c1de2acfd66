package push;

import android.content.Context;

import pushlistener.RegisterListener;

/**
 * The app's push entry, started by ConfigInitializer once the push init hour is reached. The
 * vendor push modules report the device's registration to its handler.
 */
public class PushManager {
    public static RegisterListener handler;

    public static void init(Context context, RegisterListener pushHandler) {
        handler = pushHandler;
        new pushcenter.PushCenter().init(context, pushHandler);
    }
}
