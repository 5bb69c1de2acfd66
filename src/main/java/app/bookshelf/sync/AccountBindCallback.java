/*
 * Listener for account binding, told when it starts and whether it succeeds, fails or is logged
 * out.
 */
package app.bookshelf.sync;

import com.tormedex.bean.AccountOperateBeanInfo;

/**
 * AccountBindCallback
 * 账号绑定回调
 */
public interface AccountBindCallback {
    void onBindStart();
    void onBindSuccess(AccountOperateBeanInfo accountInfo,String message);
    void onBindFail(String message);
    void onBindLogout(String message,String account);
}
