package settings;

import android.content.Context;

/** The buoy's settings kept for the app; the remind mode ("nomind": no hide notice). */
public class BuoySettings {
    private static final BuoySettings INSTANCE = new BuoySettings();

    public static BuoySettings getInstance() {
        return INSTANCE;
    }

    public String getRemindMode(Context context) {
        return context.getSharedPreferences("buoy_settings", Context.MODE_PRIVATE).getString("remindMode", null);
    }
}
