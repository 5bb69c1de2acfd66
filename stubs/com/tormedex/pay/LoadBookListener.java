/*
 * Stand-in for the pay SDK's book-order callback (com.tormedex.pay.LoadBookListener), which can't
 * be had: told how an order of a whole book ended.
 */
package com.tormedex.pay;

import java.util.Map;

public interface LoadBookListener {
    /** bought: whether the book was paid; result: the SDK's map (order number, "errdes"). */
    void onBookOrdered(boolean bought, Map<String, String> result);
}
