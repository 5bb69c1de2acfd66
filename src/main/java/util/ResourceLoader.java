package util;

import android.content.Context;

/** The buoy's resources looked up by name in the host app's package. */
public class ResourceLoader {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static int getId(String name) {
        return context == null ? 0 : context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** The string of that name; the name itself when the app has none. */
    public static String getString(String name) {
        int id = context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
