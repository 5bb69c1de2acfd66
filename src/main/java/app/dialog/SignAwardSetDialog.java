/*
 * Guides the user through two setup steps, turning on notifications and adding the widget checked
 * by SignWidgetHelper, in a dialog fragment anchored to the bottom. onCreateView binds the views
 * and builds two looping hand animators. onResume runs on first show and again when the user
 * returns from a settings screen; it re-reads both states through refreshStatus, which updates the
 * labels, the remaining-step count and which hand is shown. Clicks are throttled to one per 500 ms
 * and either open notification settings or request a widget pin, with a shortcut-permission tip
 * dialog on one manufacturer's devices. The Callback hears onDone after a settings page or widget
 * request is opened and onRefresh on every resume.
 */
package app.dialog;

import shortcut.ShortcutChecker;
import shortcut.ShortcutSettings;

import app.core.AppContextHolder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.dialog.CustomDialogNew;
import com.tormedex.event.EventBusUtils;

import app.common.AnimationHelper;
import app.common.DeviceUtils;
import app.common.NotificationHelper;
import app.common.SignWidgetHelper;
import app.popup.ToastUtils;
import util.ResourceUtil;
import app.common.StatLogger;

/**
 * 引导开启弹窗提醒
 */
public class SignAwardSetDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Created once in startHandAnimations and started or canceled by toggleNotifyHand; handTwoAnim
     * plays the same role for the widget step through toggleWidgetHand.
     */
    public AnimatorSet handOneAnim;
    public AnimatorSet handTwoAnim;
    public ImageView handOneImage;
    public ImageView handTwoImage;
    public ImageView closeButton;
    public ImageView notifyStepIcon;
    public ImageView widgetStepIcon;
    public TextView notifyStatusText;
    public TextView widgetStatusText;

    /**
     * Taken from the inflated view in onCreateView; the refresh methods and setupWindow read
     * colors and screen width from it, so they need that call to have run.
     */
    public Context context;
    public Callback listener;
    public TextView stepCountText;
    /**
     * Built on first need and reused, so its listener is attached only once.
     */
    public CustomDialogNew tipDialog;
    /**
     * Time in ms of the last accepted click; onClick ignores any click within 500 ms of it.
     */
    public long lastClickTime;

    /**
     * Creates the dialog and shows it at once, so the returned instance is already added to fm
     * under the tag used by showDialog.
     */
    public static SignAwardSetDialog newInstance(FragmentManager fm) {
        SignAwardSetDialog dialog = new SignAwardSetDialog();
        dialog.showDialog(fm);
        return dialog;
    }

    @Override
    public void onResume() {
        // Because this runs again after the user comes back from a settings page, states changed
        // outside the app are picked up here.
        super.onResume();
        ALog.d("SignAwardSetDialog  onResume: ");
        refreshStatus();
        sendNotificationEnabledEvent();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * 通知权限开启上报
     */
    public final void sendNotificationEnabledEvent() {
        NotificationManagerCompat from = NotificationManagerCompat.from(AppContextHolder.getContext());
        if (from.areNotificationsEnabled()) {
            // Sent and reported on every resume while notifications are on, not only when they
            // change.
            EventBusUtils.sendMessage(410036, null, null);
            StatLogger.reportNotifyState("1");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sign_award_set, container, false);
        // Captured here for later use by the refresh methods and setupWindow.
        context = view.getContext();
        bindViews(view);
        return view;
    }

    public final void bindViews(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        notifyStepIcon = view.findViewById(R.id.iv_step1);
        widgetStepIcon = view.findViewById(R.id.iv_step2);
        handOneImage = view.findViewById(R.id.iv_anim_hand1);
        handTwoImage = view.findViewById(R.id.iv_anim_hand2);
        notifyStatusText = view.findViewById(R.id.tv_open_notify);
        widgetStatusText = view.findViewById(R.id.tv_open_app_widget);
        stepCountText = view.findViewById(R.id.tv_step_count);
        closeButton.setOnClickListener(this);
        notifyStatusText.setOnClickListener(this);
        widgetStatusText.setOnClickListener(this);
        // The animators are only created here, not started; refreshStatus starts the one for the
        // first pending step.
        startHandAnimations();
    }

    /**
     * Restarts its animator when it ends, so the animation loops; a cancel (which also ends it)
     * stops the loop until the animator is started again.
     */
    private static class LoopUntilCanceled extends AnimatorListenerAdapter {
        /**
         * Cleared on every start, so a restart after a cancel loops again.
         */
        private boolean canceled;

        @Override
        public void onAnimationStart(Animator animation) {
            canceled = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            canceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // AnimatorSet calls onAnimationEnd after onAnimationCancel as well, so this flag is
            // what tells a natural end from a cancel.
            if (!canceled) {
                animation.start();
            }
        }
    }

    public final void startHandAnimations() {
        handOneAnim = AnimationHelper.createHandAnimator(handOneImage);
        // Each animator gets its own listener instance, so canceling one hand does not stop the
        // other's loop.
        handOneAnim.addListener(new LoopUntilCanceled());
        handTwoAnim = AnimationHelper.createHandAnimator(handTwoImage);
        handTwoAnim.addListener(new LoopUntilCanceled());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Window setup runs here, once the view exists and getDialog() has been created.
        setupWindow();
    }

    /**
     * 刷新通知和桌面挂件开启状态并展示步骤
     */
    public void refreshStatus() {
        // Both states are refreshed before branching so that both labels update. The hand points
        // at the first unfinished step, checking notifications before the widget. When both steps
        // are done, both hands are hidden.
        boolean notifyEnabled = refreshNotifyState();
        boolean widgetEnabled = refreshWidgetState();
        // For example, notifications on and widget off gives a count of 1, with the widget hand
        // shown and the notify hand hidden.
        updateStepCount(notifyEnabled, widgetEnabled);
        if (!notifyEnabled) {
            toggleNotifyHand(true);
            toggleWidgetHand(false);
        } else if (!widgetEnabled) {
            toggleWidgetHand(true);
            toggleNotifyHand(false);
        } else {
            toggleNotifyHand(false);
            toggleWidgetHand(false);
        }
    }

    /**
     * 刷新通知状态
     */
    public final boolean refreshNotifyState() {
        NotificationManagerCompat from = NotificationManagerCompat.from(AppContextHolder.getContext());
        boolean notifyEnabled = from.areNotificationsEnabled();
        // The label stays clickable only while the step is unfinished; once enabled it shows the
        // completion string in the highlight color and its clicks stop.
        notifyStatusText.setEnabled(!notifyEnabled);
        if (notifyEnabled) {
            notifyStepIcon.setImageResource(R.drawable.ic_sign_award_set_step_ok);
            notifyStatusText.setTextColor(ResourceUtil.getColor(context, R.color.color_FFE7BE2F));
            notifyStatusText.setText(R.string.s_complete);
        } else {
            notifyStepIcon.setImageResource(R.drawable.ic_sign_award_set_step1);
            notifyStatusText.setTextColor(ResourceUtil.getColor(context, R.color.white));
            notifyStatusText.setText(R.string.to_open);
        }
        return notifyEnabled;
    }

    /**
     * 刷新桌面挂件状态
     */
    public final boolean refreshWidgetState() {
        boolean widgetEnabled = SignWidgetHelper.hasSignWidget();
        // Same pattern as refreshNotifyState but driven by SignWidgetHelper.hasSignWidget, and the
        // unfinished label uses a literal string instead of a string resource.
        widgetStatusText.setEnabled(!widgetEnabled);
        if (widgetEnabled) {
            widgetStepIcon.setImageResource(R.drawable.ic_sign_award_set_step_ok);
            widgetStatusText.setTextColor(ResourceUtil.getColor(context, R.color.color_FFE7BE2F));
            widgetStatusText.setText(R.string.s_complete);
        } else {
            widgetStepIcon.setImageResource(R.drawable.ic_sign_award_set_step2);
            widgetStatusText.setTextColor(ResourceUtil.getColor(context, R.color.white));
            widgetStatusText.setText("开启");
        }
        return widgetEnabled;
    }

    public void showDialog(FragmentManager fm) {
        // A repeat call on this instance while it is visible neither shows it again nor logs
        // another show event.
        if (getDialog() != null && getDialog().isShowing()) {
            return;
        }
        show(fm, "SignAwardSetDialog");
        // Event type "1" here; clicks on the step labels log type "2" with subtype "1" for
        // notifications and "2" for the widget.
        StatLogger.reportEvent("1", "");
    }

    public final void setupWindow() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width at the bottom, with a transparent window background so only the
        // layout's own drawing shows; outside touches do not close it.
        params.width = DeviceUtils.getScreenWidth(context);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(ResourceUtil.getColor(context, R.color.transparent)));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        getDialog().setCanceledOnTouchOutside(false);
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // For example, with taps 400 ms apart, the taps at 0 and 800 ms are accepted and the one
        // at 400 ms is dropped, since lastClickTime moves only on accepted clicks.
        if (currentTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentTime;
        int id = v.getId();
        // The two step labels are disabled once complete, so their clicks only reach here while
        // that step is pending.
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_open_app_widget) {
            requestPinWidget();
            StatLogger.reportEvent("2", "2");
        } else if (id == R.id.tv_open_notify) {
            openNotificationSettings();
            StatLogger.reportEvent("2", "1");
        }
    }

    /**
     * 跳转通知设置
     */
    public final void openNotificationSettings() {
        // Without a host activity nothing opens and onDone is not called.
        if (getActivity() == null) {
            return;
        }
        NotificationHelper.openSettings(getActivity());
        if (listener != null) {
            listener.onDone();
        }
    }

    /**
     * 请求添加挂件或进入设置引导
     */
    public final void requestPinWidget() {
        if (context == null) {
            return;
        }
        // Pin requests and isRequestPinAppWidgetSupported exist only from API 26 (O), so older
        // devices return without any message.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(AppContextHolder.getContext());
        boolean isSupported = appWidgetManager.isRequestPinAppWidgetSupported();
        if (!isSupported) {
            // The launcher cannot accept pin requests, so the user only gets a short toast.
            ToastUtils.showTextShort("暂不支持此功能");
            return;
        }
        // Devices of the matched manufacturer first go through a shortcut-permission status check;
        // all others request the widget directly.
        if (isXiaomiDevice()) {
            requestWidgetPinOrTip();
        } else {
            requestWidgetOrSettings();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void requestWidgetPinOrTip() {
        // A ShortcutChecker status of 0 or 1 goes straight to the request; any other status shows
        // the tip dialog that leads to the permission settings.
        boolean isPending = isWidgetStatusPending();
        if (isPending) {
            requestWidgetOrSettings();
        } else {
            showPermissionTip();
        }
    }

    public final boolean isXiaomiDevice() {
        // Case-insensitive comparison against Build.MANUFACTURER.
        return Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
    }

    public final boolean isWidgetStatusPending() {
        int status = ShortcutChecker.getStatus(getContext());
        return status == 1 || status == 0;
    }

    public final void requestWidgetOrSettings() {
        // Guarded on its own because it is public and can be reached without requestPinWidget's
        // checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        boolean hasPinned = SignWidgetHelper.hasSignWidget();
        // An existing widget only refreshes labels and hands, without onDone; otherwise the widget
        // request goes out and onDone fires right after that call.
        if (hasPinned) {
            refreshStatus();
        } else {
            SignWidgetHelper.updateSignWidget(getContext());
            if (listener != null) {
                listener.onDone();
            }
        }
    }

    public final void showPermissionTip() {
        // The listener closes the tip either way and, on confirm, also opens the shortcut settings
        // and calls onDone; later calls just show the same dialog again.
        if (tipDialog == null) {
            tipDialog = new CustomDialogNew(getActivity());
            tipDialog.setTitle("快捷方式未开启");
            tipDialog.setContent("检测到权限未开启，请前往权限设置页，允许“桌面快捷方式”权限");
            tipDialog.setConfirmTxt("前往设置");
            tipDialog.setCheckListener(new CustomDialogNew.CheckListener() {
                @Override
                public void clickConfirm() {
                    ShortcutSettings.openSettings(getActivity());
                    if (listener != null) {
                        listener.onDone();
                    }
                    tipDialog.dismiss();
                }

                @Override
                public void clickCancel() {
                    tipDialog.dismiss();
                }
            });
        }
        tipDialog.show();
    }

    public final void toggleNotifyHand(boolean show) {
        // Visibility and animation change together; cancel stops the LoopUntilCanceled restart, so
        // a hidden hand does not keep animating.
        if (show) {
            handOneImage.setVisibility(View.VISIBLE);
            handOneAnim.start();
        } else {
            handOneImage.setVisibility(View.GONE);
            handOneAnim.cancel();
        }
    }

    public final void toggleWidgetHand(boolean show) {
        if (show) {
            handTwoImage.setVisibility(View.VISIBLE);
            handTwoAnim.start();
        } else {
            handTwoImage.setVisibility(View.GONE);
            handTwoAnim.cancel();
        }
    }

    /**
     * 更新还差步数
     */
    public final void updateStepCount(boolean notifyEnabled, boolean widgetEnabled) {
        int remaining;
        // Both steps off gives 2, exactly one off gives 1 and both on gives 0; for example,
        // notifications on and widget off shows the text with 1.
        if (!notifyEnabled && !widgetEnabled) {
            remaining = 2;
        } else if (!notifyEnabled || !widgetEnabled) {
            remaining = 1;
        } else {
            remaining = 0;
        }
        stepCountText.setText(String.format("还差%d步", remaining));
        // At 0 the count text is hidden.
        if (remaining == 0) {
            stepCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover destruction before onCreateView built the animators; canceling
        // stops their end-triggered restarts.
        if (handOneAnim != null) {
            handOneAnim.cancel();
        }
        if (handTwoAnim != null) {
            handTwoAnim.cancel();
        }
    }

    /**
     * 引导开启弹窗回调
     */
    public interface Callback {
        /**
         * 跳转设置页面后回调
         */
        void onDone();

        /**
         * 刷新状态回调
         */
        void onRefresh();
    }
}
