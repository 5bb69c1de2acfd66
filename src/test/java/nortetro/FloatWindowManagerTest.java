/*
 * Checks that the buoy window follows the hide event InitManager stores: with a hide event saved
 * for the app, FloatWindowManager.initAndCheckShow adds no window; once the event is removed, the
 * same call adds two, and removeSmallWindow takes both away. Both managers are singletons, so the
 * hide event saved through one is what the other's show check reads. After each call the main
 * looper is idled so that posted work has run before the window list is counted.
 */
package nortetro;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.huawei.appmarket.component.buoycircle.a.a_2;
import com.huawei.appmarket.component.buoycircle.impl.view.e_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Huawei buoy shows over the app with its hide notice, stays hidden once hidden, and leaves on request. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {
    /**
     * Reads the views Robolectric's window manager shadow holds for the activity; the test
     * compares counts against a baseline rather than absolute numbers.
     */
    private static List<View> windows(Activity activity) {
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                activity.getSystemService(WindowManager.class))).getViews();
    }

    @Test
    public void theBuoyShowsUnlessHiddenAndIsRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same app object goes to saveHideEvent, removeHideEvent and initAndCheckShow, so all
        // three refer to one app.
        a_2 app = new a_2("10086", activity.getPackageName(), "爱看");
        int before = windows(activity).size();

        // Saved before the show check so that the check finds it; the window count must stay at
        // the baseline.
        InitManager.getInstance().saveHideEvent(activity, app, 2);
        FloatWindowManager.getInstance().initAndCheckShow(activity, app, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, windows(activity).size());

        // With the event gone, the call adds two windows, and the later one, at index before + 1,
        // must be an e_2.
        InitManager.getInstance().removeHideEvent(activity, app);
        FloatWindowManager.getInstance().initAndCheckShow(activity, app, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2, windows(activity).size());
        assertTrue(windows(activity).get(before + 1) instanceof e_2);

        // Back to the baseline count means both added windows were removed, not only one.
        FloatWindowManager.getInstance().removeSmallWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, windows(activity).size());
    }
}
