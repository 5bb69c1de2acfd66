/*
 * Renders one book of a three-book ranking card, with title, author and cover from a
 * SubTempletInfo and a cover margin and rank icon from XML attributes. A parent view calls setData
 * with the presenter, the parent template and this entry. onAttachedToWindow and the click
 * listener then read those fields to report exposure and clicks. Both reports go through
 * reportSensors, which checks its inputs on the calling thread and then queries the local book
 * table and logs to StatLogger on ThreadPool. The presenter gets its own exposure and click calls.
 */
package com.tormedex.view.store;

import app.presenter.StoreTempletPresenter;

import app.core.AppContextHolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvivio.aikan.R;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;

import app.common.ImageLoader2;
import app.common.BookDao;
import executor.ThreadPool;
import app.common.StatLogger;

/**
 * 排行榜四的item
 */

public class Phb4ItemView extends ConstraintLayout {
    public TextView nameView;
    public AdapterImageView coverView;
    public TextView authorView;
    /**
     * The icon drawable comes from a styled attribute, not from the entry data.
     */
    public ImageView rankIcon;

    public StoreTempletPresenter presenter;
    public int position;
    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;
    public int rank;
    /**
     * Time of the last accepted click in milliseconds; it starts at 0, so the first click passes
     * the 500 ms check.
     */
    public long lastClickTime;

    public Phb4ItemView(Context context) {
        // Instances created in code pass null attributes, so initView keeps the layout's own cover
        // margin and rank icon.
        this(context, null);
    }

