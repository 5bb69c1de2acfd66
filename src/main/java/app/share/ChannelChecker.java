package app.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tormedex.bean.ShareBeanInfo;

import app.common.ChannelUtils;
import app.dialog.ShareDialog;
import app.popup.ToastUtils;

/**
 * Sharing: the share dialog for a share bean, WeChat (session, timeline, mini program) through
 * the WeChat SDK, QQ through the system share sheet, and the checks whether this is a channel
 * package and whether sharing can be offered at all.
 */
public class ChannelChecker {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** The manifest meta-data that holds the WeChat app id. */
    static final String KEY_WX_APP_ID = "WX_APP_ID";
    /** WeChat refuses thumbnails above 32 KB. */
    static final int MAX_THUMB_BYTES = 32 * 1024;

    /** True for a channel package: the APK was built with a preset channel. */
    public static boolean check(Context context) {
        return !TextUtils.isEmpty(ChannelUtils.getPresetChannel());
    }

    /** True when sharing can be offered: WeChat is installed. */
    public static boolean isShareSupported(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    /** Opens the share dialog for the bean (shareType as ShareDialog takes it, from for the log). */
    public static void share(Activity activity, ShareBeanInfo shareBean, int shareType, String shareFrom) {
        if (activity == null || activity.isFinishing() || shareBean == null) {
            return;
        }
        new ShareDialog(activity, shareBean, wxAppId(activity), shareType, shareFrom).show();
    }

    /**
     * Shares a web page to WeChat: scene is SendMessageToWX.Req.WXSceneSession (chat) or
     * WXSceneTimeline (moments); thumb is a JPEG of at most 32 KB (a larger one is left out).
     * With tellIfMissing a toast says so when WeChat is not installed; with replaceMode the
     * description is left out (the title stands alone). False when WeChat took no request.
     */
    public static boolean shareWeChat(Activity activity, IWXAPI api, int scene, String url, String title,
                                      String description, byte[] thumb, boolean tellIfMissing,
                                      boolean replaceMode) {
        if (!wechatReady(api, tellIfMissing)) {
            return false;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = replaceMode ? "" : description;
        if (thumb != null && thumb.length > 0 && thumb.length <= MAX_THUMB_BYTES) {
            msg.thumbData = thumb;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        return api.sendReq(req);
    }

    /**
     * Shares a WeChat mini program (to a chat): the page url is the fallback for old WeChat
     * versions. The other arguments as in shareWeChat.
     */
    public static boolean shareMiniProgram(Activity activity, IWXAPI api, byte[] thumb, String url,
                                           String miniName, String miniPath, String description, String title,
                                           boolean tellIfMissing, boolean replaceMode) {
        if (!wechatReady(api, tellIfMissing)) {
            return false;
        }
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = url;
        mini.userName = miniName;
        mini.path = miniPath;
        mini.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(mini);
        msg.title = title;
        msg.description = replaceMode ? "" : description;
        if (thumb != null && thumb.length > 0) {
            msg.thumbData = thumb;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    /**
     * Shares a link to QQ through the system share sheet (type 3 Qzone, 4 a friend; both go to
     * the QQ app, which lets the user pick). False when QQ is not installed.
     */
    public static boolean shareToQq(Activity activity, String url, String title, String description,
                                    String imageUrl, int type) {
        if (activity == null || !isInstalled(activity, QQ_PACKAGE)) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(description)) {
            text.append(description).append('\n');
        }
        text.append(url == null ? "" : url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static boolean wechatReady(IWXAPI api, boolean tellIfMissing) {
        if (api != null && api.isWXAppInstalled()) {
            return true;
        }
        if (tellIfMissing) {
            ToastUtils.showTextShort("未安装微信");
        }
        return false;
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String wxAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String id = info.metaData == null ? null : info.metaData.getString(KEY_WX_APP_ID);
            return id == null ? "" : id;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
