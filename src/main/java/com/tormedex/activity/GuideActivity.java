/*
 * Shows the guide pages in a ViewPager and leaves the paging logic to GuideLauncher through the
 * ComicPagerView methods. The presenter reads the page count and position through
 * getCurrentItemData and moves the pager with setCurrentItem. The start button appears only on the
 * last page, and tapping it enables the presenter. The handler from getNewHandler then acts on
 * message 1 once setMainIntent has given it an intent: it marks the first start done, opens that
 * intent and closes the guide. onDestroy drops pending messages so that none fires for a closed
 * screen.
 */
package com.tormedex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvivio.aikan.R;
import com.tormedex.AbsLoadActivity;

import app.common.PrefsManager;
import app.contract.ComicPagerView;
import app.presenter.GuideLauncher;

/**
 * The first-run guide: a few pages the user pages through (a tap goes on to the next); the
 * last one's button hands over to GuideLauncher, which seeds the shelf and opens the main
 * screen (or the teenager screen) with this launch's extras.
 */
public class GuideActivity extends AbsLoadActivity implements ComicPagerView {
    /**
     * Texts and background colours are paired by index, so both arrays must keep the same length;
     * getCount uses PAGE_TEXTS alone.
     */
    private static final int[] PAGE_TEXTS = {R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3};
    private static final int[] PAGE_COLORS = {R.color.guide_page_1, R.color.guide_page_2, R.color.guide_page_3};

    private GuideLauncher presenter;
    private ViewPager pager;
    private View startButton;
    private Intent mainIntent;
    /**
     * Runs on the main looper; message 1 does anything only when mainIntent is set and the screen
     * is not finishing, so an early or late message is ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && mainIntent != null && !isFinishing()) {
                // The first start is marked done only at the moment the main screen is opened, not
                // when the guide is merely shown.
                PrefsManager.defaultInstance().markFirstStartDone();
                startActivity(mainIntent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so that the presenter already exists for anything the base
        // class runs during creation.
        presenter = new GuideLauncher(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        pager = findViewById(R.id.guide_pager);
        startButton = findViewById(R.id.guide_start);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_TEXTS.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a plain TextView filled from the arrays at its position; a tap asks
                // the presenter for the next page instead of moving the pager here.
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(24);
                page.setText(PAGE_TEXTS[position]);
                page.setBackgroundResource(PAGE_COLORS[position]);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.nextPage();
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes exactly the view instantiateItem returned, which isViewFromObject treats
                // as the page's key object.
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void initData() {
        presenter.ensureShortcut();
    }

    @Override
    public void setListener() {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The button is visible only at the last index (2 with three pages); ViewPager
                // does not call onPageSelected for the initial page, so the button keeps its
                // layout visibility until the first page change.
                startButton.setVisibility(position == PAGE_TEXTS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before enabling the presenter, so repeated taps cannot start the
                // hand-over twice.
                startButton.setEnabled(false);
                presenter.setEnabled(true);
            }
        });
    }

    @Override
    public int[] getCurrentItemData() {
        // Page count and current index as a pair, for example {3, 1} on the second page; the count
        // is 0 while no adapter is set.
        return new int[]{pager.getAdapter() == null ? 0 : pager.getAdapter().getCount(), pager.getCurrentItem()};
    }

    @Override
    public void setCurrentItem(int currentItem) {
        pager.setCurrentItem(currentItem);
    }

    /** The guide is over: its pages go away while the main screen is prepared. */
    @Override
    public void destroyView() {
        pager.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
    }

    @Override
    public Handler getNewHandler() {
        return handler;
    }

    @Override
    public Intent getGuideIntent() {
        return getIntent();
    }

    @Override
    public void setMainIntent(Intent mainIntent) {
        this.mainIntent = mainIntent;
    }

    @Override
    public void showLoading() {
        findViewById(R.id.guide_loading).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending message 1 so the handler never tries to open the main screen for a
        // destroyed guide.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
