/*
 * Colours each case-insensitive match of a keyword in a TextView's text. It lowers both strings
 * with Locale.ROOT, finds every match, and puts a colour span on a spannable copy of the view's
 * text. The view's text is replaced only when at least one match was found.
 */
package app.common;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Locale;

/**
 * Colours every occurrence of a search keyword in a view's text (case-insensitive).
 */
public class TextHighlightUtils {

    public static void highlight(TextView view, String keyword, int color) {
        if (view == null || TextUtils.isEmpty(keyword) || TextUtils.isEmpty(view.getText())) {
            return;
        }
        CharSequence text = view.getText();
        String lower = text.toString().toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        SpannableString span = new SpannableString(text);
        int from = 0;
        boolean found = false;
        while (true) {
            int at = lower.indexOf(key, from);
            if (at < 0) {
                break;
            }
            span.setSpan(new ForegroundColorSpan(color), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts after this match, so matches never overlap: in "aaa" the key
            // "aa" colours only the first two letters.
            from = at + key.length();
            found = true;
        }
        // With no match the view keeps its text.
        if (found) {
            view.setText(span);
        }
    }
}
