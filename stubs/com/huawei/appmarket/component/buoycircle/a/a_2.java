/*
 * Stand-in for the obfuscated class com.huawei.appmarket.component.buoycircle.a.a_2 of Huawei's
 * floating-buoy SDK (the game-buoy "app info"), which is not served. Its real name is unknown, so the
 * obfuscated one is kept. Plain: it holds the three values the app reads.
 */
package com.huawei.appmarket.component.buoycircle.a;

public class a_2 {

    private final String appId;
    private final String packageName;
    private final String appName;

    public a_2(String appId, String packageName, String appName) {
        this.appId = appId;
        this.packageName = packageName;
        this.appName = appName;
    }

    /** The app id. */
    public String X() {
        return appId;
    }

    /** The package name. */
    public String Y() {
        return packageName;
    }

    /** The app name. */
    public String Z() {
        return appName;
    }
}
