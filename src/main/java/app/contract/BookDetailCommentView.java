/*
 * Extends MessageView with access to the host Activity and a refresh call that takes book comments
 * and a betterOptim string.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.bean.comment.BookCommentInfo;

import java.util.ArrayList;

import app.mvp.MessageView;

public interface BookDetailCommentView extends MessageView {

    Activity getActivity();

    void notifyBookDetailRefresh(ArrayList<BookCommentInfo> bookCommentInfos, String betterOptim);
}
