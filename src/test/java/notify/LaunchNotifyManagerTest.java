/*
 * Turns the launch notification on by editing the book server's config in place: launchNotify 1
 * under "1005", and in newUserPush no delay and a local url. It then fetches all configs and waits
 * for exactly one notification. It checks the notification's title, and that its tap intent
 * targets LogoActivity. That intent is replayed into a real LogoActivity, which must start
 * Main2Activity with goWhere 4 and goUrl set to the configured url. The finally block writes back
 * launchNotify 0, a 3600 s delay and an empty url whether or not an assertion fails, because the
 * edits go into the map the server itself serves and would otherwise reach later tests.
 */
package notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.common.PrefsManager;
import config.sync.ConfigRequester;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launch notification the server config turns on (1005), and the launch it makes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchNotifyManagerTest {
    @Rule
    public final BookServerRule server = new BookServerRule();

    @Test
    @SuppressWarnings("unchecked")
    public void theConfiguredNotificationOpensItsPageThroughTheLauncher() {
        Map<String, Object> config = (Map<String, Object>) BookServerRule.server().data.site.get("config");
        Map<String, Object> push = (Map<String, Object>) config.get("newUserPush");
        ((Map<String, Object>) config.get("1005")).put("launchNotify", 1);
        // With no delay the notification is posted while waitFor runs, instead of an hour later.
        push.put("delaySeconds", 0);
        // The url is only carried through to the goUrl extra that is checked at the end.
        push.put("url", "http://127.0.0.1:9/php/newbook");
        try {
            Application app = RuntimeEnvironment.getApplication();
            NotificationManager manager = app.getSystemService(NotificationManager.class);
            ConfigRequester.requestAllConfigs();
            // waitFor idles the main looper in 20 ms steps while the config request runs in the
            // background, and fails after 30 s.
            BookServerRule.waitFor(() -> shadowOf(manager).size() == 1);

            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("新书推荐", shadowOf(notification).getContentTitle().toString());
            // The saved intent of the PendingIntent is the one a tap would send.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(LogoActivity.class.getName(), tap.getComponent().getClassName());

            // LogoActivity runs with the agreement flag set; the finally block clears it again for
            // the next test.
            PrefsManager.defaultInstance().setProtocolAgreed(true);
            LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, tap).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent main = shadowOf(logo).getNextStartedActivity();
            assertEquals(Main2Activity.class.getName(), main.getComponent().getClassName());
            assertEquals(4, main.getIntExtra("goWhere", -1));
            assertEquals("http://127.0.0.1:9/php/newbook", main.getStringExtra("goUrl"));
        } finally {
            PrefsManager.defaultInstance().setProtocolAgreed(false);
            ((Map<String, Object>) config.get("1005")).put("launchNotify", 0);
            push.put("delaySeconds", 3600);
            push.put("url", "");
        }
    }
}
