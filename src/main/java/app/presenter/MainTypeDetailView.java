/*
 * Callback contract between a category detail screen and its presenter. The screen supplies the
 * category name and type id and builds the top view and the recycler list. It receives detail
 * data, load-more states and loading-indicator calls, and reports book item clicks and exposures
 * back by position and section.
 */
package app.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.type.MainTypeDetailTopView;

import java.util.ArrayList;

public interface MainTypeDetailView {

    MainTypeDetailTopView createTopView(PullLoadMoreRecyclerViewLinearLayout pullLoadRecyclerView, ViewGroup pullableContentView, View emptyView);

    void setLoadMoreState(PullLoadMoreRecyclerViewLinearLayout pullLoadRecyclerView, int state);

    String getCategoryName();

    String getTypeId();

    /**
     * loadState arrives with the items and the list they fill, so the screen chooses between
     * replace and append.
     */
    void fillDetailData(int loadState, PullLoadMoreRecyclerViewLinearLayout pullLoadRecyclerView, ArrayList<MainTypeDetailBean.Item> data);


    void initRecyclerView(final PullLoadMoreRecyclerViewLinearLayout pullLoadRecyclerView);

    void hideLoading();

    void bindDetailData(final PullLoadMoreRecyclerViewLinearLayout pullLoadRecyclerView, MainTypeDetailBean detailBean, MainTypeDetailBean.MainTypeSection mSection, final boolean isChange);

    void onBookItemClick(int position, MainTypeDetailBean.MainTypeSection section);

    void onBookItemShow(int position, MainTypeDetailBean.MainTypeSection mainBean);

    void showLoading();

    void stopLoad();
}
