/*
 * A banner header that shows BookShelfBannerBean entries as pages in a ScrollerViewpager with an
 * indicator, and gives the same entries to a ShelfTopViewPagerListLayout. bindOperation sizes the
 * pager from the first entry, builds one item view per entry, loads them into the pager and shows
 * the indicator when there is more than one entry. Clicking an item opens the list layout at that
 * item's position. While the list is shown, the pager root is hidden, the banner is stopped and an
 * optional PagerVisibilityListener is told. The view starts hidden, and only bindOperation with a
 * non-empty list makes it visible.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.bean.BookShelfBannerBean;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.view.ScrollerViewpager;
import com.tormedex.view.ShelfTopH5ScrollItemView;
import com.tormedex.view.ShelfTopScrollItemView;
import com.tormedex.view.ShelfTopViewPagerListLayout;
import com.tormedex.view.ViewPagerIndicator;

import app.common.ListUtils;

import java.util.ArrayList;

/**
 * ShelfTopViewPagerLayout 书架顶部viewPager
 */
public class ShelfTopViewPagerLayout extends RelativeLayout {
    /**
     * Page views, cleared and rebuilt by each buildItemViews call, then handed to the pager.
     */
    public ArrayList<View> views = new ArrayList<View>();
    public ShelfTopViewPagerListLayout listLayout;
    public RelativeLayout pagerRoot;
    public ScrollerViewpager viewPager;
    public ViewPagerIndicator indicator;
    /**
     * Index into the original banner list, so it is folded back with % 2 when the list was
     * doubled.
     */
    public int currentPosition;
    public PagerVisibilityListener visibilityListener;
    /**
     * True after exactly two banners were duplicated into four pages, so that click positions can
     * be mapped back.
     */
    public boolean isDoubled = false;

    public ShelfTopViewPagerLayout(Context context) {
        this(context, null);
    }

