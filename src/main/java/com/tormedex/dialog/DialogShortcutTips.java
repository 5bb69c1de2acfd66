/*
 * Shows a tip about adding a shortcut and, on confirm, sends the user to another screen. init sets
 * the title and a tip formatted with the app name, and initData records the device type from
 * DeviceUtils. On confirm, device type 2 tries to open the launcher activity of a fixed package.
 * It falls back to this app's details page in system settings when no launcher activity is found
 * or starting it fails. Every other type goes straight to that details page, and cancel just
 * dismisses.
 */
package com.tormedex.dialog;

import app.core.AppContextHolder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.lanvivio.aikan.R;

import app.common.DeviceUtils;

import java.util.List;

public class DialogShortcutTips extends CustomDialogNew {


    private int type;// 2:OPPO
    private Context mContext;

    public DialogShortcutTips(Context context) {
        super(context, R.style.dialog_menu);
        mContext = context;
    }

    @Override
    public void initData() {
        type = DeviceUtils.getDeviceType();
    }

    @Override
    public void init() {
        super.init();
        String tips = getContext().getString(R.string.str_add_shortcut_tips);
        String name = AppContextHolder.getAppName(getContext());
        // The tip resource is used as a format string, with the app name as its argument.
        tips = String.format(tips + "", name);
        titleView.setText(getContext().getResources().getString(R.string.str_try_add_shortcut));
        setContent(tips);
    }


    @Override
    public void onCancel() {
        super.onCancel();
        dismiss();
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        // The dialog is dismissed before either launch path runs.
        dismiss();
        if (type == 2) {
            doStartApplicationWithPackageName(mContext, "com.coloros.safecenter");
        } else {
            goIntentSetting();
        }
    }


    private void doStartApplicationWithPackageName(Context context, String packagename) {
        // 通过包名获取此APP信息
        PackageInfo packageinfo = null;
        try {
            // Flag 0 requests no extra package details; the call only checks that the package is
            // installed.
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A package that is not installed ends here, with no fallback to settings.
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        ResolveInfo resolveinfo = null;

        // Only the first matching launcher activity is used; a null or empty result goes to the
        // settings page instead.
        if (resolveinfoList != null && resolveinfoList.iterator().hasNext()) {
            resolveinfo = resolveinfoList.iterator().next();
        } else {
            goIntentSetting();
        }
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // Any failure to start that activity also falls back to the settings page.
                goIntentSetting();
                e.printStackTrace();
            }
        }
    }


    private void goIntentSetting() {
        // A "package:" URI with this app's own package name targets its app details page.
        Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        // NEW_TASK lets the intent start from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If the intent cannot be started, the exception is printed and nothing else happens.
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
