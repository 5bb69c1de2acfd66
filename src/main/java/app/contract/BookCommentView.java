/*
 * A comment-page contract that also exposes its host Activity: fillData takes a BookCommentInfo
 * and an int tag, alongside the load, no-more, empty and error callbacks.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.bean.comment.BookCommentInfo;

import app.mvp.MessageView;

public interface BookCommentView extends MessageView {
    void stopLoad();

    void showView();

    Activity getActivity();

    void noMore();

    void showEmpty();

    void onError();

    void fillData(BookCommentInfo bookCommentInfo, int tag);
}
