package app.contract;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.iss.app.IssActivity;

import app.mvp.MessageView;

/**
 * Extends MessageView for a lot order page: it exposes the host IssActivity, accepts serial order
 * info with a type code or single order info with a book type, shows data errors, and finishes.
 */
public interface LotOrderView extends MessageView {

    IssActivity getHostActivity();

    void showDataError();

    void setSerialLotOrderInfo(PayLotOrderPageBeanInfo lotOrderBeanInfo, boolean isExistBookShelf, int type);

    void setSingleLotOrderInfo(PayLotOrderPageBeanInfo lotOrderBeanInfo, boolean isExistBookShelf, String bookType);

    void finish();
}
