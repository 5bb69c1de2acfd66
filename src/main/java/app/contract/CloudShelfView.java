package app.contract;

import com.tormedex.bean.CloudShelfReadingRecordBookInfoBean;

import java.util.List;

import app.mvp.MessageView;

/**
 * Extends MessageView for a cloud shelf list: it takes reading-record books with a selection flag,
 * removes one item, sets whether more exist, declares referenceAdapter and stopReference, and
 * shows empty or offline states.
 */
public interface CloudShelfView extends MessageView {

    void referenceAdapter();

    void stopReference();

    void setShelfData(List<CloudShelfReadingRecordBookInfoBean> cloudSysncBeanList, boolean isSetSelection);

    void deleteAdapterData(CloudShelfReadingRecordBookInfoBean bean);

    void setLoadMore(boolean hasMore);

    void showEmptyView();

    void showNoNetView();
}
