package app.contract;

import com.tormedex.bean.EquityAwardItemInfo;

import java.util.List;

import app.mvp.MessageView;

/**
 * Extends MessageView to receive equity award items, call stopReference, and show empty or
 * no-network states.
 */
public interface EquityAwardView extends MessageView {
    void setData(List<EquityAwardItemInfo> equityAwardItemInfos);

    void showEmptyView();

    void showNoNetView();

    void stopReference();
}
