package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvivio.aikan.R;
import com.tormedex.AbsLoadActivity;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.fragment.main.MainClassifyFragment;
import com.tormedex.fragment.main.MainPersonalFragment;
import com.tormedex.fragment.main.MainShelfFragment;
import com.tormedex.fragment.main.MainStoreFragment;
import com.tormedex.bean.UpdateAppBean;
import com.tormedex.view.main.MainTipsView;

import java.util.List;

import app.bookshelf.sync.AppStatusReporter;
import app.common.AppInfoUtils;
import app.common.ExitManager;
import app.common.MainTabManager;
import app.fragment.VipOpenFragment;
import app.common.PrefsManager;
import app.common.TrackParams;
import app.contract.SignView;
import app.dialog.UpdateDialog;
import app.presenter.PersonCenterMenu;

/**
 * The main screen: a bottom bar of tabs (shelf, store, classify, VIP, personal) over the
 * selected tab's page. Its presenter (PersonCenterMenu) checks the signature, routes the launch
 * (push, shortcut, deep link), offers the tab pop-ups and activates the user; the screen also
 * offers a stored app update and exits through ExitManager on back.
 */
public class Main2Activity extends AbsLoadActivity implements SignView {
    public static final String EXTRA_SELECT_TAB = "selectTab";

    private PersonCenterMenu presenter;
    private LinearLayout tabBar;
    private MainTipsView mainTipsView;
    private int currentTab = -1;
    private boolean notifyStatusChanged;
    private final SparseArray<Fragment> tabFragments = new SparseArray<>();

    /** Opens the main screen on the given tab. */
    public static void launch(Context context, int tabIndex) {
        Intent intent = new Intent(context, Main2Activity.class);
        intent.putExtra(EXTRA_SELECT_TAB, tabIndex);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = new PersonCenterMenu(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }

    @Override
    public void initView() {
        tabBar = findViewById(R.id.main_tab_bar);
        mainTipsView = findViewById(R.id.main_tips);
        List<MainTabBean> tabs = MainTabManager.getInstance().getTabs();
        for (final MainTabBean tab : tabs) {
            TextView tabView = new TextView(this);
            tabView.setText(tab.title);
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(14);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab.index);
                }
            });
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void initData() {
        selectTab(getIntent().getIntExtra(EXTRA_SELECT_TAB, 0));
        presenter.onLaunch(getIntent());
        presenter.handleLaunchIntentDelayed(getIntent());
        presenter.activateUser();
        presenter.startInstallService();
        presenter.addVideoView();
        ExitManager.getInstance().showExitDialog(this);
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()
                && PrefsManager.defaultInstance().getNumWeek() != TrackParams.currentWeek()) {
            presenter.showNotifyDialog();
        }
        offerUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(EXTRA_SELECT_TAB)) {
            selectTab(intent.getIntExtra(EXTRA_SELECT_TAB, 0));
        }
        presenter.handleLaunchIntentDelayed(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (notifyStatusChanged) {
            notifyStatusChanged = false;
            AppStatusReporter.reportAppStatus();
        }
    }

    @Override
    public void onBackPressed() {
        ExitManager.getInstance().exit(this);
    }

    @Override
    protected void onDestroy() {
        presenter.removeVideoView();
        super.onDestroy();
    }

    /** Shows the tab's page and marks its button. */
    public void selectTab(int index) {
        MainTabBean tab = MainTabManager.getInstance().getTab(index);
        if (tab.index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment old = tabFragments.get(currentTab);
        if (old != null) {
            transaction.hide(old);
        }
        Fragment page = tabFragments.get(tab.index);
        if (page == null) {
            page = createTabPage(tab);
            tabFragments.put(tab.index, page);
            transaction.add(R.id.main_content, page, tab.logId);
        } else {
            transaction.show(page);
        }
        transaction.commitAllowingStateLoss();
        currentTab = tab.index;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tabView = tabBar.getChildAt(i);
            tabView.setSelected(i == currentTab);
            ((TextView) tabView).setTextColor(getResources().getColor(i == currentTab ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
        presenter.setTabIndex(currentTab);
    }

    /** The page a tab holds. */
    private Fragment createTabPage(MainTabBean tab) {
        switch (tab.logId) {
            case "sj":
                return new MainShelfFragment();
            case "nsc":
                return new MainStoreFragment();
            case "flyj":
                return new MainClassifyFragment();
            case "vip":
                return new VipOpenFragment();
            default:
                return new MainPersonalFragment();
        }
    }

    /** The shelf answer's bottom tips: the last-read book at once, the cells as their times come. */
    public void showMainTips(MainTipsBean tips) {
        mainTipsView.bindData(tips);
        mainTipsView.showLastReadBook();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public boolean isCurrentShelf() {
        return MainTabManager.getInstance().getTab(currentTab).isShelf();
    }

    /** The teenager-mode prompt is not part of the app yet, so it never blocks the tips. */
    public boolean isTeenagerDialogShowing() {
        return false;
    }

    /** The personal tab's status bar: 3 for a VIP (dark bar, light text), else light with dark text. */
    public void setStatusBarColorByType(int type) {
        boolean vip = type == 3;
        getImmersionBar().statusBarColor(vip ? R.color.main_status_vip : R.color.main_background)
                .statusBarDarkFont(!vip).init();
    }

    /** Offers the update the server announced when it is newer than this version. */
    private void offerUpdate() {
        UpdateAppBean update = PrefsManager.defaultInstance().getAppVersionUpdate();
        if (update != null && !TextUtils.isEmpty(update.downloadUrl)
                && isNewer(update.updateVersion, AppInfoUtils.getVersionName(this))) {
            new UpdateDialog(update, this).show();
        }
    }

    /** Compares dotted versions number by number ("1.10" is newer than "1.9"). */
    static boolean isNewer(String offered, String current) {
        String[] a = offered == null ? new String[0] : offered.split("\\.");
        String[] b = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void showSignLegalDialog() {
        presenter.showSignDialog();
    }

    /** The user went to the notification settings: the new state is reported on return. */
    @Override
    public void changeNotifyStatus() {
        notifyStatusChanged = true;
    }

    /** The personal menu is a tab here, not a drawer: there is nothing to close. */
    @Override
    public void closedMenu() {
    }
}
