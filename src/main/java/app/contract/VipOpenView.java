package app.contract;

import android.app.Activity;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.VipOpenListBeanInfo;

import app.mvp.MessageView;

/**
 * Extends MessageView for a VIP opening screen. It receives the VIP list, pay way, a selected item
 * and position, and it sets and reads back the super money bean. It also toggles progress and the
 * loading dialog, reports errors or pay results, and finishes.
 */
public interface VipOpenView extends MessageView {

    Activity getHostActivity();

    void setVipOpenData(VipOpenListBeanInfo vipOpenListBeanInfo);

    void showPayWay(SuperPayWayBean payWay);

    void setSelection(int position);

    void showVipOpenItem(VipOpenListBeanInfo.VipOpenListBean bean);

    void setSuperMoney(SuperMoneyBean bean);

    SuperMoneyBean getSuperMoney();

    void showLoadProgress();

    void dissLoadProgress();

    void showLoaddingDialog();

    void hideLoaddingDialog();

    void showDataError(String msg);

    void showPayResult(String msg);

    void finishActivity();
}
