/*
 * Callbacks for a list of AutoBuyVipBean items, with an empty state and a message when cancelling
 * an order succeeds.
 */
package app.contract;

import com.tormedex.bean.AutoBuyVipBean;

import java.util.ArrayList;

import app.mvp.MessageView;

public interface AutoBuyVipView extends MessageView {
    void setDataList(ArrayList<AutoBuyVipBean.Item> value);

    void showEmptyView();

    void cancelOrderSuccess(String msg);
}
