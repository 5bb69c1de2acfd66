/*
 * Callbacks for a sign legal dialog, changing notify status, closing the menu and Activity access.
 */
package app.contract;

import android.app.Activity;

import app.mvp.MessageView;

public interface SignView extends MessageView {


    void showSignLegalDialog();

    void changeNotifyStatus();

    Activity getActivity();

    void closedMenu();
}
