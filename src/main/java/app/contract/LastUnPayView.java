package app.contract;

import com.tormedex.bean.LastUnPayInfo;

import app.mvp.MessageView;

/**
 * Extends MessageView with showing and dismissing loading, delivery of LastUnPayInfo, and a
 * load-failure call.
 */
public interface LastUnPayView extends MessageView {

    void showLoading();

    void returnLastUnPayInfo(LastUnPayInfo lastUnPayInfo);

    void loadFail();

    void dismissLoading();
}
