/*
 * Contract for a channel sub-page that is not a MessageView. The caller reads from the view its
 * channel id, key, name, position, group, url, path, template ids and log module. It pushes back
 * template lists with an islast flag, a SubTempletInfo, a title, tab selection, refresh state and
 * empty, no-network or tip states.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface TempletSubView {

    String getChannelID();

    String getChannelKey();

    String getChannelName();

    String getChannelPosition();

    Activity getActivity();

    /**
     * Same signature as ViewStatus.isReady, though this interface does not extend ViewStatus.
     */
    boolean isReady();

    void setTempletList(List<TempletInfo> list, boolean islast);

    void showToastMsg(String msg);

    void setSubTemplet(SubTempletInfo data);

    String getChannelGroup();

    String getChannelUrl();

    void setTitle(String title);

    void reloadData();

    void showEmptyView();

    void showNoNetView();

    void setRefreshing(boolean b);

    void hideLoadding();

    void selectTab(int position);

    String getChannelPath();

    String getChannelTemID();

    String getTemplateId();

    String getLogModule();

    void showBottomTips(String tips);
}
