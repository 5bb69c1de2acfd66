package com.dz.lib.bridge.declare.ad.listener;

/**
 * Hears a splash ad load.
 */
public interface SplashAdListener {
    /** The ad could not be shown: its id, platform, the error message and code. */
    void onADFail(String adId, String platform, String message, int code);
}
