/*
 * Builds a topic banner in code, with a title text above a full-width image. bindData stores the
 * topic, sets its title and loads its image. A tap routes the topic's url through SchemeRouter.
 */
package com.tormedex.view.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.search.SpecialRecommend;
import com.tormedex.router.SchemeRouter;

import app.common.ImageLoader2;

/**
 * The banner of a special topic matching the search; a tap opens the topic's link.
 */
public class SpecialRecommendView extends LinearLayout {
    public final TextView titleView;
    public final ImageView imageView;
    public SpecialRecommend special;

    public SpecialRecommendView(Context context) {
        this(context, null);
    }

    public SpecialRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(32, 16, 32, 16);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        imageView = new ImageView(context);
        // adjustViewBounds lets the wrap-content height follow the image's aspect ratio at full
        // width.
        imageView.setAdjustViewBounds(true);
        addView(titleView);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before bindData, or on a topic without a url, do nothing.
                if (special != null && !TextUtils.isEmpty(special.url)) {
                    // The context is cast to Activity, so the banner must be created with an
                    // activity context.
                    SchemeRouter.route((Activity) getContext(), special.url);
                }
            }
        });
    }

    public void bindData(SpecialRecommend specialRecommend) {
        special = specialRecommend;
        titleView.setText(specialRecommend.title);
        // Without an image, only the title shows: the image view is hidden and nothing is loaded.
        imageView.setVisibility(TextUtils.isEmpty(specialRecommend.img) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(specialRecommend.img)) {
            ImageLoader2.getInstance().loadImageFromContext(getContext(), imageView, specialRecommend.img);
        }
    }
}
