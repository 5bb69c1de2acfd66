/*
 * Stand-in for the pay SDK's request kinds (com.dzrecharge.constant.RechargeAction), which can't be
 * had: a recharge, paying an order from the balance, or asking what an order costs.
 */
package com.dzrecharge.constant;

public enum RechargeAction {
    NONE(0), RECHARGE(1), PAY(2), PAY_CHECK(3);

    private final int code;

    RechargeAction(int code) {
        this.code = code;
    }

    /** The code the SDK reports this request kind with. */
    public int actionCode() {
        return code;
    }
}
