/*
 * Offers a bottom sheet for skipping ads. One entry plays a reward video for scene 29 and grants a
 * local ad-free period. The other, shown only while today's count is below AdConfig.state, plays
 * scene 27 and reports the reward to the server. loadRewardAd shows the activity's loading dialog,
 * starts the ad and logs the click; the listener hides the loading dialog when the ad shows or
 * fails, and closing the ad dismisses this dialog. The per-day count and the ad-free time live in
 * PrefsManager.
 */
package app.dialog;

import android.graphics.Paint;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.ad.config.AdConfig;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.dialog.DialogRewardVideoClose;
import com.iss.app.AbsDialog;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.UrlConfig;
import app.common.AdApi;
import app.common.AdManager;
import app.common.DeviceUtils;
import app.common.PrefsManager;
import app.common.TrackParams;
import app.popup.ToastUtils;
import app.common.AppSdkFacade;

/**
 * 激励视频or赠送广告免广告弹窗
 */
public class RewardAdFreeDialog extends AbsDialog implements View.OnClickListener {

    /**
     * Time of the last accepted reward-ad request in ms. It starts at 0, so the first click always
     * passes the 1 s debounce.
     */
    public long lastClickTime = 0;
    public IssActivity activity;
    public RelativeLayout giveRootLayout;
    public TextView freeTimeText;
    public TextView reportText;
    public ImageView closeImage;
    /**
     * Created on the first grant and reused afterwards.
     */
    public DialogRewardVideoClose rewardCloseDialog;

