/*
 * Tests the step page against the test book server: it fakes a device with a step counter, opens
 * the page through its launch helper from a plain host activity and feeds it counter readings. It
 * checks that today's stored count moves by the gap between readings and that the page shows this
 * count. It also checks that the count is sent to the server as call 426 and that the server's
 * target and tip reach the page.
 */
package com.tormedex.functions.step.ui;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import app.common.PrefsManager;
import step.sensor.StepSensorManager;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The step page counts the step counter's readings and reports them for the reward. */
@RunWith(RobolectricTestRunner.class)
public class StepActivityTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends one reading to every listener on the default step counter; the value is the counter's
     * running total, not a step delta.
     */
    private void steps(float total) {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                new float[]{total}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
    }

    private static int today(Application app) {
        // Today's count as stored in the shared preferences, which the page updates as readings
        // arrive.
        return (int) PrefsManager.getInstance(app).getStepCountRealNum();
    }

    @Test
    public void theCountersReadingsAreCountedShownAndReported() throws Exception {
        // Both the feature flag and a shadow sensor are set up, so the device reports a step
        // counter and getDefaultSensor finds one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // Drops the StepSensorManager instance left by an earlier test, so the page does not reuse
        // one made before this sensor was added.
        StepSensorManager.instance = null;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StepActivity.launch(host, "15");
        final StepActivity page = Robolectric.buildActivity(StepActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The target comes from the server, so this wait also shows the page has loaded before any
        // reading is sent.
        BookServerRule.waitFor(() -> "目标步数：6000".equals(page.targetView.getText().toString()));

        steps(1200);
        int first = today(app);
        // The first reading of 1200 does not become today's count as it stands; the test only
        // bounds the result.
        assertTrue(first >= 2000 && first <= 4000);
        steps(1250);
        // A reading of 1250 after 1200 adds the gap of 50.
        assertEquals(first + 50, today(app));
        assertEquals("今日步数：" + (first + 50), page.stepsView.getText().toString());
        BookServerRule.waitFor(() -> server.requests("426").stream()
                .anyMatch(call -> String.valueOf(first + 50).equals(call.pri("steps"))));
        BookServerRule.waitFor(() -> "继续加油".equals(page.tipsView.getText().toString()));

        // A reading of 30 is lower than the last one of 1250, and the whole 30 is added instead of
        // a negative gap.
        steps(30);
        assertEquals(first + 80, today(app));
    }
}
