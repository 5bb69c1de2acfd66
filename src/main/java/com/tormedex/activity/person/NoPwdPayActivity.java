/*
 * Lets the user open or close password-free payment. The open button asks NoPwdPayPresenter for
 * loadOpenInfo and the cancel button for loadCancelInfo. The presenter answers through
 * onOpenInfoResp or onCancelResp. Both write the answer's title and tips, one per line, into the
 * same tips view, so the latest answer replaces the earlier one.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.bean.NoPwdPayBean;
import com.tormedex.view.LanviVioCommonTitle;

import app.contract.NoPwdPayView;
import app.presenter.NoPwdPayPresenter;

/** Password-free pay (call 317): opening or closing it, with the server's answer. */
public class NoPwdPayActivity extends IssActivity implements NoPwdPayView {
    public NoPwdPayPresenter presenter;
    /**
     * Found in onCreate before the buttons get their listeners, so it is set by the time any
     * answer to a tap arrives.
     */
    public TextView tipsText;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, NoPwdPayActivity.class));
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_pwd_pay);
        LanviVioCommonTitle title = findViewById(R.id.commontitle);
        title.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        title.setLeftClickListener(v -> finish());
        tipsText = findViewById(R.id.tv_tips);
        presenter = new NoPwdPayPresenter(this);
        // Every tap asks the presenter again; repeated taps send repeated requests.
        findViewById(R.id.tv_open).setOnClickListener(v -> presenter.loadOpenInfo());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> presenter.loadCancelInfo());
    }

    @Override
    public void onOpenInfoResp(NoPwdPayBean openRespInfo) {
        // A null title or tips shows as the text "null", because Java string concatenation
        // converts null that way.
        tipsText.setText(openRespInfo.title + "\n" + openRespInfo.tips);
    }

    @Override
    public void onCancelResp(NoPwdPayBean cancelRespInfo) {
        tipsText.setText(cancelRespInfo.title + "\n" + cancelRespInfo.tips);
    }
}
