/*
 * Shows one book as a vertical card with cover, title and author inside a store template, and
 * passes clicks and exposure events to a StoreTempletPresenter. The constructor inflates the
 * layout and installs the click handler. bindData then fills the views and stores the template,
 * book and index values that the click and exposure paths reuse. setTempletPresenter must be
 * called before a click on a bound view arrives. Exposure is reported on each attach to a window
 * once a presenter and a book are set.
 */
package com.tormedex.view.store;

import app.presenter.StoreTempletPresenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ImageLoader2;

import java.util.ArrayList;

public class SigleBooKViewVNewStyle extends LinearLayoutBook {

    public TextView authorView;
    public int index;
    public AdapterImageView coverImage;
    /**
     * Time of the last accepted click in epoch milliseconds; starting at 0 lets the first real
     * click pass the 500 ms check.
     */
    public long lastClickTime = 0L;
    public StoreTempletPresenter presenter;
    public int position;
    public SubTempletInfo subTempletInfo;
    public TempletInfo templetInfo;
    public TextView titleView;

    public SigleBooKViewVNewStyle(Context context) {
        this(context, null);
    }

    public SigleBooKViewVNewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run before bindData, because bindData writes into the text and image
        // views that initViews looks up.
        initViews();
        initState();
        initClickListener();
    }

    public void bindData(SubTempletInfo subTempletInfo, TempletInfo templetInfo, int hashCode, int index) {
        this.templetInfo = templetInfo;
        this.index = index;
        // The hashCode argument becomes position, and index is kept as is; both go unchanged into
        // every click and exposure report.
        this.position = hashCode;
        this.subTempletInfo = subTempletInfo;
        titleView.setText(subTempletInfo.title);
        authorView.setText(subTempletInfo.author);

        // Only one badge is set, checked in the order VIP, free, limited-free; the last branch
        // sets an empty mark so a reused view does not keep a badge from an earlier book.
        if (subTempletInfo.isVipBook()) {
            coverImage.setMark("VIP");
        } else if (subTempletInfo.isFreeBookOrUser()) {
            coverImage.setBookMark(getContext().getString(R.string.free),
                    getContext().getString(R.string.color_book_free_tag));
        } else if (subTempletInfo.isLimitFree()) {
            coverImage.setBookMark("限免", "#FF5C10");
        } else {
            coverImage.setMark("");
        }
        coverImage.setSingBook(this.subTempletInfo.isSingBook());
        String cover = "";
        // Only the first URL of img_url is used; a null list, an empty list or an empty first
        // entry means no image load is started.
        ArrayList<String> coverList = subTempletInfo.img_url;
        if (coverList != null && coverList.size() > 0) {
            cover = subTempletInfo.img_url.get(0);
        }
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader2.getInstance()
                    .loadImageWithSize(getContext(), coverImage, cover, -10);
        }
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the lookups below search its own children.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewv_newstyle, this);
        coverImage = contentView.findViewById(R.id.imageview);
        titleView = contentView.findViewById(R.id.textview_title);
        authorView = contentView.findViewById(R.id.textview_author);
    }

    public final void initState() {
    }

    public final void initClickListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // A click is accepted only if more than 500 ms have passed since the last accepted
                // one and a book is bound; with lastClickTime 1000, a click at 1300 is dropped
                // (gap 300) and leaves 1000 in place, so a click at 1600 (gap 600) is accepted.
                if (currentTimeMillis - lastClickTime > 500 && subTempletInfo != null) {
                    lastClickTime = currentTimeMillis;
                    dzaikan(presenter, templetInfo, subTempletInfo, "2", index, position);

                    presenter.onSubTempletClick(subTempletInfo);
                    presenter.reportClick(templetInfo, index, subTempletInfo, position, "");
                }
                // Runs for every click, including dropped ones and clicks before bindData.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 上报曝光
     */
    public final void reportExposure() {
        // Each guard returns without reporting, so an attach before setTempletPresenter or
        // bindData reports nothing for that attach.
        if (presenter == null) {
            return;
        }
        if (subTempletInfo == null) {
            return;
        }
        if (presenter.isNscChannelChanged()) {
            return;
        }
        // The common type is set to "3" on the shared book object before it reaches
        // presenter.reportExposure and dzaikan.
        subTempletInfo.setCommonType("3");
        presenter.reportExposure(templetInfo, index, subTempletInfo, position);
        dzaikan(presenter, templetInfo, subTempletInfo, "1", index, position);
    }

    public StoreTempletPresenter getTempletPresenter() {
        return this.presenter;
    }

    public void setTempletPresenter(StoreTempletPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view that is detached and attached again reports exposure
        // again.
        reportExposure();
    }
}
