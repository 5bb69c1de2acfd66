/*
 * Stand-in for the obfuscated class com.huawei.appmarket.component.buoycircle.impl.i.f_2 of Huawei's
 * floating-buoy SDK (package checks), which is not served. Its real name is unknown, so the obfuscated
 * names are kept. Plain: answers from the platform's PackageManager and ActivityManager.
 */
package com.huawei.appmarket.component.buoycircle.impl.i;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class f_2 {

    private final Context context;

    public f_2(Context context) {
        this.context = context;
    }

    /** Whether the package is not running in the foreground. */
    public static boolean X(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName != null && packageName.equals(process.processName)) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /** The installed version code of the package, or 0 when it is not installed. */
    public int j(String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
