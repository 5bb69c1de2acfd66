/*
 * Handles push SDK callbacks, and only registration does anything. Every result is logged, but it
 * reaches PushCenter's shared RegisterListener only when a listener is set and the response code
 * is 0; the other callbacks are ignored.
 */
package oppo;

import android.util.Log;

import pushapi.PushCallback;
import pushcenter.PushCenter;
import pushlistener.RegisterListener;

public class OppoPushCallback implements PushCallback {
    @Override
    public void onRegister(int responseCode, String registerId) {
        Log.d("OppoPushCallback ", "responseCode" + responseCode + "Id:" + registerId);
        RegisterListener listener = PushCenter.registerListener;
        // Non-zero codes are logged but never forwarded.
        if (listener != null && responseCode == 0) {
            listener.onRegister(responseCode, registerId);
        }
    }

    @Override
    public void onUnregister(int i, String s) {

    }

    @Override
    public void onGetPushStatus(int i, int i1) {

    }

    @Override
    public void onGetNotificationStatus(int i, int i1) {

    }

    @Override
    public void onSetPushTime(int i) {

    }

    @Override
    public void onError(int i, String s) {

    }
}
