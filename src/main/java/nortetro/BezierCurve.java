/*
 * One shared listener: canDetectReverseUp finds the accelerometer, setReverseUpListener registers
 * for its readings, and onSensorChanged calls the listener once each time the phone goes face down
 * and then face up. stopListening unregisters it.
 */
package nortetro;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Tells when the phone is turned face up again (the accelerometer's z from below to above zero). */
public class BezierCurve implements SensorEventListener {
    private static final BezierCurve INSTANCE = new BezierCurve();
    private SensorManager sensors;
    private ReverseUpListener listener;
    private boolean faceDown;

    public interface ReverseUpListener {
        void onReverseUp();
    }

    public static BezierCurve getInstance() {
        return INSTANCE;
    }

    public boolean canDetectReverseUp(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager == null || manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            return false;
        }
        sensors = manager;
        return true;
    }

    /** Listens until stopListening; needs canDetectReverseUp first. */
    public void setReverseUpListener(ReverseUpListener reverseUpListener) {
        // Drops any earlier registration, so readings are not delivered twice, and forgets a
        // face-down seen for the old listener.
        stopListening();
        listener = reverseUpListener;
        faceDown = false;
        sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopListening() {
        if (sensors != null && listener != null) {
            sensors.unregisterListener(this);
        }
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float z = event.values[2];
        // Half of gravity, about 4.9 m/s², on each side: z between -4.9 and 4.9, as with the phone
        // on its edge, changes nothing, so a flip must pass fully from down to up.
        if (z < -SensorManager.GRAVITY_EARTH / 2) {
            faceDown = true;
        } else if (faceDown && z > SensorManager.GRAVITY_EARTH / 2 && listener != null) {
            faceDown = false;
            listener.onReverseUp();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
