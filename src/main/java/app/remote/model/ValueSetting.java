/*
 * Pairs an int value with an enabled flag; defaultSetting gives value 100, disabled.
 */
package app.remote.model;

public class ValueSetting {
    public boolean enabled;
    public int value;

    public ValueSetting(int value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    public static ValueSetting defaultSetting() {
        return new ValueSetting(100, false);
    }
}
