package app.contract;

import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetRecommendInfo;

import app.mvp.MessageView;

/**
 * Extends MessageView for a preference screen: it binds list data and recommendation dialog data,
 * and it shows loading progress, dismisses it, or marks a load failure.
 */
public interface PreferenceView extends MessageView {

    void dismissProgress();

    void setLoadFail();

    void showLoadProgresss();

    void bindListData(PreferenceSetBeanInfo preferenceSetBeanInfo);

    void bindDialogData(PreferenceSetRecommendInfo infoBean);

}
