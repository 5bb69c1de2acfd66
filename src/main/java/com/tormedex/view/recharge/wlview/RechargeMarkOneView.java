/*
 * A relative layout holding a pulsing image and a time label that positions itself by margins
 * computed from screen metrics. The host calls setHaStatus once the view has layout params. It
 * calls startAnim and stopAnim to run and end the pulse, and setTimeText to update the label. The
 * scale animation is built on the first start and reused by every later start.
 */
package com.tormedex.view.recharge.wlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;

import app.common.DeviceUtils;

public class RechargeMarkOneView extends RelativeLayout {
    public ImageView animView;
    public H5TextView timeView;
    public Animation scaleAnimation;
    public Context context;

    public RechargeMarkOneView(Context context) {
        this(context, null);
    }

    public RechargeMarkOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initListener();
    }
    /**
     * These are fractions of the usable screen height and of the screen width, applied as the top
     * and right margins; a value of 0 leaves that margin untouched.
     */
    public float topCoefficient = 0.7f;
    public float rightCoefficient = 0.017f;

    public void stopAnim() {
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }
        animView.clearAnimation();
    }

    public final void initView() {
        View mMessageRootView = LayoutInflater.from(context).inflate(R.layout.view_recharge_wlone, this);
        animView = mMessageRootView.findViewById(R.id.iamgeview_anim);
        timeView = mMessageRootView.findViewById(R.id.textview_time);
    }

    public final void initListener() {

    }

    public final void initData() {
    }

    public void setTimeText(String msg) {
        timeView.setText(msg);
    }

    public void startAnim() {
        if (scaleAnimation == null) {
            // The image grows from 90% to full size around its centre over 500 ms and then runs 10
            // more times, and fillAfter keeps the full size once it ends.
            scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setRepeatCount(10);
            scaleAnimation.setFillAfter(true);
        }
        // Clearing first makes the shared animation restart from the beginning if it is already
        // running.
        animView.clearAnimation();
        animView.startAnimation(scaleAnimation);
    }

    public void setHaStatus(boolean markTop) {
        int rightScreenheiht = DeviceUtils.getScreenRealHeight(context);
        int NavigationBarHeight = DeviceUtils.getNavigationBarHeight(context);
        int statusBarHeight = DeviceUtils.getStatusBarHeightReflect(context);
        // The cast requires RelativeLayout params that already exist. With real height 2400,
        // navigation bar 120, status bar 80 and coefficient 0.7, markTop gives (2400-120)*0.7 =
        // 1596, and otherwise (2400-120-80)*0.7 = 1540. A 1080 width gives a right margin of 18.
        RelativeLayout.LayoutParams rl = (LayoutParams) getLayoutParams();
        if (topCoefficient != 0) {
            if (markTop) {
                rl.topMargin = (int) ((rightScreenheiht - NavigationBarHeight) * (topCoefficient));
            } else {
                rl.topMargin = (int) ((rightScreenheiht - NavigationBarHeight - statusBarHeight) * (topCoefficient));
            }
        }
        if (rightCoefficient != 0) {
            rl.rightMargin = (int) (DeviceUtils.getScreenWidth(context) * (rightCoefficient));
        }

        ALog.log("topCoefficient:" + topCoefficient + " rightCoefficient:" + rightCoefficient + " layoutParams.topMargin:" + rl.topMargin + " layoutParams.rightMargin:" + rl.rightMargin + " realHeight:" + rightScreenheiht + " navHeight:" + NavigationBarHeight + " statusHeight: " + statusBarHeight);
        setLayoutParams(rl);
    }
}
