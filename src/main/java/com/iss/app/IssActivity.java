package com.iss.app;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.tormedex.dialog.DialogLoading;

import app.mvp.BaseView;
import app.popup.ToastUtils;

/**
 * Base of the app's activities: the loading dialog and the messages every MVP view offers.
 */
public class IssActivity extends AppCompatActivity implements BaseView {
    /** The loading dialog, made on first use. */
    public DialogLoading dialogLoading;
    private ImmersionBar immersionBar;

    /** Plays the app's page-enter transition after a startActivity call. */
    public static void showActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** The status bar settings of this screen. */
    public ImmersionBar getImmersionBar() {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        return immersionBar;
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public void showMessage(int messageId) {
        ToastUtils.showResShort(messageId);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showTextShort(message);
    }

    @Override
    public void showDialog() {
        showDialogByType(0);
    }

    @Override
    public void showDialog(CharSequence message) {
        showDialogByType(0, message);
    }

    @Override
    public void showDialogByType(int dialogType) {
        showDialogByType(dialogType, null);
    }

    /**
     * Type 1 shows the loading dialog on its own progress background, type 2 on a light
     * background, any other type as it is.
     */
    @Override
    public void showDialogByType(int dialogType, CharSequence message) {
        if (isFinishing()) {
            return;
        }
        if (dialogLoading == null) {
            dialogLoading = new DialogLoading(this);
        }
        if (message != null) {
            dialogLoading.setLoadingText(message);
        }
        if (dialogType == 1) {
            dialogLoading.showProgressBg();
        } else if (dialogType == 2) {
            dialogLoading.showLightBg();
        } else {
            dialogLoading.show();
        }
    }

    @Override
    public void dissMissDialog() {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dissMissDialog();
        super.onDestroy();
    }
}
