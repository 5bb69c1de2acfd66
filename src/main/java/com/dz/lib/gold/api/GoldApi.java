/*
 * Contract for a component initialised with an Application, channel and book id, with debug,
 * enabled, channel and callback setters.
 */
package com.dz.lib.gold.api;

import android.app.Application;

public interface GoldApi {
    public void init(Application application, String channelId, String bookId);

    public void setDebug(boolean debug);

    public void setEnabled(boolean enabled);

    public void setChannel(String channelId);

    public void setCallback(GoldCallback callback);
}
