/*
 * Shows the user's coupons in a ViewPager tied to a SmartTabLayout, with one page per entry of
 * TYPES. Each page is a CouponListFragment made for that type string and titled from TITLES. The
 * two arrays are read by the same position: position 0 gives type "0" with the first title, and
 * position 1 gives type "1" with the second. They must keep the same length and order.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tormedex.view.LanviVioCommonTitle;

import app.fragment.CouponListFragment;

/** My coupons: a page per coupon type (usable "0", used or expired "1"). */
public class CouponActivity extends IssActivity {
    /**
     * getCount uses this length, so TITLES needs at least as many entries or getPageTitle would
     * read past its end.
     */
    private static final String[] TYPES = {"0", "1"};
    private static final String[] TITLES = {"可使用", "已失效"};

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, CouponActivity.class));
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        LanviVioCommonTitle title = findViewById(R.id.commontitle);
        title.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        title.setLeftClickListener(v -> finish());
        ViewPager pager = findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment reaches the
        // resumed state; the others stay started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return CouponListFragment.newInstance(TYPES[position]);
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((SmartTabLayout) findViewById(R.id.smartTabLayout)).setViewPager(pager);
    }
}