    public ShelfTopViewPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfTopViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation comes first because initViews finds its children under this layout.
        inflateLayout();
        initViews();
        initDefaults();
        initListeners();
    }

    private void setViewHeight(ArrayList<BookShelfBannerBean> bookInfos) {
        // Only the first entry decides the height, so the list must be non-empty (bindOperation
        // checks this). Both cases keep the root 10dp taller than the pager: 99/89 for H5 and
        // 148/138 otherwise.
        if (bookInfos.get(0).isH5()) {
            pagerRoot.getLayoutParams().height = DimensionUtils.dip2px(getContext(), 99);
            viewPager.getLayoutParams().height = DimensionUtils.dip2px(getContext(), 89);
        } else {
            pagerRoot.getLayoutParams().height = DimensionUtils.dip2px(getContext(), 148);
            viewPager.getLayoutParams().height = DimensionUtils.dip2px(getContext(), 138);
        }
        // Changing the layout params alone does not resize the views, so both must request a new
        // layout.
        viewPager.requestLayout();
        pagerRoot.requestLayout();
    }

    public final void updateIndicator(int pagerSize) {
        // Shows the indicator only for two or more pages. bindOperation passes the original count,
        // so two banners build four pages but bind the indicator with 2.
        if (pagerSize > 1) {
            indicator.setVisibility(VISIBLE);
            indicator.bindViewPager(viewPager, pagerSize);
        } else {
            indicator.setVisibility(GONE);
        }
    }

    /**
     * bindOperation 绑定数据运营
     *
     * @param operation 运营数据
     */
    public void bindOperation(BookShelfOperation operation) {
        // A null or empty list hides the whole header and leaves the previously built pages in
        // place.
        if (operation == null || ListUtils.isEmpty(operation.bookShelfBannerBeans)) {
            setVisibility(GONE);
            return;
        }

        setViewHeight(operation.bookShelfBannerBeans);
        buildItemViews(operation.bookShelfBannerBeans);
        // Old page views are removed before setItemViews loads the new list.
        viewPager.removeAllViews();

        viewPager.setItemViews(views, 4, new ScrollerViewpager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {

            }
        });


        updateIndicator(operation.bookShelfBannerBeans.size());

        // The list layout gets the original, undoubled entries, which is why click positions are
        // folded with % 2.
        listLayout.setData(operation.bookShelfBannerBeans);

        setVisibility(VISIBLE);
    }

    public final void initViews() {
        setBackgroundResource(R.color.color_mjpstyle3);
        listLayout = findViewById(R.id.st_list);
        pagerRoot = findViewById(R.id.rl_pager_root);
        viewPager = findViewById(R.id.mViewPager);
        indicator = findViewById(R.id.viewPagerIndicator);
        LinearLayout mLayoutDot;
        mLayoutDot = findViewById(R.id.dotLayout);
        // The view stays hidden until bindOperation has data.
        setVisibility(View.GONE);
    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mainshelf_topview_pager, this);
    }

    public final void initDefaults() {

    }

    public final void buildItemViews(ArrayList<BookShelfBannerBean> bookInfos) {
        // Clearing first means an empty input leaves no pages, and isDoubled keeps its previous
        // value.
        views.clear();

        if (ListUtils.isEmpty(bookInfos)) {
            return;
        }
        ArrayList<BookShelfBannerBean> bookShelfBannerBeans = new ArrayList<>();
        // Exactly two entries become A, B, A, B, and indexes 0 to 3 are passed to bindData. Any
        // other count is used once.
        if (bookInfos.size() == 2) {
            isDoubled = true;
            bookShelfBannerBeans.addAll(bookInfos);
            bookShelfBannerBeans.addAll(bookInfos);
        } else {
            isDoubled = false;
            bookShelfBannerBeans.addAll(bookInfos);
        }
        for (int i = 0; i < bookShelfBannerBeans.size(); i++) {
            // Entries that are neither a book nor an activity get the H5 item view. Books and
            // activities get the standard item view.
            if (!bookShelfBannerBeans.get(i).isBook() && !bookShelfBannerBeans.get(i).isActivity()) {
                ShelfTopH5ScrollItemView topScrollItemView = new ShelfTopH5ScrollItemView(getContext());
                topScrollItemView.bindData(i, bookShelfBannerBeans.get(i));

                topScrollItemView.setOnItemAllClickListener(new ShelfTopH5ScrollItemView.OnItemAllClickListener() {
                    @Override
                    public void onItemAllClick(View v) {
                        listLayout.setViewVisibility(true);
                        // Expects the clicked view's tag to be a String holding a decimal index.
                        // Any other tag throws here.
                        int position = Integer.valueOf((String) v.getTag());
                        setCurrentPosition(position);
                    }
                });

                views.add(topScrollItemView);
            } else {
                ShelfTopScrollItemView topScrollItemView = new ShelfTopScrollItemView(getContext());
                topScrollItemView.bindData(i, bookShelfBannerBeans.get(i));

                topScrollItemView.setOnItemAllClickListener(new ShelfTopScrollItemView.OnItemAllClickListener() {
                    @Override
                    public void onItemAllClick(View v) {
                        listLayout.setViewVisibility(true);
                        int position = Integer.valueOf((String) v.getTag());
                        setCurrentPosition(position);
                    }
                });
                views.add(topScrollItemView);
            }
        }
    }

    public final void initListeners() {
        // A click inside the list closes it, which calls the visibility listener below with false.
        listLayout.setOnPagerListClickListener(new ShelfTopViewPagerListLayout.OnPagerListClickListener() {
            @Override
            public void onPagerListClick(View v) {
                listLayout.setViewVisibility(false);
            }
        });
        listLayout.setOnViewVisibilityListener(new ShelfTopViewPagerListLayout.OnViewVisibilityListener() {

            @Override
            public void onViewVisibilityChanged(boolean visible) {
                if (pagerRoot != null) {
                    // The pager root and the list are shown in turn, one at a time.
                    pagerRoot.setVisibility(visible ? View.GONE : View.VISIBLE);
                }

                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(visible);
                }

                if (viewPager != null) {
                    // Stops the banner while the list is visible and clears the stop when the list
                    // closes.
                    viewPager.setBannerStop(visible);
                    if (!visible) {
                        ALog.debug("shelf_pager", "   " + currentPosition);
                    }
                }

            }
        });
    }

    public final void setCurrentPosition(int currentPosition) {
        if (isDoubled) {
            // Example: with two banners doubled, clicking page 3 gives 3 % 2 = 1, so the list
            // scrolls to the second original entry.
            currentPosition = currentPosition % 2;
        }
        this.currentPosition = currentPosition;
        if (listLayout != null) {
            listLayout.setScrollPosition(currentPosition);
        }
    }

    /**
     * setPagerVisibilityListener 设置ViewPager可见监听事件
     *
     * @param listener 监听事件回调
     */
    public void setPagerVisibilityListener(PagerVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Receives the list layout's visibility, true while the list covers the pager.
     */
    public interface PagerVisibilityListener {

        void onVisibilityChanged(boolean visible);
    }

}
