/*
 * Drives Robolectric activity lifecycles through AppLifecycleTracker and reads the results back
 * from PrefsManager's default instance, which the tracker and the tests share. The first two tests
 * reset the static startedActivities counter before building Main2Activity. The third sets a
 * static CommonConfig and restores it in finally. The checks cover the current and top activity,
 * the background start time (-1 while in front), night time while backgrounded, and the splash ad
 * interval.
 */
package app.core;

import com.dz.lib.utils.ActivityStackManager;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.CommonConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import app.common.PrefsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Foreground/background tracking and the splash ad interval. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTrackerTest {

    @Test
    public void theTrackerFollowsTheScreensAndTheTimeInTheBackground() {
        // Zeroed so that counts left by activities of earlier tests do not keep the app looking
        // foregrounded when this activity stops.
        AppLifecycleTracker.startedActivities = 0;
        ActivityController<Main2Activity> main = Robolectric.buildActivity(Main2Activity.class).setup();
        assertSame(main.get(), AppLifecycleTracker.getCurrentActivity());
        assertSame(main.get(), ActivityStackManager.getInstance().getTopActivity());

        main.pause().stop();
        assertTrue(PrefsManager.defaultInstance().getBackgroundStartTime() > 0);
        main.start().resume();
        // Coming back to the front clears the stored background start to -1.
        assertEquals(-1L, (long) PrefsManager.defaultInstance().getBackgroundStartTime());
    }

    @Test
    public void hoursInTheBackgroundDoNotUseUpTheTeenagersNightTime() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 23 o'clock, within the night hours.
        int hoursTo23 = Math.floorMod(23 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        // hoursTo23 lands in -12..11. At 05 UTC: 23-5+12 = 30, floorMod 24 = 6, minus 12 = -6, so
        // UTC-6 reads 23 o'clock.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(hoursTo23)));
        try {
            AppLifecycleTracker.startedActivities = 0;
            ActivityController<Main2Activity> main = Robolectric.buildActivity(Main2Activity.class).setup();
            PrefsManager prefs = PrefsManager.defaultInstance();
            prefs.setTeenagerModeOpen(true);
            // Night allowance is set to 3600; the final check lets it fall only to just above
            // 3500, so the three hours moved back below must not be charged against it.
            prefs.setTeenagerNightUsableTime(3600);
            main.pause().stop();
            // The app went to the background three hours ago.
            AppLifecycleTracker.getInstance().lastTickTime -= 3 * 3600 * 1000L;
            // restart passes through onRestart and onStart, so the tracker compares against the
            // shifted tick time and sees a three-hour gap spent in the background.
            main.restart().resume();
            main.pause().stop();
            assertTrue(prefs.getTeenagerNightUsableTime() > 3500);
        } finally {
            // Restored in finally so later tests in the same JVM do not run in the shifted zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theSplashAdComesBackOnlyAfterTheConfiguredInterval() {
        PrefsManager prefs = PrefsManager.defaultInstance();
        // Set here and reset in finally, because PrefsManager's default instance outlives this
        // test.
        prefs.setProtocolAgreed(true);
        CommonConfig config = new CommonConfig();
        config.splashAdIntervalSeconds = 30;
        Interface9000BeanInfo.commonConfig = config;
        try {
            // 60 s in the background is past the 30 s interval, so the ad is due; after only 10 s
            // it is not.
            prefs.setBackgroundStartTime(System.currentTimeMillis() - 60000);
            assertTrue(AppLifecycleTracker.getInstance().shouldShowSplashAd());
            prefs.setBackgroundStartTime(System.currentTimeMillis() - 10000);
            assertFalse(AppLifecycleTracker.getInstance().shouldShowSplashAd());
            // An interval of 0 turns the ad off even after 60 s away.
            config.splashAdIntervalSeconds = 0;
            prefs.setBackgroundStartTime(System.currentTimeMillis() - 60000);
            assertFalse(AppLifecycleTracker.getInstance().shouldShowSplashAd());
        } finally {
            // Cleared so the static config set above does not leak into other tests.
            Interface9000BeanInfo.commonConfig = null;
            prefs.setProtocolAgreed(false);
        }
    }
}
