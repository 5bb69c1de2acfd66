package app.contract;

import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.iss.app.IssActivity;

import java.util.HashMap;

import app.mvp.MessageView;

/**
 * Declares the large contract a recharge screen fulfils beyond MessageView. Some calls push data
 * in: recharge lists, VIP top info, money, pay way and coupon selections, pack order details, and
 * lottery title and order info. Others read the current choices back out, such as the selected pay
 * way id, money bean and coupon id, the lottery type, and the coupon status used for logging. The
 * rest drive the page flow: paying, opening a second-level page, adding a free book to the shelf,
 * and finishing with or without animation.
 */
public interface RechargeView extends MessageView {

    void referenceSelectVip(RechargeMoneyBean moneyInfo);

    void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean vipOpenInfo);

    IssActivity getHostActivity();

    void closedCurrentPage();

    void referenceSelectMoneyView(RechargeMoneyBean rechargeMoneyBean);

    void referenceSelectPaywayView(RechargeListBean rechargeListBean);

    void referenceCouponView(RechargeMoneyBean rechargeMoneyBean);

    void referencePay();

    void setPayInfoSaveMoney(RechargeMoneyBean rechargeMoneyBean);

    String getSelectedPayWayId();

    RechargeMoneyBean getSelectMoneyBean();

    String getSelectCouponId();

    void setInfoViewStatus(int optInt);

    boolean showMoneyCouponTip();

    boolean showCouponTip();

    void setNetErrorShow();

    void saveAutoOrderSetting();

    /**
     * Returns the money bean the implementer finds for the given custom amount.
     */
    RechargeMoneyBean checkCustomMoneyExit(int money);

    void removeMoneyBean(RechargeMoneyBean rechargeMoneyBean);

    void setPackOrderInfoView(String orderType, String header, String content, String btnTitle);

    void buttonRecharge(RechargeMoneyBean rechargeMoneyBean);

    void setRechargeList(RechargeListBeanInfo rechargeListInfo);

    void setRequestDataSuccess();

    void setLotteryTitle(String couponText);

    /**
     * Receives the pieces of a string that the caller has already split.
     */
    void setLotOrderViewInfos(String[] split);

    void setLotteryOrderInfo(HashMap<String, String> map);

    void intentToTwoLevelPage(RechargeListBean rechargeListBean);

    int getRechargeLotteryType();

    void lotteryFailed();

    String getLogCouponStatus();

    void addFreeBookToShelf();

    void finishActivityNoAnim();

    void finishActivity();
}
