package app.common;

import android.widget.TextView;

/**
 * The app's emphasised text style for titles: a medium-bold weight drawn with the regular font
 * (fake bold), which also works for Chinese text.
 */
public class TextStyleHelper {

    public static void applyStyle(TextView view) {
        if (view != null) {
            view.getPaint().setFakeBoldText(true);
            view.invalidate();
        }
    }
}
