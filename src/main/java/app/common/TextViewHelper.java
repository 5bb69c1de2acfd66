package app.common;

import android.widget.TextView;

/**
 * Null-safe text setting for views bound to server data.
 */
public class TextViewHelper {

    /** Sets the text; a null text shows as empty and a null view is ignored. */
    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }
}
