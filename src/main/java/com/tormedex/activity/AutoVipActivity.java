/*
 * Builds and shows the purchase page for one VIP plan. onCreate runs loadOffer on an IO thread.
 * loadOffer fetches the VIP package list and the VIP recharge list, picks the plan and pairs it
 * with each pay way. The result goes to SuperVipOpenFragment on the main thread, and any failure
 * shows the no-network default view instead. The subscription is kept in request and disposed in
 * onDestroy, so a late result never reaches a destroyed screen.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.SuperVipBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.LanvivioDefaultView;

import java.util.ArrayList;
import java.util.Collections;

import app.api.BookApiService;
import app.fragment.SuperVipOpenFragment;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The purchase page of one VIP plan (planId, or the package dataId; vipMsg its title): the plan's
 * price under each of the server's pay ways, in SuperVipOpenFragment.
 */
public class AutoVipActivity extends IssActivity {
    public Disposable request;

    public static void launch(Activity activity, String planId, String dataId, String vipMsg) {
        Intent intent = new Intent(activity, AutoVipActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("dataId", dataId);
        intent.putExtra("vipMsg", vipMsg);
        activity.startActivity(intent);
        // Called right after startActivity, so the fade transition applies to this launch.
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_vip);
        LanviVioCommonTitle title = findViewById(R.id.commontitle);
        title.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        title.setLeftClickListener(v -> finish());
        final LanvivioDefaultView defaultView = findViewById(R.id.defaultview_nonet);
        request = Observable.fromCallable(this::loadOffer)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(offer -> {
                    // A result that arrives while the activity is finishing is dropped instead of
                    // adding a fragment to a closing screen.
                    if (isFinishing()) {
                        return;
                    }
                    Bundle args = new Bundle();
                    args.putSerializable("svipinfo", offer);
                    SuperVipOpenFragment fragment = new SuperVipOpenFragment();
                    fragment.setArguments(args);
                    // commitAllowingStateLoss lets the add go through even after the state has
                    // been saved, where commit would throw.
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment, "OpenSuperVipFragment").commitAllowingStateLoss();
                }, e -> defaultView.showState(false));
    }

    /** The plan under each pay way of the recharge list (not the "other" ways). */
    public final SuperVipBean loadOffer() throws Exception {
        String planId = getIntent().getStringExtra("planId");
        String dataId = getIntent().getStringExtra("dataId");
        VipOpenListBeanInfo.VipOpenListBean plan = null;
        for (VipOpenListBeanInfo.VipOpenListBean item : BookApiService.getInstance(this).getVipOpenList().getShowVipPackageList()) {
            // The first item that matches either the package id or the plan id wins; later matches
            // are skipped because plan is no longer null.
            if (plan == null && (TextUtils.equals(item.id, dataId) || TextUtils.equals(item.planId, planId))) {
                plan = item;
            }
        }
        if (plan == null) {
            // Thrown on the IO thread, this reaches the subscriber's error callback, which shows
            // the default view.
            throw new IllegalStateException("no VIP plan " + planId + "/" + dataId);
        }
        RechargeListBeanInfo recharge = BookApiService.getInstance(this).getRechargeList("", "", "vip", 0);
        SuperVipBean offer = new SuperVipBean();
        // The plan's title is vipMsg and its price text joined by a full-width colon; for example,
        // vipMsg "A" and priceDes "B" give "A：B".
        offer.superVipRule = getIntent().getStringExtra("vipMsg") + "：" + plan.priceDes;
        offer.vipList = new ArrayList<>();
        for (RechargeListBean way : recharge.payWays) {
            if (way.isOtherWay) {
                continue;
            }
            SuperMoneyBean money = new SuperMoneyBean();
            money.id = plan.id;
            money.name = plan.name;
            money.type = way.type;
            money.deadline = plan.deadline;
            money.price = plan.price;
            money.price_cur = plan.price_cur;
            money.plan_id = plan.planId;
            money.vip_price_id = plan.extend;
            money.vipType = "1";
            money.setVipZdkf(plan.isAutoKf());
            SuperPayWayBean payWay = new SuperPayWayBean();
            payWay.id = way.id;
            payWay.name = way.name;
            payWay.icon = way.icon;
            // Each pay way carries its own copy of the same plan. Three non-other ways therefore
            // give three entries with identical prices and ids, differing only in type.
            payWay.moneyList = new ArrayList<>(Collections.singletonList(money));
            offer.vipList.add(payWay);
        }
        return offer;
    }

    @Override
    protected void onDestroy() {
        // Disposing ends the subscription, so neither the success callback nor the error callback
        // runs after the screen is gone.
        request.dispose();
        super.onDestroy();
    }
}
