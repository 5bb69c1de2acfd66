/*
 * Comic catalog contract for selecting chapters: it receives tag groups and catalog entries, shows
 * the selection count, handles the selectAll and qxSelectAll toggles, and refreshes its bottom
 * view after item or buy changes. It also registers Disposables under a key and supplies the book
 * id, order source, full list and host activity.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.activity.comic.ComicTagBean;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import app.mvp.MessageView;

public interface ComicCatalogView extends MessageView {
    void setContentViewData(List<ComicTagBean> comicTags, ArrayList<ComicCatalogInfo> catelogLists);

    void itemRefreshBottomView();

    void buyRefreshBottomView();

    void selectAll();

    void qxSelectAll();

    void addAndDisposeOldByKey(String key, Disposable disposable);

    void setTextViewNum(int selectNum);

    List<ComicCatalogInfo> getAllList();

    String getBookId();

    String getOrderFrom();

    Activity getHostActivity();

}
