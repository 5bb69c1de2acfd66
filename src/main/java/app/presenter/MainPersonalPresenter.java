package app.presenter;

import android.content.Intent;

/** What the personal tab ("wd") and its header ask of its presenter. */
public interface MainPersonalPresenter {
    /** Refreshes the account from the server and redraws the page. */
    void getData();

    void login();

    void openMyAccount();

    void openAccountSecurity();

    void openSystemSettings();

    void openCloudShelf();

    /** Opens or renews VIP (the rights centre). */
    void openVip();

    /** The user's VIP page. */
    void openMyVip();

    void recharge();

    /** Calls customer service. */
    void contactService();

    void openOnlineService();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
