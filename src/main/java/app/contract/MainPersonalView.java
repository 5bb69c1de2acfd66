package app.contract;

import android.app.Activity;

import com.tormedex.bean.CellRechargeBean;

import app.mvp.MessageView;

/** The personal tab ("wd") as its presenter sees it. */
public interface MainPersonalView extends MessageView {
    /** Redraws the page from the stored account, with the counts of the entries' dots and badges. */
    void refreshAll(int messageDot, int couponMessageDot, int couponCount, boolean isShareCouponsVisible, int recommendShareCouponsCount);

    /** The offer cell; null hides it. */
    void setCellData(CellRechargeBean cellRechargeBean);

    /** The user-rights entry shows for a logged-in user. */
    void setUserRightsVisible(boolean isVisible);

    void showLoadingDialog(String msg);

    void dismissLoadingDialog();

    Activity getActivity();
}
