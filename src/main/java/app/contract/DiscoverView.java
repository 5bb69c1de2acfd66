/*
 * Discover screen callbacks: one DiscoverInfo payload, a loading dialog to show or dismiss, and
 * no-data or retry states.
 */
package app.contract;

import com.tormedex.activity.discover.DiscoverInfo;

import app.mvp.MessageView;

public interface DiscoverView extends MessageView {
    void setDiscoverData(DiscoverInfo cellRechargeBean);

    void showNoDataView();

    void dismissLoadDataDialog();

    void showLoadDataDialog();

    void showRetry();
}
