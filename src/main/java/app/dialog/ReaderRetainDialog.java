/*
 * Shows a bottom-anchored, non-cancelable retention dialog in the reader, whose content
 * OrderRetainManager supplies for the given book, source tag and strategy. retainType picks the
 * mode: 1 hides the bottom action button and tags the content as a back prompt, and 2 shows and
 * wires that button and tags the content as an exit prompt. show() notifies the manager and
 * animates the root in. dismiss() animates the root out and closes the window only when that
 * animation ends. Clicks on the close icon or the bottom action dismiss the dialog and are then
 * forwarded to the manager.
 */
package app.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.service.OrderRetainManager;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AnimationHelper;

/**
 * 阅读器的挽留弹窗(Dialog)
 */
public class ReaderRetainDialog extends AbsDialog implements View.OnClickListener {
    public Activity activity;
    public RelativeLayout rootLayout;
    public LinearLayout bottomLayout;
    public ImageView closeIcon;
    public ViewGroup topActionBar;
    public ViewGroup bottomActionBar;

    /**
     * 提醒类型
     * 1、返回提醒
     * 2、退出提醒
     */
    public int retainType = 2;
    public OrderRetainManager.RetainStrategyInfo strategyInfo;

    public String bookId;
    public String sourceTag;

    public ReaderRetainDialog(Activity activity, OrderRetainManager.RetainStrategyInfo strategyInfo, String bookId, String sourceTag, int retainType) {
        super(activity, R.style.dialog_bottom_in_out);
        this.activity = activity;
        this.retainType = retainType;
        this.strategyInfo = strategyInfo;
        this.bookId = bookId;
        this.sourceTag = sourceTag;
        // The system bars are hidden before the layout is set. After setContentView, the window is
        // stretched to full width with content height and anchored to the bottom.
        hideSystemUi();
        setContentView(R.layout.dialog_reader_retain);

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_in_out);
        }

        // Back press and outside touches are both ignored, so the close icon and, in mode 2, the
        // bottom action are the only controls that close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    public final void hideSystemUi() {
        int uiFlags = View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        // 系统栏状态变化时重新隐藏
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int flags) {
                int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
    }

    /**
     * Calls the base dismiss directly, bypassing the animated override, so the window actually
     * closes; it runs as the last step of the out animation.
     */
    public final void dismissDialog() {
        super.dismiss();
    }

    /**
     * 组装内容
     */
    public final void bindContent() {
        ImageView iconView = topActionBar.findViewById(R.id.iv_icon);
        TextView contentView = topActionBar.findViewById(R.id.tv_content);
        String orderName = OrderRetainManager.getInstance().getOrderName(bookId, sourceTag);

        // Mode 1 passes the back-prompt tag and every other mode passes the exit-prompt tag.
        OrderRetainManager.getInstance().bindRetainContent(activity, iconView, contentView, bookId, orderName, strategyInfo, retainType == 1 ? "dialog_recharge_back" : "dialog_reader_exit");
    }

    @Override
    public void dismiss() {
        // Closing is deferred to the end of the out animation, so the dialog stays showing while
        // the root animates away.
        AnimationHelper.animateOut(rootLayout, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissDialog();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void initData() {
        // A null strategy keeps the default backgrounds and skips content binding. showType "1"
        // picks the sign background. Any other value picks the video background and, when the
        // strategy is at its max limit, also restyles the top bar.
        if (strategyInfo != null) {
            if (TextUtils.equals("1", strategyInfo.showType)) {
                bottomLayout.setBackgroundResource(R.drawable.bg_dialog_reader_retain_sign);
            } else {
                bottomLayout.setBackgroundResource(R.drawable.bg_dialog_reader_retain_video);
                if (strategyInfo.isMaxLimit()) {
                    topActionBar.setBackgroundResource(R.drawable.shape_rectangle_ffe8d3b1_20);
                }
            }

            bindContent();
        }
    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.layout_root);
        bottomLayout = findViewById(R.id.ll_bottom);
        closeIcon = findViewById(R.id.iv_close);

        TextView tv_title = findViewById(com.dzpay.R.id.tv_title);
        topActionBar = findViewById(R.id.actionBtnTop);
        bottomActionBar = findViewById(R.id.actionBtnBottom);
        // Types other than 1 and 2 leave the bottom bar at its layout default and without a click
        // listener.
        if (retainType == 1) { // 返回
            bottomActionBar.setVisibility(View.GONE);
        } else if (retainType == 2) { // 退出
            bottomActionBar.setVisibility(View.VISIBLE);
            bottomActionBar.setOnClickListener(this);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Closing notifies the manager only in mode 2; in mode 1 the close is silent.
        if (v == closeIcon) {
            dismiss();
            if (retainType == 2) {
                OrderRetainManager.getInstance().onRetainClose();
            }
        } else if (v == bottomActionBar) {
            dismiss();
            OrderRetainManager.getInstance().onBottomActionClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void show() {
        // The manager is told first, then the in animation is started on the root, and only then
        // is the window shown.
        OrderRetainManager.getInstance().onRetainShow();
        AnimationHelper.animateIn(rootLayout, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        super.show();
    }
}
