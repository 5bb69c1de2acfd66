/*
 * Drives the login page, the main screen's personal tab, the account-safety page and the web and
 * coupon pages under Robolectric, checking both what the rule's server received and what the views
 * show. Every test starts logged out through loggedOut. logIn and openPersonalTab are public
 * static so other tests can reuse them; LogoutGiveUpActivityTest does. nextStarted takes the host
 * activity's next started intent off its queue, so each click's intent has to be read before the
 * next click.
 */
package com.tormedex.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.fragment.main.MainPersonalFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.api.BookApiService;
import app.api.UrlConfig;
import app.common.AccountManager;
import app.common.PrefsManager;
import config.sync.ConfigRequester;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.BookServerRule.waitFor;

/** The login by SMS code, the personal tab showing the user, its entries and coupon counts, logging out. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    /**
     * Held statically so that the static helpers logIn, openPersonalTab and growthPage can use it
     * without a test instance.
     */
    private static final Application app = RuntimeEnvironment.getApplication();

    /** The app's preferences outlive a test; each starts logged out. */
    @Before
    public void loggedOut() {
        AccountManager.getInstance().logout(app);
    }

    @Test
    public void loggingInWithTheCodeTheServerSentShowsTheUserOnThePersonalTab() throws Exception {
        logIn("13800000001");

        MainPersonalFragment tab = openPersonalTab();
        // server.last("242") stays null until the tab has sent that request. Waiting for it lets
        // the tab's answer arrive before the name is read, and its userId shows which account the
        // tab used.
        waitFor(() -> server.last("242") != null);
        assertEquals("u100001", server.last("242").pub.get("userId"));
        // The name and the "ID：u100001" line come from the server's answer for this user; the ID
        // line uses a full-width colon.
        assertEquals("林小舟", tab.topViewNew.nameView.getText().toString());
        assertEquals("ID：u100001", tab.topViewNew.infoView.getText().toString());
    }

    @Test
    public void aWrongPhoneGetsNoCodeAndAWrongCodeIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        // A seven-digit number is refused by the page itself, so no "220" request reaches the
        // server.
        login.phoneView.setText("1380000");
        login.codeButton.performClick();
        assertNull(server.last("220"));

        login.phoneView.setText("13800000002");
        login.codeButton.performClick();
        // The app has the code's answer once the button counts down; a wrong code is refused after it.
        waitFor(() -> !login.getString(R.string.login_get_code).equals(login.codeButton.getText().toString()));
        login.codeView.setText("000000");
        login.submitView.performClick();
        waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After a refused code the page stays open and the bind-account flag stays unset.
        assertFalse(login.isFinishing());
        assertFalse(PrefsManager.getInstance(app).isBindAccountLoggedIn());
    }

    @Test
    public void theTabsEntriesOpenTheAccountTheSettingsTheGrowthAndTheSignInPage() throws Exception {
        logIn("13800000001");
        ConfigRequester.requestAllConfigs();
        MainPersonalFragment tab = openPersonalTab();

        tab.accountView3.performClick();
        assertEquals(PersonAccountActivity.class.getName(), nextStarted(tab).getComponent().getClassName());
        // Zeroing lastClickTime lets the next entry's click through. Without it, a click right
        // after the previous one is taken as a repeat and starts nothing, and nextStarted would
        // return null.
        tab.lastClickTime = 0;
        tab.systemSetView.performClick();
        assertEquals(PersonSetActivity.class.getName(), nextStarted(tab).getComponent().getClassName());
        tab.lastClickTime = 0;
        tab.growView.performClick();
        Intent web = nextStarted(tab);
        assertEquals(CenterDetailActivity.class.getName(), web.getComponent().getClassName());
        // The growth entry opens CenterDetailActivity with UrlConfig.growthUrl() as its "url"
        // extra.
        assertEquals(UrlConfig.growthUrl(), web.getStringExtra("url"));
        tab.lastClickTime = 0;
        tab.signView.performClick();
        // The sign entry's web page is rootUrl plus "/php/sign/rule".
        assertEquals(UrlConfig.rootUrl() + "/php/sign/rule", nextStarted(tab).getStringExtra("url"));
    }

    @Test
    public void theGrowthPageIsTheVisitorsBeforeLoginAndTheUsersAfter() throws Exception {
        // The same entry loads a different page before and after logIn, which shows that the page
        // the server returns depends on the logged-in user.
        assertTrue(growthPage().contains("游客的页面"));
        logIn("13800000001");
        assertTrue(growthPage().contains("林小舟的页面"));
    }

    /** The page the growth entry's web screen loads, as the server answers it. */
    private static String growthPage() throws Exception {
        MainPersonalFragment tab = openPersonalTab();
        tab.growView.performClick();
        // Robolectric does not launch started activities, so the web screen is built from the
        // intent the growth click recorded.
        CenterDetailActivity page = Robolectric.buildActivity(CenterDetailActivity.class, nextStarted(tab)).setup().get();
        // The URL the screen's WebView last loaded is fetched directly. The body is decoded as
        // UTF-8 so the Chinese names can be matched.
        String url = shadowOf((WebView) page.findViewById(R.id.center_detail_web)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theTabCountsTheUsersCouponsAndItsCouponEntryShowsThem() throws Exception {
        logIn("13800000001");
        // Claiming coupon "k1" before the tab opens gives the user one coupon for the tab to
        // count.
        BookApiService.getInstance(app).getGetCoupon("k1", "1");
        MainPersonalFragment tab = openPersonalTab();
        // The count arrives asynchronously, so the test waits for it to read "1" before checking
        // the coupon views.
        waitFor(() -> "1".equals(tab.redEnvelopeView.countView.getText().toString()));
        assertEquals(View.VISIBLE, tab.shareCouponsView.getVisibility());
        assertEquals(View.VISIBLE, tab.shareCouponsView.couponTipView.getVisibility());

        tab.redEnvelopeView.performClick();
        CouponActivity page = Robolectric.buildActivity(CouponActivity.class, nextStarted(tab)).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        waitFor(() -> {
            // findViewsWithText appends to shown on every poll, and the wait ends as soon as any
            // view carries "满30减5".
            page.getWindow().getDecorView().findViewsWithText(shown, "满30减5", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
    }

    @Test
    public void onAFreshInstallMyAccountRegistersTheDeviceThenOpens() throws Exception {
        // No logIn here: the tab opens on a fresh install with no user.
        MainPersonalFragment tab = openPersonalTab();
        tab.accountView3.performClick();
        // peekNextStartedActivity leaves the intent queued, so nextStarted can still read it
        // below.
        waitFor(() -> shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        assertEquals(PersonAccountActivity.class.getName(), nextStarted(tab).getComponent().getClassName());
        // The first "242" request goes out with an empty userId. Afterwards the preferences hold a
        // non-empty id, which means the device was registered before the account page opened.
        assertEquals("", server.requests("242").get(0).pub.get("userId"));
        assertFalse(PrefsManager.getInstance(app).getUserId().isEmpty());
    }

    @Test
    public void loggingOutClearsTheUserFromThePersonalTab() throws Exception {
        logIn("13800000001");
        AcountSafeActivity safe = Robolectric.buildActivity(AcountSafeActivity.class, new Intent(app, AcountSafeActivity.class)).setup().get();
        // The bound phone 13800000001 is shown masked, keeping its first three and last four
        // digits.
        assertEquals("138****0001", safe.phoneView.getText().toString());
        safe.logoutView.performClick();

        assertFalse(PrefsManager.getInstance(app).isBindAccountLoggedIn());
        // Logout clears the stored userId to "", not just the bind flag.
        assertEquals("", PrefsManager.getInstance(app).getUserId());
        MainPersonalFragment tab = openPersonalTab();
        // With no user, the tab's name line reads "点击登录".
        assertEquals("点击登录", tab.topViewNew.nameView.getText().toString());
    }

    /** Logs in through the login page with the code the server issued. */
    public static void logIn(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        login.phoneView.setText(phone);
        login.codeButton.performClick();
        // The code is read back from the server only after it exists for this phone, so it is
        // always the code that was issued.
        waitFor(() -> BookServerRule.server().smsCode(phone) != null);
        login.codeView.setText(BookServerRule.server().smsCode(phone));
        login.submitView.performClick();
        // Returns once the login page closes itself, which happens only after a successful login.
        waitFor(login::isFinishing);
    }

    /** The main screen opened on its personal tab ("wd"). */
    public static MainPersonalFragment openPersonalTab() {
        // Tab index 4 selects the personal tab.
        Intent intent = new Intent(app, Main2Activity.class).putExtra(Main2Activity.EXTRA_SELECT_TAB, 4);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        // The cast result is null if no fragment tagged "wd" has been added.
        return (MainPersonalFragment) main.getSupportFragmentManager().findFragmentByTag("wd");
    }

    private static Intent nextStarted(MainPersonalFragment tab) {
        // Removes the intent from the shadow's queue and returns null when nothing was started.
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }
}
