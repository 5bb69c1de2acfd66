/*
 * Renders one entry of a ranking list, with its rank number, title, click count and cover taken
 * from a SubTempletInfo, and reports exposure and click statistics for it. setData stores the
 * entry and its parent TempletInfo in fields that onAttachedToWindow and the click listener read
 * later. Exposure is therefore reported only if data was set before the view is attached. Both
 * paths call reportSensors, which checks its inputs on the calling thread and then queries the
 * local book table and logs the event on ThreadPool. The presenter receives its own exposure and
 * click reports directly.
 */
package com.tormedex.view.store;

import app.presenter.StoreTempletPresenter;

import app.core.AppContextHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
 * 排行榜二的item
 */

public class Phb2ItemView extends ConstraintLayout {


    public Context context;
    public StoreTempletPresenter presenter;
    public TextView sortView;
    public TextView titleView;
    public AdapterImageView coverView;
    public TextView numView;

    /**
     * Zero-based rank of this entry; the label shows rank + 1.
     */
    public int rank;
    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;

    public int position;
    /**
     * Time in milliseconds of the last accepted click, used by the 500 ms check in setListener; it
     * starts at 0, so the first click always passes.
     */
    public long lastClickTime;

    public Phb2ItemView(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        // initView inflates the layout and looks up the child views that setData writes to later.
        initView();
        initData();
        setListener();
    }

    public void setData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int rank, int position) {
        // A null entry returns at once and leaves the previous data, fields and labels untouched.
        if (subTempletInfo == null) {
            return;
        }
        this.rank = rank;
        this.position = position;
        this.subTempletInfo = subTempletInfo;
        this.templetInfo = templetInfo;
        int rankNum = rank + 1;
        sortView.setText(rankNum + "");
        titleView.setText(subTempletInfo.title);
        // Only the top three get the selected state: rank 0 shows "1" and is selected, while rank
        // 3 shows "4" and is not.
        sortView.setSelected(rankNum <= 3);
        numView.setText(subTempletInfo.clickNum);
        numView.setSelected(rankNum <= 3);

        // Without an image list the loader is still called, with an empty string as the URL.
        String imgeUrl = "";
        if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
            imgeUrl = subTempletInfo.img_url.get(0);
        }

        ImageLoader2.getInstance().loadImage(context, coverView, imgeUrl);
    }

    public final void initView() {
        View view = (View) LayoutInflater.from(context).inflate(R.layout.view_phb2_item, this);

        coverView = (AdapterImageView) view.findViewById(R.id.imageview);
        titleView = (TextView) view.findViewById(R.id.textview_title);
        numView = (TextView) view.findViewById(R.id.textview_num);
        sortView = (TextView) view.findViewById(R.id.textview_sort);
    }


    public final void initData() {
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view that is detached and attached again reports exposure
        // again.
        reportExposure();
    }

    public final void reportExposure() {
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
        // reportSensors copies this swapped id into a final local before handing work to
        // ThreadPool, so the background log still sees the type even though the id is restored
        // right after.
        templetInfo.id = templetInfo.type;
        presenter.reportExposure(templetInfo, position, subTempletInfo, rank);
        reportSensors(presenter, templetInfo, subTempletInfo, "1", position, rank);
        templetInfo.id = templetTemp;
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
        // Nothing is logged unless the entry carries sensor info with a non-empty logId.
        final SensorInfo sensorInfo = subTempletInfo.sensor_info;
        if (sensorInfo == null || TextUtils.isEmpty(sensorInfo.logId)) {
            return;
        }

        final String finalTitle = title;
        // Values from templetInfo are copied here on the calling thread, so later changes to
        // templetInfo.id do not reach the background task.
        final String finalTempletId = templetInfo != null ? templetInfo.id : "";
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // isAddShelf is true when the entry has an id and the book is either absent from
                // the local table or its isAddBook value is not 2; an entry with no id leaves it
                // false.
                boolean isAddShelf = false;
                if (!TextUtils.isEmpty(subTempletInfo.id)) {
                    BookInfo bookInfo = BookDao.queryBook(AppContextHolder.getContext(), subTempletInfo.id);
                    isAddShelf = (bookInfo == null || 2 != bookInfo.isAddBook);
                }
                String actionType;
                // Entries whose type is "1" take the action type from their action object; all
                // others take it from the entry itself.
                if(TextUtils.equals("1", subTempletInfo.type)){
                    actionType= subTempletInfo.action.getCommenActionType();
                }else {
                    actionType=subTempletInfo.getCommenActionType();
                }
                // clickType "1" logs an exposure and "2" a click; any other value logs nothing.
                if ("1".equals(clickType)) {
                    StatLogger.trackExposure("bookcity_recommend", sensorInfo.expId,
                            sensorInfo.strategyId, sensorInfo.retrieveId, sensorInfo.logId, "书城", presenter.getChannelName(),
                            finalTitle, rank, "", "", subTempletInfo.id, subTempletInfo.title, isAddShelf,
                            "sc", "1", presenter.getChannelId(), presenter.getChannelName(), presenter.getChannelPosition(), finalTempletId, finalTitle, position + "",
                            rank + "",actionType);
                } else if ("2".equals(clickType)) {
                    StatLogger.trackClick("bookcity_recommend", sensorInfo.expId,
                            sensorInfo.strategyId, sensorInfo.retrieveId, sensorInfo.logId, "书城", presenter.getChannelName(),
                            finalTitle, rank, "", "", subTempletInfo.id, subTempletInfo.title, isAddShelf,
                            "sc", "2", presenter.getChannelId(), presenter.getChannelName(), presenter.getChannelPosition(), finalTempletId, finalTitle, position + "",
                            rank + "",actionType);
                }
            }
        });


    }

    public final void setListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                long nowTime = System.currentTimeMillis();//获取当前时间
                long diff = nowTime - lastClickTime;
                // Clicks within 500 ms of the last accepted one are dropped without updating
                // lastClickTime: after an accepted click at 700, a click at 1000 (diff 300) is
                // ignored and one at 1250 (diff 550) is accepted.
                if (diff > 500) {
                    lastClickTime = nowTime;
                } else {
                    return;
                }

                if (subTempletInfo != null) {
                    // The sensor click is queued before onSubTempletClick runs, and the
                    // presenter's click report needs the parent template, so it is skipped when
                    // templetInfo is null.
                    reportSensors(presenter, templetInfo, subTempletInfo, "2", position, rank);
                    presenter.onSubTempletClick(subTempletInfo);
                    if (templetInfo != null) {
                        presenter.reportClickOverride(templetInfo, position, subTempletInfo, rank, templetInfo.title, templetInfo.type);
                    }
                }
            }
        });
    }


}
