package app.contract;

import android.app.Activity;

import com.tormedex.bean.MainTypeDetailBean;

import java.util.ArrayList;

import app.mvp.MessageView;

/**
 * Extends MessageView for a type detail page: it binds top data with a chosen section and bottom
 * book lists with an index. It also handles stopping a load, the no-more state, return-top
 * visibility, and empty, error and content states, and it exposes its Activity.
 */
public interface MainTypeDetailView extends MessageView {

    void stopLoad();

    void bindBottomBookInfoData(int curIndex, ArrayList<MainTypeDetailBean.BottomBook> bottomBookInfos);

    void bindTopViewData(MainTypeDetailBean mainTypeDetailInfo, MainTypeDetailBean.MainTypeSection tempSection);

    void noMore();

    void showReturnTop();

    void hideReturnTop();

    void showView();

    void showEmpty();

    void onError();

    Activity getActivity();
}