    public Phb4ItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(attributeSet);
        setListener();
    }

    public void setData(StoreTempletPresenter presenter, TempletInfo templetInfo, SubTempletInfo subTempletInfo, int position, int rank) {
        this.presenter = presenter;
        this.templetInfo = templetInfo;
        this.subTempletInfo = subTempletInfo;
        this.position = position;
        this.rank = rank;

        // The entry must be non-null here, since its title is read directly.
        nameView.setText(subTempletInfo.title);
        authorView.setText(subTempletInfo.author);
        // When there is no image list, no load is requested and the cover is left as it was.
        if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
            ImageLoader2.getInstance().loadImageFromContext(getContext(), coverView, subTempletInfo.img_url.get(0));
        }
    }

    public final void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_store_phb4, this);
        nameView = (TextView) findViewById(R.id.tv_name_item_phb4);
        coverView = (AdapterImageView) findViewById(R.id.iv_cover_item_phb4);
        authorView = (TextView) findViewById(R.id.tv_author_item_phb4);
        rankIcon = (ImageView) findViewById(R.id.iv_rank_icon_phb4);

        if (null != attrs) {
            // Attribute index 0 is a dimension for the cover's top margin, defaulting to 14 when
            // unset and truncated to whole pixels; index 1 is the drawable for the rank icon.
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, com.ishugui.R.styleable.Phb4ItemView);
            float top = attributes.getDimension(0, 14.0F);
            LayoutParams layoutParams = (LayoutParams) coverView.getLayoutParams();
            layoutParams.topMargin = (int) top;
            coverView.setLayoutParams(layoutParams);

            Drawable drawable = attributes.getDrawable(1);
            rankIcon.setImageDrawable(drawable);
            // The TypedArray is recycled once both values have been read.
            attributes.recycle();
        }

    }

    /**
     * 上报神策数据
     */
    public void reportSensors(final StoreTempletPresenter presenter, final TempletInfo templetInfo,
                              final SubTempletInfo subTempletInfo, final String clickType, final int position, final int rank) {
        if (subTempletInfo == null) {
            return;
        }

        String title = "";
        if (templetInfo != null) {
            title = templetInfo.title;
        }

        if (presenter == null) {
            return;
        }
        final SensorInfo sensorInfo = subTempletInfo.sensor_info;
        if (sensorInfo == null || TextUtils.isEmpty(sensorInfo.logId)) {
            return;
        }

        final String finalTitle = title;
        // The template id is copied now, so the background task sees the type value swapped in by
        // reportExposure even after the id is restored.
        final String finalTempletId = templetInfo != null ? templetInfo.id : "";
        // The local book lookup and logging run on ThreadPool rather than on the calling thread,
        // which for attach and click is the UI thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                boolean isAddShelf = false;
                if (!TextUtils.isEmpty(subTempletInfo.id)) {
                    BookInfo bookInfo = BookDao.queryBook(AppContextHolder.getContext(), subTempletInfo.id);
                    // isAddShelf is true when the book is missing from the local table or its
                    // isAddBook value is not 2; it stays false when the entry has no id.
                    isAddShelf = (bookInfo == null || 2 != bookInfo.isAddBook);
                }
                String actionType;
                // Entries whose type is "1" take the action type from their action object; all
                // others take it from the entry itself.
                if (TextUtils.equals("1", subTempletInfo.type)) {
                    actionType = subTempletInfo.action.getCommenActionType();
                } else {
                    actionType = subTempletInfo.getCommenActionType();
                }
                // clickType "1" logs an exposure and "2" a click; any other value logs nothing.
                if ("1".equals(clickType)) {
                    StatLogger.trackExposure("bookcity_recommend", sensorInfo.expId,
                            sensorInfo.strategyId, sensorInfo.retrieveId, sensorInfo.logId, "书城", presenter.getChannelName(),
                            finalTitle, rank, "", "", subTempletInfo.id, subTempletInfo.title, isAddShelf,
                            "sc", "1", presenter.getChannelId(), presenter.getChannelName(), presenter.getChannelPosition(), finalTempletId, finalTitle, position + "",
                            rank + "", actionType);
                } else if ("2".equals(clickType)) {
                    StatLogger.trackClick("bookcity_recommend", sensorInfo.expId,
                            sensorInfo.strategyId, sensorInfo.retrieveId, sensorInfo.logId, "书城", presenter.getChannelName(),
                            finalTitle, rank, "", "", subTempletInfo.id, subTempletInfo.title, isAddShelf,
                            "sc", "2", presenter.getChannelId(), presenter.getChannelName(), presenter.getChannelPosition(), finalTempletId, finalTitle, position + "",
                            rank + "", actionType);
                }
            }
        });


    }

    /**
     * 上报曝光数据
     */
    public final void reportExposure() {
        // Any exception from the presenter or report calls is caught and printed, so a failed
        // report does not propagate out of onAttachedToWindow.
        try {
            if (presenter == null) {
                return;
            }
            if (subTempletInfo == null) {
                return;
            }
            // No exposure is sent while the presenter reports its channel as changed.
            if (presenter.isNscChannelChanged()) {
                return;
            }
            if (templetInfo == null) {
                return;
            }
            subTempletInfo.setCommonType("3");
            // 上报时临时用模板类型替换模板id
            String templetTemp = templetInfo.id;
            templetInfo.id = templetInfo.type;
            presenter.reportExposure(templetInfo, rank, subTempletInfo, position);
            reportSensors(presenter, templetInfo, subTempletInfo, "1", rank, position);
            templetInfo.id = templetTemp;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure is reported on every attach, and only when setData ran before it.
        reportExposure();
    }

    public final void setListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                long nowTime = System.currentTimeMillis();//获取当前时间
                long diff = nowTime - lastClickTime;
                // Clicks within 500 ms of the last accepted one are dropped without moving
                // lastClickTime: after an accepted click at 700, a click at 1000 is ignored and
                // one at 1250 is accepted.
                if (diff > 500) {
                    lastClickTime = nowTime;
                } else {
                    return;
                }

                if (subTempletInfo != null) {
                    reportSensors(presenter, templetInfo, subTempletInfo, "2", rank, position);
                    // A click opens the book detail by the entry id after queuing the sensor
                    // click; the presenter's click report is added only when a parent template is
                    // set.
                    presenter.openBookDetail(subTempletInfo.id);
                    if (templetInfo != null) {
                        presenter.reportClickOverride(templetInfo, rank, subTempletInfo, position, templetInfo.title, templetInfo.type);
                    }
                }
            }
        });
    }

}
