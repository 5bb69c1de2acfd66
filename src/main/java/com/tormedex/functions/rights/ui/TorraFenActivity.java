/*
 * Shows a rights center screen whose header and tabbed pager are built from the TorraFenBean held
 * in RightsCenterViewModel.torraFenData. initData subscribes to that LiveData and to errorData,
 * then requestData shows the spinner and asks the view model to load. Each non-null bean hides the
 * spinner, binds the user info header and rebuilds the pager adapter, and selectInitialTab then
 * picks a tab, whose text and indicator colors come from getTabColor. A matching EventMessage
 * saves the open tab's type before reloading, so the rebuilt pager reopens on it. The static
 * launch methods build the intent, adding an optional "tab" extra.
 */
package com.tormedex.functions.rights.ui;

import torrafen.RightsTabPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.event.EventMessage;
import com.tormedex.functions.rights.model.TorraFenBean;
import com.tormedex.functions.rights.model.RightsTabItem;
import com.tormedex.pay.mapping.UtilDzpay;
import com.iss.app.BindingActivity;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import databinding.ActivityTorraFenBinding;

import rights.pay.RightsPayController;

import viewmodel.RightsCenterViewModel;

import java.util.ArrayList;

/**
 * binding is assigned only in loadView, so initView, initListener, initData and every view helper
 * below depend on loadView having run first.
 */
public class TorraFenActivity extends BindingActivity {
    /**
     * Static reference cleared in onDestroy and handed to UtilDzpay as the activity in
     * rechargeWechatWapPay.
     */
    public static TorraFenActivity currentInstance;
    public ActivityTorraFenBinding binding;
    public RightsCenterViewModel viewModel;
    // Tab type kept across a reload so the same tab is selected again
    public String currentTabType;
    /**
     * Replaced by a new adapter on every setupTabs call, so each successful load rebuilds all
     * pages.
     */
    public RightsTabPagerAdapter tabAdapter;
    /**
     * Returned by getTagName and used as the prefix of this screen's log lines.
     */
    public String logTag = "TorraFenActivity";

    
    /**
     * Tab choice in priority order: the type kept in currentTabType, then the "tab" intent extra,
     * then the first item's type. If all three are empty, nothing is selected. Callers must ensure
     * torraFenData already holds a value, since getValue() is not null-checked here.
     */
    public final void selectInitialTab() {
        String targetTabType = currentTabType;
        if (TextUtils.isEmpty(targetTabType)) {
            targetTabType = getTabFromIntent();
        }

        if (TextUtils.isEmpty(targetTabType)) {
            ArrayList<RightsTabItem> rightsItems = viewModel.torraFenData.getValue().getRightsItems();
            if (rightsItems != null && rightsItems.size() > 0) {
                targetTabType = rightsItems.get(0).getType();
            }
        }

        if (!TextUtils.isEmpty(targetTabType)) {
            selectTab(targetTabType);
        }
    }

    
    /**
     * Maps a tab type to an ARGB hex string for Color.parseColor. svip, vip and any unknown type
     * share one value, and sqk and mgk each get their own. TextUtils.equals is null-safe, so a
     * null type falls through to the default.
     */
    public final String getTabColor(String tabType) {
        if (TextUtils.equals(tabType, "svip")) {
            return "#FFD5921D";
        } else if (TextUtils.equals(tabType, "vip")) {
            return "#FFD5921D";
        } else if (TextUtils.equals(tabType, "sqk")) {
            return "#FFE47043";
        } else if (TextUtils.equals(tabType, "mgk")) {
            return "#FFFB761F";
        }
        return "#FFD5921D";
    }

