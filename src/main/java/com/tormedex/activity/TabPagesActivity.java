package com.tormedex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.view.LanvivioDefaultView;
import com.tormedex.view.store.ChannelTabStrip;

import java.util.List;

/**
 * A screen of pages under a title bar and a row of page titles (rankings, categories). The
 * subclass loads what the pages are made of and makes each page; a failed load offers a retry.
 */
public abstract class TabPagesActivity extends AbsSkinActivity {
    public ChannelTabStrip tabStrip;
    public ViewPager pager;
    public View loadingView;
    public LanvivioDefaultView defaultView;

    /** Loads the pages' data, then calls showPages or showDefault. */
    public abstract void load();

    public abstract Fragment createPage(int position);

    public abstract int getPageTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pages);
    }

    @Override
    public void initView() {
        tabStrip = findViewById(R.id.ll_page_tabs);
        pager = findViewById(R.id.vp_pages);
        loadingView = findViewById(R.id.pb_pages_loading);
        defaultView = findViewById(R.id.defaultview_pages);
        ((TextView) findViewById(R.id.tv_title_name)).setText(getPageTitle());
    }

    @Override
    public void initData() {
        load();
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                load();
            }
        });
    }

    /** empty: the load worked but found nothing (no retry); otherwise the no-network page with a retry. */
    public void showDefault(boolean empty) {
        loadingView.setVisibility(View.GONE);
        defaultView.showState(empty);
    }

    /** behavior: FragmentPagerAdapter's, for pages that rely on their visible hint or on resume. */
    public void showPages(List<String> titles, int selected, int behavior) {
        loadingView.setVisibility(View.GONE);
        final int count = titles.size();
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), behavior) {
            @Override
            public Fragment getItem(int position) {
                return createPage(position);
            }

            @Override
            public int getCount() {
                return count;
            }
        });
        pager.setCurrentItem(selected);
        tabStrip.setTitles(titles, pager);
    }
}
