/*
 * Displays one item with an image, name, details and an optional coloured badge, and logs an
 * exposure event each time it is bound. bind stores the tracking context. fillFromBean then copies
 * display fields from either a topic bean (type 1) or a category item bean (type 2) and fires
 * trackExposure. After that the texts are cleared and refilled, and the image is loaded from
 * imgUrl.
 */
package com.tormedex.view.main;

import app.common.AppSdkFacade;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.type.CircleTextView;

import app.common.TrackParams;
import app.common.ImageLoader2;

public class MainTypeRightItemView extends RelativeLayout  {

    public Context   context;
    public ImageView imageView;
    public TextView  nameView;
    public TextView  detailsView;
    /**
     * Every use is null-checked, so a layout without textView_dot simply shows no badge.
     */
    public CircleTextView dotView;

    public String  pageSource;
    public String  source = "";
    public String  referrer = "";
    public int     position;
    public int     rank;
    public int     type;
    public String  categoryId;
    public String  title;
    public String  details;
    public String  imgUrl;
    public String  markMsg;
    public String  markColor;

    public MainTypeRightItemView(Context context) {
        this(context, null);
    }

    public MainTypeRightItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTypeRightItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initViews();
        onPostInit();
        // clearTexts relies on the views found by initViews, so it must run after it.
        clearTexts();
    }

    public void bind(Object itemBean, String pageSource, int type, int position, String source, String referrer, int rank) {
        if (itemBean == null) {
            return;
        }
        this.pageSource = pageSource;
        this.source = source;
        this.referrer = referrer;
        this.position = position;
        this.rank = rank;
        this.type = type;
        // Must come after the assignments above, because trackExposure reads type, rank, position,
        // pageSource, source and referrer.
        fillFromBean(itemBean, type);
        // Resets the badge to hidden before the lines below show it again if markMsg is set.
        clearTexts();
        nameView.setText(title);
        detailsView.setText(details);
        ImageLoader2.getInstance().loadImageFromContext(context, imageView, this.imgUrl);

        if (dotView != null) {
            if (!TextUtils.isEmpty(markMsg)) {
                dotView.setText(markMsg);
                dotView.setVisibility(VISIBLE);
                // Color.parseColor throws on a malformed colour string, and the catch falls back
                // to red, as an empty markColor does.
                try {
                    if (!TextUtils.isEmpty(markColor)) {
                        dotView.setColor(Color.parseColor(markColor));
                    } else {
                        dotView.setColor(Color.RED);
                    }
                } catch (Exception e) {
                    dotView.setColor(Color.RED);
                }
            } else {
                dotView.setVisibility(GONE);
            }
        }

    }



    /**
     * Any type other than 1 or 2 keeps the fields from the previous bind and logs with an empty
     * subType.
     */
    public final void fillFromBean(Object itemBean, int type) {
        String subType = "";
        if (1 == type) {//专题运营位
            // itemBean must be a CategoryTopicBean here, or the cast throws ClassCastException;
            // its own type field becomes the subType.
            MainTypeBean.CategoryTopicBean beanTopic = (MainTypeBean.CategoryTopicBean) itemBean;
            this.categoryId = beanTopic.topicId;
            this.title = beanTopic.actionTitle;
            this.details = beanTopic.actionDes;
            this.imgUrl = beanTopic.imgUrlSmall;
            this.markMsg = beanTopic.mark_msg;
            this.markColor = beanTopic.mark_color;
            subType = beanTopic.type + "";
        } else if (2 == type) {
            // itemBean must be a CategoryDetailItemBean for type 2, and such items always log
            // subType "7".
            MainTypeBean.CategoryDetailItemBean beanBook = (MainTypeBean.CategoryDetailItemBean) itemBean;
            this.categoryId = beanBook.cid;
            this.title = beanBook.title;
            this.details = beanBook.details;
            this.imgUrl = beanBook.imgUrl;
            this.markMsg = beanBook.mark_msg;
            this.markColor = beanBook.mark_color;
            subType = "7";
        }
        trackExposure(subType);
    }

    public final void clearTexts() {
        this.nameView.setText("");
        this.detailsView.setText("");
        if (this.dotView != null) {
            this.dotView.setText("");
            this.dotView.setVisibility(GONE);
        }
    }

    /**
     * Type 1 logs as resource "topic"; every other type logs as "fl". The position is sent one
     * lower, so position 1 logs as "0", and the rank is sent as text.
     */
    public final void trackExposure(String subType) {
        String resId = "";
        String resName = "";
        if (1 == type) {
            resId = "topic";
            resName = "分类运营位";
        } else {
            resId = "fl";
            resName = "一级分类";
        }
        AppSdkFacade.getInstance().logTrack("flyj",
                "1",
                pageSource,
                source,
                referrer,
                resId,
                resName,
                rank + "",
                categoryId,
                title,
                (position - 1) + "",
                subType,
                TrackParams.build());
    }


    public final void initViews() {
        // The 10dp right and bottom margins space neighbouring items apart, and the selector
        // background gives press feedback.
        int space = DimensionUtils.dip2px(context, 10);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, space, space);
        this.setLayoutParams(params);
        this.setBackgroundResource(R.drawable.com_common_item_selector);

        View contentView = LayoutInflater.from(context).inflate(R.layout.item_native_type_index_right_v2, this);
        imageView = contentView.findViewById(R.id.imageView);
        dotView = contentView.findViewById(R.id.textView_dot);
        nameView = contentView.findViewById(R.id.tv_name);
        detailsView = contentView.findViewById(R.id.tv_details);

    }

    public final void onPostInit() {
    }

}
