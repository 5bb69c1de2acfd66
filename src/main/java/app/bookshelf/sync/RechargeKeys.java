/*
 * Supplies the preference key names for recharge loading; both go through echo, which returns the
 * constant unchanged and ignores the context.
 */
package app.bookshelf.sync;

import android.content.Context;

/**
 * RechargeKeys
 * 充值键值
 */
public class RechargeKeys {

    /**
     * 充值键值
     */
    public static String rechargeKey(Context context){
        String key = echo("LOAD_RECHARGE_", context);
        return key;
    }

    /**
     * 单个充值键值
     */
    public static String singleRechargeKey(Context context){
        String key = echo("LOAD_RECHARGE_SINGLE", context);
        return key;
    }

    public static String echo(String constKey, Context context) {
        return constKey;
    }
}
