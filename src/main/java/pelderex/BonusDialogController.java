/*
 * Connects bonus item actions and a bonus presenter to a BonusView. Item actions are forwarded to
 * the view; an apply action first posts a notification. showDialog creates the presenter on first
 * use, wires its callbacks to the view's progress indicator and bonus display, then requests bonus
 * data and starts the countdown if it is not already running. dismissDialog destroys the presenter
 * but keeps the field set.
 */
package pelderex;

import app.common.DeviceUtils;
import app.common.NotificationHelper;
import app.core.AppContextHolder;
import bonus.PeldeRexPresenter;
import bonusui.BonusView;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dz.lib.utils.permission.PermissionChecker;
import com.tormedex.functions.bonus.bean.ApplyPeldeRexBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.PeldeRexBean;
import com.tormedex.functions.bonus.ui.cell.BonusItemView;

public class BonusDialogController implements BonusItemView.BonusActionListener {

    /**
     * Checked for null in both item handlers and in onRequestStarted before any forwarding.
     */
    public BonusView callback;
    /**
     * When null, permission results passed to onRequestPermissionsResult are dropped.
     */
    public PermissionChecker permissionRequester;
    public PeldeRexPresenter bonusDialog;
    /**
     * Holds the latest bonus data from onBonusUpdated, whether or not the user was logged in.
     */
    public PeldeRexBean peldeRex;

    public BonusDialogController(BonusView callback) {
        this.callback = callback;
    } 

    /**
     * Posts a notification titled with the app name before passing the apply action to the view.
     */
    @Override 
    public void onApplyPeldeRex(ApplyPeldeRexBean bonus, PeldeRexBean.BonusItem item) {
        if (callback != null) {
            peldeRexText(DeviceUtils.getAppName(callback.getContext()), "百万红包正在免费派发,立即抢红包!");
            callback.onApplyPeldeRex(bonus, item);
        }
    }

    @Override
    public void onGetBonus(GetBonusBean getBonusBean, PeldeRexBean.BonusItem bonusItem) {
        if (callback != null) {
            callback.onGetBonus(getBonusBean, bonusItem);
        }
    }

    /**
     * An empty title skips the notification. Both context arguments come from the application-wide
     * holder rather than the view.
     */
    public void peldeRexText(String title, String content) {
        if (!TextUtils.isEmpty(title)) {
            NotificationHelper.getInstance(AppContextHolder.getContext()).showActivityNotification(AppContextHolder.getContext(), "", title, content, "", 5, 3);
        }
    }

    @SuppressLint("CheckResult")
    public void showDialog() {
        if (bonusDialog == null) {
            bonusDialog = new PeldeRexPresenter();
            bonusDialog.setCallback(new PeldeRexPresenter.BonusCallback() {
                @Override
                public void onRequestStarted(boolean isLogin) {
                    // The progress indicator is shown only for requests made while not logged in.
                    // Finishing and errors always hide it.
                    if (callback != null){
                        if (!isLogin) {
                            callback.setProgressVisible(true);
                        }
                    }
                }

                @Override
                public void onRequestFinished(boolean isLogin) {
                    callback.setProgressVisible(false);
                }

                @Override
                public void onRequestError(boolean isLogin) {
                    callback.setProgressVisible(false);
                }

                // A logged-in update shows the bonus. Otherwise the share area is refreshed.
                @Override
                public void onBonusUpdated(PeldeRexBean bonus, boolean isLogin) {
                    peldeRex = bonus;
                    if (isLogin) {
                        callback.showBonus(bonus);
                    } else {
                        callback.refreshShare();
                    }
                }
            });
        }
        // Requests data on every call. The countdown is started only when it is not already
        // running, so repeated calls do not start a second one.
        bonusDialog.requestBonus(false);
        if (!bonusDialog.isCountingDown()) {
            bonusDialog.startCountDown();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionRequester != null){
            permissionRequester.handleResult(requestCode, permissions,grantResults);
        }
    }

    public void dismissDialog() {
        // The reference is kept after destroy, so a later showDialog calls the same presenter
        // again.
        if (bonusDialog != null) {
            bonusDialog.destroy();
        }
    }
}
