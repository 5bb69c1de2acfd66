/*
 * Stands alone rather than extending MessageView, and declares how a channel screen exposes its
 * Activity, receives template data and notifications, hides loading, and shows empty or no-network
 * states.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.Store.TempletsInfo;

import java.util.List;

public interface ChannelView {
    Activity getActivity();

    void setChannelDatas(TempletsInfo templateInfoBeen);

    void hideLoadding();

    void showEmptyView();

    void showNoNetView();

    void setNotifications(List<ShelfNotificationBean.ShelfNotification> notifications);
}
