package com.tormedex.service;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.PublicBean;
import com.tormedex.database.bean.BookInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.IllegalFormatException;

import org.json.JSONObject;

import app.common.AppSdkFacade;
import app.common.BookDao;
import app.common.ImageLoader2;
import app.core.AppContextHolder;

/**
 * The order-retain offers shown when the reader is left at a chapter that must be bought: the
 * beans of the server's retain answer, and what the retain dialog shows and does (its offer
 * opens the offer's page; its exit action runs the exit the reader left with it).
 */
public class OrderRetainManager {
    private static final OrderRetainManager INSTANCE = new OrderRetainManager();

    private Runnable exitAction;
    private String shownTag = "";

    public static OrderRetainManager getInstance() {
        return INSTANCE;
    }

    /** What leaving does once the user confirms it in the retain dialog. */
    public void setExitAction(Runnable exitAction) {
        this.exitAction = exitAction;
    }

    /** The name of what is being ordered: the book's title in brackets, or "" when not stored. */
    public String getOrderName(String bookId, String sourceTag) {
        BookInfo book = BookDao.queryBook(AppContextHolder.getContext(), bookId);
        return book == null || TextUtils.isEmpty(book.bookname) ? "" : "《" + book.bookname + "》";
    }

    /**
     * Fills the offer: its icon and text (the order name put in for "%s"); tapping the text opens
     * the offer's page. tag names the dialog in the tracking events.
     */
    public void bindRetainContent(final Activity activity, ImageView iconView, TextView contentView, String bookId,
                                  String orderName, final RetainStrategyInfo strategy, String tag) {
        shownTag = tag;
        String content;
        try {
            content = strategy.content.contains("%s") ? String.format(strategy.content, orderName) : strategy.content;
        } catch (IllegalFormatException e) {
            content = strategy.content.replace("%s", String.valueOf(orderName));
        }
        contentView.setText(TextUtils.isEmpty(content) ? strategy.title : content);
        if (!TextUtils.isEmpty(strategy.icon)) {
            ImageLoader2.getInstance().loadImage(activity, iconView, strategy.icon);
        }
        if (!TextUtils.isEmpty(strategy.url)) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CenterDetailActivity.show(activity, strategy.url, strategy.title, shownTag);
                }
            });
        }
    }

    public void onRetainShow() {
        track("show");
    }

    /** The dialog closed: the reader stays. */
    public void onRetainClose() {
        exitAction = null;
        track("close");
    }

    /** The dialog's exit action: the reader is left. */
    public void onBottomActionClick() {
        track("exit");
        Runnable action = exitAction;
        exitAction = null;
        if (action != null) {
            action.run();
        }
    }

    private void track(String action) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("bid", AppContextHolder.bookId);
        AppSdkFacade.getInstance().logEvent(shownTag, params, null);
    }

    /**
     * Answer of the order-retain check: pri = {"showType" ("1": dialog), "maxLimit": 1 when the
     * day's limit is reached, "title", "content", "strategy": RetainStrategyInfo}.
     */
    public static class RetainCheckBean extends PublicBean<RetainCheckBean> {
        public String showType = "";
        public int maxLimit;
        public String title = "";
        public String content = "";
        public RetainStrategyInfo strategy;

        @Override
        public void parsePri(JSONObject pri) {
            showType = pri.optString("showType", "");
            maxLimit = pri.optInt("maxLimit", 0);
            title = pri.optString("title", "");
            content = pri.optString("content", "");
            JSONObject strategyJson = pri.optJSONObject("strategy");
            if (strategyJson != null) {
                strategy = new RetainStrategyInfo().parseJSON(strategyJson);
            }
        }

        public boolean isShow() {
            return isSuccess() && strategy != null;
        }
    }

    /**
     * One retain offer.
     */
    public static class RetainStrategyInfo implements Serializable {
        public String id = "";
        public String showType = "";
        public int maxLimit;
        public String title = "";
        public String content = "";
        public String icon = "";
        public String actionText = "";
        public String url = "";

        /** Reads the fields from json; null leaves the defaults. */
        public RetainStrategyInfo parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            showType = json.optString("showType", "");
            maxLimit = json.optInt("maxLimit", 0);
            title = json.optString("title", "");
            content = json.optString("content", "");
            icon = json.optString("icon", "");
            actionText = json.optString("actionText", "");
            url = json.optString("url", "");
            return this;
        }

        public boolean isMaxLimit() {
            return maxLimit == 1;
        }
    }
}