    public RewardAdFreeDialog(IssActivity activity) {
        super(activity, R.style.dialog_normal_dim_amount_6);
        this.activity = activity;
        setContentView(R.layout.dialog_ad_close);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DeviceUtils.getScreenWidth(activity);
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Dialog_quit_enter_exit);
        }
        setProperty(1, 1);
    }

    @Override
    public void initData() {
        // Fills the minutes count from AdConfig.timeoutSeconds into the label. The gift entry's
        // visibility comes from the daily count check, which may also reset that count.
        freeTimeText.setText(String.format(getContext().getString(R.string.str_dialog_ad_free_time), AdConfig.timeoutSeconds));
        if (shouldShowFreeTimeButton()) {
            giveRootLayout.setVisibility(View.VISIBLE);
        } else {
            giveRootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        closeImage = findViewById(R.id.img_close);
        freeTimeText = findViewById(R.id.tv_free_time);
        giveRootLayout = findViewById(R.id.rl_give_root);
        reportText = findViewById(R.id.tv_report);
        reportText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void setListener() {
        closeImage.setOnClickListener(this);
        freeTimeText.setOnClickListener(this);
        giveRootLayout.setOnClickListener(this);
        reportText.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Re-runs initData on every show so the label and gift entry reflect the current config
        // and daily count, not the values at construction.
        initData();
        super.show();
    }

    /**
     * On the first check of a new day it stamps today and resets the shown count to 0, then
     * compares. With AdConfig.state at 2, counts 0 and 1 show the entry and 2 hides it.
     */
    public boolean shouldShowFreeTimeButton() {
        boolean checkSameDay = TrackParams.isSameDay(PrefsManager.defaultInstance().getAdCloseGiftDayTime());
        if (!checkSameDay) {
            PrefsManager.defaultInstance().markAdCloseGiftDayTime();
            PrefsManager.defaultInstance().setAdCloseGiftShow(0);
        }
        int showCount = PrefsManager.defaultInstance().getAdCloseGiftShow();
        return showCount < AdConfig.state;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_free_time://激励视频赠送免广告特权
                // The reward-video entry uses scene 29 and the gift entry below uses 27; the
                // listener branches on these two numbers.
                loadRewardAd(29);
                break;
            case R.id.rl_give_root://赠送免广告特权
                loadRewardAd(27);
                break;
            case R.id.tv_report:
                CenterDetailActivity.show(activity, UrlConfig.feedbackUrl(), "", "");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void loadRewardAd(final int sceneId) {
        long curtime = System.currentTimeMillis();
        // Requests 1000 ms or less apart are ignored: a click at 5600 after one at 5000 differs by
        // 600 and does nothing.
        if ((curtime - lastClickTime) > 1000) {
            activity.showDialog();
            AdManager.loadRewardVideo(activity, sceneId, new RewardVideoListener() {
                // Per-request flag, so each load starts unrewarded. onReward sets it and onAdClose
                // reads it.
                public boolean isRewardPlay = false;


                @Override
                public void onLoad(String platformCode, int scene) {
                    AppSdkFacade.getInstance().trackAdEvent("ad_pub", "0", platformCode, "" + scene, "4");
                }

                @Override
                public void onLoaded(String platformCode, int scene) {

                }


                @Override
                public void onAdShow(String platformCode, int scene) {
                    AppSdkFacade.getInstance().trackAdEvent("ad_pub", "1", platformCode, "" + scene, "4");
                    ALog.debug("king_", " onAdShow " + isRewardPlay);
                    // Hides the loading dialog that loadRewardAd opened; onVideoError and onError
                    // do the same.
                    activity.dissMissDialog();
                    if (scene == 27) {
                        int showGift = PrefsManager.defaultInstance().getAdCloseGiftShow();
                        // The count goes up when the ad shows, not on reward, so an opened gift ad
                        // uses up one of today's slots even if it is not watched to the end.
                        PrefsManager.defaultInstance().setAdCloseGiftShow(showGift + 1);
                    }
                }


                @Override
                public void onVideoError(String platformCode, int scene) {
                    activity.dissMissDialog();
                }

                @Override
                public void onError(String platformCode, int scene, String errCode, String errMsg) {
                    AppSdkFacade.getInstance().trackAdEvent("ad_pub", "5", platformCode, "" + scene, "4");
                    activity.dissMissDialog();
                }

                @Override
                public void onReward(String platformCode, int scene) {
                    isRewardPlay = true;
                    ALog.debug("king_", " onReward " + isRewardPlay);
                    if (scene == 27) {
                        //免广告回调
                        reportFreeTime();
                    }
                }

                @Override
                public void onAdVideoBarClick(String platformCode, int scene) {

                }

                @Override
                public void onAdClose(String platformCode, int scene) {
                    ALog.debug("king_", " onAdClose " + isRewardPlay);
                    // Only scene 29 grants locally, and only after onReward. Without a reward,
                    // either scene shows the retry toast. The dialog is dismissed in every case.
                    if (isRewardPlay) {
                        if (scene == 29) {
                            //激励视频回调
                            grantFreeTime();
                        }
                    } else {
                        ToastUtils.showTextShort("视频播放未完成，无法获取奖励，请重试");
                    }
                    dismiss();
                }
            });
            // Updated only when the request was accepted, so ignored clicks do not extend the
            // wait.
            lastClickTime = curtime;
            if (27 == sceneId) {
                AppSdkFacade.getInstance().logClick("gbggtc", "gbggdc_skd", "" + sceneId, null, null);
            } else {
                AppSdkFacade.getInstance().logClick("gbggtc", "gbggdc_mgg", "" + sceneId, null, null);
            }
        }
    }

    public final void reportFreeTime() {
        //上报服务器
        AdApi.reportAdFree("9", String.valueOf(AdConfig.maxWaitSeconds), new AdApi.AdApiCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
    }

    public final void grantFreeTime() {
        // Multiplies by 60000, so a value of 30 stores 1,800,000 ms as the ad-free time.
        long time = AdConfig.timeoutSeconds * 60000;
        PrefsManager.defaultInstance().setAdFreeTime(time);//设置免广告时间
        // The start time uses elapsedRealtime, which counts from boot and is not changed by
        // wall-clock edits.
        PrefsManager.defaultInstance().setLastFreeAdTime(SystemClock.elapsedRealtime());
        if (null == rewardCloseDialog) {
            rewardCloseDialog = new DialogRewardVideoClose(activity);
        }
        // Skips the notice if the same instance is already showing.
        if (!rewardCloseDialog.isShowing()) {
            rewardCloseDialog.setDescAndShow("您获得免" + AdConfig.timeoutSeconds + "分钟广告特权");
        }

        // Only a ReaderActivity host is refreshed.
        if (activity instanceof ReaderActivity) {
            ((ReaderActivity) activity).refreshReader();
        }
    }

}
