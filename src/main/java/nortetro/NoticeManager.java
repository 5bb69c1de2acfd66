/*
 * Keeps one status-bar notice window that goes with the buoy. FloatWindowManager.addSmallWindow
 * calls showNotice, which adds the view hidden. showNoticeView later positions it and makes it
 * visible, hideNoticeView hides it, and removeNotice detaches it and drops the reference.
 * createLayoutParams and updateNoticePosition share the layoutParams field. Both read
 * FloatWindowManager.isLayoutAdded to decide whether the notice follows the buoy into the notch
 * area.
 */
package nortetro;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.appmarket.component.buoycircle.impl.view.a_2;

import logger.BuoyLog;
import notch.NotchHelper;
import settings.BuoySettings;
import util.DimensionUtil;
import util.ResourceLoader;

public class NoticeManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static NoticeManager INSTANCE = new NoticeManager();

    /**
     * At most one notice is tracked. It becomes null after removeNotice, even when removeView
     * fails.
     */
    public a_2 noticeView;

    /**
     * Assigned inside createLayoutParams, then changed by updateNoticePosition before each
     * updateViewLayout.
     */
    public LayoutParams layoutParams;

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    /***
     * 移除状态栏提示view
     *
     * @param activity
     */
    public void removeNotice(Context activity) {
        if (activity == null) {
            BuoyLog.w("BuoyAutoHideManager", "hideNotice error, activity is null!");
            return;
        }
        if (noticeView != null) {
            try {
                // The finally block clears the reference even when removeView throws, so a failed
                // removal is not retried.
                getWindowManager(activity).removeView(noticeView);
            } catch (Exception e) {
                BuoyLog.w("BuoyAutoHideManager", "removeNotice meet exception");
            } finally {
                noticeView = null;
            }
        }
    }

    public void hideNoticeView() {
        if (noticeView != null) {
            noticeView.setVisibility(View.GONE);
        }
    }

    public final void updateNoticePosition() {
        if (noticeView != null) {
            Context context = noticeView.getContext();
            if (NotchHelper.getInstance().hasNotch(context)) {
                if (context instanceof Activity) {
                    // For an Activity context, y changes only when the window lays out into the
                    // notch in portrait; otherwise it keeps its current value. A non-Activity
                    // context uses the buoy's notch flag instead.
                    if (NotchHelper.getInstance().isLayoutInNotch((Activity) context) && !DimensionUtil.isLandscape(context)) {
                        layoutParams.y = NotchHelper.getInstance().getNotchHeight(context);
                    }
                } else {
                    if (FloatWindowManager.getInstance().isLayoutAdded()) {
                        layoutParams.y = NotchHelper.getInstance().getNotchHeight(context);
                    }
                }
            } else {
                // Without a notch, the notice sits at the very top.
                layoutParams.y = 0;
            }
            // Landscape is assumed when no configuration is available.
            int orientation = Configuration.ORIENTATION_LANDSCAPE;
            Configuration config = context.getResources().getConfiguration();
            if (null != config) {
                orientation = config.orientation;
            }
            // From API level Q in landscape, the inner background gets a top margin equal to the
            // status bar height. A copy of its FrameLayout params is set so the view lays out
            // again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout linearLayout = (LinearLayout) noticeView
                        .findViewById(ResourceLoader.getId("top_notice_bg"));
                if (linearLayout != null && linearLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams gravityParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                    FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(gravityParams);
                    newParams.setMargins(0, DimensionUtil.getStatusBarHeight(context), 0, 0);
                    linearLayout.setLayoutParams(newParams);
                }
            }
            // updateViewLayout needs noticeView to be attached to this WindowManager already.
            getWindowManager(context).updateViewLayout(noticeView, layoutParams);
        }
    }

    public void showNoticeView() {
        if (noticeView != null) {
            // The position is recomputed before the view becomes visible, so orientation or notch
            // changes since showNotice apply.
            updateNoticePosition();
            noticeView.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 展示状态栏提示
     *
     * @param activity
     */
    public void showNotice(Context activity) {
        if (activity == null) {
            BuoyLog.w("BuoyAutoHideManager", "showNotice error, activity is null!");
            return;
        }
        // A finishing Activity is refused before any window is created.
        if (activity instanceof Activity && ((Activity) activity).isFinishing()) {
            BuoyLog.w("BuoyAutoHideManager", "showNotice error, activity is finishing!");
            return;
        }
        try {
            noticeView = new a_2(activity);
            // createLayoutParams also stores its result in the field, so this local is the same
            // object that updateNoticePosition later edits.
            LayoutParams layoutParams = createLayoutParams();
            // Added as GONE; it appears only when showNoticeView is called.
            noticeView.setVisibility(View.GONE);
            getWindowManager(activity).addView(noticeView, layoutParams);
            BuoyLog.d("BuoyAutoHideManager", "end showNotice");
        } catch (Exception e) {
            BuoyLog.w("BuoyAutoHideManager", "createNotice hide notice meet exception");
            // On failure the view is hidden and passed to removeNotice, which clears noticeView
            // whether or not the removal succeeds.
            if (noticeView != null) {
                noticeView.setVisibility(View.GONE);
            }
            removeNotice(activity);
        }
    }

    public void setShowBackground(boolean isShowBackground) {
        if (noticeView != null) {
            noticeView.setShowBackground(isShowBackground);
        }
    }

    public void setNoticeView(a_2 targetView) {
        // Takes a view created elsewhere and recomputes the layout params and position for it;
        // null is ignored.
        if (targetView != null) {
            noticeView = targetView;
            layoutParams = createLayoutParams();
            updateNoticePosition();
        }
    }

    public boolean isTouchInNotice(float x, float y) {
        if (noticeView != null) {
            Context context = noticeView.getContext();
            int[] location = new int[2];
            // Coordinates come from the window for an Activity in landscape or outside the notch,
            // and from the screen otherwise. The touch point is compared in that same space.
            if (context instanceof Activity && (
                    DimensionUtil.isLandscape(context) || !NotchHelper.getInstance().isLayoutInNotch((Activity) context))) {
                noticeView.getNoticeView().getLocationInWindow(location);
            } else {
                noticeView.getNoticeView().getLocationOnScreen(location);
            }
            int topX = location[0];
            int topY = location[1];
            int bottomX = topX + noticeView.getNoticeView().getWidth();
            int bottomY = topY + noticeView.getNoticeView().getHeight();
            // The test has no top bound: any y at or above the bottom edge counts. Example: a
            // notice at (0, 0) sized 1080 × 120 accepts (500, 100) and rejects (500, 200) and
            // (1200, 50).
            if (x >= topX && x <= bottomX && y <= bottomY) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public final LayoutParams createLayoutParams() {
        // noticeView must be set before this call, since its context chooses the window type;
        // showNotice and setNoticeView assign it first.
        Context context = noticeView.getContext();
        // The same window-type rule as the buoy's layout: TYPE_APPLICATION for an Activity context
        // outside the excluded host, otherwise the overlay type.
        if (!"com.huawei.hwid".equals(context.getPackageName()) && context instanceof Activity) {
            layoutParams = new LayoutParams(
                    LayoutParams.TYPE_APPLICATION,
                    LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            layoutParams = new LayoutParams(
                    LayoutParams.TYPE_APPLICATION_OVERLAY,
                    LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.setTitle("com.huawei.hms.game.circle");
        // The notice takes the notch layout only when canLayoutInNotch allows it and the buoy's
        // own params already applied it.
        if (NotchHelper.getInstance().canLayoutInNotch(context) && FloatWindowManager.getInstance().isLayoutAdded()) {
            NotchHelper.getInstance().applyNotchLayout(layoutParams);
        }
        return layoutParams;
    }

    public boolean isNoticeEnabled(Context context) {
        String testValue = BuoySettings.getInstance().getRemindMode(context);
        // Only the exact value "nomind" disables notices; null or any other value keeps them
        // enabled.
        if ("nomind".equals(testValue)) {
            return false;
        }
        return true;
    }

}
