/*
 * Draws one of the first three books on a classification page as a ranked card. bindData stores
 * the book, rank and classifyInfo, fills the views, styles the card by rank and logs an exposure.
 * A click is debounced, checked for a book id, logged, and then opens the book detail screen. Both
 * tracking paths read the same stored fields and send the same arguments except the second one.
 */
package com.tormedex.view;

import model.BezierCurve;

import app.common.AppSdkFacade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvivio.aikan.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.classify.ClassifyBook;

import app.common.ReaderFromBuilder;
import app.common.TrackParams;
import app.common.ImageLoader2;

import java.util.HashMap;
import java.util.Map;

import app.popup.ToastUtils;

import util.ResourceUtil;

/**
 *
 * 分类页Top1, Top2， Top3
 */
public class ClassifyTop3ItemView extends ConstraintLayout {

    public TextView nameView;
    public TextView rateView;
    public TextView countView;
    public ImageView crownView;
    public AdapterImageView coverView;
    public View bgView;

    public ClassifyBook book;
    public BezierCurve classifyInfo;
    public int rank;

    /**
     * Passed as both the first and third tracking arguments in every logTrack call from this view.
     */
    public String sourceId="flejb";
    /**
     * Time of the last accepted click in milliseconds, compared by handleClick to drop repeats.
     */
    public long lastClickTime;

    public ClassifyTop3ItemView(Context context) {
        this(context, null);
    }

    public ClassifyTop3ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setListener();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_classify_top3, this);
        bgView = findViewById(R.id.view_bg_item_classify_top3);
        rateView = findViewById(R.id.tv_rate_item_classify_top3);
        coverView = findViewById(R.id.iv_cover_item_classify_top3);
        crownView = findViewById(R.id.iv_crown_item_classify_top3);
        nameView = findViewById(R.id.tv_name_item_classify_top3);
        countView = findViewById(R.id.tv_count_item_classify_top3);
    }

    public final void setListener() {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
    }

    public final void handleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        // Taps within 1000 ms of the last accepted tap are dropped; for example, taps at t=5000
        // and t=5600 launch the detail screen only once.
        if ((currentTimeMillis - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = currentTimeMillis;
        // Without a bound book or with an empty book id, a toast is shown and nothing is opened.
        if (book == null || TextUtils.isEmpty(book.getBook_id())) {
            ToastUtils.showResShort(R.string.download_chapter_error);
            return;
        }
        Map<String, String> track = new HashMap<>();
        // The map is filled with the rank but never passed on below.
        track.put("index", rank + "");

        ReaderFromBuilder.setReaderFrom(getContext());
        String fromTemp = "";
        String fromTempTitle = "";
        String fromPage = "";
        String fromChildTemp = "";
        if (classifyInfo != null) {
            if (!TextUtils.isEmpty(classifyInfo.subTitle)) {
                fromChildTemp = classifyInfo.subTitle;
            }
        }
        // fromPage prefers the subtitle and falls back to the title. The click is logged only when
        // classifyInfo is set, but the detail screen opens either way.
        if (classifyInfo != null) {
            if (!TextUtils.isEmpty(classifyInfo.subTitle)) {
                fromPage = classifyInfo.subTitle;
            } else if (!TextUtils.isEmpty(classifyInfo.title)) {
                fromPage = classifyInfo.title;
            }
            fromTemp = classifyInfo.tempId;
            fromTempTitle = "0";
            AppSdkFacade.getInstance().logTrack(
                    sourceId,"2"
                    , sourceId,"二级分类"
                    , "0",fromPage
                    , fromTemp,fromTempTitle
                    , book.getBook_id(), book.getBook_name()
                    , rank + "", "3"
                    , TrackParams.build());
        }
        // The view's context is cast to Activity, so the view must be inflated with an Activity
        // context.
        BookDetailActivity.launch((Activity) (getContext()), book.getBook_id());
    }

    /**
     * Same arguments as the click log in handleClick, except that the second argument is "1" here
     * instead of "2".
     */
    public final void trackExposure() {
        String fromChildTemp = "";
        String fromPage = "";
        if (classifyInfo != null) {
            if (!TextUtils.isEmpty(classifyInfo.subTitle)) {
                fromChildTemp = classifyInfo.subTitle;
            }
        }
        String fromTemp = "";
        String fromTempTitle = "";
        if (classifyInfo != null) {
            if (!TextUtils.isEmpty(classifyInfo.subTitle)) {
                fromPage = classifyInfo.subTitle;
            } else if (!TextUtils.isEmpty(classifyInfo.title)) {
                fromPage = classifyInfo.title;
            }
            fromTemp = classifyInfo.tempId;
            fromTempTitle = "0";
            AppSdkFacade.getInstance().logTrack(
                    sourceId, "1"
                    , sourceId, "二级分类"
                    , "0", fromPage
                    , fromTemp, fromTempTitle
                    , book.getBook_id(), book.getBook_name()
                    , rank + "", "3"
                    , TrackParams.build());
        }
    }

    /**
     * @param book  书籍
     * @param rank  排名，从0开始计
     *
     */
    public void bindData(ClassifyBook book, int rank,BezierCurve classifyInfo) {
        // A null book leaves the stored book and the views as they were. The rank label, colours
        // and exposure log below still run.
        if (book != null) {
            this.book = book;
            this.rank = rank;
            this.classifyInfo = classifyInfo;
            nameView.setText(book.getBook_name());
            countView.setText(book.getClick_tips());
            ImageLoader2.getInstance().loadImageFromContext(getContext(), coverView, book.getImg_url());

            if (book.isVip()) {
                coverView.setMark("VIP");
            } else if (book.isFreeBookOrUser()) {
                coverView.setBookMark(getContext().getString(R.string.free), getContext().getString(R.string.color_book_free_tag));
            } else {
                coverView.setMark("");
            }
            coverView.setSingBook(book.isSingBook());
        }

        // The rank starts at 0, so 0, 1 and 2 display "TOP 1", "TOP 2" and "TOP 3".
        rateView.setText("TOP " + (rank + 1));
        rateView.setTextColor(getRankTextColor(rank));
        crownView.setImageResource(getRankCrown(rank));
        bgView.setBackgroundResource(getRankBackground(rank));
        trackExposure();
    }

    /**
     * Rank 0, and any rank other than 1 or 2, falls to the default colour. The crown and
     * background switches below map ranks the same way.
     */
    public final int getRankTextColor(int rank) {
        switch (rank) {
            case 1:
                return ResourceUtil.getColor(getContext(), R.color.color_100_96A2AD);
            case 2:
                return ResourceUtil.getColor(getContext(), R.color.color_100_D8AB88);
            default:
                return ResourceUtil.getColor(getContext(), R.color.color_100_DAAA51);
        }
    }

    public final int getRankCrown(int rank) {
        switch (rank) {
            case 1:
                return R.drawable.ic_classify_crown2;
            case 2:
                return R.drawable.ic_classify_crown3;
            default:
                return R.drawable.ic_classify_crown1;
        }
    }

    public final int getRankBackground(int rank) {
        switch (rank) {
            case 1:
                return R.drawable.bg_classify_top2;
            case 2:
                return R.drawable.bg_classify_top3;
            default:
                return R.drawable.bg_classify_top1;
        }
    }
}
