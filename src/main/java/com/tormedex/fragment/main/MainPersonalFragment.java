/*
 * Shows a personal-center screen whose layout, header widget and set of entries depend on
 * ChannelUtils.getStyle(), and routes taps to a MainPersonalPresenter, analytics calls and other
 * screens. initView binds whichever ids the chosen layout holds. initData registers for bus
 * events, creates the presenter once and hands it to the header views, and setListener wires the
 * clicks. onResume asks the presenter for data and applies ad-free and vip state, while
 * MainPersonalView callbacks such as refreshAll fan out to the update methods here and bus events
 * trigger narrower refreshes. Most display state is read from PrefsManager and static config
 * rather than held in fields; lastClickTime and statusBarDark are the main state kept here.
 */
package com.tormedex.fragment.main;

import android.content.Context;
import app.personal.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonReadPrefActivity;
import com.tormedex.activity.person.PersonReadSetActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.functions.coupon.ui.ShareCouponsActivity;
import com.dz.lib.utils.ALog;
import com.tormedex.router.SchemeRouter;
import com.tormedex.view.GiftCellView;
import com.tormedex.view.ScrollListenerScrollView;
import com.tormedex.view.person.PersonCellView;
import com.tormedex.view.person.PersonCommon2View;
import com.tormedex.view.person.PersonCommon3View;
import com.tormedex.view.person.PersonCommon4View;
import com.tormedex.view.person.PersonCommon5View;
import com.tormedex.view.person.PersonCommon6View;
import com.tormedex.view.person.PersonCommonView;
import com.tormedex.view.person.PersonNumView;
import com.tormedex.view.person.PersonTop11View;
import com.tormedex.view.person.PersonTop12View;
import com.tormedex.view.person.PersonTop13View;
import com.tormedex.view.person.PersonTop15View;
import com.tormedex.view.person.PersonTop18View;
import com.tormedex.view.person.PersonTop20View;
import com.tormedex.view.person.PersonTop2View;
import com.tormedex.view.person.PersonTop4View;
import com.tormedex.view.person.PersonTop5View;
import com.tormedex.view.person.PersonTop6View;
import com.tormedex.view.person.PersonTop8View;
import com.tormedex.view.person.PersonTopStyle10;
import com.tormedex.view.person.PersonTopStyle6;
import com.tormedex.view.person.PersonTopStyle7;
import com.tormedex.view.person.PersonTopView;
import com.tormedex.view.person.PersonTopViewNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.AppConfig;

import app.contract.MainPersonalView;

import com.tormedex.dialog.DialogLoading;

import app.common.StatLogger;
import app.common.AppSdkFacade;

import app.router.AppRouter;

import org.json.JSONException;
import org.json.JSONObject;

import app.presenter.MainPersonalPresenter;
import app.presenter.MainPersonalPresenterImpl;

import app.remote.model.ReaderPrefs;

import util.ResourceUtil;

import app.popup.ToastUtils;

import app.remote.model.DisplayUtils;
import app.common.ImmersionBarUtils;
import app.common.AwardUtils;
import app.common.ChannelUtils;
import app.common.DeviceUtils;
import app.common.PrefsManager;
import app.common.EventRecorder;
import app.common.ThemeStyle;
import app.common.TrackParams;
import utils.UserRightsUtils;

import app.api.UrlConfig;

/**
 * Personal-center fragment whose layout is picked by ChannelUtils.getStyle(). Each layout
 * holds only some of the ids looked up in initView, so any field here may be null and every use is
 * null-guarded.
 */
@SensorsDataFragmentTitle(title = "MainPersonalFragment")
public class MainPersonalFragment extends BaseFragment implements View.OnClickListener, MainPersonalView {

    /**
     * Scroll distance in dp for the style1 status-bar switch; setListener converts it with
     * DisplayUtils.dpToPx into scrollThreshold, and does so only for style1.
     */
    private static final int SCROLL_THRESHOLD = 71;

    public PersonCommonView systemSetView;
    public PersonCommonView nightView;
    public PersonCommonView readPrefView;
    public PersonCommonView secView;
    public PersonCommon2View phoneView;
    public View zxkfView;
    public PersonCommon4View redEnvelopeView;
    public PersonCommon4View shareCouponsView;
    /**
     * Grid entry for share coupons. updateShareCoupons creates it on first need rather than
     * finding it in the layout, so setListener sees null here unless that method has already run.
     * After creation it is reused, and it is only inserted into a grid when it has no parent.
     */
    public PersonCommon5View shareCouponsItem;
    //我的账户
    public PersonCommon5View accountView5;
    public PersonCommon5View ruleView5;
    public PersonCommon5View giftView5;
    public PersonCommon5View secView5;
    public PersonCommon5View wdmsgView5;
    public PersonCommon5View cloudSelfView5;
    public PersonCommon5View phoneView5;
    public PersonCommon5View redEnvelopeView5;
    public PersonCommon5View systemSetView5;
    public PersonCommon5View signView5;
    public PersonCommon5View userCenterView5;
    //我的会员
    public PersonCommon5View vipView5;
    public PersonCommonView accountStyle6View;
    public PersonCommonView myVipStyle6View;
    public PersonCommonView phoneStyle6View;
    public PersonCommonView growView;
    public PersonCommon5View expectView;
    public ScrollListenerScrollView scrollView;
    public PersonCommon5View nightModeView;
    /**
     * Bound only for style7 in initView and filled by loadGiftCell from the stored JSON; it stays
     * null in every other style.
     */
    public GiftCellView giftCellView;
    /**
     * Style20 grid entry built once by setUserRightsVisible; the null check there keeps it from
     * being added to the grid twice.
     */
    public PersonCommon5View userRightsItem;
    public PersonTopView topView;
    public PersonCellView cellView;
    public PersonTopViewNew topViewNew;
    public PersonCommon4View wdmsgView4;
    public PersonTop2View topView2;
    public GridLayout gridContentStyle10;
    public PersonTop4View topView4;
    public LinearLayout accountLayout;
    public PersonTop5View topView5;
    public TextView vipTextStyle11;
    public PersonTop6View topView6;
    /**
     * Created once in initData and passed to the header views by bindPresenter; onResume, the
     * click handlers and the bus handler call it without a null check, so initData must have run
     * before any of them.
     */
    public MainPersonalPresenter presenter;
    public PersonTop11View topView11;
    public View titleView;
    public PersonTop13View topView13;
    public GridLayout gridContent;
    public PersonTopStyle6 topStyle6;
    /**
     * Built in initView for every style; the show and dismiss methods check isShowing, so repeated
     * calls neither stack nor fail.
     */
    public DialogLoading loadingDialog;
    public PersonTopStyle7 topStyle7;
    public PersonCommonView signView;
    public PersonTopStyle10 topStyle10;
    public PersonCommonView exchangeView;
    public PersonTop8View topView8;
    public ImageView signImage;
    public PersonTop12View topView12;
    public PersonCommonView readerTimeView;
    public PersonTop15View topView15;
    public PersonTop18View topView18;
    public TextView vipTextStyle8;
    public PersonTop20View topView20;
    public TextView accountTextStyle8;
    public PersonNumView personNumView;
    public LinearLayout rechargeLayout;
    public PersonCommon3View accountView3;
    public View lineView;
    public PersonCommon3View vipView3;
    public LinearLayout lineLayout;
    public PersonCommon6View accountView6;
    /**
     * 触发状态栏透明度变化的高度
     */
    public int scrollThreshold;
    public PersonCommon6View vipView6;
    /**
     * 记录用户的滑动进度
     */
    public int scrollY;
    public PersonCommonView cloudSelfView;
    /**
     * Message entry that style10's updateShareCoupons shows in place of wdmsgView5 while the
     * share-coupon item occupies the grid, and hides again once that item is removed.
     */
    public PersonCommon4View wdmsgView4Wrapper;
    public PersonCommonView userRightsView;
    public PersonCommon5View bottomMarketingView;
    public PersonCommonView giftView;
    /**
     * Time of the last accepted click. onClick and OpenVipListener share it, so a tap on either
     * blocks the other for 500 ms; ReplenishListener neither reads nor updates it.
     */
    public long lastClickTime = 0L;
    /**
     * Whether the style1 status bar currently uses dark text. applyStatusBarAlpha flips it only
     * when the scroll crosses the threshold, and onResume reapplies it after the user returns to
     * the screen.
     */
    public boolean statusBarDark = false;

    /**
     * Returns the view with id titleview from the inflated layout, or null when the chosen style
     * has none.
     */
    @Override
    public View getTitleView() {
        return titleView;
    }

