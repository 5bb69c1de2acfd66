/*
 * Loads one URL, passed in the intent with its title, into a WebView that keeps link navigation
 * inside the screen. Both the title-bar back and the system back first walk the WebView's own
 * history. initView must have set the WebView before initData loads into it.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;

import app.dialog.WebViewDialog;

/**
 * A web page of the app (protocols, growth centre, campaign pages) under a title bar.
 */
public class CenterDetailActivity extends AbsSkinActivity {
    private WebView webView;

    /** Opens url under the given title; from names the page that opened it. */
    public static void show(Context context, String url, String title, String from) {
        Intent intent = new Intent(context, CenterDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", title);
        intent.putExtra("from", from);
        // A context that is not an activity has no task to start into, so NEW_TASK is added;
        // started from an activity, the page joins that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_detail);
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.center_detail_web);
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("notiTitle");
        ((TextView) findViewById(R.id.center_detail_title)).setText(TextUtils.isEmpty(title) ? "" : title);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // The URL goes through WebViewDialog.buildParams before loading; an empty or missing
            // url leaves the page blank under its title.
            webView.loadUrl(WebViewDialog.buildParams(url, null));
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.center_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back takes the same path as the system back, including the WebView
                // history.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited inside the WebView, and only on its first page closes
        // the screen; the null check covers a back press before initView has run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
