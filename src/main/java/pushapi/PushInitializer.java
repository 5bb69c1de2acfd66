package pushapi;

import android.content.Context;

import pushevents.PushRegisterCallback;

public interface PushInitializer {

    /**
     * Sets up push for the given context; registration results go to l.
     */
    void init(Context context, PushRegisterCallback l);
}
