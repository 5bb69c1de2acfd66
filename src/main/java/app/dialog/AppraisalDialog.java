/*
 * Prompts the user to rate the app and offers three paths: open an app market to comment, open the
 * feedback screen to leave a bad review, or close. initData fills the reward label from a stored
 * amount. show() refuses to display on a finishing activity and clears a stored alert flag once
 * the dialog appears. onClick records one event per choice. The comment path also starts a
 * background task that waits and then requests the rating-task reward from the server, only
 * logging the outcome.
 */
package app.dialog;

import executor.ThreadPool;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.pay.mapping.UtilDzpay;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AppSdkFacade;
import app.api.BookApiService;
import app.common.ApkInstaller;
import app.common.DeviceUtils;
import app.common.EventRecorder;
import app.common.PrefsManager;

import java.util.List;

/**
 * 评价引导弹窗
 */
public class AppraisalDialog extends AbsDialog implements View.OnClickListener {

    public Activity activity;

    public RelativeLayout commentLayout;
    public TextView badCommentView;
    public TextView finishView;
    public TextView awardView;

    public AppraisalDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        setContentView(R.layout.dialog_appraisal);
        setProperty(1, 1);
        this.activity = activity;
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        EventRecorder.recordEvent(activity, "activity_page", "evaluate_dialog_value", 1L);
        // A stored non-empty amount is spliced into the reward label, so amount "50" gives
        // "(评五星送50)". A missing or empty value falls back to the fixed 88 label.
        String amount = PrefsManager.getInstance(getContext()).getRawString("dz.show.appraisal.amount");
        if (!TextUtils.isEmpty(amount)) {
            awardView.setText("(评五星送" + amount + ")");
        } else {
            awardView.setText("(评五星送88看点)");
        }
    }

    @Override
    public void initView() {
        commentLayout = findViewById(R.id.relative_go_to_comment);
        badCommentView = findViewById(R.id.textview_go_to_bad_comment);
        finishView = findViewById(R.id.textview_go_to_finish);
        TextView titleView = findViewById(R.id.textview_appraisal_title);
        TextView awardTitleView = findViewById(R.id.textview_appraisal_title_award);
        awardView = findViewById(R.id.textview_go_to_comment_award);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.relative_go_to_comment) {//去评论
                EventRecorder.record(activity, "e102");
                // The market launch is attempted only when at least one market app is found. With
                // none, the reward request below still runs and the dialog still closes.
                List apps = UtilDzpay.getDefault().getMarketApps(getContext());
                if (apps != null && apps.size() > 0) {
                    boolean result = ApkInstaller.installFromMarket(getContext(), DeviceUtils.getProcessName(getContext()), apps);
                    ALog.debug("DialogAppraisal launchMarketResult:" + result);
                }
                // Runs on a pool thread because it sleeps 25 seconds and then makes a blocking
                // request. The dialog is dismissed right away without waiting for it.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 延迟25秒后领取评价任务奖励
                            Thread.sleep(25000);
                            DoTaskGiveGiftBeanInfo giveGiftBeanInfo = BookApiService.getInstance(activity).getDoTaskGift("2");
                            if (giveGiftBeanInfo != null && giveGiftBeanInfo.publicBean != null) {
                                // Status "0" or "16" is logged as success; any other status only
                                // logs the tips text. A null result or null public bean logs
                                // nothing.
                                if (TextUtils.equals(giveGiftBeanInfo.publicBean.getStatus(), "0") || TextUtils.equals(giveGiftBeanInfo.publicBean.getStatus(), "16")) {
                                    ALog.debug("DialogAppraisal success");
                                }
                                ALog.debug("DialogAppraisal tips:" + giveGiftBeanInfo.tips);
                            }
                        } catch (Exception e) {
                            // Any failure, including an interrupted sleep, is logged and
                            // swallowed, so the user never sees an error from the reward request.
                            ALog.printStackTrace(e);
                        }
                    }
                });

                dismiss();
            } else if (id == R.id.textview_go_to_bad_comment) {//差评
                Intent intent = new Intent(getContext(), PersonFeedBackActivity.class);
                getContext().startActivity(intent);
                dismiss();
                EventRecorder.record(activity, "e103");
            } else if (id == R.id.textview_go_to_finish) {//取消
                EventRecorder.record(activity, "e104");
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        commentLayout.setOnClickListener(this);
        badCommentView.setOnClickListener(this);
        finishView.setOnClickListener(this);
    }

    @Override
    public void show() {
        // A call while the dialog is already visible, or after the activity is finishing, does
        // nothing. The flag write and the exposure events therefore fire only when the dialog
        // actually appears.
        if (!isShowing()) {
            if (activity != null && !activity.isFinishing()) {
                super.show();
                // The stored alert flag is cleared only after super.show() has run for a live
                // activity.
                PrefsManager.getInstance(getContext()).putBoolean("dz.app.appraisal.alert", false);
                EventRecorder.record(activity, "e101");//app评论引导-唤起埋点
                AppSdkFacade.getInstance().logExposure("dialog_expo", "", "", "", "DialogAppraisal", "", null);//唤起
            }
        }

    }
}
