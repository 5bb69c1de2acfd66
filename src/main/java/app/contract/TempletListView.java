/*
 * Not a MessageView: it receives a list of TempletInfo, shows loading, no-network or empty states,
 * and exposes its Activity.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface TempletListView {
    void setTempletDatas(List<TempletInfo> list);

    void hideLoadding();

    void showNoNetView();

    void showEmptyView();

    Activity getActivity();
}
