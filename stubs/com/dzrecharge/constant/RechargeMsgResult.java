/*
 * Stand-in for the pay SDK's result message (com.dzrecharge.constant.RechargeMsgResult), which
 * can't be had: the request's params plus what happened, as the map the listeners get.
 */
package com.dzrecharge.constant;

import java.util.HashMap;
import java.util.Map;

public class RechargeMsgResult {
    public static final String USER_ID = "user_id";
    public static final String RECHARGE_WAY = "recharge_way";
    public static final String GOODS_ID = "goods_id";
    public static final String GOODS_NAME = "goods_name";
    public static final String RECHARGE_ID = "recharge_id";

    /** The message kind (400: a failure). */
    public int what;
    public final HashMap<String, String> map = new HashMap<>();
    public final ErrType errType = new ErrType();

    public RechargeMsgResult(Map<String, String> params) {
        if (params != null) {
            map.putAll(params);
        }
    }

    /** Writes the failure's code into the map as "err_code" (request kind, then reason). */
    public class ErrType {
        public void setErrCode(int actionCode, int errCode) {
            map.put("err_code", actionCode + "" + errCode);
        }
    }
}
