package app.contract;

import android.app.Activity;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import app.mvp.MessageView;

/**
 * Extends MessageView for a free area screen: it receives template lists with an isBottom flag,
 * manages load-more, return-top, loading and empty or offline states, and supplies channel id,
 * name, position, template id and log module strings.
 */
public interface FreeAreaView extends MessageView {

    Activity getActivity();

    void stopLoadMore();

    void showReturnTop();

    void setFreeAreaData(List<TempletInfo> templateInfoBean, boolean isBottom);

    void finishThisActivity();

    String getLogModule();

    void showEmptyView();

    void showNoNetView();

    void dismissLoading();

    String getChannelID();

    String getChannelName();

    String getChannelPosition();

    String getChannelTemID();
}
