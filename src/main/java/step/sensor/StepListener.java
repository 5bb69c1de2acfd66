/*
 * Callback telling registered parties the stored step count changed.
 */
package step.sensor;

// 步数变化监听
public interface StepListener {
    void onStepChanged();
}
