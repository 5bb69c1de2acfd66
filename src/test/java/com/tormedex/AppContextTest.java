/*
 * Checks the app start that follows consent, and the push-id binding, against BookServerRule's
 * server and PrefsManager's shared state. The first test clears consent, contact phone and
 * PushManager.handler, builds LogoActivity and taps agree on its AgreementGrantDialog. It then
 * waits for the server's contact phone to be stored and a handler to be installed, and inspects
 * the callIds of the 9000 requests. The second test feeds PushHandler registrations and expects
 * one 460 request. @After resets consent so later tests start as a fresh install.
 */
package com.tormedex;

import com.tormedex.activity.LogoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.PrefsManager;
import app.dialog.AgreementGrantDialog;
import push.PushManager;
import receiver.PushHandler;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start after the consent: the server configs are fetched and applied. */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    @After
    public void freshInstallAgain() {
        PrefsManager.defaultInstance().setProtocolAgreed(false);
    }

    @Test
    public void agreeingStartsTheConfigsAndTheAppAppliesThem() {
        PrefsManager prefs = PrefsManager.defaultInstance();
        prefs.setProtocolAgreed(false);
        prefs.setContactPhone("");
        PushManager.handler = null;
        Robolectric.buildActivity(LogoActivity.class).setup();
        ((AgreementGrantDialog) ShadowDialog.getLatestDialog()).mAgreeBtn.performClick();

        BookServerRule.waitFor(() -> "400-800-1234".equals(prefs.getContactPhone()) && PushManager.handler != null);
        // Each id has four characters, so callIds longer than 4 picks the first 9000 request that
        // names several configs at once.
        assertEquals("1000,1001,1002,1003,1004,1005,1006,1007,1008,1009,1010,1011,1013,2001",
                server.requests("9000").stream().map(c -> c.pri("callIds")).filter(ids -> ids.length() > 4).findFirst().get());
        // Config 1014 is asked for in a 9000 request of its own.
        assertTrue(server.requests("9000").stream().anyMatch(c -> "1014".equals(c.pri("callIds"))));
        assertTrue(PushManager.handler instanceof PushHandler);
    }

    @Test
    public void pushRegistrationIsBoundOnTheServerOnce() {
        PushHandler handler = new PushHandler();
        // A nonzero first argument is a failed registration and must not be bound; the repeated
        // cid-42 call after success must not bind again either.
        handler.onRegister(1, "cid-failed");
        handler.onRegister(0, "cid-42");
        BookServerRule.waitFor(() -> "cid-42".equals(PrefsManager.defaultInstance().getRawString("dz.push.client.id")));
        handler.onRegister(0, "cid-42");

        assertEquals(1, server.requests("460").size());
        assertEquals("cid-42", server.last("460").pri("clientId"));
    }
}
