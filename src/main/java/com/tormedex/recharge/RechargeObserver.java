package com.tormedex.recharge;

import android.content.Context;

import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.tormedex.pay.Listener;

import java.util.Map;

/**
 * The caller of one pay request: its context, the action it asked for and the listener the
 * pay SDK's answers go to.
 */
public class RechargeObserver {
    public final Context context;
    public final Listener listener;
    public final RechargeAction action;

    public RechargeObserver(Context context, Listener listener, RechargeAction action) {
        this.context = context;
        this.listener = listener;
        this.action = action;
    }

    /** A step of the request (Listener.onRechargeStatus codes). */
    public void onStatus(int status, Map<String, String> map) {
        if (listener != null) {
            listener.onRechargeStatus(status, map);
        }
    }

    public void onSuccess(int status, Map<String, String> map) {
        if (listener != null) {
            listener.onSuccess(status, map);
        }
    }

    /** The request failed: the given listener hears it. */
    public void onErr(RechargeMsgResult result, Listener listener) {
        if (listener != null) {
            listener.onFail(result.map);
        }
    }
}
