package app.router;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.MainTabBean;

import app.api.UrlConfig;
import app.common.MainTabManager;
import app.common.PrefsManager;

/**
 * Opens the app's pages from a link or a page name: web pages in the app's web screen, and the
 * main screen's tabs.
 */
public class AppRouter {
    private static final AppRouter INSTANCE = new AppRouter();

    public static AppRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the target: an http(s) link in the web screen, a main tab key ("sj", "store" …) on
     * the main screen; anything else is ignored. extra (tags, a title) is not needed for these.
     */
    public void navigate(Context context, String target, Object extra) {
        if (context == null || TextUtils.isEmpty(target)) {
            return;
        }
        if (isWebLink(target)) {
            CenterDetailActivity.show(context, target, "", "AppRouter");
            return;
        }
        MainTabBean tab = MainTabManager.getInstance().findTab(target);
        if (tab != null) {
            Main2Activity.launch(context, tab.index);
        }
    }

    /** Opens a web page (type names the opener's kind, e.g. 2 for the gift centre). */
    public void openUrl(Context context, int type, String url) {
        if (context == null || !isWebLink(url)) {
            return;
        }
        CenterDetailActivity.show(context, url, "", "type" + type);
    }

    /** Opens the sign-in (daily check-in) page, from the page named by from/title. */
    public void openSignPage(String from, String title, Context context) {
        if (context == null) {
            return;
        }
        String url = PrefsManager.getInstance(context).getSignInUrl();
        if (!TextUtils.isEmpty(url)) {
            CenterDetailActivity.show(context, UrlConfig.toAbsoluteUrl(url), title, from);
        }
    }

    /** Opens the message centre (the server's notice page). */
    public void openMessageCenter(Context context) {
        if (context != null) {
            CenterDetailActivity.show(context, UrlConfig.noticeIndexUrl(), "", "wd");
        }
    }

    /** Opens the reading-time page. */
    public void openReadTimePage(Context context) {
        if (context != null) {
            CenterDetailActivity.show(context, UrlConfig.readTimeUrl(), "", "wd");
        }
    }

    /** Opens the main screen on the tab with that key ("sj" the shelf …). */
    public void openTab(String tabKey, String title, Context context) {
        if (context == null) {
            return;
        }
        MainTabBean tab = MainTabManager.getInstance().findTab(tabKey);
        Main2Activity.launch(context, tab == null ? 0 : tab.index);
    }

    private static boolean isWebLink(String target) {
        return target != null && (target.startsWith("http://") || target.startsWith("https://"));
    }
}
