package com.tormedex.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.fragment.main.StoreChannelFragment;

/**
 * A second-level store page: one store channel page (the sections of a data id) under a title
 * bar. The subclasses differ in how they are opened and in the channel type they load.
 */
public class CommonTwoLevelActivity extends AbsSkinActivity {
    public StoreChannelFragment channelFragment;

    /** A store page by its title and data id. */
    public static void launch(Activity activity, String title, String dataId) {
        start(activity, CommonTwoLevelActivity.class, title, dataId, "", "", "0", "nsc");
    }

    /** A store page opened from a channel's section, remembering that channel for the logs. */
    public static void launch(Activity activity, String channelId, String channelName, String channelPosition, String title, String dataId) {
        start(activity, CommonTwoLevelActivity.class, title, dataId, channelName, "", channelPosition, "nsc");
    }

    /** The templets of type for a section tab (tabId) at a tab position (extra). */
    public static void launch(Activity activity, String channelId, String channelName, String channelPosition, String tabId, String type, String extra) {
        start(activity, CommonTwoLevelActivity.class, channelName, tabId, channelName, extra, channelPosition, type);
    }

    protected static void start(Activity activity, Class<?> page, String title, String dataId, String channelName,
                      String tab, String channelPosition, String templType) {
        Intent intent = new Intent(activity, page);
        intent.putExtra("title", title);
        intent.putExtra("dataId", dataId);
        intent.putExtra("channelName", channelName);
        intent.putExtra("tab", tab);
        intent.putExtra("channelPosition", channelPosition);
        intent.putExtra("templType", templType);
        activity.startActivity(intent);
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_two_level);
    }

    @Override
    public void initData() {
        setTitle(getIntent().getStringExtra("title"));
        channelFragment = (StoreChannelFragment) getSupportFragmentManager().findFragmentById(R.id.fl_store_container);
        if (channelFragment == null) {
            int tab = 1;
            try {
                tab = Integer.parseInt(getIntent().getStringExtra("tab"));
            } catch (NumberFormatException e) {
                tab = 1;
            }
            channelFragment = StoreChannelFragment.newInstance(getIntent().getStringExtra("dataId"),
                    getIntent().getStringExtra("channelName"), getIntent().getStringExtra("channelPosition"),
                    getIntent().getStringExtra("templType"), tab, getLogModule(), isExternal());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_store_container, channelFragment).commitNow();
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleView = findViewById(R.id.tv_title_name);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** The log module of the page's cells. */
    public String getLogModule() {
        return "ejym";
    }

    /** true when this page loads the sections itself and hands them to the channel page. */
    public boolean isExternal() {
        return false;
    }
}
