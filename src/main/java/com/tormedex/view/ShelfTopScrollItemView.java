package com.tormedex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.BookShelfBannerBean;

import app.common.ImageLoader2;

/**
 * A page of the shelf's banner pager for a book or an activity: picture and title, and an "all"
 * button that shows every banner as a list.
 */
public class ShelfTopScrollItemView extends RelativeLayout {
    public ImageView imageView;
    public TextView titleView;
    public TextView allView;
    public OnItemAllClickListener allClickListener;

    public ShelfTopScrollItemView(Context context) {
        this(context, R.layout.shelf_top_scroll_item);
    }

    public ShelfTopScrollItemView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this);
        imageView = findViewById(R.id.iv_banner);
        titleView = findViewById(R.id.tv_banner_title);
        allView = findViewById(R.id.tv_banner_all);
        allView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allClickListener != null) {
                    allClickListener.onItemAllClick(v);
                }
            }
        });
    }

    /** index is the page's position in the pager; the "all" button carries it as its tag. */
    public void bindData(int index, final BookShelfBannerBean bean) {
        allView.setTag(String.valueOf(index));
        if (titleView != null) {
            titleView.setText(bean.title);
        }
        ImageLoader2.getInstance().loadImage(getContext(), imageView, bean.img);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShelfTopViewPagerListLayout.openBanner(getContext(), bean);
            }
        });
    }

    public void setOnItemAllClickListener(OnItemAllClickListener listener) {
        allClickListener = listener;
    }

    public interface OnItemAllClickListener {
        void onItemAllClick(View v);
    }
}
