package com.dz.lib.bridge.declare.ad.listener;

/**
 * The image loader the app hands to the ad SDK for its creatives.
 */
public interface AdImageLoader {
}
