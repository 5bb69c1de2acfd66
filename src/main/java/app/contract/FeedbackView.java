/*
 * Feedback form contract: photos are added or removed by url, submit success and a loading dialog
 * are signalled, and a time setting dialog can be opened.
 */
package app.contract;

import android.app.Activity;

import app.mvp.MessageView;

public interface FeedbackView extends MessageView {
    void selectPhotoSuccess(String url);

    void deletePhoto(String url);

    void feedbackSuccess();

    void showLoaddingDialog();

    void hideLoaddingDialog();

    void showTimeSettingDialog();

    Activity getActivity();

}
