/*
 * Sets up push for a context and reports registration through the listener.
 */
package pushapi;

import android.content.Context;

import pushlistener.RegisterListener;

public interface PushInitializer {

    void init(Context context, RegisterListener l);
}