    /**
     * Seven styles report immersive support: style1, 6, 11, 12, 13, 15 and 20. The listed style2,
     * 10 and 18, and any other value, fall through to false. A switch on a String throws
     * NullPointerException for null, so ChannelUtils.getStyle must return a value here.
     */
    @Override
    public boolean getSupportImmerse() {
        switch (ChannelUtils.getStyle()) {
            case "style1":
            case "style6":
            case "style11":
            case "style12":
            case "style13":
            case "style15":
            case "style20":
                return true;

            case "style2":
            case "style10":
            case "style18":
            default:
                return false;
        }
    }

    /**
     * Returns the host activity, so every PrefsManager, dialog and resource lookup in this class
     * uses the activity context and gets null once the fragment is detached; refreshVipViews
     * checks for that null.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Maps the channel style to its layout. Style3 uses the _new variant, and any style not
     * listed, such as style9 or style14, uses the base layout. Fields bound in initView exist only
     * when this layout holds the matching ids.
     */
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        switch (ChannelUtils.getStyle()) {
            case "style1":
                return inflater.inflate(R.layout.fragment_main_personal_style1, container, false);
            case "style2":
                return inflater.inflate(R.layout.fragment_main_personal_style2, container, false);
            case "style3":
                return inflater.inflate(R.layout.fragment_main_personal_style3_new, container, false);
            case "style4":
                return inflater.inflate(R.layout.fragment_main_personal_style4, container, false);
            case "style5":
                return inflater.inflate(R.layout.fragment_main_personal_style5, container, false);
            case "style6":
                return inflater.inflate(R.layout.fragment_main_personal_style6, container, false);
            case "style7":
                return inflater.inflate(R.layout.fragment_main_personal_style7, container, false);
            case "style8":
                return inflater.inflate(R.layout.fragment_main_personal_style8, container, false);
            case "style10":
                return inflater.inflate(R.layout.fragment_main_personal_style10, container, false);
            case "style11":
                return inflater.inflate(R.layout.fragment_main_personal_style11, container, false);
            case "style12":
                return inflater.inflate(R.layout.fragment_main_personal_style12, container, false);
            case "style13":
                return inflater.inflate(R.layout.fragment_main_personal_style13, container, false);
            case "style15":
                return inflater.inflate(R.layout.fragment_main_personal_style15, container, false);
            case "style18":
                return inflater.inflate(R.layout.fragment_main_personal_style18, container, false);
            case "style20":
                return inflater.inflate(R.layout.fragment_main_personal_style20, container, false);
            default:
                return inflater.inflate(R.layout.fragment_main_personal, container, false);

        }
    }

    /**
     * Registers for bus events, which onDestroy undoes. It builds the presenter only on the first
     * call, so a second call keeps the same presenter and does not bind it again. It then shows
     * the exchange entry only when a URL is configured.
     */
    @Override
    public void initData(View view) {
        EventBusUtils.register(this);
        if (presenter == null) {
            presenter = new MainPersonalPresenterImpl(this);
            // bindPresenter only reaches views that initView has already found; a view that is
            // still null at this point never receives the presenter.
            bindPresenter();
        }

        // The same configured URL decides this visibility and whether a tap in onClick opens
        // anything, so an empty URL both hides the entry and turns its click into a no-op.
        String exchangeUrl = UrlConfig.configuredUrl();
        if (exchangeView != null) {
            if (!TextUtils.isEmpty(exchangeUrl)) {
                exchangeView.setVisibility(View.VISIBLE);
            } else {
                exchangeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every id that any style might use. findViewById returns null for ids the inflated
     * layout lacks, which is why every later use checks for null. The ids commonview_account,
     * commonview_myvip and commonview_sign map to different fields per style, so the field to use
     * is the one set by the matching branch below.
     */
    @Override
    public void initView(View view) {
        // The style1 branch of setListener is the only code that attaches a listener to this
        // scroll view.
        scrollView = view.findViewById(R.id.scroll_view_personal_style1);
        accountLayout = view.findViewById(R.id.linearlayout_account);
        lineLayout = view.findViewById(R.id.linearlayout_line);
        lineView = view.findViewById(R.id.view_line);
        topView = view.findViewById(R.id.persontopview);
        topViewNew = view.findViewById(R.id.persontopviewnew);
        topView2 = view.findViewById(R.id.persontopview2);
        personNumView = view.findViewById(R.id.personnumview);
        topView4 = view.findViewById(R.id.persontopview4);
        topView5 = view.findViewById(R.id.persontopview5);
        topView6 = view.findViewById(R.id.persontopview6);
        topView11 = view.findViewById(R.id.persontopview11);
        topView13 = view.findViewById(R.id.persontopview13);
        topStyle6 = view.findViewById(R.id.persontopviewstyle6);
        topStyle7 = view.findViewById(R.id.persontopviewstyle7);
        topStyle10 = view.findViewById(R.id.persontopviewstyle10);
        topView8 = view.findViewById(R.id.persontopview8);
        topView12 = view.findViewById(R.id.persontopview12);
        topView15 = view.findViewById(R.id.persontopview15);
        topView18 = view.findViewById(R.id.persontopview18);
        topView20 = view.findViewById(R.id.persontopview20);
        wdmsgView4 = view.findViewById(R.id.commonview_wdmsg);
        cloudSelfView = view.findViewById(R.id.commonview_cloudself);
        userRightsView = view.findViewById(R.id.commonview_user_rights);
        readPrefView = view.findViewById(R.id.commonview_readpref);
        systemSetView = view.findViewById(R.id.commonview_systemset);
        nightView = view.findViewById(R.id.commonview_night);
        secView = view.findViewById(R.id.commonview_sec);
        giftView = view.findViewById(R.id.commonview_gift);
        cellView = view.findViewById(R.id.person_view);
        phoneView = view.findViewById(R.id.phoneview);
        zxkfView = view.findViewById(R.id.zxkf_view);
        titleView = view.findViewById(R.id.titleview);
        // The dialog is built before showLoadingDialog can be reached, and it uses the activity
        // returned by getContext.
        loadingDialog = new DialogLoading(getContext());
        readerTimeView = view.findViewById(R.id.commonview_reader_time);
        redEnvelopeView = view.findViewById(R.id.commonview_red_envelope);
        shareCouponsView = view.findViewById(R.id.commonview4_share_coupons);
        accountView5 = view.findViewById(R.id.commonview_my_account5);
        wdmsgView5 = view.findViewById(R.id.commonview_wdmsg5);
        cloudSelfView5 = view.findViewById(R.id.commonview_cloudself5);
        systemSetView5 = view.findViewById(R.id.commonview_systemset5);
        secView5 = view.findViewById(R.id.commonview_sec5);
        giftView5 = view.findViewById(R.id.commonview_gift5);
        ruleView5 = view.findViewById(R.id.commonview_rule5);
        expectView = view.findViewById(R.id.commonview_expect);
        nightModeView = view.findViewById(R.id.commonview_night_mode);
        phoneView5 = view.findViewById(R.id.phoneview5);
        signView5 = view.findViewById(R.id.commonview_sign5);
        redEnvelopeView5 = view.findViewById(R.id.commonview_red_envelope5);
        vipView5 = view.findViewById(R.id.commonview_vip5);
        vipTextStyle8 = view.findViewById(R.id.tv_my_vip_style8);
        accountTextStyle8 = view.findViewById(R.id.tv_my_account_style8);
        gridContent = view.findViewById(R.id.grid_content);
        rechargeLayout = view.findViewById(R.id.ll_person_recharge);
        accountStyle6View = view.findViewById(R.id.commonview_account_style6);
        myVipStyle6View = view.findViewById(R.id.commonview_myvip_style6);
        phoneStyle6View = view.findViewById(R.id.phoneview_style6);
        growView = view.findViewById(R.id.commonview_grow);

        vipTextStyle11 = view.findViewById(R.id.textview_vip_style11);
        gridContentStyle10 = view.findViewById(R.id.grid_content_style10);
        // Only style7 binds the gift cell and fills it at once from stored data. Other styles keep
        // giftCellView null, which is why loadGiftCell returns early for them.
        if (ChannelUtils.getStyle() != null && ChannelUtils.getStyle().equals("style7")) {
            //判断有了礼盒就显示，否则不显示
            giftCellView = view.findViewById(R.id.iv_top_gift);
            loadGiftCell();
        }
        // Style5 binds the shared ids to PersonCommon6View and ImageView fields. Style20 binds
        // only the account view and the user-center entry. Every other style uses the
        // PersonCommonView and PersonCommon3View fields. The vip and sign fields of the branches
        // not taken stay null.
        if (TextUtils.equals(ChannelUtils.getStyle(), "style5")) {
            userCenterView5 = view.findViewById(R.id.tv_user_center5);
            signImage = view.findViewById(R.id.commonview_sign);
            vipView6 = view.findViewById(R.id.commonview_myvip);
            accountView6 = view.findViewById(R.id.commonview_account);
        } else if (ThemeStyle.isStyle20()) {
            userCenterView5 = view.findViewById(R.id.tv_user_center5);
            accountView3 = view.findViewById(R.id.commonview_account);
        } else {
            signView = view.findViewById(R.id.commonview_sign);
            vipView3 = view.findViewById(R.id.commonview_myvip);
            accountView3 = view.findViewById(R.id.commonview_account);
        }
        exchangeView = view.findViewById(R.id.commonview_exchange);

        // Runs after phoneView and phoneStyle6View are found, because it writes into both of them.
        updatePhoneContent();

        // The rights entry starts hidden and is shown only when setUserRightsVisible(true) is
        // called.
        if (null != userRightsView) {
            userRightsView.setVisibility(View.GONE);
        }

        wdmsgView4Wrapper = view.findViewById(R.id.commonview4_wdmsg);

        bottomMarketingView = view.findViewById(R.id.bottom_marketing_view);
    }

    /**
     * Shows the bottom marketing entry from the static marketing config and hides it when the
     * config or its mineItem is missing. Title and icon are written only when non-empty, so an
     * empty value leaves whatever the view already shows.
     */
    public final void updateMarketing() {
        if (bottomMarketingView == null) {
            return;
        }

        if (Interface9000BeanInfo.marketingConfig == null || Interface9000BeanInfo.marketingConfig.mineItem == null) {
            bottomMarketingView.setVisibility(View.GONE);
            return;
        }
        bottomMarketingView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(Interface9000BeanInfo.marketingConfig.mineItem.title)) {
            bottomMarketingView.setTitle(Interface9000BeanInfo.marketingConfig.mineItem.title);
        }

        if (!TextUtils.isEmpty(Interface9000BeanInfo.marketingConfig.mineItem.iconUrl)) {
            bottomMarketingView.setImageUrl(Interface9000BeanInfo.marketingConfig.mineItem.iconUrl);
        }
    }

    /**
     * Reads a JSON string stored under GIFT_CELL, parses it into a CellRechargeBean and binds it
     * to the gift cell. An empty string leaves the cell untouched. Malformed JSON throws before
     * bindData is reached, so it is printed and the cell is likewise left unchanged.
     */
    public void loadGiftCell() {
        if (null == giftCellView || getActivity() == null) {
            return;
        }

        String content = PrefsManager.getInstance(mActivity).getRawString("GIFT_CELL");
        if (!TextUtils.isEmpty(content)) {
            CellRechargeBean cellRechargeBean = new CellRechargeBean();
            try {
                cellRechargeBean.parse(new JSONObject(content));
                giftCellView.bindData(cellRechargeBean, "wd", "wd", "个人中心");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the stored contact phone into whichever phone views exist; the two view types take
     * the text through different setters.
     */
    public final void updatePhoneContent() {
        String content = PrefsManager.getInstance(getContext()).getContactPhone();
        if (phoneView != null) {
            phoneView.setContentText(content);
        }
        if (phoneStyle6View != null) {
            phoneStyle6View.setTextViewContent(content);
        }
    }

    /**
     * Style1 always shows topViewNew and leaves topView as the layout set it. Other styles choose
     * by AppConfig.topViewType: a value of 1 shows topView and hides topViewNew, and any other
     * value, for example 0, hides topView and shows topViewNew.
     */
    public final void updateTopViewVisibility() {
        if (ThemeStyle.isStyle1()) {
            if (null != topViewNew) {
                topViewNew.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppConfig.topViewType == 1) {
                if (null != topViewNew) {
                    topViewNew.setVisibility(View.GONE);
                }
                if (null != topView) {
                    topView.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != topView) {
                    topView.setVisibility(View.GONE);
                }
                if (null != topViewNew) {
                    topViewNew.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sets this fragment as the click handler for every entry the layout has, so onClick
     * dispatches by view id. The account and vip rows also get separate handlers for their
     * right-hand buttons. The style1 scroll listener is the only other listener set here.
     */
    @Override
    public void setListener(View view) {
        if (null != exchangeView) {
            exchangeView.setOnClickListener(this);
        }
        if (null != signView) {
            signView.setOnClickListener(this);
        }
        if (null != readerTimeView) {
            readerTimeView.setOnClickListener(this);
        }
        if (null != wdmsgView4) {
            wdmsgView4.setOnClickListener(this);
        }
        if (null != cloudSelfView) {
            cloudSelfView.setOnClickListener(this);
        }
        if (null != userRightsView) {
            userRightsView.setOnClickListener(this);
        }
        if (null != readPrefView) {
            readPrefView.setOnClickListener(this);
        }
        if (null != systemSetView) {
            systemSetView.setOnClickListener(this);
        }
        if (null != nightView) {
            nightView.setOnClickListener(this);
        }
        if (null != secView) {
            secView.setOnClickListener(this);
        }
        if (null != giftView) {
            giftView.setOnClickListener(this);
        }
        if (null != phoneView) {
            phoneView.setOnClickListener(this);
        }
        if (null != zxkfView) {
            zxkfView.setOnClickListener(this);
        }
        if (null != redEnvelopeView) {
            redEnvelopeView.setOnClickListener(this);
        }
        if (null != shareCouponsView) {
            shareCouponsView.setOnClickListener(this);
        }
        // shareCouponsItem is non-null here only if updateShareCoupons ran earlier; when it is
        // built later, it gets its own listener at creation.
        if (shareCouponsItem != null) {
            shareCouponsItem.setOnClickListener(this);
        }
        if (null != ruleView5) {
            ruleView5.setOnClickListener(this);
        }
        if (vipTextStyle8 != null) {
            vipTextStyle8.setOnClickListener(this);
        }
        if (accountTextStyle8 != null) {
            accountTextStyle8.setOnClickListener(this);
        }
        if (null != giftView5) {
            giftView5.setOnClickListener(this);
        }
        if (null != secView5) {
            secView5.setOnClickListener(this);
        }
        if (null != wdmsgView5) {
            wdmsgView5.setOnClickListener(this);
        }
        if (null != userCenterView5) {
            userCenterView5.setOnClickListener(this);
        }
        if (null != cloudSelfView5) {
            cloudSelfView5.setOnClickListener(this);
        }
        if (null != phoneView5) {
            phoneView5.setOnClickListener(this);
        }
        if (null != accountView5) {
            accountView5.setOnClickListener(this);
        }
        if (null != redEnvelopeView5) {
            redEnvelopeView5.setOnClickListener(this);
        }
        if (null != systemSetView5) {
            systemSetView5.setOnClickListener(this);
        }
        if (null != expectView) {
            expectView.setOnClickListener(this);
        }
        if (nightModeView != null) {
            nightModeView.setOnClickListener(this);
        }
        if (null != signView5) {
            signView5.setOnClickListener(this);
        }
        if (signImage != null) {
            signImage.setOnClickListener(this);
        }

        //我的会员
        if (null != vipView5) {
            vipView5.setOnClickListener(this);
        }
        if (vipView6 != null) {
            vipView6.setOnClickListener(this);
        }
        if (accountView6 != null) {
            accountView6.setOnClickListener(this);
        }
        if (vipView3 != null) {
            vipView3.setOnClickListener(this);
        }
        if (accountView3 != null) {
            accountView3.setOnClickListener(this);
        }

        if (vipTextStyle11 != null) {
            vipTextStyle11.setOnClickListener(this);
        }

        // The right-hand button of an account row starts a recharge, and the button of a vip row
        // opens vip. PersonCommon3View and PersonCommon6View rows share the same two listener
        // classes.
        if (accountView3 != null) {
            accountView3.setRightClickListener(new ReplenishListener());
        }

        if (vipView3 != null) {
            vipView3.setRightClickListener(new OpenVipListener());
        }

        if (accountView6 != null) {
            accountView6.setRightClickListener(new ReplenishListener());
        }

        if (vipView6 != null) {
            vipView6.setRightClickListener(new OpenVipListener());
        }

        if (accountStyle6View != null) {
            accountStyle6View.setOnClickListener(this);
        }

        if (myVipStyle6View != null) {
            myVipStyle6View.setOnClickListener(this);
        }

        if (phoneStyle6View != null) {
            phoneStyle6View.setOnClickListener(this);
        }


        if (growView != null) {
            growView.setOnClickListener(this);
        }

        // Only style1 tracks scrolling. It converts SCROLL_THRESHOLD to pixels and feeds each new
        // y into updateScrollAlpha; scrollThreshold stays 0 for every other style.
        if (ThemeStyle.isStyle1()) {
            scrollThreshold = DisplayUtils.dpToPx(getContext(), SCROLL_THRESHOLD);
            if (scrollView != null) {
                scrollView.setListener(new ScrollListenerScrollView.ScrollListener() {
                    @Override
                    public void onScrollChanged(int x, int y, int oldx, int oldy) {
                        scrollY = y;
                        updateScrollAlpha(y);
                    }
                });
            }
        }

        if (null != wdmsgView4Wrapper) {
            wdmsgView4Wrapper.setOnClickListener(this);
        }

        if (null != bottomMarketingView) {
            bottomMarketingView.setOnClickListener(this);
        }


    }

    /**
     * Handles the recharge button by asking the presenter to recharge and logging two analytics
     * events. It has no double-tap guard, so every tap reaches presenter.recharge.
     */
    private class ReplenishListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            presenter.recharge();
            AppSdkFacade.getInstance().logClick("wd", "wdcz", "", null, null);
            AppSdkFacade.getInstance().logTrack("wd", "2", "wd", "个人中心", "0", "wdcz", "充值", "0", "wdcz", "充值", "0", "10", TrackParams.build());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Handles the vip button with the same 500 ms guard as onClick and shares lastClickTime with
     * it. The stored vip flag picks the event: a value of 1 logs a renewal tap, and any other
     * value, including the default 0 when nothing is stored, logs an open tap. presenter.openVip
     * runs in both cases.
     */
    private class OpenVipListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // 双击保护 500 毫秒
            long currentClickTime = System.currentTimeMillis();
            // The comparison is strict. With lastClickTime at 1000, a tap at 1500 is dropped and a
            // tap at 1501 passes. lastClickTime starts at 0, so the first tap always passes.
            if ((currentClickTime - lastClickTime) > 500) {
                int testFlag = PrefsManager.getInstance(getActivity()).getIntWithDefault("dz.sp.is.vip", 0);
                boolean bb = (testFlag == 1);
                if (bb) {
                    AppSdkFacade.getInstance().logClick("wd", "vipxf", null, null, null);
                    AppSdkFacade.getInstance().logTrack("wd", "2", "wd", "个人中心", "0", "vipxf", "续费", "0", "vipxf", "续费", "0", "10", TrackParams.build());
                } else {
                    AppSdkFacade.getInstance().logClick("wd", "vipkt", null, null, null);
                    AppSdkFacade.getInstance().logTrack("wd", "2", "wd", "个人中心", "0", "vipkt", "开通", "0", "vipkt", "开通", "0", "10", TrackParams.build());
                }
                presenter.openVip();

                // 更新点击时间
                lastClickTime = currentClickTime;
            }
            // The analytics click helper sits outside the guard, so it also records dropped taps.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Central handler for the entries wired in setListener, dispatched by view id. Accepted taps
     * update lastClickTime after the switch even when the id matches no case, so any accepted tap,
     * known or not, blocks the next 500 ms.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {

        // 双击保护 500 毫秒
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) > 500) {
            switch (view.getId()) {
                case R.id.zxkf_view:
                    EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_contact_zxkf_value", 1L);
                    AppSdkFacade.getInstance().logClick("wd", "zxkf", "", null, null);
                    presenter.openOnlineService();
                    break;
                // Reads the URL again instead of relying on initData. It also marks the exchange
                // as clicked, which refreshVipViews reads to hide the entry's tip.
                case R.id.commonview_exchange:
                    String exchangeUrl = UrlConfig.configuredUrl();
                    if (!TextUtils.isEmpty(exchangeUrl)) {
                        PrefsManager.defaultInstance().markScoreExchangeClicked();
                        StatLogger.log("个人中心积分兑换");
                        CenterDetailActivity.show(getContext(), exchangeUrl, getResources().getString(R.string.str_exchange), "");
                    }
                    break;
                // Ad-free users get a toast with AppConfig.adFreeTip, or the bundled string when
                // that tip is empty, instead of the sign page. Other users go to the sign page,
                // and the sign center is marked shown, which makes updateSignView hide the tip on
                // this entry.
                case R.id.commonview_sign:
                    if (PrefsManager.getInstance(getContext()).isAdFreeUser()) {
                        String tipsForVip = AppConfig.adFreeTip;
                        String aDCloseHintMsg = TextUtils.isEmpty(tipsForVip) ? mActivity.getString(R.string.str_ad_free_user_tip) : tipsForVip;
                        ToastUtils.showShort(aDCloseHintMsg);
                    } else {
                        PrefsManager.defaultInstance().markSignCenterShown();
                        AppRouter.getInstance().openSignPage("wd", "个人中心", getContext());
                    }
                    break;
                case R.id.commonview_readset:
                    EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_readset_value", 1L);
                    PersonReadSetActivity.launch(getActivity());
                    break;
                case R.id.commonview_readpref:
                    EventRecorder.recordEvent(getActivity(), "p_center_menu", "person_center_readpref_value", 1L);
                    PersonReadPrefActivity.launch(getActivity());
                    break;
                case R.id.commonview_systemset:
                    EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_systemset_value", 1L);
                    AppSdkFacade.getInstance().logClick("wd", "xtsz", "", null, null);
                    presenter.openSystemSettings();
                    break;
                case R.id.commonview_systemset5:
                    EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_systemset_value", 1L);
                    AppSdkFacade.getInstance().logClick("wd", "xtsz", "", null, null);
                    presenter.openSystemSettings();
                    break;
                // Delegates to toggleReadMode, which also swaps the entry's icon; the night-mode
                // case below flips the same preference without changing any icon.
                case R.id.commonview_night:
                    toggleReadMode();
                    break;

                // Flips the reader night mode from its current value and logs an event matching
                // the new state, then posts bus message 110017 so other listeners can react.
                case R.id.commonview_night_mode:
                    boolean isnight = AppConfig.isNightMode();
                    if (isnight) {
                        EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_readmode_closed_value", 1L);
                        AppSdkFacade.getInstance().logClick("wd", "yjms", "1", null, null);
                        ReaderPrefs.getInstance(getActivity()).setNightMode(false);
                    } else {
                        EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_readmode_open_value", 1L);
                        AppSdkFacade.getInstance().logClick("wd", "yjms", "2", null, null);
                        ReaderPrefs.getInstance(getActivity()).setNightMode(true);
                    }
                    EventBusUtils.sendMessage(110017);
                    break;


                case R.id.commonview_sec:
                    EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_accountsafe_value", 1L);
                    AppSdkFacade.getInstance().logClick("wd", "zhaq", "", null, null);
                    presenter.openAccountSecurity();
                    break;
                case R.id.commonview_sec5:
                    EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_accountsafe_value", 1L);
                    AppSdkFacade.getInstance().logClick("wd", "zhaq", "", null, null);
                    presenter.openAccountSecurity();
                    break;
                // Both gift entries open the URL stored under dz.award.url through AppRouter with
                // type 2. The URL is read at tap time, so a newly stored value takes effect
                // without refreshing the screen.
                case R.id.commonview_gift5:
                case R.id.commonview_gift:
                    String giftUrl = PrefsManager.getInstance(getContext()).getRawString("dz.award.url");
                    AppRouter.getInstance().openUrl(getContext(), 2, giftUrl);
                    AppSdkFacade.getInstance().logClick("fx", "menu", "礼品中心", null, null);
                    break;

                case R.id.commonview_expect:
                    showMessage(R.string.str_please_look_forward);
                    break;
                case R.id.commonview_red_envelope:
                case R.id.commonview_red_envelope5:
                    CouponActivity.launch(getActivity());
                    AppSdkFacade.getInstance().logClick("wd", "wdyhq", "", null, null);
                    break;

                // Shows the same ad-free toast as commonview_sign, but this entry does not mark
                // the sign center shown, so the sign tip is not affected.
                case R.id.commonview_sign5:
                    if (PrefsManager.getInstance(mActivity).isAdFreeUser()) {
                        String tipsForVip = AppConfig.adFreeTip;
                        String aDCloseHintMsg = TextUtils.isEmpty(tipsForVip) ? mActivity.getString(R.string.str_ad_free_user_tip) : tipsForVip;
                        ToastUtils.showShort(aDCloseHintMsg);
                    } else {
                        AppRouter.getInstance().openSignPage("wd", "个人中心", getContext());
                    }
                    break;
                // The phone entries of three layout families share one handler that logs the tap
                // and asks the presenter to contact service.
                case R.id.phoneview:
                case R.id.phoneview5:
                case R.id.phoneview_style6:
                    EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_contact_value", 1L);
                    AppSdkFacade.getInstance().logClick("wd", "lxkf", "", null, null);
                    presenter.contactService();
                    break;
                case R.id.commonview_vip5:
                    //我的会员点击
                    AppSdkFacade.getInstance().logClick("wd", "wdvip", "", null, null);
                    presenter.openMyVip();
                    break;
                // Account entries from the three layout families all open the presenter's account
                // page and log the same events.
                case R.id.commonview_account:
                case R.id.commonview_my_account5:
                case R.id.commonview_account_style6:
                    EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_myaccount_value", 1L);
                    AppSdkFacade.getInstance().logClick("wd", "wdzh", "", null, null);
                    presenter.openMyAccount();
                    break;
                case R.id.commonview_myvip:
                case R.id.commonview_myvip_style6:
                    AppSdkFacade.getInstance().logClick("wd", "wdvip", "", null, null);
                    presenter.openMyVip();
                    break;
                // Taps from ad-free users are ignored; onResume also hides this entry for them.
                case R.id.commonview_reader_time:
                    if (!PrefsManager.getInstance(getContext()).isAdFreeUser()) {
                        AppRouter.getInstance().openReadTimePage(getContext());
                    }
                    break;

                // The user center, rule and grow entries share one target. Ad-free users see the
                // same toast as on sign. Other users start CenterDetailActivity with the growth
                // URL, a fixed title and a fixed web extra. Any failure while starting it is
                // caught and logged, and the click is logged afterwards in either case.
                case R.id.tv_user_center5:
                case R.id.commonview_rule5:
                case R.id.commonview_grow:

                    if (PrefsManager.getInstance(getContext()).isAdFreeUser()) {
                        String tipsForVip = AppConfig.adFreeTip;
                        String aDCloseHintMsg = TextUtils.isEmpty(tipsForVip) ? mActivity.getString(R.string.str_ad_free_user_tip) : tipsForVip;
                        ToastUtils.showShort(aDCloseHintMsg);
                    } else {
                        try {
                            Intent mIntent = new Intent(getActivity(), CenterDetailActivity.class);
                            String url = UrlConfig.growthUrl();
                            mIntent.putExtra("url", url);
                            mIntent.putExtra("notiTitle", "等级");
                            mIntent.putExtra("web", "1020");
                            getActivity().startActivity(mIntent);
                        } catch (Throwable ex) {
                            ALog.i(ex.toString());
                        }
                        AppSdkFacade.getInstance().logClick("wd", "wdyhq", "成长中心", null, null);
                    }
                    break;

                case R.id.tv_my_account_style8:
                    EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_myaccount_value", 1L);
                    AppSdkFacade.getInstance().logClick("wd", "wdzh", "", null, null);
                    presenter.openMyAccount();
                    break;

                case R.id.tv_my_vip_style8:
                    AppSdkFacade.getInstance().logClick("wd", "wdvip", "", null, null);
                    presenter.openMyVip();
                    break;
                case R.id.commonview_cloudself5:
                case R.id.commonview_cloudself:
                    EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_cloudself_value", 1L);
                    AppSdkFacade.getInstance().logClick("wd", "ysj", "", null, null);
                    presenter.openCloudShelf();
                    break;
                case R.id.commonview4_share_coupons:
                    // 分享有礼
                    ShareCouponsActivity.launch(getActivity());
                    AppSdkFacade.getInstance().logClick("wd", "wdqqzx", "", null, null);
                    break;
                case R.id.commonview4_wdmsg:
                case R.id.commonview_wdmsg:
                case R.id.commonview_wdmsg5:
                    AppRouter.getInstance().openMessageCenter(getContext());
                    AppSdkFacade.getInstance().logClick("wd", "wdxx", "", null, null);
                    break;
                // Reads the vip flag at tap time to choose the logged event, then opens vip the
                // same way OpenVipListener does, but without the second tracking call.
                case R.id.textview_vip_style11:
                    boolean isVip = PrefsManager.getInstance(getActivity()).getIntWithDefault("dz.sp.is.vip", 0) == 1;
                    if (isVip) {
                        AppSdkFacade.getInstance().logClick("wd", "vipxf", null, null, null);
                    } else {
                        AppSdkFacade.getInstance().logClick("wd", "vipkt", null, null, null);
                    }
                    presenter.openVip();
                    break;

                case R.id.commonview_user_rights:
                    UserRightsUtils.launch((Context) getActivity());
                    break;

                // The config is checked again because it is static and may have changed since
                // updateMarketing showed the entry; the stored mineItem uri is then routed through
                // SchemeRouter.
                case R.id.bottom_marketing_view:
                    if (Interface9000BeanInfo.marketingConfig != null && Interface9000BeanInfo.marketingConfig.mineItem != null) {
                        SchemeRouter.route(getActivity(), Interface9000BeanInfo.marketingConfig.mineItem.uri);
                    }
                    break;

                default:
                    break;
            }

            // 更新点击时间
            lastClickTime = currentClickTime;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Reads the current mode and uses that reading to set the icon and log the events, then stores
     * the opposite value and posts bus message 110017. It is reached only from nightView's own
     * click, and setListener wires that click only when nightView exists.
     */
    public void toggleReadMode() {
        boolean isnight = AppConfig.isNightMode();
        if (isnight) {
            EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_readmode_open_value", 1L);
            AppSdkFacade.getInstance().logClick("wd", "yjms", "2", null, null);
            nightView.setRightImg(R.drawable.ic_sun_mode_style18);
        } else {
            EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_readmode_closed_value", 1L);
            AppSdkFacade.getInstance().logClick("wd", "yjms", "1", null, null);
            nightView.setRightImg(R.drawable.ic_night_mode_style18);
        }
        ReaderPrefs.getInstance(getContext()).setNightMode(!isnight);
        EventBusUtils.sendMessage(110017);
    }

    /**
     * Forwards results to the presenter after the base class has seen them. Before initData
     * creates the presenter, results stop at the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The presenter sees permission results before the base class here, the reverse of the order
     * used in onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String getTagName() {
        return null;
    }

    /**
     * Every resume asks the presenter for fresh data, then applies the ad-free layout and the
     * status-bar colour. For ad-free users the grid entries are detached with removeView, while
     * the other entries are only hidden. The indexOfChild checks make a repeated resume skip views
     * that were already removed.
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    @Override
    public void onResume() {
        super.onResume();
        presenter.getData();

        boolean subscribed = PrefsManager.getInstance(getContext()).isAdFreeUser();
        if (subscribed) {
            if (gridContent != null) {
                if (redEnvelopeView5 != null && gridContent.indexOfChild(redEnvelopeView5) >= 0) {
                    gridContent.removeView(redEnvelopeView5);
                }

                if (wdmsgView5 != null && gridContent.indexOfChild(wdmsgView5) >= 0) {
                    gridContent.removeView(wdmsgView5);
                }
                if (giftView5 != null && gridContent.indexOfChild(giftView5) >= 0) {
                    gridContent.removeView(giftView5);
                }
                if (ruleView5 != null && gridContent.indexOfChild(ruleView5) >= 0) {
                    gridContent.removeView(ruleView5);
                }
            }
            if (redEnvelopeView != null) {
                redEnvelopeView.setVisibility(View.GONE);
            }
            if (wdmsgView4 != null) {
                wdmsgView4.setVisibility(View.GONE);
            }
            if (giftView != null) {
                giftView.setVisibility(View.GONE);
            }
            if (readerTimeView != null) {
                readerTimeView.setVisibility(View.GONE);
            }

            if (rechargeLayout != null) {
                rechargeLayout.setVisibility(View.GONE);
            }

            if (gridContentStyle10 != null) {
                gridContentStyle10.setVisibility(View.GONE);
            }
        }
        // For styles other than style1, the colour type is 3 for a bind-logged-in user with either
        // vip flag equal to 1, and 2 otherwise. The host must be a Main2Activity, because
        // mActivity is cast to it.
        if (mActivity != null && !mActivity.isFinishing() && !ThemeStyle.isStyle1()) {
            if (PrefsManager.getInstance(mActivity).isBindAccountLoggedIn()) {
                boolean isSpVip = PrefsManager.getInstance(mActivity).getInt("dz.sp.is.vip") == 1;
                boolean isSuperVip = PrefsManager.getInstance(mActivity).getInt("dz.is.super.vip") == 1;
                if (isSpVip || isSuperVip) {
                    ((Main2Activity) mActivity).setStatusBarColorByType(3);
                } else {
                    ((Main2Activity) mActivity).setStatusBarColorByType(2);
                }
            } else {
                ((Main2Activity) mActivity).setStatusBarColorByType(2);
            }
            updateVipStatus();
        }

        // Style1 and style20 reapply a transparent bar with the dark-text setting left by the last
        // scroll crossing, so returning to the screen restores the look that matches the scroll
        // position.
        if (mActivity != null && ThemeStyle.isStyle1() || ThemeStyle.isStyle20()) {
            ImmersionBarUtils.setStatusBarColor(mActivity.getImmersionBar(), R.color.transparent);
            ImmersionBarUtils.setDarkFont(mActivity.getImmersionBar(), statusBarDark);
        }
    }

    //更新vip状态
    public final void updateVipStatus() {
        // If either flag, plain vip or super vip, equals 1, both top views switch to their vip
        // state; otherwise both show the normal state. This method reads with getInt, unlike the
        // getIntWithDefault reads elsewhere.
        boolean isspss = PrefsManager.getInstance(mActivity).getInt("dz.sp.is.vip") == 1;
        boolean isSuperVip = PrefsManager.getInstance(mActivity).getInt("dz.is.super.vip") == 1;
        if (!(isspss || isSuperVip)) {
            if (null != topView) {
                topView.showNormalState();
            }
        } else {
            if (null != topView) {
                topView.showVipState();
            }
        }

        if (!(isspss || isSuperVip)) {
            if (null != topViewNew) {
                topViewNew.showNormalState();
            }
        } else {
            if (null != topViewNew) {
                topViewNew.showVipState();
            }
        }
    }

    /**
     * Refreshes header widgets in a fixed priority order. topView and topViewNew are always
     * refreshed, topView11 and topView13 are refreshed without stopping, and after that the first
     * existing header in the chain refreshes and returns. For example, a layout holding both
     * topView2 and topView8 refreshes only topView2 and its personNumView.
     */
    public final void refreshTopViews() {
        // mActivity must be non-null here, because runOnUiThread is called on it directly.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != topView) {
                    topView.refreshData();
                }

                if (null != topViewNew) {
                    topViewNew.refreshData();
                }

                if (null != topView2) {
                    topView2.refreshData();
                    // personNumView is refreshed only together with topView2, since the return
                    // that follows skips the rest.
                    if (personNumView != null) {
                        personNumView.refreshData();
                    }
                    return;
                }

                if (null != topView4) {
                    topView4.refreshData();
                    return;
                }
                if (null != topView5) {
                    topView5.refreshData();
                    return;
                }
                if (null != topView6) {
                    topView6.refreshData();
                    return;
                }

                if (null != topView11) {
                    topView11.refreshData();
                }
                if (null != topView13) {
                    topView13.refreshData();
                }

                if (null != topStyle6) {
                    topStyle6.refreshData();
                    return;
                }
                if (null != topStyle7) {
                    topStyle7.refreshData();
                    return;
                }
                if (null != topStyle10) {
                    topStyle10.refreshData();
                    return;
                }

                if (topStyle10 != null) {
                    topStyle10.refreshData();
                }
                if (topView8 != null) {
                    topView8.refreshData();
                    return;
                }
                if (topView12 != null) {
                    topView12.refreshData();
                    return;
                }

                if (topView15 != null) {
                    topView15.refreshData();
                    return;
                }
                if (topView18 != null) {
                    topView18.refreshData();
                    return;
                }
                if (topView20 != null) {
                    topView20.refreshData();
                }
            }
        });
    }

    /**
     * Reacts to bus messages by request code. 400004 refreshes the reading time, 110014 with type
     * type_selectphoto refreshes the avatar, 410009 reruns refreshPersonalViews, 410020 runs
     * updateSignView and 410026 reloads through the presenter. Codes are tested in this order, so
     * 400004 is handled whatever the message type.
     */
    @Override
    public void onEventMainThread(EventMessage eventMessage) {

        if (eventMessage.getRequestCode() == 400004) {
            refreshReaderTime();
        } else if ("type_selectphoto".equals(eventMessage.getType()) && 110014 == eventMessage.getRequestCode()) {
            // A missing bundle, or a false isReferencePhoto flag, ends handling without refreshing
            // anything.
            Bundle bundle = eventMessage.getBundle();
            if (bundle == null) {
                return;
            }
            boolean isReferencePhoto = bundle.getBoolean("isReferencePhoto");
            // Only the first existing header in this order refreshes its photo before returning,
            // so topView takes precedence over topViewNew when both exist.
            if (isReferencePhoto) {
                if (null != topView) {
                    topView.refreshPhoto();
                    return;
                }
                if (null != topViewNew) {
                    topViewNew.refreshPhoto();
                    return;
                }

                if (null != topView2) {
                    topView2.refreshPhoto();
                    return;
                }

                if (null != topView4) {
                    topView4.refreshPhoto();
                    return;
                }
                if (null != topView5) {
                    topView5.refreshPhoto();
                    return;
                }
                if (null != topView6) {
                    topView6.refreshPhoto();
                    return;
                }

                if (null != topView11) {
                    topView11.refreshPhoto();
                    return;
                }

                if (null != topView13) {
                    topView13.refreshPhoto();
                    return;
                }

                if (null != topStyle6) {
                    topStyle6.refreshPhoto();
                    return;
                }

                if (null != topStyle7) {
                    topStyle7.refreshPhoto();
                    return;
                }

                if (null != topStyle10) {
                    topStyle10.refreshPhoto();
                    return;
                }

                if (topStyle10 != null) {
                    topStyle10.refreshPhoto();
                    return;
                }
                if (topView8 != null) {
                    topView8.refreshPhoto();
                    return;
                }
                if (topView12 != null) {
                    topView12.refreshPhoto();
                    return;
                }

                if (topView15 != null) {
                    topView15.refreshPhoto();
                    return;
                }
                if (topView18 != null) {
                    topView18.refreshPhoto();
                    return;
                }
                if (topView20 != null) {
                    topView20.refreshPhoto();
                    return;
                }
            }
        } else if (410009 == eventMessage.getRequestCode()) {
            refreshPersonalViews();
        } else if (410020 == eventMessage.getRequestCode()) {
            updateSignView();
        } else if (410026 == eventMessage.getRequestCode()) {
            presenter.getData();
        }
    }

    /**
     * Unregisters from the bus, pairing with the register call in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds balance text on the UI thread from stored prices and units. Style1 and style20 show
     * the bare numbers in separate fields, and other styles write one line. For example, remain
     * price 120 with unit U and voucher 30 with unit V gives 120 and 30 in style1, and 余额：120U +
     * 30V elsewhere. accountView6 gets 120U + 30V without the prefix.
     */
    public final void referencePriceView() {
        runOnUiThread(new Runnable() {
            @SuppressWarnings("checkstyle:MagicNumber")
            @Override
            public void run() {
                Context context = getContext();
                PrefsManager config = PrefsManager.getInstance(context);
                String price = config.getRemainPrice() + config.getRemainPriceUnit();

                String voucher = config.getVoucherValue() + config.getVoucherUnit();

                if (null != accountView3) {
                    if (ThemeStyle.isStyle1() || ThemeStyle.isStyle20()) {
                        accountView3.setPriceTextStyle1(String.valueOf(config.getRemainPrice()));
                        accountView3.setVoucherTextStyle1(String.valueOf(config.getVoucherValue()));
                    } else {
                        accountView3.setContentText("余额：" + price + " + " + voucher);
                    }

                }

                if (null != accountView6) {
                    accountView6.setContentText(price + " + " + voucher);
                }
            }
        });
    }

    /**
     * Dismisses only a dialog that is showing while the activity exists and is not finishing, so a
     * second call, or a call during teardown, does nothing.
     */
    @Override
    public void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()
                        && getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sets the text and shows the dialog only when it is not already showing, so a second call
     * while it is visible keeps the first message. The call is skipped once the activity is
     * finishing.
     */
    @Override
    public void showLoadingDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && !loadingDialog.isShowing()
                        && getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.setLoadingText(msg);
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * 刷新红点
     */
    public final void updateMessageDots(int messageDot) {
        // Any count above 0 shows the dot on the three top views, and 0 or less hides it.
        // wdmsgView5 and topView15 receive the raw count and decide for themselves. wdmsgView4's
        // dot is only ever switched on here, never off.
        if (null != topView && messageDot > 0) {
            topView.showMessageDot();
        } else if (null != topView) {
            topView.hideMessageDot();
        }

        if (null != topViewNew && messageDot > 0) {
            topViewNew.showMessageDot();
        } else if (null != topViewNew) {
            topViewNew.hideMessageDot();
        }

        if (null != topView20 && messageDot > 0) {
            topView20.showMessageDot();
        } else if (null != topView20) {
            topView20.hideMessageDot();
        }

        if (wdmsgView5 != null) {
            wdmsgView5.setDotVisiable(messageDot);
        }
        if (wdmsgView4 != null && messageDot > 0) {
            wdmsgView4.setDotVisiable(true);
        }

        if (topView15 != null) {
            topView15.setMessageDot(messageDot);
        }
    }

    /**
     * The PersonCommon4View entry receives the coupon count as a number, while the grid entry
     * receives only the dot value.
     */
    public final void updateRedEnvelopeCoupon(int couponMessageDot, int couponCount) {
        if (null != redEnvelopeView) {
            redEnvelopeView.setCouponNumber(couponCount);
        }
        if (null != redEnvelopeView5) {
            redEnvelopeView5.setDotVisiable(couponMessageDot);
        }
    }

    /**
     * 添加礼盒
     */
    @Override
    public void setCellData(CellRechargeBean cellRechargeBean) {
        // A null bean hides the gift cell, and a non-null bean fills and shows it. Layouts without
        // person_view ignore both cases.
        if (null == cellView) {
            return;
        }
        if (cellRechargeBean != null) {
            cellView.setData(cellRechargeBean);
            cellView.setVisibility(View.VISIBLE);
        } else {
            cellView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a full set of values in one pass: header visibility, header data, balances, vip
     * labels and ad-free visibility, message dots, coupons, reading time, share coupons and
     * marketing. Each step reads only its own arguments or stored state.
     */
    @Override
    public void refreshAll(int messageDot, int couponMessageDot, int couponCount, boolean isShareCouponsVisible, int recommendShareCouponsCount) {
        updateTopViewVisibility();
        refreshTopViews();
        referencePriceView();
        refreshVipViews();
        updateMessageDots(messageDot);
        updateRedEnvelopeCoupon(couponMessageDot, couponCount);
        refreshReaderTime();
        updateShareCoupons(isShareCouponsVisible, recommendShareCouponsCount);
        updateMarketing();
    }

    /**
     * When visible, shows the PersonCommon4View entry, with a tip when the recommended count is
     * above 0. It also builds the grid item once and inserts it at a fixed slot: index 2 with
     * showCount 3 in style3, and index 3 with showCount 4 in style10. The getParent check prevents
     * a second addView, which Android rejects for a view that already has a parent. Style10 also
     * swaps the message entries while the item is in its grid.
     */
    public final void updateShareCoupons(boolean isShareCouponsVisible, int recommendShareCouponsCount) {
        if (isShareCouponsVisible) {
            if (shareCouponsView != null) {
                shareCouponsView.setVisibility(View.VISIBLE);
                if (recommendShareCouponsCount > 0) {
                    shareCouponsView.setCouponTipVisible(true);
                } else {
                    shareCouponsView.setCouponTipVisible(false);
                }
            }

            // The item is built for any style once visibility is requested, even when no grid will
            // take it; its listener is attached at creation.
            if (shareCouponsItem == null) {
                //构造种草券item
                shareCouponsItem = new PersonCommon5View(getContext());
                shareCouponsItem.setTitle(getString(R.string.str_share_coupons));
                shareCouponsItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        ShareCouponsActivity.launch(getActivity());
                        AppSdkFacade.getInstance().logClick("wd", "wdqqzx", "", null, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            if (gridContent != null && ThemeStyle.isStyle3()) {
                shareCouponsItem.setImage(ResourceUtil.getDrawable(getContext(), R.drawable.ic_person_share_coupons_style3));
                shareCouponsItem.setShowCount(3);
                if (shareCouponsItem.getParent() == null) {
                    gridContent.addView(shareCouponsItem, 2);
                }
            } else if (gridContentStyle10 != null && ThemeStyle.isStyle10()) {
                shareCouponsItem.setImage(ResourceUtil.getDrawable(getContext(), R.drawable.ic_person_share_coupons_style10));
                shareCouponsItem.setShowCount(4);
                if (shareCouponsItem.getParent() == null) {
                    gridContentStyle10.addView(shareCouponsItem, 3);
                }

                //移除消息
                if (wdmsgView5 != null) {
                    wdmsgView5.setVisibility(View.GONE);
                }

                if (wdmsgView4Wrapper != null) {
                    wdmsgView4Wrapper.setVisibility(View.VISIBLE);
                }
            }
            // shareCouponsItem is always non-null at this point, because it was built above. With
            // a recommended count of 2 the tip shows, and with 0 it is hidden.
            if (shareCouponsItem != null) {
                shareCouponsItem.setVisibility(View.VISIBLE);
                if (recommendShareCouponsCount > 0) {
                    shareCouponsItem.setCouponTipVisible(true);
                } else {
                    shareCouponsItem.setCouponTipVisible(false);
                }
            }
        } else {
            if (shareCouponsView != null) {
                shareCouponsView.setVisibility(View.GONE);
            }
            // Removes the item from the grid the current style uses; removing a view that is not a
            // child leaves the grid unchanged.
            if (shareCouponsItem != null) {
                if (gridContent != null && ThemeStyle.isStyle3()) {
                    gridContent.removeView(shareCouponsItem);
                }
                if (gridContentStyle10 != null && ThemeStyle.isStyle10()) {
                    gridContentStyle10.removeView(shareCouponsItem);
                }
            }

            if (gridContentStyle10 != null && ThemeStyle.isStyle10()) {
                gridContentStyle10.removeView(shareCouponsItem);

                //添加我的消息
                if (wdmsgView5 != null) {
                    wdmsgView5.setVisibility(View.VISIBLE);
                }
                if (wdmsgView4Wrapper != null) {
                    wdmsgView4Wrapper.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Recomputes vip labels, the account-security row and ad-free visibility from stored state,
     * and returns early when the fragment has no activity. The flag stored under dz.sp.is.vip
     * picks renew or open text for the three vip buttons.
     */
    public final void refreshVipViews() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        PrefsManager config = PrefsManager.getInstance(context);
        boolean isspss = config.getIntWithDefault("dz.sp.is.vip", 0) == 1;
        if (null != vipView3) {

            if (isspss) {
                vipView3.setRightClickContent(context.getResources().getString(R.string.vip_renew_fee));
            } else {
                vipView3.setRightClickContent(context.getResources().getString(R.string.vip_open));
            }
            vipView3.setRightViewVisible(true);
        }

        if (null != vipView6) {
            if (isspss) {
                vipView6.setRightClickContent(
                        context.getResources().getString(R.string.vip_renew_fee));
            } else {
                vipView6.setRightClickContent(
                        context.getResources().getString(R.string.vip_open));
            }
        }

        if (null != vipTextStyle11) {

            if (isspss) {
                vipTextStyle11.setText(context.getResources().getString(R.string.vip_renew_fee));
            } else {
                vipTextStyle11.setText(context.getResources().getString(R.string.vip_open));
            }
        }


        // The security row shows only when login is supported. Its award hint appears only for
        // users who are not yet bind-logged-in, and only while a login award exists.
        boolean isSupportLogin = AwardUtils.isSupportLogin(getActivity());
        ALog.logDebug("initData: isSupportLogin: " + isSupportLogin);
        if (isSupportLogin && secView != null) {
            ALog.logDebug("显示账户与安全");
            secView.setVisibility(View.VISIBLE);
            if (!PrefsManager.getInstance(mActivity).isBindAccountLoggedIn()) {
                if (AwardUtils.getInstance().hasLoginAward()) {
                    secView.setTextViewContentShowStatus(View.VISIBLE);
                    secView.setTextViewContent(getString(R.string.login_give_award));
                } else {
                    secView.setTextViewContentShowStatus(View.GONE);
                }
            } else {
                secView.setTextViewContentShowStatus(View.GONE);
            }
        } else {
            if (secView != null) {
                secView.setVisibility(View.GONE);
            }
        }

        ALog.logDebug("显示我的账户");
        // isAdFreeUser drives this switch: false shows the account, vip, line, grow and phone
        // entries, and true hides them. Style1 keeps vipView3 hidden in both cases. zxkfView is
        // only shown, never hidden, here, and only when AppConfig.onlineServiceOpen is 1.
        // phoneView is only touched in the hide branch.
        boolean isInReview = config.isAdFreeUser();
        if (!isInReview) {
            if (accountStyle6View != null) {
                accountStyle6View.setVisibility(View.VISIBLE);
            }

            if (null != myVipStyle6View) {
                myVipStyle6View.setVisibility(View.VISIBLE);
            }

            if (accountLayout != null) {
                accountLayout.setVisibility(View.VISIBLE);
            }

            if (lineLayout != null) {
                lineLayout.setVisibility(View.VISIBLE);
            }
            if (null != accountView3) {
                accountView3.setVisibility(View.VISIBLE);
            }

            if (ThemeStyle.isStyle1()) {
                if (null != vipView3) {
                    vipView3.setVisibility(View.GONE);
                }
            } else {
                if (null != vipView3) {
                    vipView3.setVisibility(View.VISIBLE);
                }
            }

            if (null != lineView) {
                lineView.setVisibility(View.VISIBLE);
            }

            if (null != growView) {
                growView.setVisibility(View.VISIBLE);
            }
            if ("1".equals(AppConfig.onlineServiceOpen)) {
                if (null != zxkfView) {
                    zxkfView.setVisibility(View.VISIBLE);
                }
            }

            if (null != phoneView5) {
                phoneView5.setVisibility(View.VISIBLE);
            }
            if (null != phoneStyle6View) {
                phoneStyle6View.setVisibility(View.VISIBLE);
            }

            if (accountStyle6View != null) {
                accountStyle6View.setVisibility(View.VISIBLE);
            }

            if (null != myVipStyle6View) {
                myVipStyle6View.setVisibility(View.VISIBLE);
            }
        } else {
            if (accountStyle6View != null) {
                accountStyle6View.setVisibility(View.GONE);
            }

            if (myVipStyle6View != null) {
                myVipStyle6View.setVisibility(View.GONE);
            }

            if (accountLayout != null) {
                accountLayout.setVisibility(View.GONE);
            }

            if (lineLayout != null) {
                lineLayout.setVisibility(View.GONE);
            }
            if (null != accountView3) {
                accountView3.setVisibility(View.GONE);
            }
            if (null != vipView3) {
                vipView3.setVisibility(View.GONE);
            }
            if (null != lineView) {
                lineView.setVisibility(View.GONE);
            }
            if (null != growView) {
                growView.setVisibility(View.GONE);
            }
            if (null != phoneView) {
                phoneView.setVisibility(View.GONE);
            }
            if (null != phoneView5) {
                phoneView5.setVisibility(View.GONE);
            }
            if (null != phoneStyle6View) {
                phoneStyle6View.setVisibility(View.GONE);
            }
            if (null != accountStyle6View) {
                accountStyle6View.setVisibility(View.GONE);
            }
            if (null != myVipStyle6View) {
                myVipStyle6View.setVisibility(View.GONE);
            }
        }

        // A sign config whose isShow is 0 hides the sign row; any other value leaves the row's
        // visibility as it is.
        if (signView != null && Interface9000BeanInfo.personalSignConfigInfo != null && "0".equals(Interface9000BeanInfo.personalSignConfigInfo.isShow)) {
            signView.setVisibility(View.GONE);
        }
        updateSignView();
        // The exchange tip disappears once the entry has been tapped, because onClick records that
        // tap in preferences.
        if (null != exchangeView) {
            boolean isInpaidSteam = PrefsManager.defaultInstance().isScoreExchangeClicked();
            if (isInpaidSteam) {
                exchangeView.hideTip();
            } else {
                exchangeView.showTip(R.drawable.ic_person_exchange_tip, false);
            }
        }

    }

    /**
     * Shows the sign tip until a tap on commonview_sign marks the sign center shown. It also runs
     * from refreshVipViews and on bus code 410020.
     */
    public final void updateSignView() {
        if (null != signView) {
            if (PrefsManager.defaultInstance().isSignCenterShown()) {
                signView.hideTip();
            } else {
                signView.showTip(R.drawable.ic_sign_person, true);
            }
        }
    }

    /**
     * Writes the usage minutes in grey only while the entry is visible, so once onResume hides it
     * for ad-free users this does nothing.
     */
    public final void refreshReaderTime() {
        if (null != readerTimeView && readerTimeView.getVisibility() == View.VISIBLE) {
            readerTimeView.setTextViewContent(DeviceUtils.getUsageMinutesText());
            readerTimeView.setTextViewContentShowStatus(View.VISIBLE);
            readerTimeView.setTextViewContentColor(ResourceUtil.getColor(mActivity, R.color.color_868686));
        }
    }

    /**
     * Toggles the list entry both ways. In style20, a visible call also inserts a grid item at
     * index 2 the first time; later calls find the item already built and add nothing.
     */
    @Override
    public void setUserRightsVisible(boolean isVisible) {
        if (null != userRightsView) {
            userRightsView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        if (isVisible && gridContent != null && ThemeStyle.isStyle20()) {
            if (userRightsItem == null) {
                userRightsItem = new PersonCommon5View(getContext());
                userRightsItem.setTitle(getString(R.string.str_user_rights));
                userRightsItem.setImage(ResourceUtil.getDrawable(getContext(), R.drawable.ic_person_rights_style20));
                gridContent.addView(userRightsItem, 2);
                userRightsItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        UserRightsUtils.launch((Context) getActivity());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * Reapplies vip and ad-free state, then reloads user info on the three header types that
     * support it. It runs on bus code 410009.
     */
    public final void refreshPersonalViews() {
        refreshVipViews();

        if (topView != null) {
            topView.refreshUserInfo();
        }

        if (topViewNew != null) {
            topViewNew.refreshUserInfo();
        }
        if (topView5 != null) {
            topView5.refreshUserInfo();
        }
    }

    /**
     * Hands the presenter to header views in three groups. The first group binds the first
     * existing of topView, topStyle7, topView8, topStyle6, topView2 and topView4. topViewNew is
     * bound on its own. The second chain binds the first existing of topView5 through topView20.
     * The remaining views, including the counter, message and coupon views, each get the presenter
     * when present. Because these are else-if chains, a layout holding two views from one group
     * binds only the first.
     */
    public final void bindPresenter() {
        if (topView != null) {
            topView.setPresenter(presenter);
        } else if (topStyle7 != null) {
            topStyle7.setPresenter(presenter);
        } else if (topView8 != null) {
            topView8.setPresenter(presenter);
        } else if (topStyle6 != null) {
            topStyle6.setPresenter(presenter);
        } else if (null != topView2) {
            topView2.setPresenter(presenter);
        } else if (null != topView4) {
            topView4.setPresenter(presenter);
        }

        if (topViewNew != null) {
            topViewNew.setPresenter(presenter);
        }

        if (topView5 != null) {
            topView5.setPresenter(presenter);
        } else if (topView6 != null) {
            topView6.setPresenter(presenter);
        } else if (topStyle10 != null) {
            topStyle10.setPresenter(presenter);
        } else if (topView12 != null) {
            topView12.setPresenter(presenter);
        } else if (topView15 != null) {
            topView15.setPresenter(presenter);
        } else if (topView18 != null) {
            topView18.setPresenter(presenter);
        } else if (topView20 != null) {
            topView20.setPresenter(presenter);
        }

        if (null != topView11) {
            topView11.setPresenter(presenter);
        }
        if (null != topView13) {
            topView13.setPresenter(presenter);
        }
        if (personNumView != null) {
            personNumView.setPresenter(presenter);
        }
        if (wdmsgView4 != null) {
            wdmsgView4.setPresenter(presenter);
        }
        if (redEnvelopeView != null) {
            redEnvelopeView.setPresenter(presenter);
        }
    }

    /**
     * Acts only for style1. The float is cast to int, so 0.5F becomes 0 and selects light text,
     * while 255 selects dark text; the bar stays transparent in both cases. ImmersionBar is called
     * only when statusBarDark actually changes, so repeated scroll events on the same side do
     * nothing.
     */
    public final void applyStatusBarAlpha(float alpha) {

        switch (ChannelUtils.getStyle()) {

            case "style1":
                int intAlpha = (int) alpha;
                if (intAlpha > 0) {

                    if (!statusBarDark) {
                        statusBarDark = true;
                        ImmersionBarUtils.setStatusBarColor(mActivity.getImmersionBar(), R.color.transparent);
                        ImmersionBarUtils.setDarkFont(mActivity.getImmersionBar(), true);
                    }
                } else {
                    if (statusBarDark) {
                        statusBarDark = false;
                        ImmersionBarUtils.setStatusBarColor(mActivity.getImmersionBar(), R.color.transparent);
                        ImmersionBarUtils.setDarkFont(mActivity.getImmersionBar(), false);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 滑动透明变化控制
     */
    public final void updateScrollAlpha(int scrollY) {
        // Only a position strictly beyond the threshold counts as scrolled. With scrollThreshold
        // 142, y 143 sends 255 and y 142 sends 0. Only style1 attaches the scroll listener that
        // calls this.
        if (scrollY > scrollThreshold) {
            applyStatusBarAlpha(255.0F);
        } else {
            applyStatusBarAlpha(0.0F);
        }
    }

}
