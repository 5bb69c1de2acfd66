/*
 * Category screen contract with separate callbacks for the index list, a selected index with its
 * position, and the detail items and topics with the index type, name and checkAll string, plus
 * loading, error, empty and content states.
 */
package app.contract;

import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

import app.mvp.MessageView;

public interface CategoryView extends MessageView {
    void setCategoryDetail(ArrayList<MainTypeBean.CategoryDetailItemBean> categoryItemBeanList, ArrayList<MainTypeBean.CategoryTopicBean> categoryTopicList, String categoryIndexType, String categoryIndexName, String checkAll);

    void setCategoryIndex(MainTypeBean.CategoryIndexBean categoryIndexBean, int pos);

    void showLoading();

    void onError();

    void showEmpty();

    void showView();

    void setCategoryIndexList(ArrayList<MainTypeBean.CategoryIndexBean> categoryIndexList);
}
