/*
 * Gives the store's book cells a helper that logs one recommendation event for a sub-item. The
 * sensor data is checked on the calling thread. A pool thread then looks the book up locally and
 * sends an exposure or a click through StatLogger, with channel details from the presenter.
 * clickType "1" logs an exposure and "2" a click; any other value does the lookup but logs
 * nothing.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.database.bean.BookInfo;

import app.common.BookDao;
import app.common.StatLogger;
import app.core.AppContextHolder;
import app.presenter.StoreTempletPresenter;
import executor.ThreadPool;

/**
 * Base of the store's single-book cells: a LinearLayout that reports its book's recommendation
 * exposure ("1") or click ("2") to the sensors log.
 */
public class LinearLayoutBook extends LinearLayout {

    public LinearLayoutBook(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reports the cell; items without sensor info are skipped. index is the section, position the cell. */
    public void dzaikan(final StoreTempletPresenter presenter, final TempletInfo templetInfo, final SubTempletInfo sub,
                        final String clickType, final int index, final int position) {
        // The whole report is skipped without a presenter, sub-item, sensor info or log id;
        // templetInfo alone may be null.
        if (presenter == null || sub == null || sub.sensor_info == null || TextUtils.isEmpty(sub.sensor_info.logId)) {
            return;
        }
        final SensorInfo s = sub.sensor_info;
        // Title and id are read now, on the calling thread, with empty strings when templetInfo is
        // missing.
        final String title = templetInfo != null ? templetInfo.title : "";
        final String templetId = templetInfo != null ? templetInfo.id : "";
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The database lookup runs on the pool thread; an empty id skips it.
                BookInfo book = TextUtils.isEmpty(sub.id) ? null : BookDao.queryBook(AppContextHolder.getContext(), sub.id);
                // True only for an item with an id whose book is missing locally or has isAddBook
                // other than 2. An item without an id gives false.
                boolean notOnShelf = !TextUtils.isEmpty(sub.id) && (book == null || book.isAddBook != 2);
                // Type "1" items that have an action report the action's type; all others report
                // the item's own.
                String actionType = "1".equals(sub.type) && sub.action != null ? sub.action.getCommenActionType() : sub.getCommenActionType();
                if ("1".equals(clickType)) {
                    // index and position also go out as strings near the end, after the template
                    // id and title.
                    StatLogger.trackExposure("bookcity_recommend", s.expId, s.strategyId, s.retrieveId, s.logId, "书城",
                            presenter.getChannelName(), title, position, "", "", sub.id, sub.title, notOnShelf, "sc", clickType,
                            presenter.getChannelId(), presenter.getChannelName(), presenter.getChannelPosition(), templetId, title,
                            index + "", position + "", actionType);
                } else if ("2".equals(clickType)) {
                    // Same fields as the exposure call, sent to trackClick.
                    StatLogger.trackClick("bookcity_recommend", s.expId, s.strategyId, s.retrieveId, s.logId, "书城",
                            presenter.getChannelName(), title, position, "", "", sub.id, sub.title, notOnShelf, "sc", clickType,
                            presenter.getChannelId(), presenter.getChannelName(), presenter.getChannelPosition(), templetId, title,
                            index + "", position + "", actionType);
                }
            }
        });
    }
}
