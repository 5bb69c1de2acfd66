package notification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.CloudyNotication;

/**
 * Turns a tapped notification into the main-screen intent that opens its target: the book it
 * names (goWhere 1), an app scheme (goWhere 11) or a web page (goWhere 4).
 */
public class NotificationIntentResolver {

    /** The intent that opens the notification's target. */
    public static class Result {
        public final Intent intent;

        Result(Intent intent) {
            this.intent = intent;
        }
    }

    /**
     * Null when the notification names no target. clearTop brings an open main screen to the
     * front instead of starting a second one.
     */
    public static Result resolve(Context context, CloudyNotication notification, boolean clearTop) {
        if (notification == null) {
            return null;
        }
        Intent intent = new Intent(context, Main2Activity.class);
        String url = notification.url;
        if (!TextUtils.isEmpty(notification.bookId)) {
            intent.putExtra("goWhere", 1);
            intent.putExtra("goBookId", notification.bookId);
        } else if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            intent.putExtra("goWhere", 4);
            intent.putExtra("goUrl", url);
        } else if (!TextUtils.isEmpty(url)) {
            intent.putExtra("goWhere", 11);
            intent.putExtra("schemeUri", url);
        } else {
            return null;
        }
        intent.putExtra("from_msg", notification.id);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return new Result(intent);
    }
}
