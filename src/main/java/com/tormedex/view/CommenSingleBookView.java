/*
 * Shows one book row and can bind three data sources: a store template item (bindTemplet), a
 * search result (bindBook or bindSearchBook) and a main-type book item (bindMainTypeBook). Each
 * one fills the cover mark, title, author, intro and tags. In search mode a different layout is
 * inflated, and search matches can be highlighted and logged. When the view is attached to a
 * window, a template-bound row reports its exposure through the StoreTempletPresenter. The cover
 * can be cleared or reloaded from the stored template data.
 */
package com.tormedex.view;

import app.presenter.SearchView;
import app.presenter.StoreTempletPresenter;

import util.UrlBuilder;

import app.common.AppSdkFacade;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import app.common.DeviceUtils;
import app.common.TrackParams;
import app.common.TextHighlightUtils;
import app.common.ImageLoader2;

import java.util.List;

public class CommenSingleBookView extends RelativeLayout {
    public RelativeLayout rootLayout;
    public RelativeLayout photoLayout;
    public AdapterImageView coverView;
    public TextView titleView;
    public TextView authorView;
    public TextView introView;
    public TextView readerNumView;
    public TextView limitMarkView;
    public TextView mark1View;
    public TextView mark2View;
    public TextView statusView;
    public ImageView kocTagView;
    public Context context;
    /**
     * Must be set before inflateView runs, since it picks the layout; only the three-argument
     * constructor sets it to true.
     */
    public boolean searchMode = false;
    public SearchView searchPresenter;

    public StoreTempletPresenter presenter;

    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;
    public int pageIndex;
    public int position;

    /**
     * The presenter is assigned after the two-argument constructor has already inflated the view,
     * so inflation does not depend on it.
     */
    public CommenSingleBookView(StoreTempletPresenter presenter, Context context) {
        this(context, null);
        this.presenter = presenter;
    }

    public CommenSingleBookView(Context context, AttributeSet attrs, boolean searchMode) {
        super(context, attrs);
        this.searchMode = searchMode;
        this.context = context;
        inflateView();
        afterInit();
        initListeners();
    }

