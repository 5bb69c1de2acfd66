/*
 * VIP opening screen callbacks: VipOpenListBeanInfo data, error messages, showing and dismissing
 * progress, an empty state, and a redirect into login.
 */
package app.contract;

import com.tormedex.bean.VipOpenListBeanInfo;

import app.mvp.MessageView;

public interface VipOpenView2 extends MessageView {
    void setVipOpenData(VipOpenListBeanInfo vipOpenListBean);

    void showDataError(String message);

    void dissLoadProgress();

    void showLoadProgress();

    void vipOpenIntoLogin();

    void showEmpty();
}
