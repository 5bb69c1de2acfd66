/*
 * Walks through cancelling an account. From the logged-in account-safety page, the cancel entry
 * and its confirm dialog start LogoutGiveUpActivity with the user id. That page shows the bound
 * phone and needs the SMS code issued for it. A wrong code is refused with no "226" request and
 * the login kept. The issued code sends "226" carrying the user id, clears the login and shows
 * DialogLogout, whose second confirm closes the page.
 */
package com.tormedex.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.dialog.DialogLogout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.PrefsManager;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.BookServerRule.waitFor;

/** Cancelling the account, confirmed by DialogLogout and proven by the bound phone's code. */
@RunWith(RobolectricTestRunner.class)
public class LogoutGiveUpActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cancellingTheAccountTakesTheBoundPhonesCodeAndLogsOut() throws Exception {
        LoginActivityTest.logIn("13800000001");
        AcountSafeActivity safe = Robolectric.buildActivity(AcountSafeActivity.class, new Intent(app, AcountSafeActivity.class)).setup().get();
        safe.cancelView.performClick();
        // The confirm view belongs to the dialog opened by the cancel click, not to the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Intent next = shadowOf(safe).getNextStartedActivity();
        // The started intent carries the user id that the cancel page submits later.
        assertEquals("u100001", next.getStringExtra("userId"));

        LogoutGiveUpActivity cancel = Robolectric.buildActivity(LogoutGiveUpActivity.class, next).setup().get();
        // The phone is filled in from the bound account, not typed.
        assertEquals("13800000001", cancel.phoneView.getText().toString());
        cancel.codeView.setText("000000");
        cancel.submitView.performClick();
        waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // No "226" request was sent and the login is still held, so the wrong code stopped the
        // cancellation before the server was asked.
        assertNull(server.last("226"));
        assertTrue(PrefsManager.getInstance(app).isBindAccountLoggedIn());

        // A code has to be requested first; the test then waits for the server to hold it before
        // typing it.
        cancel.codeButton.performClick();
        waitFor(() -> BookServerRule.server().smsCode("13800000001") != null);
        cancel.codeView.setText(BookServerRule.server().smsCode("13800000001"));
        cancel.submitView.performClick();
        // Losing the bind flag marks the cancellation as done; the request and dialog are checked
        // after it.
        waitFor(() -> !PrefsManager.getInstance(app).isBindAccountLoggedIn());
        assertEquals("u100001", server.last("226").pri("value"));
        DialogLogout done = (DialogLogout) ShadowDialog.getLatestDialog();
        assertEquals("帐号注销成功", ((TextView) done.findViewById(com.dzpay.R.id.tv_title)).getText().toString());
        done.findViewById(R.id.confirm2).performClick();
        // The page's finish runs as posted work after the dialog click, so the looper is idled
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancel.isFinishing());
    }
}
