/*
 * Marker interface with no methods, passed to GoldApi.setCallback.
 */
package com.dz.lib.gold.api;

public interface GoldCallback {
}
