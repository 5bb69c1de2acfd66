/*
 * Calls push.PushManager.init with a PushHandler on two devices: one where a package named
 * com.heytap.mcs is installed in the shadow package manager, and one where it is not. With the
 * package, registration must reach the book server as call 460, with a clientId that has the
 * expected prefix. Without it, no 460 request may arrive.
 */
package pushcenter;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import receiver.PushHandler;
import testsupport.BookServerRule;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a device with OPPO's push service the app registers and binds the push id to the user. */
@RunWith(RobolectricTestRunner.class)
public class PushCenterTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theRegistrationIdIsBoundAtTheServer() throws Exception {
        // The package name and its applicationInfo's package name are set the same, so the
        // installed package is found under one name.
        PackageInfo service = new PackageInfo();
        service.packageName = "com.heytap.mcs";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        shadowOf(app.getPackageManager()).installPackage(service);

        push.PushManager.init(app, new PushHandler());
        BookServerRule.waitFor(() -> server.last("460") != null);
        assertTrue(server.last("460").pri("clientId").startsWith("OPPO_"));
    }

    @Test
    public void withoutThePushServiceNothingRegisters() throws Exception {
        push.PushManager.init(app, new PushHandler());
        shadowOf(Looper.getMainLooper()).idle();
        // A test that something never happens can only wait a fixed time: the looper is idled,
        // background work gets 300 ms, then anything it posted back is run.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.last("460"));
    }
}
