package app.contract;

import android.app.Activity;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

/**
 * Stands alone without MessageView: it exposes its Activity, takes template lists, hides loading,
 * and shows empty or offline states.
 */
public interface TempletView {
    Activity getActivity();

    void setTempletDatas(List<TempletInfo> templateInfoBeen);

    void hideLoadding();

    void showEmptyView();

    void showNoNetView();
    
}
