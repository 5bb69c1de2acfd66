package model;

/**
 * The device state drawn in the page footer: battery level and whether it is charging.
 */
public class ReaderSettings {
    public int batteryLevel = 100;
    /** Charging. */
    public boolean enabled;

    public static ReaderSettings create() {
        return new ReaderSettings();
    }
}
