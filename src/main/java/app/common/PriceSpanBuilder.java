package app.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * A price for an order page: the number bold and larger, its unit (看点, 元 …) as it is.
 */
public class PriceSpanBuilder extends SpannableStringBuilder {
    static final float NUMBER_SCALE = 1.3f;

    /** Replaces the text with the price, e.g. "30看点" with "30" emphasised. */
    public PriceSpanBuilder setPrice(String price) {
        clear();
        clearSpans();
        if (price == null) {
            return this;
        }
        append(price);
        int end = 0;
        while (end < price.length() && (Character.isDigit(price.charAt(end)) || price.charAt(end) == '.')) {
            end++;
        }
        if (end > 0) {
            setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSpan(new RelativeSizeSpan(NUMBER_SCALE), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
