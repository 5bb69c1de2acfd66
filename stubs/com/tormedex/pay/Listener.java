/*
 * Stand-in for the pay SDK's result listener (com.tormedex.pay.Listener), which can't be had: the
 * callbacks the SDK makes for one recharge or order. The progress callbacks do nothing unless
 * overridden.
 */
package com.tormedex.pay;

import java.util.Map;

public abstract class Listener {
    /** The purchase went through; map holds the SDK's result (order number, status ...). */
    public abstract void onSuccess(int status, Map<String, String> map);

    /** The purchase did not go through; map holds "errdes" and the order's state. */
    public abstract void onFail(Map<String, String> map);

    /** A step of the purchase: 1 ordering, 2 order failed, 3 paying, 4 notifying, 5 notified, 6 notify failed. */
    public void onRechargeStatus(int status, Map<String, String> map) {
    }

    /** A change of the purchase's state to show the user ("status_change_msg"). */
    public void onStatusChange(int status, Map<String, String> map) {
    }
}
