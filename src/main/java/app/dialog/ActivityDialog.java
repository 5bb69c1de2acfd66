/*
 * Shows a promotional image dialog for a recharge entry. showRechargeBean downloads the entry's
 * image and shows the dialog only once the bitmap arrives while the host activity is still alive;
 * a failed download goes to the caller's listener instead. When showing, the dialog can run a
 * looping tap hint: the hand animation's end starts the circle and a hand repeat, and the circle's
 * end starts the hand again. Tapping the image records an ad click and dismisses, and tapping
 * close only dismisses. Detaching from the window removes the listeners and cancels the animators
 * so the loop stops.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.common.AdManager;
import app.common.AnimationHelper;
import app.common.ImageLoader2;
import app.common.UrlOpener;
import com.lanvivio.aikan.R;
import com.tormedex.bean.CellRechargeBean;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 活动dialog
 */
public class ActivityDialog extends AbsDialog implements View.OnClickListener {

    public interface ImageLoadFailListener {
        void onLoadImageFail();
    }

    public Activity activity;
    public ImageView imageView;
    public ImageView closeView;
    public boolean animateOnShow;

    /**
     * 存放手指点击屏幕动画icon
     */
    public View handView;

    /**
     * 存放点击屏幕动画圆
     */
    public View circleView;

    public AnimatorSet circleAnimator;
    public AnimatorSet handAnimator;
    public AnimatorSet handRepeatAnimator;

    /**
     * Kept as fields so attachAnimatorListeners can add the same instances back after
     * onDetachedFromWindow has removed them.
     */
    public AnimatorListenerAdapter circleListener;
    public AnimatorListenerAdapter handListener;

    public CellRechargeBean rechargeBean;

    public ImageLoadFailListener loadFailListener;

    /**
     * Each animator and its listener is built only while still null, so repeated calls reuse them.
     * The listeners read the other animator fields when they fire, not when they are built, so all
     * three only need to exist before playAnimations starts the hand.
     */
    public final void initAnimators() {
        if (circleAnimator == null) {
            circleAnimator = AnimationHelper.createCircleAnimator(circleView);
            circleListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    handAnimator.start();
                    circleView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    circleView.setVisibility(View.VISIBLE);
                }
            };
        }
        if (handAnimator == null) {
            handAnimator = AnimationHelper.createHandAnimator(handView);
            handListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The hand repeat runs alongside the circle. It has no listener, so it does
                    // not feed the loop.
                    circleAnimator.start();
                    handRepeatAnimator.start();
                }
            };
        }
        if (handRepeatAnimator == null) {
            handRepeatAnimator = AnimationHelper.createHandRepeatAnimator(handView);
        }
    }

    /**
     * getListeners() is null while an animator has no listeners, including after
     * removeAllListeners. Each listener is therefore added at most once, even when show() runs
     * repeatedly.
     */
    public final void attachAnimatorListeners() {
        if (circleAnimator.getListeners() == null) {
            circleAnimator.addListener(circleListener);
        }
        if (handAnimator.getListeners() == null) {
            handAnimator.addListener(handListener);
        }
    }

    /**
     * The animators must exist before the listeners are attached, and the listeners must be
     * attached before the hand starts, or its end would not chain into the circle.
     */
    public final void playAnimations() {
        handView.setVisibility(View.VISIBLE);
        initAnimators();
        attachAnimatorListeners();
        handAnimator.start();
    }

    public ActivityDialog(Activity activity) {
        super(activity, R.style.dialog_normal_dim_amount_7);
        this.activity = activity;
        setContentView(R.layout.dialog_activity);
        setProperty(1, 1);
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed before cancel because cancelling an Android animator also fires
        // onAnimationEnd, which would otherwise restart the other animator after detach.
        if (handAnimator != null) {
            handAnimator.removeAllListeners();
            handAnimator.cancel();
        }
        if (handRepeatAnimator != null) {
            handRepeatAnimator.cancel();
        }
        if (circleAnimator != null) {
            circleAnimator.removeAllListeners();
            circleAnimator.cancel();
        }
        handView.setVisibility(View.GONE);
        circleView.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        imageView = (ImageView) this.findViewById(R.id.imageView_activity);
        closeView = (ImageView) this.findViewById(R.id.imageview_close);
        handView = findViewById(R.id.iv_anim_hand);
        circleView = findViewById(R.id.iv_anim_circle);
    }

    public void showRechargeBean(CellRechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
        // With a null entry or an empty image URL, nothing is downloaded and the dialog stays
        // hidden, though the entry is still stored.
        if (rechargeBean != null && !TextUtils.isEmpty(rechargeBean.getImgUrl())) {
            ImageLoader2.getInstance().downloadBitmapAsync(this.activity, rechargeBean.getImgUrl(),
                    new ImageLoader2.DownloadCallback() {
                        @Override
                        public void downloadFailed() {
                            if (loadFailListener != null) {
                                loadFailListener.onLoadImageFail();
                            }
                        }

                        @Override
                        public void downloadSuccess(Bitmap bitmap) {
                            // The download completes asynchronously, so the activity may be
                            // finishing or destroyed by then; in that case the dialog is not
                            // shown.
                            if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                                imageView.setImageBitmap(bitmap);
                                ActivityDialog.this.show();
                            }
                        }
                    }, true);
        }
    }

    public void setLoadFailListener(ImageLoadFailListener loadFailListener) {
        this.loadFailListener = loadFailListener;
    }

    @Override
    public void setListener() {
        closeView.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        if (animateOnShow) {
            playAnimations();
        }
        if (rechargeBean != null) {
            UrlOpener.openUrl(rechargeBean.getUrl());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_close:
                dismiss();
                break;
            case R.id.imageView_activity:
                // Reports the click with the entry and the host activity's simple class name, then
                // dismisses.
                AdManager.trackClick(activity, rechargeBean, "Dialog活动", activity.getClass().getSimpleName());
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
