/*
 * Lists the other pay ways in a sheet at the bottom of the screen. setData copies the given list
 * into ways and binds a new OtherPayAdapter built over that same list. getSelectedItem then scans
 * ways, so the dialog and the adapter both read the same RechargeListBean objects.
 */
package com.tormedex.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.AbsDialog;
import com.lanvivio.aikan.R;
import com.tormedex.bean.recharge.RechargeListBean;

import java.util.ArrayList;
import java.util.List;

import app.contract.RechargeView;
import app.recharge.OtherPayAdapter;

/** The pay ways behind the "other pay ways" entry of the recharge page; tapping one chooses it. */
public class RechargeOtherPayDialog extends AbsDialog {
    public RecyclerView recyclerView;
    public final List<RechargeListBean> ways = new ArrayList<>();

    public RechargeOtherPayDialog(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_recharge_other_pay);
        // getWindow can return null, so the bottom placement and the full-width, wrap-height
        // layout are applied only when a window exists.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void initData() {
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setListener() {
    }

    /** Shows the ways; a chosen one goes to listener. */
    public void setData(List<RechargeListBean> otherWays, RechargeView listener) {
        // ways is final, so it is cleared and refilled rather than replaced. A null argument
        // leaves it empty, and the new adapter then has nothing to show.
        ways.clear();
        if (otherWays != null) {
            ways.addAll(otherWays);
        }
        OtherPayAdapter adapter = new OtherPayAdapter(ways);
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);
    }

    public RechargeListBean getSelectedItem() {
        // Returns the first way whose isSelected is set, or null when none is set or the list is
        // empty.
        for (RechargeListBean way : ways) {
            if (way.isSelected) {
                return way;
            }
        }
        return null;
    }
}
