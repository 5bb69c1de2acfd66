/*
 * Tests how the start-up config request reaches the test book server as call 9000 and how the app
 * applies the server's answer to the shared preferences. The preference values are first set apart
 * from what the server sends, so the assertions show that the answer wrote them. The calls are
 * checked right after they return with no wait, so in this setup the request and the answer are
 * handled before ConfigRequester returns.
 */
package config.sync;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.PrefsManager;
import bookserver.BookServer;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start-up config request (call 9000) against the book server, and the app applying its answer. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRequesterTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    @Test
    public void startUpConfigsReachTheServerAndTheAppAppliesWhatItSends() {
        PrefsManager prefs = PrefsManager.defaultInstance();
        // An empty phone number and a toast switch of 0 differ from the server's answer, so the
        // later assertions show the answer was applied.
        prefs.setContactPhone("");
        prefs.setReaderToastSwitch(0);

        ConfigRequester.requestAllConfigs();

        BookServer.Call call = server.last("9000");
        // The full request lists each config id by itself, without 1012, in one call.
        assertEquals("1000,1001,1002,1003,1004,1005,1006,1007,1008,1009,1010,1011,1013,2001", call.pri("callIds"));
        assertEquals("2", call.pri("version"));
        // The params for 1006 are sent as an escaped JSON string inside the params string.
        assertTrue(call.pri("params").contains("\"1006\":\"{\\\"test\\\":\\\"77868\\\"}\""));
        assertEquals("400-800-1234", prefs.getContactPhone());
        assertEquals(1, prefs.getReaderToastSwitch());
    }

    @Test
    public void aSingleConfigIsAnsweredWithItsBlockAlone() {
        // The flag is set to true first, so the false read later can only come from the server's
        // answer.
        PrefsManager.defaultInstance().putBoolean("dz_clip_enable", true);

        ConfigRequester.requestGxbConfig(null);

        assertEquals("1014", server.last("9000").pri("callIds"));
        // The default passed here is true, so a false result means false is stored.
        assertEquals(false, PrefsManager.defaultInstance().getBooleanWithDefault("dz_clip_enable", true));
    }
}
