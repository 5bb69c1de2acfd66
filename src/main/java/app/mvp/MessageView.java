package app.mvp;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * Message and loading-dialog surface shared by the MVP views.
 */
public interface MessageView {
    /**
     * 显示提示信息
     *
     * @param messageId
     */
    void showMessage(@StringRes int messageId);

    /**
     * 显示提示信息
     *
     * @param message String
     */
    void showMessage(String message);

    /***
     *
     * 展示菊花系
     *
     */
    @Deprecated
    void showDialog();

    /***
     *
     * 展示菊花系
     *
     */
    @Deprecated
    void showDialog(CharSequence message);

    /**
     * These are the undeprecated replacements for showDialog. The values of dialogType are not
     * defined here.
     */
    void showDialogByType(int dialogType, CharSequence message);

    void showDialogByType(int dialogType);

    /***
     *
     * 取消菊花系
     *
     */
    void dissMissDialog();

    /**
     * getContext
     *
     * @return Context
     */
    Context getContext();

    /**
     * tag name
     *
     * @return String
     */
    String getTagName();

}
