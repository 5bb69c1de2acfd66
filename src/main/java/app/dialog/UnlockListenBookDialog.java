/*
 * Offers to unlock listening time by watching a rewarded video ad and reports the outcome when the
 * dialog closes. Clicking the video area checks that ad position 25 is supported, shows a loading
 * dialog and loads the ad through RewardVideoLoader with a RewardVideoAdapter. The ad's onReward
 * sets the rewarded flag, and its close event dismisses this dialog once that flag is set. The
 * dismiss listener then turns the flag into a toast, a saved unlock time and onReward, or else
 * onCancel. show and dismiss hand their work to ThreadPool.post when not called on the main
 * looper.
 */
package app.dialog;

import reward.RewardVideoAdapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.ad.AdManagerImpl;
import com.dz.ad.config.AdConfig;
import com.dz.ad.view.ad.base.RewardVideoLoader;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.tormedex.dialog.DialogLoading;
import com.iss.app.AbsDialog;

import app.common.PrefsManager;
import app.popup.ToastUtils;
import executor.ThreadPool;
import app.common.StatLogger;
import app.common.AppSdkFacade;

/**
 * 听书解锁弹窗
 */
public class UnlockListenBookDialog extends AbsDialog implements View.OnClickListener {

    public Activity activity;
    public DialogLoading loadingDialog;

    /**
     * Held so initData can apply text set before the views exist; the setters also write straight
     * to the views once they are bound.
     */
    public String title;
    public String description;

    public TextView titleText;
    public TextView descText;

    public ViewGroup watchVideoLayout;
    public ImageView closeButton;
    /**
     * Set only by the ad's onReward; read by onAdClose and notifyResult.
     */
    public boolean rewarded = false;
    public RewardCallback callback;

    public interface RewardCallback {
        void onReward();

        void onCancel();
    }

    public UnlockListenBookDialog(Activity activity) {
        super(activity, R.style.dialog_normal_dim_amount_8);
        this.activity = activity;
        setContentView(R.layout.dialog_unlock_listen_book);
        setProperty(1, 1);
    }

    @Override
    public void initData() {
        // Reads titleText and descText, so initView must have bound them first.
        titleText.setText(title);
        descText.setText(description);
        setCancelable(true);
    }

    @Override
    public void initView() {
        closeButton = findViewById(R.id.iv_close);
        // Title and description ids come from the com.dzpay R class, not the app's own.
        titleText = findViewById(com.dzpay.R.id.tv_title);
        descText = findViewById(com.dzpay.R.id.tv_des);
        watchVideoLayout = findViewById(R.id.rl_look_video);
    }

    public UnlockListenBookDialog setTitleText(String title) {
        this.title = title;
        if(titleText!=null) {
            titleText.setText(title);
        }
        return this;
    }

    public void setDescription(String description) {
        this.description = description;
        if (descText != null) {
            descText.setText(description);
        }
    }

    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(this);
        watchVideoLayout.setOnClickListener(this);
        // Runs on every dismissal, whether from close, back or an ad close after a reward, so the
        // result callback fires once per dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isMainThread()) {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyResult();
                        }
                    });
                } else {
                    notifyResult();
                }
            }
        });
    }

    public final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public final void notifyResult() {
        if (rewarded) {
            ToastUtils.showTextShort("恭喜获得" + AdConfig.unlockListenHour + "小时可听书时长!");
            // The saved timestamp is the time of the dismiss, not the moment the reward was
            // granted.
            PrefsManager.defaultInstance().setUnlockListenTime(System.currentTimeMillis());
            if (callback != null) {
                callback.onReward();
            }
        } else {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A null view or any other id is ignored and the dialog stays open.
        if (v != null) {
            int id = v.getId();
            if (id == R.id.iv_close) {
                dismiss();
            } else if (id == R.id.rl_look_video) {
                loadRewardVideo();
            }
        }
    }

    public final void loadRewardVideo() {
        // Returns before the loading dialog is shown, so nothing is left to dismiss on this path.
        if (!AdManagerImpl.getInstance().isSupportAdByPosition(25)) {
            ToastUtils.showTextShort("此广告位未配置,请稍后再试");
            return;
        }
        // One loading dialog is created lazily and reused across attempts; the show, video error,
        // close and error callbacks each dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(getContext());
        }
        loadingDialog.show();
        RewardVideoLoader rewardVideoLoader = new RewardVideoLoader();
        RewardVideoAdapter adapter = new RewardVideoAdapter(new RewardVideoListener() {
            @Override
            public void onLoaded(String positionId, int resultCode) {
            }

            @Override
            public void onLoad(String positionId, int resultCode) {
                // Action codes sent through reportAdEvent are "0" on load, "1" on show, "2" on bar
                // click and "5" on error, all with platform "ad_pub".
                reportAdEvent(positionId, resultCode, "0", "ad_pub");
            }

            @Override
            public void onAdShow(String positionId, int resultCode) {
                loadingDialog.dismiss();
                reportAdEvent(positionId, resultCode, "1", "ad_pub");
            }

            @Override
            public void onReward(String positionId, int resultCode) {
                // Only sets the flag; the dialog itself closes when the ad closes.
                rewarded = true;
            }

            @Override
            public void onAdVideoBarClick(String positionId, int resultCode) {
                reportAdEvent(positionId, resultCode, "2", "ad_pub");
            }

            @Override
            public void onVideoError(String positionId, int resultCode) {
                loadingDialog.dismiss();
            }

            @Override
            public void onAdClose(String positionId, int resultCode) {
                // A rewarded close dismisses this dialog, which fires the reward path; an
                // unrewarded close leaves it open for another try.
                if (rewarded) {
                    dismiss();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String positionId, int ration, String errorMessage, String errorCode) {
                reportAdEvent(positionId, ration, "5", "ad_pub");
                ToastUtils.showTextShort("暂无可播放的视频,请稍后重试！(" + errorMessage + ")");
                StatLogger.reportError(positionId, errorCode);
                loadingDialog.dismiss();
            }
        });
        rewardVideoLoader.setListener(adapter);
        rewardVideoLoader.loadRewardVideo(activity, 25, PrefsManager.defaultInstance().getUserId());
    }

    public final void reportAdEvent(String positionId, int ration, String actionType, String adPlatform) {
        if (adPlatform == null) {
            return;
        }
        // ration is sent as its decimal string, and the last argument is always "4".
        AppSdkFacade.getInstance().trackAdEvent(adPlatform, actionType, positionId, ration + "", "4");
    }

    @Override
    public void show() {
        // showDialog calls super.show directly, so the posted Runnable does not re-enter this
        // override; dismiss and dismissDialog follow the same pattern.
        if (!isMainThread()) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            });
        } else {
            showDialog();
        }
    }

    public final void showDialog() {
        super.show();
    }

    @Override
    public void dismiss() {
        if (!isMainThread()) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            });
        } else {
            dismissDialog();
        }
    }

    public final void dismissDialog() {
        super.dismiss();
    }
}
