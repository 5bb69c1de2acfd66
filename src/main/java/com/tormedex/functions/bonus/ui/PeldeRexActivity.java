/*
 * Lists the server's red-envelope activities as one BonusItemView per item, giving every cell the
 * BonusDialogController as its listener and the page itself as its Callback. An apply answer
 * writes the new status into the shared item and redraws every cell. An open answer puts its
 * awards into the AwardQueue and shows them one dialog at a time, each dismissal showing the next.
 */
package com.tormedex.functions.bonus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.functions.bonus.bean.ApplyPeldeRexBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.PeldeRexBean;
import com.tormedex.functions.bonus.ui.cell.BonusItemView;

import app.dialog.TipsDialog;
import bonus.AwardQueue;
import bonus.PeldeRexView;
import bonusui.BonusView;
import pelderex.BonusDialogController;

/**
 * The red-envelope page: the server's activities with their countdowns; applying tells the
 * amount to be won, opening shows the awards won one after another.
 */
public class PeldeRexActivity extends IssActivity implements PeldeRexView, BonusView {
    public BonusDialogController controller;
    public LinearLayout listView;
    public View progressView;
    public TipsDialog tipsDialog;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PeldeRexActivity.class));
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pelde_rex);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.bonus_title);
        findViewById(R.id.tv_title_back).setOnClickListener(v -> finish());
        listView = findViewById(R.id.ll_bonus_list);
        progressView = findViewById(R.id.pb_bonus);
        // Created before any cell exists because showBonus hands it to each cell; permission
        // results and onDestroy are forwarded to it too.
        controller = new BonusDialogController(this);
        controller.showDialog();
    }

    @Override
    public void showBonus(PeldeRexBean bean) {
        listView.removeAllViews();
        // The null check sits in the loop condition, so a missing act_list builds no cells and the
        // empty view below becomes visible.
        for (int i = 0; bean.act_list != null && i < bean.act_list.size(); i++) {
            BonusItemView cell = new BonusItemView(this);
            cell.bind(bean.act_list.get(i), controller, this);
            listView.addView(cell);
        }
        findViewById(R.id.tv_bonus_empty).setVisibility(listView.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** A countdown tick: every cell shows its item's state again. */
    @Override
    public void refreshShare() {
        // The cast holds because showBonus adds nothing but BonusItemView cells; each refresh
        // reads its item's current fields.
        for (int i = 0; i < listView.getChildCount(); i++) {
            ((BonusItemView) listView.getChildAt(i)).refresh();
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onApplyPeldeRex(ApplyPeldeRexBean bonus, PeldeRexBean.BonusItem item) {
        // Updates the same BonusItem the cell holds, so the redraw switches that cell, e.g. status
        // 2 turns the apply button into the waiting countdown.
        item.enroll_status = bonus.enroll_status;
        refreshShare();
        tips(getString(R.string.bonus_apply_done, bonus.tips, item.amount));
    }

    @Override
    public void onGetBonus(GetBonusBean bonus, PeldeRexBean.BonusItem item) {
        if (bonus.awards == null || bonus.awards.isEmpty()) {
            tips(bonus.tips);
            return;
        }
        // Awards join the queue from AwardQueue.getInstance(), which showNextAward drains one per
        // dialog.
        AwardQueue.getInstance().getAwardQueue().addAll(bonus.awards);
        showNextAward();
    }

    /** Shows the next award won; closing it shows the one after. */
    private void showNextAward() {
        // A null poll ends the chain; otherwise the dismiss listener calls this method again, so
        // three awards give three dialogs in turn.
        GetBonusBean.AwardItemBean award = AwardQueue.getInstance().pollAward();
        if (award != null) {
            tips(getString(R.string.bonus_award, award.amount, award.unit));
            // Must come after tips(), which has just replaced tipsDialog with the dialog now
            // showing.
            tipsDialog.setOnDismissListener(d -> showNextAward());
        }
    }

    private void tips(String text) {
        tipsDialog = new TipsDialog(this);
        tipsDialog.showTips(text);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        controller.dismissDialog();
        super.onDestroy();
    }
}
