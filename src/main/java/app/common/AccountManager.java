package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.event.EventBusUtils;
import com.tormedex.pay.Listener;

import java.util.HashMap;

import executor.ThreadPool;

/**
 * The install's account as the app keeps it: registration gives the install a user id, a login
 * binds a phone (and may switch to that phone's user), the server's account answer updates the
 * balances, and a logout returns to no user. Changes are told on the bus (410009).
 */
public class AccountManager {
    /** The bound phone, per user id. */
    public static final String KEY_PHONE = "account.login.success.user.phone";

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the install (RegisterManager) unless it has a user id already; the listener hears
     * on the main thread whether it has one now.
     */
    public void register(Context context, final Listener listener) {
        final Context app = context.getApplicationContext();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                RegisterManager.getInstance().register(new HashMap<String, String>(), app, true);
                final boolean registered = !TextUtils.isEmpty(PrefsManager.getInstance(app).getUserId());
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (registered) {
                            listener.onSuccess(0, null);
                        } else {
                            listener.onFail(null);
                        }
                    }
                });
            }
        });
    }

    /** Keeps the user a login answered with (call 219) as the logged-in user. */
    public void saveLogin(Context context, AccountOperateBeanInfo account) {
        PrefsManager prefs = PrefsManager.getInstance(context);
        prefs.saveUserId(account.userId);
        prefs.setAccountLoggedIn(true);
        prefs.setUserNicknameWithId(account.userName);
        prefs.setUserPictureWithId(account.avatar);
        prefs.putString(KEY_PHONE + account.userId, account.phone);
        DeviceUtils.applyAccountUnits(account);
        EventBusUtils.sendMessage(410009);
    }

    /** Keeps the server's account of this user (call 242): balances, VIP flag, and name and avatar once logged in. */
    public void saveUser(Context context, UserInfoBean user) {
        PrefsManager prefs = PrefsManager.getInstance(context);
        if (user == null || !user.isSuccess() || !TextUtils.equals(user.userId, prefs.getUserId())) {
            return;
        }
        DeviceUtils.applyUserUnits(user);
        prefs.putInt("dz.sp.is.vip", user.isVip);
        if (prefs.isBindAccountLoggedIn()) {
            prefs.setUserNicknameWithId(user.userName);
            prefs.setUserPictureWithId(user.avatar);
        }
    }

    /** The phone bound to the logged-in user, "" when none. */
    public String getPhone(Context context) {
        PrefsManager prefs = PrefsManager.getInstance(context);
        return prefs.isBindAccountLoggedIn() ? prefs.getRawString(KEY_PHONE + prefs.getUserId()) : "";
    }

    /** Leaves the account: no user, no VIP, no balance. */
    public void logout(Context context) {
        PrefsManager prefs = PrefsManager.getInstance(context);
        prefs.setAccountLoggedIn(false);
        prefs.saveUserId("");
        prefs.putInt("dz.sp.is.vip", 0);
        prefs.putInt("dz.is.super.vip", 0);
        prefs.setRechargeRemain(0, prefs.getRemainPriceUnit());
        prefs.setVouchers(0, prefs.getVoucherUnit());
        EventBusUtils.sendMessage(410009);
    }
}