    public CommenSingleBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView();
        afterInit();
        initListeners();
    }

    public final void initListeners() {
    }

    public final void afterInit() {

    }

    public final void inflateView() {
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View itemView;
        // The search layout and the normal layout are both expected to carry the view ids looked
        // up below.
        if (searchMode) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_native_type_detail_search, this);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_native_type_detail, this);
        }
        this.rootLayout = itemView.findViewById(R.id.rl_root);
        this.kocTagView = itemView.findViewById(R.id.iv_koc_tag);
        this.photoLayout = itemView.findViewById(R.id.relative_photo);
        this.coverView = itemView.findViewById(R.id.imageview);
        this.titleView = itemView.findViewById(R.id.textview_title);
        this.authorView = itemView.findViewById(R.id.textview_author);
        this.introView = itemView.findViewById(R.id.textview_intro);
        this.limitMarkView = itemView.findViewById(R.id.tv_limit_mark);
        this.mark1View = itemView.findViewById(R.id.tv_mark_1);
        this.mark2View = itemView.findViewById(R.id.tv_mark_2);
        this.statusView = itemView.findViewById(R.id.tv_status);
        this.readerNumView = itemView.findViewById(R.id.tv_reader_num);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkExposure();
    }

    /**
     * Reports only when a presenter was given, bindTemplet has stored a subTempletInfo, and the
     * presenter says the channel has not changed. A row attached before bindTemplet therefore
     * reports nothing on that attach.
     */
    public final void checkExposure() {
        if (presenter==null){
            return;
        }

        if (subTempletInfo==null){
            return;
        }

        if (presenter.isNscChannelChanged()) {
            return;
        }
        // The common type is set on the shared SubTempletInfo object before it is handed to
        // reportExposure.
        subTempletInfo.setCommonType("3");
        presenter.reportExposure(templetInfo,pageIndex,subTempletInfo,position);
    }

    /**
     * Logs a search-result show with fixed template and page values and position "0"; only the
     * book id and name vary.
     */
    public final void trackSearchShow(SimpleBookInfo bookInfo){
        if (bookInfo == null){
            return;
        }
        String fromTemp = "ssjgym";
        String fromPage = "mzpp";
        String fromChildTemp = "recommendbook";
        String positionInBookcover = "0";
        AppSdkFacade.getInstance().logTrack(
                fromTemp,"1"
                ,fromTemp,"搜索结果页面"
                , "0",fromPage
                , fromChildTemp,positionInBookcover
                , bookInfo.getBookId(), bookInfo.getBookName()
                , "0", "3"
                , TrackParams.build());
    }

    public void setSearchPresenter(SearchView searchPresenter) {
        this.searchPresenter = searchPresenter;
    }

    /**
     * Search binding never uses the KOC style, and it tracks only when allowTrack is true.
     */
    public void bindSearchBook(SimpleBookInfo bookInfo, boolean allowTrack) {
        bindBook(bookInfo, allowTrack, false);
    }

    public void bindTemplet(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int position, int pageIndex) {
        // A null item returns before any field is stored, so an earlier binding and its exposure
        // data stay in place.
        if (subTempletInfo == null) {
            return;
        }
        this.pageIndex = pageIndex;
        this.templetInfo = templetInfo;
        this.subTempletInfo = subTempletInfo;
        this.position = position;

        if (subTempletInfo.isVipBook()) {
            coverView.setMark("VIP");
        } else if (subTempletInfo.isFreeBookOrUser()) {
            coverView.setBookMark(getContext().getString(R.string.free), getContext().getString(R.string.color_book_free_tag));
        } else {
            coverView.setMark("");
        }
        coverView.setSingBook(subTempletInfo.isSingBook());
        // Only the first URL is used; an empty or null list clears the cover, so a recycled row
        // does not keep an old image.
        if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
            ImageLoader2.getInstance().loadImageFromContext(context, coverView, subTempletInfo.img_url.get(0));
        } else {
            clearCover();
        }
        titleView.setText(subTempletInfo.title);
        authorView.setText("" + subTempletInfo.author);
        introView.setText(UrlBuilder.formatDesc(subTempletInfo.desc));
        List<String> tagList = subTempletInfo.book_marks;

        if (subTempletInfo.isLimitFree()) {
            limitMarkView.setVisibility(VISIBLE);
        } else {
            limitMarkView.setVisibility(GONE);
        }

        // At most two tags are shown. With three tags only the first two appear, with one tag the
        // second slot is hidden, and with none both are hidden.
        if (tagList != null && tagList.size() > 0) {
            if (tagList.size() > 1) {
                mark1View.setText(tagList.get(0));
                mark1View.setVisibility(VISIBLE);
                mark2View.setText(tagList.get(1));
                mark2View.setVisibility(VISIBLE);
            } else {
                mark1View.setText(tagList.get(0));
                mark1View.setVisibility(VISIBLE);
                mark2View.setVisibility(GONE);
            }
        } else {
            mark1View.setVisibility(GONE);
            mark2View.setVisibility(GONE);
        }

    }

    /**
     * All view updates depend on bookInfo being non-null, but the tracking step at the end runs
     * regardless and then returns early on null.
     */
    public void bindBook(SimpleBookInfo bookInfo, boolean allowTrack, boolean kocMode) {

        if (bookInfo != null) {
            // A marketStatus of 12 takes the VIP mark; otherwise the free mark or no mark is
            // shown.
            if (bookInfo.marketStatus == 12) {
                coverView.setMark("VIP");
            } else if (bookInfo.isFreeBookOrUser()) {
                coverView.setBookMark(getContext().getString(R.string.free), getContext().getString(R.string.color_book_free_tag));
            } else {
                coverView.setMark("");
            }
            coverView.setSingBook(bookInfo.isSingBook());
            ImageLoader2.getInstance().loadImageFromContext(context, coverView, bookInfo.getCoverWap());
            // The alias, when not empty, is shown in place of the book name.
            if (!TextUtils.isEmpty(bookInfo.bookAlia)) {
                titleView.setText(bookInfo.getBookAlia());
            } else {
                titleView.setText(bookInfo.getBookName());
            }
            introView.setText(UrlBuilder.formatDesc(bookInfo.getIntroduction()));

            // The null check is there because readerNumView is looked up in both layouts and may
            // not be present.
            if (readerNumView != null) {
                String str = String.format(getResources().getString(R.string.str_reader_num), bookInfo.clickNum);
                readerNumView.setText(str);
            }

            // 界面上显示的状态 1：finished（终本）2：serial（连载）4：limitFree 限免
            if (!TextUtils.isEmpty(bookInfo.getStatus())) {
                statusView.setVisibility(View.VISIBLE);
                if ("1".equals(bookInfo.getStatus())) {
                    statusView.setBackgroundResource(R.drawable.bg_search_list_all);
                    statusView.setText("完本");
                } else if ("2".equals(bookInfo.getStatus())) {
                    statusView.setBackgroundResource(R.drawable.bg_searchlist_coniction);
                    statusView.setText("连载");
                } else if ("4".equals(bookInfo.getStatus())) {
                    // 免费或已拥有时隐藏
                    if (bookInfo.isFreeBookOrUser()) {
                        // The view is hidden for free or owned books, but its background and text
                        // are still set just below.
                        statusView.setVisibility(View.GONE);
                    }
                    statusView.setBackgroundResource(R.drawable.bg_search_list_all);
                    statusView.setText("限免");
                } else {
                    // 其它值不显示
                    statusView.setVisibility(View.GONE);
                }
            } else {
                statusView.setVisibility(View.GONE);
            }

            // A role name replaces the author line with a prefixed role label, and the highlight
            // below then targets that role name.
            if (!TextUtils.isEmpty(bookInfo.roleName)) {
                authorView.setText("角色名： " + bookInfo.roleName);
            } else {
                authorView.setText("" + bookInfo.getAuthor());
            }

            // Highlighting happens only when a search presenter was set. The title is matched
            // against the search keyword, and the author line against the role name or the
            // keyword.
            if (searchPresenter != null) {
                TextHighlightUtils.highlight(titleView, searchPresenter.getKeyword(), getResources().getColor(R.color.color_100_ff5213));
                if (!TextUtils.isEmpty(bookInfo.roleName)) {
                    TextHighlightUtils.highlight(authorView, bookInfo.roleName, getResources().getColor(R.color.color_100_fb761f));
                } else {
                    TextHighlightUtils.highlight(authorView, searchPresenter.getKeyword(), getResources().getColor(R.color.color_100_ff5213));
                }
            }

            // The KOC style is applied or reset on every bind, so a recycled row does not keep the
            // other style. The device channel is written only in KOC mode with a non-empty
            // kocChannel.
            updateKocStyle(kocMode);
            if (kocMode && !TextUtils.isEmpty(bookInfo.kocChannel)) {
                DeviceUtils.setChannel(getContext(), bookInfo.kocChannel);
            }
        }
        if (allowTrack){
            trackSearchShow(bookInfo);
        }

    }

    /**
     * Follows the same mark and tag rules as bindTemplet, but reads the fields of
     * MainTypeDetailBean.BookItem. A null item leaves the row unchanged.
     */
    public void bindMainTypeBook(MainTypeDetailBean.BookItem bookBean) {

        if (bookBean != null) {
            if (bookBean.marketStatus == 12) {
                coverView.setMark("VIP");
            } else if (bookBean.isFreeBookOrUser()) {
                coverView.setBookMark(getContext().getString(R.string.free), getContext().getString(R.string.color_book_free_tag));
            } else {
                coverView.setMark("");
            }
            coverView.setSingBook(bookBean.isSingBook());
            ImageLoader2.getInstance().loadImageFromContext(context, coverView, bookBean.coverWap);
            titleView.setText(bookBean.bookName);
            authorView.setText("" + bookBean.author);
            introView.setText(UrlBuilder.formatDesc(bookBean.introduction));
            List<String> tagList = bookBean.bookMarks;

            if (bookBean.isLimitFree()) {
                limitMarkView.setVisibility(VISIBLE);
            } else {
                limitMarkView.setVisibility(GONE);
            }

            if (tagList != null && tagList.size() > 0) {
                if (tagList.size() > 1) {
                    mark1View.setText(tagList.get(0));
                    mark1View.setVisibility(VISIBLE);
                    mark2View.setText(tagList.get(1));
                    mark2View.setVisibility(VISIBLE);
                } else {
                    mark1View.setText(tagList.get(0));
                    mark1View.setVisibility(VISIBLE);
                    mark2View.setVisibility(GONE);
                }
                // The first tag's background and text colour are set only when tags exist.
                mark1View.setBackgroundResource(R.drawable.shape_type_mark_bk);
                mark1View.setTextColor(context.getResources().getColor(R.color.color_b5b5b5));
            } else {
                mark1View.setVisibility(GONE);
                mark2View.setVisibility(GONE);
            }
        }
    }

    /**
     * Cancels any pending Glide load on the cover first, so a late result cannot overwrite the
     * cleared image.
     */
    public void clearCover() {
        if (coverView != null) {
            Glide.with(getContext()).clear(coverView);
            // Loads with a null URL, so the loader's fallback is drawn instead of an image.
            ImageLoader2.getInstance().loadImageWithSize(getContext(), coverView, null, -10);
        }
    }

    public void reloadCover() {
        // Uses the same first-URL rule as bindTemplet, but does nothing when that URL is missing
        // or empty.
        if (coverView != null && subTempletInfo != null) {
            String singleCover = null;
            if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
                singleCover = subTempletInfo.img_url.get(0);
            }
            if (!TextUtils.isEmpty(singleCover)) {
                ImageLoader2.getInstance().loadImageWithSize(getContext(), coverView, singleCover, -10);
            }
        }
    }

    /**
     * Returns early when either the root or the KOC tag view was not found in the inflated layout.
     */
    public final void updateKocStyle(boolean mode) {
        if (rootLayout == null || kocTagView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoLayout.getLayoutParams();
        if (mode) {
            // In KOC mode the cover block is pushed down 16 dp, converted to pixels for the
            // device.
            params.topMargin = DimensionUtils.dip2px(getContext(), 16);
            rootLayout.setBackgroundResource(R.drawable.bg_search_koc);
            kocTagView.setVisibility(VISIBLE);
        } else {
            params.topMargin = 0;
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            kocTagView.setVisibility(GONE);
        }
        // The edited params are set again so that the new top margin is applied.
        photoLayout.setLayoutParams(params);
    }

}
