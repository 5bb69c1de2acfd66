package app.contract;

import com.tormedex.functions.coupon.bean.CouponsBean;

import app.mvp.MessageView;

/** The coupon centre screen as its presenter sees it. */
public interface CouponsView extends MessageView {
    void setRefreshing(boolean refreshing);

    void showNoNet();

    void onCouponsLoaded(CouponsBean couponsBean);
}
