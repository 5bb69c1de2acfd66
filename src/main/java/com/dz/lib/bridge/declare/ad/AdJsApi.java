package com.dz.lib.bridge.declare.ad;

/**
 * What the ad SDK offers to web pages (the JS bridge). The SDK behind the app has none, so
 * {@link AdManagerApi#getAdJsApiImpl()} answers null.
 */
public interface AdJsApi {
}
