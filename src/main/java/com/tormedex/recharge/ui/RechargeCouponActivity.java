/*
 * Lets the user pick one coupon, or none, for a recharge and returns the choice as the activity
 * result. launch passes the coupon sections and the current choice as serializable extras.
 * onCreate rebuilds them into a CouponWrapper list, which marks the chosen id and calls
 * selectCouponBean when the user picks one. Both a pick and the no-coupon button end with
 * RESULT_OK; only a pick sets the "coupon" extra.
 */
package com.tormedex.recharge.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.view.LanviVioCommonTitle;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adapter.CouponWrapper;
import app.contract.CouponSelectView;
import app.recharge.TopSpacingDecoration;

/**
 * Picks the coupon of a recharge from the user's coupons by section; the result's "coupon" is
 * the chosen one, absent for no coupon.
 */
public class RechargeCouponActivity extends IssActivity implements CouponSelectView {

    public static void launch(Activity activity, Map<String, List<CouponBean>> coupons, CouponBean selected, int requestCode) {
        Intent intent = new Intent(activity, RechargeCouponActivity.class);
        // The sections are copied into a LinkedHashMap so the extra is serializable and keeps the
        // section order; a null map becomes an empty one.
        intent.putExtra("coupons", coupons == null ? new LinkedHashMap<String, List<CouponBean>>() : new LinkedHashMap<>(coupons));
        intent.putExtra("selected", selected);
        activity.startActivityForResult(intent, requestCode);
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_coupon);
        LanviVioCommonTitle title = findViewById(R.id.commontitle);
        title.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        title.setLeftClickListener(v -> finish());
        Serializable extra = getIntent().getSerializableExtra("coupons");
        // An extra that is not a map gives no sections rather than a cast failure.
        Map<String, List<CouponBean>> coupons = extra instanceof Map ? (Map<String, List<CouponBean>>) extra : new LinkedHashMap<>();
        CouponBean selected = (CouponBean) getIntent().getSerializableExtra("selected");
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Eight dp of top spacing converted to pixels, for example 24 px at density 3.
        list.addItemDecoration(new TopSpacingDecoration((int) (8 * getResources().getDisplayMetrics().density)));
        list.setAdapter(new CouponWrapper(coupons, selected == null ? "" : selected.id, this));
        findViewById(R.id.tv_no_coupon).setOnClickListener(v -> {
            // A result intent with no extra means no coupon: the caller reads the coupon as null.
            setResult(RESULT_OK, new Intent());
            finish();
        });
    }

    @Override
    public void selectCouponBean(CouponWrapper.CouponItem couponBean) {
        setResult(RESULT_OK, new Intent().putExtra("coupon", couponBean.bean));
        finish();
    }
}
