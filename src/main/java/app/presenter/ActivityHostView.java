/*
 * Callbacks that a host screen implements. Shared code uses them to drive the screen through its
 * lifecycle stages, its loading indicator, login and page loading, and to pass on permission
 * results, activity results and back presses.
 */
package app.presenter;

import android.content.Intent;

public interface ActivityHostView {

    void onCreateView();

    void onInitView();

    void onResumeView();

    void showLoading();

    void hideLoading();

    void onRefresh();

    void login();

    void onLoginSuccess();

    void onPageLoad();

    void onStartView();

    void onPauseView();

    void onCloseView();

    void onDestroyView();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();
}
