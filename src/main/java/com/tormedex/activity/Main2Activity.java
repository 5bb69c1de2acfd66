package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvivio.aikan.R;
import com.tormedex.AbsLoadActivity;
import com.tormedex.bean.MainTabBean;

import java.util.List;

import app.common.MainTabManager;
import app.contract.SignView;

/**
 * The main screen: a bottom bar of tabs (shelf, store, classify, VIP, personal) over the
 * selected tab's page.
 */
public class Main2Activity extends AbsLoadActivity implements SignView {
    public static final String EXTRA_SELECT_TAB = "selectTab";

    private LinearLayout tabBar;
    private int currentTab = -1;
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }

    @Override
    public void initView() {
        tabBar = findViewById(R.id.main_tab_bar);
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
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(EXTRA_SELECT_TAB)) {
            selectTab(intent.getIntExtra(EXTRA_SELECT_TAB, 0));
        }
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
            if (page != null) {
                tabFragments.put(tab.index, page);
                transaction.add(R.id.main_content, page, tab.logId);
            }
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
    }

    /** The page a tab holds; null while that page is not part of the app. */
    private Fragment createTabPage(MainTabBean tab) {
        return null;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public boolean isCurrentShelf() {
        return MainTabManager.getInstance().getTab(currentTab).isShelf();
    }

    public boolean isTeenagerDialogShowing() {
        return false;
    }

    @Override
    public void showSignLegalDialog() {
    }

    @Override
    public void changeNotifyStatus() {
    }

    @Override
    public void closedMenu() {
    }
}
