package com.dz.lib.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.core.AppContextHolder;

/**
 * Runtime-permission checks and requests. A request made through {@link #request} is answered
 * when the screen forwards its onRequestPermissionsResult to {@link #handleResult}.
 */
public class PermissionChecker {

    /** The answer to a request. */
    public interface Callback {
        void onGranted();

        /** The permissions the user refused. */
        void onDenied(List<String> denied);
    }

    private int pendingCode = -1;
    private Callback pendingCallback;

    /** Whether the app holds the permission. */
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions not yet held. When all are held the callback is told at once and
     * no request is made.
     */
    public void request(Activity activity, int requestCode, String[] permissions, Callback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        pendingCode = requestCode;
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /**
     * Delivers a permission result to the pending request's callback. Results for another request
     * code are ignored; an empty result (the request was cancelled) counts as all denied.
     */
    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != pendingCode || pendingCallback == null) {
            return;
        }
        Callback callback = pendingCallback;
        pendingCallback = null;
        pendingCode = -1;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults == null || i >= grantResults.length
                    || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty() && permissions.length > 0) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }
}
