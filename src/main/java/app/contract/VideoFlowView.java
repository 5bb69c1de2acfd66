/*
 * Video flow callbacks: each VideoFlowBean arrives with an isRefresh flag, alongside has-more,
 * stop-reference, empty and no-network states.
 */
package app.contract;

import com.tormedex.bean.VideoFlowBean;

import app.mvp.MessageView;

public interface VideoFlowView extends MessageView {
    void setVideoFlowData(VideoFlowBean videoFlowBean, boolean isRefresh);

    void showNoNetView();

    void showEmptyView();

    void setLoadMore(boolean hasMore);

    void stopReference();
}
