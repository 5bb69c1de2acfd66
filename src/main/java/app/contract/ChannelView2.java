/*
 * Unlike most contracts here it does not extend MessageView. It receives a channel's TempletsInfo
 * and shows loading, no-network or empty states.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.bean.Store.TempletsInfo;

public interface ChannelView2 {

    void setChannelDatas(TempletsInfo templetInfo);

    void hideLoadding();

    void showNoNetView();

    void showEmptyView();

    Activity getActivity();

}
