/*
 * Screen contract for requesting permissions through a PermissionChecker with a callback, plus
 * data setup, activity results and resume and pause hooks.
 */
package app.presenter;

import android.content.Intent;

import com.dz.lib.utils.permission.PermissionChecker;

public interface PermissionView {
    void initData();

    void requestPermission(PermissionChecker permissionChecker,PermissionChecker.Callback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();
}
