/*
 * A singleton SensorEventListener turns the device's cumulative step counter into a per-day step
 * total kept in PrefsManager, then notifies listeners registered under string keys. register
 * lazily looks up the sensor once and subscribes, and unregister removes the subscription. Each
 * counter event is compared with a stored reference reading: an unchanged reading only notifies;
 * on a new date the reference is reset and the day's total is seeded with a random 2000 to 4000;
 * otherwise the increase since the reference, or the whole reading when the counter fell, is added
 * to the total.
 */
package step.sensor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dz.lib.utils.ALog;

import app.common.PrefsManager;
import app.common.TrackParams;

import app.core.AppContextHolder;
import app.popup.ToastUtils;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：项目中使用SensorEvent.sensor.TYPE_STEP_COUNTER获取当天步数
 */
public class StepSensorManager implements SensorEventListener {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static StepSensorManager instance;
    public SensorManager sensorManager;                      // 系统传感器管理类
    public Sensor stepSensor;                              // 传感器对象
    /**
     * Becomes true before the system lookups, so initSensor performs them at most once even if no
     * step sensor is found.
     */
    public boolean sensorInitialized = false;              // 用来标志传感器是否进行了初始化了。

    // 步数变化监听池
    public ConcurrentHashMap<String, StepListener> listeners = new ConcurrentHashMap<>();
    /**
     * 获取单例对象
     */
    public static StepSensorManager getInstance() {
        if (instance == null) {
            synchronized (StepSensorManager.class) {
                if (instance == null) {
                    instance = new StepSensorManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加监听池
     *
     * @param key      添加唯一标识
     * @param listener 添加步数变化监听
     */
    public void addListener(String key, StepListener listener) {
        // The first listener under a key is kept; adding again with the same key is ignored.
        if (!listeners.containsKey(key)) {
            listeners.put(key, listener);
        }
    }

    /**
     * 移除监听池
     *
     * @param key 移除唯一标识
     */
    public void removeListener(String key) {
        // An unknown key is a no-op.
        if (listeners.containsKey(key)) {
            listeners.remove(key);
        }
    }

    // -----------------------------------------------------注册传感器-------------------------------------

    /**
     * 注销传感器监听
     */
    public void unregister() {
        // 取消注册传感器监听
        if (sensorManager != null && stepSensor != null) {
            // Removes this object from every sensor it is registered for.
            sensorManager.unregisterListener(this);
        } else {
            ALog.d("没有注册，无需解除");
        }

    }

    /**
     * 注册传感器监听
     */
    public void register() {
        // 1.初始化传感器
        if (!sensorInitialized) {
            // Initialization happens only on the first register call.
            initSensor();
        }
        // 2.注册传感器，注册监听器
        if (sensorManager == null || stepSensor == null) {
            ToastUtils.showTextShort("注册前需要初始化传感器");
        }
        // Subscribes to counter events at the normal delivery rate; events arrive in
        // onSensorChanged.
        sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 初始化传感器
     */
    public final void initSensor() {
        if (sensorInitialized) {
            return;
        }
        // Set before the lookups so a repeated call returns at once.
        sensorInitialized = true;
        // 获取传感器管理器的实例
        sensorManager = (SensorManager) AppContextHolder.getContext().getSystemService(Context.SENSOR_SERVICE);
        // 获取计步传感器
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }


    // 在区间内随机生成步数
    public final float randomStep(int maxNum, int minNum) {
        // Arguments are maximum then minimum, inclusive on both ends: randomStep(4000, 2000) calls
        // nextInt(2001), giving 0 to 2000, then adds 2000 for 2000 to 4000.
        return new Random().nextInt(maxNum - minNum + 1) + minNum;
    }

    /**
     * 检查该设备是不是计步传感器
     */
    public boolean hasStepSensor() {
        PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
        // True when either a step counter or a step detector is present, although initSensor only
        // requests the counter.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Events with no values are dropped before any stored state is read.
        if (event == null || event.values == null || event.values.length <= 0) {
            return;
        }

        // 传感器类型
        int sensorType = event.sensor.getType();
        ALog.d("StepSensorManager:onSensorChanged:sensorType:" + sensorType);
        // 只处理当前步数传感器，避免会受到别的传感器影响
        if (sensorType == Sensor.TYPE_STEP_COUNTER) {
            for (int i = 0; i < event.values.length; i++) {
                ALog.d("StepSensorManager:onSensorChanged:event.values[" + i + "]:" + event.values[i]);
            }

            // A step counter reports the cumulative total since the last reboot in the first
            // value.
            float currentStepNum = event.values[0];
            // 上次记录的传感器步数，用于对比提取新增加的步数
            PrefsManager prefsManager = PrefsManager.defaultInstance();
            float reportStepCount = prefsManager.getStepCountReferNum();

            // A nonzero reading equal to the stored reference leaves storage untouched, e.g.
            // reference 5000 and reading 5000 only notifies; a zero reading always falls through
            // so a date change is still recorded.
            if (currentStepNum != 0 && reportStepCount == currentStepNum) {
                // 相同，则无需更新记录，仅通知步数变化
                if (listeners != null && listeners.size() > 0) {
                    for (Map.Entry<String, StepListener> entry : listeners.entrySet()) {
                        StepListener listener = entry.getValue();
                        if (listener != null) {
                            listener.onStepChanged();
                        }
                    }
                }
                return;
            }

            String stepCountDate = prefsManager.getStepCountDate();
            String currentDate = TrackParams.getCurrentDate("yyyy-MM-dd");
            if (stepCountDate.equals(currentDate)) {
                float realOld = prefsManager.getStepCountRealNum();//在此之前记录的真实增加步数
                // Example: stored total 3000, reference 5000, reading 5200 gives 3000 + 200 =
                // 3200, and 5200 becomes the new reference.
                if (currentStepNum > reportStepCount) {
                    float localRealNum = realOld + (currentStepNum - reportStepCount);
                    prefsManager.setStepCountReal(localRealNum);
                } else {
                    // 传感器计数小于记录值（如已重置），直接累加当前计数
                    float localRealNum = realOld + currentStepNum;
                    // Example: stored total 3000, reference 5000, reading 120 gives 3120.
                    prefsManager.setStepCountReal(localRealNum);
                }
                // Keeping the reference current makes the next event count only the steps after
                // this reading.
                prefsManager.setStepCountRefer(currentStepNum);
            } else {
                // On a new date the current reading becomes the reference, so earlier counter
                // steps are not counted toward today.
                prefsManager.setStepCountDate(currentDate);
                prefsManager.setStepCountRefer(currentStepNum);
                //2000-4000
                int minimumSport = 4000;
                int minimumSportBegin = 2000;
                float localRealNum = randomStep(minimumSport, minimumSportBegin);
                ALog.d("StepSensorManager:onSensorChanged:defaultStepNum:" + localRealNum);
                prefsManager.setStepCountReal(localRealNum);
            }

            // 变化步数
            if (listeners != null && listeners.size() > 0) {
                // onStepChanged carries no value, so listeners read the updated totals from
                // PrefsManager themselves.
                for (Map.Entry<String, StepListener> entry : listeners.entrySet()) {
                    StepListener listener = entry.getValue();
                    if (listener != null) {
                        listener.onStepChanged();
                    }
                }
            }
        }
    }
}
