package pushcenter;

import android.content.Context;

import oppo.OppoPushManager;
import pushapi.PushInitializer;
import pushlistener.RegisterListener;

/**
 * Starts the vendor push of this device (OPPO's where its push service is there); the vendor
 * modules report their registration to registerListener.
 */
public class PushCenter implements PushInitializer {
    public static RegisterListener registerListener;

    @Override
    public void init(Context context, RegisterListener l) {
        registerListener = l;
        if (OppoPushManager.isSupported(context)) {
            OppoPushManager.register(context);
        }
    }
}
