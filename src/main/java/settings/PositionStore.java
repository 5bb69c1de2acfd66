package settings;

import android.content.Context;
import android.content.SharedPreferences;

/** Where the user left the buoy, as shares of the screen's width and height (-1: never moved). */
public class PositionStore {
    private final SharedPreferences prefs;

    private PositionStore(Context context) {
        prefs = context.getSharedPreferences("buoy_position", Context.MODE_PRIVATE);
    }

    public static PositionStore get(Context context) {
        return new PositionStore(context);
    }

    public float getXRatio() {
        return prefs.getFloat("x", -1f);
    }

    public float getYRatio() {
        return prefs.getFloat("y", -1f);
    }
}
