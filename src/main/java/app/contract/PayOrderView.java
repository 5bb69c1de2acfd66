/*
 * Order payment contract: setViewOrderInfo receives comic order info with an isFirst flag, plus
 * data-error display, finishing and host activity access.
 */
package app.contract;

import com.dzorder.netbean.ComicPayOrderBeanInfo;
import com.iss.app.IssActivity;

import app.mvp.MessageView;

public interface PayOrderView extends MessageView {
    void finish();

    void setViewOrderInfo(ComicPayOrderBeanInfo comicPayOrderBeanInfo, boolean isFirst);

    void showDataError();

    IssActivity getHostActivity();

}
