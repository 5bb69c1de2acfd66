/*
 * Detects root by looking for an su binary in two fixed system paths. checkRoot shows a one-time
 * warning toast and stores a flag in PrefsManager, so later calls skip the check.
 */
package app.common;

import android.content.Context;

import com.dz.lib.utils.ALog;

import app.popup.ToastUtils;

import java.io.File;

/**
 * 起对Root权限检测以及提示的处理流程
 */
public class RootChecker {

    public static boolean isRooted() {
        boolean retval = false;
        try {
            // Either path existing counts as rooted. An exception is logged and leaves the result
            // false.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                retval = false;
            } else {
                retval = true;
            }
        } catch (Exception e) {
            ALog.d("isRoot：："+"Exception"+e.getMessage());
        }
        return retval;

    }

    /**
     * 检测到手机是否被使用Root权限并弹窗提示
     *
     * @param context Context
     */
    public static void checkRoot(Context context) {
        if (!PrefsManager.getInstance(context).isRootMode()) {
            if (RootChecker.isRooted()) {
                ToastUtils.showTextShort("检测到您的手机获取了Root权限，在使用中可能会造成不可知的数据丢失等风险，请知悉。");
                PrefsManager.getInstance(context).markRootMode();
            }
        }
    }

}