    public void dismissLoadProgress() {
        binding.loadingView.setVisibility(View.GONE);
    }

    
    /**
     * Returns null when there is no intent or no "tab" extra. An empty string comes back as is,
     * and selectInitialTab treats it like null through TextUtils.isEmpty.
     */
    public final String getTabFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String tabType = intent.getStringExtra("tab");
            return tabType;
        }
        return null;
    }

    @Override
    public String getTagName() {
        return logTag;
    }

    @Override
    public void initData() {
        ALog.log(logTag, "initData");
        getTabFromIntent();
        viewModel = obtainViewModel(RightsCenterViewModel.class);
        // The observer is bound to this activity's lifecycle. A null bean still hides the spinner
        // but leaves the previous tabs and header in place.
        viewModel.torraFenData.observe(this, torraFenBean -> {
            dismissLoadProgress();
            if (torraFenBean != null) {
                bindCenterData(torraFenBean);
            }
        });
        // Any error hides the spinner and replaces the content with the retry status view.
        viewModel.errorData.observe(this, error -> {
            showDataError(error);
        });
        requestData();
    }

    @Override
    public void initListener() {
        registerOnClickView(binding.backView);
        // Initial retry handler reloads straight through the view model without showing the
        // spinner. showDataError later replaces this listener with one that also hides the status
        // view.
        binding.statusView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                viewModel.requestRightsData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initView() {
        binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ALog.log("mContentViewBinding.viewpager", "onPageSelected:position=" + position);
                TorraFenBean torraFenBean = viewModel.torraFenData.getValue();
                if (torraFenBean != null) {
                    ArrayList<RightsTabItem> rightsItems = torraFenBean.getRightsItems();
                    String selectedTabType = rightsItems.get(position).getType();
                    RightsPayController.trackPageShow(selectedTabType);
                    for (int i = 0; i < rightsItems.size(); i++) {
                        View view = binding.tabLayout.getTabAt(i);
                        if (view instanceof TextView) {
                            if (i == position) {
                                ((TextView) view).setTextColor(Color.parseColor(getTabColor(selectedTabType)));
                                binding.tabLayout.setSelectedIndicatorColors(Color.parseColor(getTabColor(selectedTabType)));
                            } else {
                                ((TextView) view).setTextColor(getResources().getColor(R.color.color_ff555555));
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void loadView() {
        setSwipeBackEnable(false);
        // Swipe-back is turned off before the content view is set and binding is assigned.
        binding = (ActivityTorraFenBinding) DataBindingUtil.setContentView(this, R.layout.activity_rights_center);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The back button closes the screen. Every click path reports to the analytics helper
        // before returning.
        if (v == binding.backView) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentInstance = null;
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        // currentTabType is saved before the reload so that selectInitialTab reselects the same
        // tab once the new bean arrives. This reload skips the spinner.
        if (81111135 == eventMessage.getRequestCode()) {
            syncCurrentTabType();
            viewModel.requestRightsData();
        }
    }

    
    public void rechargeWechatWapPay(String wapPayUrl) {
        // Passes the WAP pay URL to the payment helper, with currentInstance as the activity
        // argument.
        UtilDzpay.getDefault().rechargeWechatWapPay(currentInstance, wapPayUrl);
        ALog.print(logTag + ",UtilDzpay_rechargeWechatWapPay");
    }

    /**
     * Shows the spinner first; the torraFenData observer hides it.
     */
    public final void requestData() {
        showLoadProgress();
        viewModel.requestRightsData();
    }

    public void showDataError(String error) {
        dismissLoadProgress();
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.statusView.setImageviewMark(R.drawable.ic_default_nonet);
                binding.statusView.settextViewTitle(getActivity().getString(R.string.string_nonetconnect));
                binding.statusView.setTextviewOper(getActivity().getString(R.string.string_reference));
                binding.statusView.setOprateTypeState(0);
                binding.statusView.setVisibility(View.VISIBLE);
                // Retry hides the status view and reloads through requestData, so the spinner
                // shows again while waiting.
                binding.statusView.setOperClickListener(v -> {
                    binding.statusView.setVisibility(View.GONE);
                    requestData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        });

    }

    @Override
    public int getStatusBarColor() {
        return R.color.common_color_FFF6F7F9;
    }

    public void showLoadProgress() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    public void selectTab(String tabType) {
        ALog.log("selectTab", "tabType=" + tabType);
        // The page show is reported before the lookup, so it is sent even when no bean is loaded
        // or no tab matches tabType.
        RightsPayController.trackPageShow(tabType);
        TorraFenBean torraFenBean = viewModel.torraFenData.getValue();
        if (torraFenBean != null) {
            // The item's own tab position, not its list index, decides the pager page. An unknown
            // type returns without changing the page or the colors.
            RightsTabItem tabItem = torraFenBean.getRightsTabItem(tabType);
            if (tabItem == null) {
                return;
            }
            int position = tabItem.getTabPosition();
            // When this changes the page, ViewPager also calls onPageSelected, which recolors
            // every tab.
            binding.viewpager.setCurrentItem(position);
            ALog.log("selectTab", "tabPosition=" + position);
            View view = binding.tabLayout.getTabAt(position);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.parseColor(getTabColor(
                        tabItem.getType())));
                binding.tabLayout.setSelectedIndicatorColors(Color.parseColor(getTabColor(
                        tabItem.getType())));
            }
        }
    }

    
    public final void syncCurrentTabType() {
        // Reads the pager's current page and stores that item's type. For example, page 2 of three
        // items stores item 2's type. If the list is null or shorter than the position,
        // currentTabType keeps its old value.
        int position = binding.viewpager.getCurrentItem();
        TorraFenBean torraFenBean = viewModel.torraFenData.getValue();
        if (torraFenBean != null) {
            ArrayList<RightsTabItem> rightsItems = torraFenBean.getRightsItems();
            if (rightsItems != null && rightsItems.size() > position) {
                currentTabType = rightsItems.get(position).getType();
            }
        }
    }

    
    public final void bindCenterData(TorraFenBean torraFenBean) {
        // The header is bound before the tabs, so the user info still updates when setupTabs
        // returns early on a null item list.
        binding.userInfoView.bindData(torraFenBean.getUserInfo());
        setupTabs(torraFenBean);
    }

    
    public final void setupTabs(TorraFenBean torraFenBean) {
        // A null bean or null item list leaves the current adapter and tabs untouched.
        if (torraFenBean == null || torraFenBean.getRightsItems() == null) {
            return;
        }
        tabAdapter = new RightsTabPagerAdapter();
        tabAdapter.setData(torraFenBean);

        binding.viewpager.setAdapter(tabAdapter);
        // The tab strip is attached only after the new adapter is set, so it reads the new pages.
        // selectInitialTab runs last because selectTab looks up tab views by position.
        binding.tabLayout.setViewPager(binding.viewpager);
        binding.tabLayout.setViewPagerData();
        selectInitialTab();
    }

    
    public static void launch(Context context) {
        launch(context, null);
    }

    
    public static void launch(Context context, String tabType) {
        if (context != null) {
            Intent intent = new Intent(context, TorraFenActivity.class);
            // A non-Activity context has no task of its own to start into, so
            // FLAG_ACTIVITY_NEW_TASK is added.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A null or empty tab type adds no extra, which leaves selectInitialTab to fall back
            // to the first item.
            if (!TextUtils.isEmpty(tabType)) {
                intent.putExtra("tab", tabType);
            }
            context.startActivity(intent);
            IssActivity.showActivity(context);
        }
    }
}
