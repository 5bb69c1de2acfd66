package com.tormedex.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.iss.app.IssActivity;
import com.tormedex.activity.CenterDetailActivity;

import java.util.List;

/**
 * Opens the links the server hands out (store cells, offers, marketing items, deep links).
 * A web link opens in the in-app web page. An app link
 * ({@code scheme://host/page?key=value…}) opens the app's own activity that handles it, with the
 * query parameters as extras; one no activity handles, but that carries a {@code url}, opens that
 * page instead.
 */
public class SchemeRouter {
    private static final String TAG = "SchemeRouter";

    /** What an app link asks for: the page and its parameters. */
    public static class UriInfo {
        private final String appPage;
        private final Bundle extras;

        public UriInfo(String appPage, Bundle extras) {
            this.appPage = appPage;
            this.extras = extras;
        }

        public String getAppPage() {
            return appPage;
        }

        public Bundle getExtras() {
            return extras;
        }
    }

    public static void route(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        open(activity, Uri.parse(url.trim()));
    }

    public static void open(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            CenterDetailActivity.show(activity, uri.toString(), "", TAG);
            return;
        }
        UriInfo info = parseUri(uri);
        if (info == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(activity.getPackageName());
        intent.putExtras(info.getExtras());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            IssActivity.showActivity(activity);
            return;
        }
        String web = info.getExtras().getString("url");
        if (!TextUtils.isEmpty(web)) {
            CenterDetailActivity.show(activity, web, info.getExtras().getString("title", ""), TAG);
            return;
        }
        ALog.w(TAG + ": no page for " + uri);
    }

    /**
     * Reads an app link. The page is the "appPage" (or "page") parameter, else the last path
     * segment, else the host; every query parameter becomes a string extra. A link without a
     * scheme gives null.
     */
    public static UriInfo parseUri(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getScheme()) || uri.isOpaque()) {
            return null;
        }
        Bundle extras = new Bundle();
        for (String key : uri.getQueryParameterNames()) {
            extras.putString(key, uri.getQueryParameter(key));
        }
        String page = uri.getQueryParameter("appPage");
        if (TextUtils.isEmpty(page)) {
            page = uri.getQueryParameter("page");
        }
        if (TextUtils.isEmpty(page)) {
            List<String> segments = uri.getPathSegments();
            page = segments.isEmpty() ? uri.getHost() : segments.get(segments.size() - 1);
        }
        return new UriInfo(page, extras);
    }
}
