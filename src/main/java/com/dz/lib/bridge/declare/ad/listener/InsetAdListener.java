package com.dz.lib.bridge.declare.ad.listener;

/**
 * Hears an inset (interstitial) ad load.
 */
public interface InsetAdListener {
    /** The ad could not be shown: its id, platform, the error message and code. */
    void onADFail(String adId, String platform, String message, int code);
}
