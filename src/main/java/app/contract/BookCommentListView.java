/*
 * Callbacks for a paged book comment list: fillData receives each page with a pullType, and the
 * load, no-more, empty and error states are separate calls.
 */
package app.contract;

import com.tormedex.bean.comment.BookCommentInfo;

import app.mvp.MessageView;

public interface BookCommentListView extends MessageView {
    void stopLoad();

    void showView();

    void noMore();

    void showEmpty();

    void fillData(BookCommentInfo dataList, int pullType);

    void onError();
}
