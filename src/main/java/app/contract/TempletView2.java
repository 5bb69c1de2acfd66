/*
 * Same shape as TempletListView, without MessageView: a TempletInfo list, loading, no-network and
 * empty states, and Activity access.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface TempletView2 {
    void setTempletDatas(List<TempletInfo> list);

    void hideLoadding();

    void showNoNetView();

    void showEmptyView();

    Activity getActivity();
}
