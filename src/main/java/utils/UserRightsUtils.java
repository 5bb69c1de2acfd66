package utils;

import android.content.Context;

import com.tormedex.functions.rights.ui.TorraFenActivity;

/** Opens the user's rights: the personal centre's "my rights" entry leads to the rights centre. */
public class UserRightsUtils {
    private UserRightsUtils() {
    }

    public static void launch(Context context) {
        TorraFenActivity.launch(context);
    }
}
