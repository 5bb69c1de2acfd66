package app.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * A text put together from plain and coloured parts, to set on a TextView.
 */
public class StyledTextBuilder extends SpannableStringBuilder {

    /** Appends the text in the given colour (an ARGB int). */
    public StyledTextBuilder appendColored(CharSequence text, int color) {
        if (text == null) {
            return this;
        }
        int start = length();
        append(text);
        setSpan(new ForegroundColorSpan(color), start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
