/*
 * Shows a titled group of up to six recommended books with a "more" link, filling the child book
 * views from a recommendation bean. The constructor inflates the layout, collects the six slots
 * into bookViews in layout order and hides the first three. setPresenter must be called before
 * bindData: bindData hands the stored presenter to each child it binds, and the more link calls it
 * directly. Clicks on the more link report the whole group to the presenter, while the child views
 * handle clicks on single books.
 */
package com.tormedex.view;

import app.presenter.BookChaseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ChaseRecommendItemView extends LinearLayout {


    public TextView titleView;
    public TextView moreView;
    public BookChaseView presenter;
    public ChaseRecommendBookItemView bookView1;
    public ChaseRecommendBookItemView bookView2;
    public ChaseRecommendBookItemView bookView3;
    public ChaseRecommendBookItemView bookView4;
    public ChaseRecommendBookItemView bookView5;
    public ChaseRecommendBookItemView bookView6;
    /**
     * Slots in layout order; each slot's array index is the position its child logs.
     */
    public ChaseRecommendBookItemView[] bookViews;
    /**
     * Set only by a bind with a non-empty book list; until then the more link does nothing but the
     * SDK click tracking.
     */
    public ChaseRecommendBeanInfo.ChaseRecommendBean recommendBean;

    public ChaseRecommendItemView(Context context) {
        this(context, null);
    }

    public ChaseRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChaseRecommendItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
        hideBookViews();
        setMoreClickListener();
    }


    public final void setMoreClickListener() {
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The more link opens the full recommendation and reports the chase result with
                // true and an empty book id. A book click instead passes false and the book's id.
                if (recommendBean != null) {
                    presenter.showChaseRecommend(recommendBean);
                    presenter.onChaseResult(true, "", recommendBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void hideBookViews() {
        bookView1.setVisibility(View.GONE);
        bookView2.setVisibility(View.GONE);
        bookView3.setVisibility(View.GONE);
    }


    /**
     * A null bean leaves the view as it is; a bean with a null or empty list hides the whole item
     * instead of binding it.
     */
    public void bindData(ChaseRecommendBeanInfo.ChaseRecommendBean recommendBean) {
        if (recommendBean != null) {
            List<BookSimpleBean> simpleBeans = recommendBean.simpleBeans;
            if (simpleBeans != null && simpleBeans.size() > 0) {
                this.recommendBean = recommendBean;
                titleView.setText(recommendBean.name);
                moreView.setText(recommendBean.moreName);
                // The more link shows only when the bean reports at least four books. For example,
                // bookSize 3 hides it, whatever the list holds.
                if (recommendBean.bookSize.intValue() >= 4) {
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    moreView.setVisibility(View.GONE);
                }

                if (recommendBean.simpleBeans != null) {
                    // Slots past the list length are hidden, slots 4–6 too, which the layout shows
                    // by default. With 2 books, slots 1–2 are shown and slots 3–6 are hidden.
                    for (int i = 0; i < bookViews.length; i++) {
                        // only six book slots are available
                        if (i < recommendBean.simpleBeans.size()) {
                            ChaseRecommendBookItemView item = bookViews[i];
                            item.setVisibility(View.VISIBLE);
                            // Each child gets the group bean, from which it takes its tracking
                            // labels, and its zero-based index, which it logs as its position.
                            item.bindData(presenter, recommendBean.simpleBeans.get(i), this.recommendBean, i);
                        } else {
                            bookViews[i].setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                setVisibility(View.GONE);
            }
        }
    }


    public final void initView(AttributeSet attrs) {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getContext().getResources().getColor(R.color.color_100_ffffff));
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.item_chase_recommend, this);
        bookView1 = view.findViewById(R.id.recommend_siglebook1);
        bookView2 = (ChaseRecommendBookItemView) view.findViewById(R.id.recommend_siglebook2);
        bookView3 = (ChaseRecommendBookItemView) view.findViewById(R.id.recommend_siglebook3);
        bookView4 = (ChaseRecommendBookItemView) view.findViewById(R.id.recommend_siglebook4);
        bookView5 = (ChaseRecommendBookItemView) view.findViewById(R.id.recommend_siglebook5);
        bookView6 = (ChaseRecommendBookItemView) view.findViewById(R.id.recommend_siglebook6);
        moreView = view.findViewById(R.id.textview_more);
        titleView = view.findViewById(R.id.textview_title);
        bookViews = new ChaseRecommendBookItemView[]{bookView1, bookView2, bookView3, bookView4, bookView5, bookView6};
    }


    public void setPresenter(BookChaseView presenter) {
        this.presenter = presenter;
    }
}
