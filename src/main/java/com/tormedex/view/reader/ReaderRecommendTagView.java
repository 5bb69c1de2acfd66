/*
 * A text view used as a tag chip. Its setTag(String) overload, chosen over View.setTag(Object)
 * whenever the argument's static type is String, sets the text. It then picks one of two
 * background-and-color styles, depending on whether the text equals one specific literal.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanvivio.aikan.R;

public class ReaderRecommendTagView extends AppCompatTextView {

    public ReaderRecommendTagView(Context context) {
        this(context, null);
    }

    public ReaderRecommendTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setTag(String content) {
        setText(content);

        // TextUtils.equals also accepts a null content, which is not equal to the literal, so null
        // falls to the default style.
        if(TextUtils.equals("限免",content)){
            setBackgroundResource(R.drawable.shape_reader_recommend_tag_bk_01);
            // Both colors are opaque ARGB literals, not resources, so they stay the same
            // regardless of theme.
            setTextColor(0xFFD74F51);
        }else{
            setBackgroundResource(R.drawable.shape_reader_recommend_tag_bk_02);
            setTextColor(0xFF333333);
        }

    }
}
