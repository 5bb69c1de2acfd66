/*
 * Builds the personal-center screen: inflate picks one of many layouts from the channel style
 * string, and initView looks up every known id, so each field is null unless the chosen layout
 * contains it and every later step null-checks. initData registers for event-bus messages and
 * creates the presenter, which bindPresenter hands to whichever top panels were found. The
 * presenter then calls back through the RechargeView2 methods (updatePayStatus, setRechargeData,
 * setLoginLayout, showMessage2, onLoginSuccess), which refresh views from PrefsManager values and
 * the static Interface9000BeanInfo config. Clicks go through onClick, which shares a 500 ms
 * debounce timestamp with the VIP right-button listeners. onDestroy unregisters from the event
 * bus.
 */
package app.personal;

import app.presenter.ActivityHostView;
import app.presenter.PersonalPresenterImpl;

import app.core.AppConfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonReadPrefActivity;
import com.tormedex.activity.person.PersonReadSetActivity;
import com.tormedex.activity.teenager.TeenagerOpenActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.PersonalSignConfigInfo;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.functions.coupon.ui.ShareCouponsActivity;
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

import app.common.AdManager;
import app.common.AwardUtils;
import app.common.ChannelUtils;
import app.common.DeviceUtils;
import app.common.EventRecorder;
import app.common.ImmersionBarUtils;
import app.common.PrefsManager;
import app.common.ThemeStyle;
import app.common.TrackParams;

import app.api.UrlConfig;
import app.popup.ToastUtils;
import app.remote.model.ReaderPrefs;
import app.contract.RechargeView2;
import app.router.AppRouter;
import app.common.StatLogger;
import app.common.AppSdkFacade;
import util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment serves every style; which members do anything depends on the layout returned by
 * inflate, because initView leaves a field null when its id is absent.
 */
@SensorsDataFragmentTitle(title = "MainPersonalFragment")
public class PersonalFragment extends BaseFragment implements View.OnClickListener, RechargeView2 {
    /**
     * Created once in initData. Most onClick branches, onResume and the 410026 event call it
     * without a null check, so initData must have run before any of them.
     */
    public ActivityHostView presenter;

    /**
     * Shared by onClick and the two VIP right-button listeners in setListener, so an accepted tap
     * on any of them blocks the others for the next 500 ms.
     */
    public long lastClickTime = 0L;

    /**
     * Looked up with the style1 id in every layout, but it gets a scroll listener in setListener
     * only when ThemeStyle.isStyle1() holds.
     */
    public ScrollListenerScrollView scrollView;

    /**
     * Both are shown or hidden together in updateAccountViews, according to whether the user is
     * ad-free.
     */
    public LinearLayout accountLayout, lineLayout;

    // style 6 账户
    public PersonCommonView accountItemStyle6;
    // style 8
    public TextView myVipTextStyle8, myAccountText8;

    // style 11
    public TextView vipTextStyle11;

    // style 6 会员
    public PersonCommonView myVipItemStyle6;

    /**
     * Looked up in the branch used when the style is neither style5 nor style20. Its right button
     * decides between renew and open logging from the stored VIP flag.
     */
    public PersonCommon3View myVipItem3;

    /**
     * Made visible by updateTeenagerView when the teenager-mode preference is true, and hidden
     * otherwise.
     */
    public View teenModeView;

    /**
     * Found under the commonview_account id for style20 and the default branch. referencePriceView
     * writes the balance into it.
     */
    public PersonCommon3View accountItem3;

    /**
     * Looked up in the default branch of initView. updateSignView sets its tip from today's
     * sign-in state, and updateAccountViews hides it when the sign config says "0".
     */
    public PersonCommonView signItem;
    //style 5

    public ImageView signImage;

    /**
     * Shown by initData when UrlConfig.configuredUrl() is non-empty. Its tip stays until the
     * exchange click marks it as clicked.
     */
    public PersonCommonView exchangeItem;

    /**
     * Hidden for ad-free users and shown otherwise, in updateAccountViews.
     */
    public View dividerLine;

    // style 6 手机号
    public PersonCommonView phoneItemStyle6;

    /**
     * Grid cells of the style-5 family. onResume removes the message, red-envelope, gift and rule
     * cells from contentGrid for ad-free users.
     */
    public PersonCommon5View myAccountItem5, wdMsgItem5, cloudSelfItem5, secItem5, giftItem5, ruleItem5, expectItem5, signItem5, phoneItem5, redEnvelopeItem5, userCenterItem5, vipItem5;

    // style7 赠送Item
    public GiftCellView giftCell;

    /**
     * wdMsgItem and redEnvelopeItem4 also receive the presenter in bindPresenter. In style10,
     * updateShareCoupons swaps wdMsgItem4 and wdMsgItem5 visibility.
     */
    public PersonCommon4View wdMsgItem, wdMsgItem4, redEnvelopeItem4, shareCouponsItem4;

    /**
     * Not looked up in initView. updateShareCoupons builds it the first time sharing is allowed
     * and inserts it into contentGrid or styleTenGrid.
     */
    public PersonCommon5View shareCouponsItem;

    /**
     * userRightsItem is hidden in initView and shown by setLoginLayout when the account is bound.
     * readerTimeItem shows the usage minutes from updateReaderTime.
     */
    public PersonCommonView cloudSelfItem, userRightsItem, readPrefItem, systemSetItem, nightItem, secItem, giftItem, readerTimeItem;

    /**
     * The contact-phone row. updatePhoneText fills it, and it is hidden for ad-free users.
     */
    public PersonCommon2View phoneItem2;

    /**
     * Returned by getTitleView. It stays null until initView has run.
     */
    public View titleView;

    /**
     * contentGrid receives the lazily built share-coupon cell (style3) and the rights cell
     * (style20). styleTenGrid receives the share-coupon cell in style10 and is hidden for ad-free
     * users.
     */
    public GridLayout contentGrid, styleTenGrid;

    /**
     * topPanel and topPanelNew are the two panels swapped by updateTopPanelVisibility. They are
     * also the ones driven by updateVipState and updateMessageDot.
     */
    public PersonTopView topPanel;

    public PersonCommonView growItem;

    /**
     * In style1, updateTopPanelVisibility keeps this panel visible and leaves topPanel untouched.
     */
    public PersonTopViewNew topPanelNew;

    /**
     * rightsItem5 is not looked up in initView. setLoginLayout creates it for style20 once an
     * account is bound.
     */
    public PersonCommon5View systemSetItem5, rightsItem5, nightModeItem5;

    public PersonTop2View topPanel2;

    /**
     * Shown with the presenter's recharge data, or hidden when setRechargeData receives null.
     */
    public PersonCellView personCellView;

    /**
     * Refreshed in refreshPersonTops together with topPanel2.
     */
    public PersonNumView numPanel;

    public PersonTop4View topPanel4;

    public PersonTop5View topPanel5;

    public PersonTop6View topPanel6;

    public PersonTop11View topPanel11;

    public PersonTop13View topPanel13;

    public PersonTopStyle6 topStyle6Panel;

    public PersonTopStyle7 topStyle7Panel;

    public PersonTopStyle10 topStyle10Panel;

    public PersonTop8View topPanel8;

    public PersonTop12View topPanel12;

    public PersonTop15View topPanel15;

    public PersonTop18View topPanel18;

    /**
     * Also receives the message-dot state in updateMessageDot.
     */
    public PersonTop20View topPanel20;

    /**
     * Shown for non-ad-free users when the "online_customer_service_switch" preference equals "1".
     * A click on it calls presenter.onCloseView.
     */
    public View customerServiceView;

    /**
     * Created in initView from the host activity. showMessage2 shows it with text and
     * onLoginSuccess dismisses it.
     */
    public DialogLoading loadingDialog;

    /**
     * Style5 account and VIP rows under the commonview_account and commonview_myvip ids. Their
     * right buttons are wired separately from their row clicks in setListener.
     */
    public PersonCommon6View accountItem6;

    public PersonCommon6View myVipItem6;

    // 底部营销位
    public PersonCommon5View marketingItem;

    /**
     * Returns true for the seven listed styles and false for any other style string. For example,
     * "style2" falls to default and gets false.
     */
    @Override
    public boolean getSupportImmerse() {
        switch (ChannelUtils.getStyle()) {
            case "style1":
            case "style6":
            case "style11":
            case "style12":
            case "style15":
            case "style13":
            case "style20":
                //强制沉浸式
                return true;
            default:
                return false;
        }
    }

    @Override
    public View getTitleView() {
        return titleView;
    }

    @Override
    public String getTagName() {
        // Returns null; no tag name is supplied for this fragment.
        return null;
    }

    /**
     * Maps the style string to its layout. style3 uses the "_new" variant, and any unlisted style
     * such as "style9" gets the default fragment_main_personal layout. The layout chosen here
     * decides which ids initView can find.
     */
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        switch (ChannelUtils.getStyle()) {
            case "style2":
                return inflater.inflate(R.layout.fragment_main_personal_style2, container, false);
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
            case "style1":
                return inflater.inflate(R.layout.fragment_main_personal_style1, container, false);
            case "style3":
                return inflater.inflate(R.layout.fragment_main_personal_style3_new, container, false);
            default:
                return inflater.inflate(R.layout.fragment_main_personal, container, false);

        }
    }

    /**
     * Registers with the event bus first; onDestroy undoes this. The presenter null check means a
     * repeat call keeps the existing presenter instead of creating and binding a second one.
     */
    @Override
    public void initData(View view) {
        EventBusUtils.register(this);
        if (presenter == null) {
            presenter = new PersonalPresenterImpl(this);
            // bindPresenter can reach only panels that initView has already assigned. Panels still
            // null at this point never receive the presenter.
            bindPresenter();
        }
        // configuredUrl is read here for visibility and again in onClick at tap time. A change
        // between the two affects only whether the tap opens anything.
        String url = UrlConfig.configuredUrl();
        if (exchangeItem != null) {
            if (!TextUtils.isEmpty(url)) {
                exchangeItem.setVisibility(View.VISIBLE);
            } else {
                exchangeItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * findViewById returns null for ids the inflated layout lacks, so every field assigned here
     * may be null and all users of these fields check before use.
     */
    @Override
    public void initView(View view) {
        scrollView = (ScrollListenerScrollView) view.findViewById(R.id.scroll_view_personal_style1);
        accountLayout = (LinearLayout) view.findViewById(R.id.linearlayout_account);
        lineLayout = (LinearLayout) view.findViewById(R.id.linearlayout_line);
        dividerLine = view.findViewById(R.id.view_line);
        topPanel = (PersonTopView) view.findViewById(R.id.persontopview);
        topPanelNew = (PersonTopViewNew) view.findViewById(R.id.persontopviewnew);
        topPanel2 = (PersonTop2View) view.findViewById(R.id.persontopview2);
        numPanel = (PersonNumView) view.findViewById(R.id.personnumview);
        topPanel4 = (PersonTop4View) view.findViewById(R.id.persontopview4);
        topPanel5 = (PersonTop5View) view.findViewById(R.id.persontopview5);
        topPanel6 = (PersonTop6View) view.findViewById(R.id.persontopview6);
        topPanel11 = (PersonTop11View) view.findViewById(R.id.persontopview11);
        topPanel13 = (PersonTop13View) view.findViewById(R.id.persontopview13);
        topStyle6Panel = (PersonTopStyle6) view.findViewById(R.id.persontopviewstyle6);
        topStyle7Panel = (PersonTopStyle7) view.findViewById(R.id.persontopviewstyle7);
        topStyle10Panel = (PersonTopStyle10) view.findViewById(R.id.persontopviewstyle10);
        topPanel8 = (PersonTop8View) view.findViewById(R.id.persontopview8);
        topPanel12 = (PersonTop12View) view.findViewById(R.id.persontopview12);
        topPanel15 = (PersonTop15View) view.findViewById(R.id.persontopview15);
        topPanel18 = (PersonTop18View) view.findViewById(R.id.persontopview18);
        topPanel20 = (PersonTop20View) view.findViewById(R.id.persontopview20);
        wdMsgItem = (PersonCommon4View) view.findViewById(R.id.commonview_wdmsg);
        cloudSelfItem = (PersonCommonView) view.findViewById(R.id.commonview_cloudself);
        userRightsItem = (PersonCommonView) view.findViewById(R.id.commonview_user_rights);
        readPrefItem = (PersonCommonView) view.findViewById(R.id.commonview_readpref);
        systemSetItem = (PersonCommonView) view.findViewById(R.id.commonview_systemset);
        nightItem = (PersonCommonView) view.findViewById(R.id.commonview_night);
        secItem = (PersonCommonView) view.findViewById(R.id.commonview_sec);
        giftItem = (PersonCommonView) view.findViewById(R.id.commonview_gift);
        personCellView = (PersonCellView) view.findViewById(R.id.person_view);
        phoneItem2 = (PersonCommon2View) view.findViewById(R.id.phoneview);
        customerServiceView = view.findViewById(R.id.zxkf_view);
        titleView = view.findViewById(R.id.titleview);
        // getContext() is overridden below to return the host activity, so the dialog is bound to
        // the activity.
        loadingDialog = new DialogLoading(getContext());
        readerTimeItem = (PersonCommonView) view.findViewById(R.id.commonview_reader_time);
        redEnvelopeItem4 = (PersonCommon4View) view.findViewById(R.id.commonview_red_envelope);
        shareCouponsItem4 = (PersonCommon4View) view.findViewById(R.id.commonview4_share_coupons);
        myAccountItem5 = (PersonCommon5View) view.findViewById(R.id.commonview_my_account5);
        wdMsgItem5 = (PersonCommon5View) view.findViewById(R.id.commonview_wdmsg5);
        cloudSelfItem5 = (PersonCommon5View) view.findViewById(R.id.commonview_cloudself5);
        systemSetItem5 = (PersonCommon5View) view.findViewById(R.id.commonview_systemset5);
        secItem5 = (PersonCommon5View) view.findViewById(R.id.commonview_sec5);
        giftItem5 = (PersonCommon5View) view.findViewById(R.id.commonview_gift5);
        ruleItem5 = (PersonCommon5View) view.findViewById(R.id.commonview_rule5);
        expectItem5 = (PersonCommon5View) view.findViewById(R.id.commonview_expect);
        nightModeItem5 = (PersonCommon5View) view.findViewById(R.id.commonview_night_mode);
        phoneItem5 = (PersonCommon5View) view.findViewById(R.id.phoneview5);
        signItem5 = (PersonCommon5View) view.findViewById(R.id.commonview_sign5);
        redEnvelopeItem5 = (PersonCommon5View) view.findViewById(R.id.commonview_red_envelope5);
        vipItem5 = (PersonCommon5View) view.findViewById(R.id.commonview_vip5);
        myVipTextStyle8 = (TextView) view.findViewById(R.id.tv_my_vip_style8);
        myAccountText8 = (TextView) view.findViewById(R.id.tv_my_account_style8);
        contentGrid = (GridLayout) view.findViewById(R.id.grid_content);
        rechargeLayout = (LinearLayout) view.findViewById(R.id.ll_person_recharge);
        accountItemStyle6 = (PersonCommonView) view.findViewById(R.id.commonview_account_style6);
        myVipItemStyle6 = (PersonCommonView) view.findViewById(R.id.commonview_myvip_style6);
        phoneItemStyle6 = (PersonCommonView) view.findViewById(R.id.phoneview_style6);
        growItem = (PersonCommonView) view.findViewById(R.id.commonview_grow);
        vipTextStyle11 = (TextView) view.findViewById(R.id.textview_vip_style11);
        styleTenGrid = (GridLayout) view.findViewById(R.id.grid_content_style10);
        // The gift cell is looked up and filled only for style7. loadGiftCell reads its JSON from
        // preferences.
        if (ChannelUtils.getStyle() != null) {
            if (ChannelUtils.getStyle().equals("style7")) {
                giftCell = (GiftCellView) view.findViewById(R.id.iv_top_gift);
                loadGiftCell();
            }
        }

        // The same ids commonview_account and commonview_myvip hold different view classes per
        // layout (PersonCommon6View in style5, PersonCommon3View elsewhere). The cast must match
        // the layout picked in inflate, so these branches must stay aligned with inflate's style
        // mapping.
        if (TextUtils.equals(ChannelUtils.getStyle(), "style5")) {
            userCenterItem5 = (PersonCommon5View) view.findViewById(R.id.tv_user_center5);
            signImage = (ImageView) view.findViewById(R.id.commonview_sign);
            myVipItem6 = (PersonCommon6View) view.findViewById(R.id.commonview_myvip);
            accountItem6 = (PersonCommon6View) view.findViewById(R.id.commonview_account);
        } else if (ThemeStyle.isStyle20()) {
            userCenterItem5 = (PersonCommon5View) view.findViewById(R.id.tv_user_center5);
            accountItem3 = (PersonCommon3View) view.findViewById(R.id.commonview_account);
        } else {
            signItem = (PersonCommonView) view.findViewById(R.id.commonview_sign);
            myVipItem3 = (PersonCommon3View) view.findViewById(R.id.commonview_myvip);
            accountItem3 = (PersonCommon3View) view.findViewById(R.id.commonview_account);
        }
        exchangeItem = (PersonCommonView) view.findViewById(R.id.commonview_exchange);
        // Runs after both phone rows have been looked up, so either one found in this layout gets
        // the stored contact number.
        updatePhoneText();
        // Starts hidden; setLoginLayout shows it later when the presenter reports a bound account.
        if (userRightsItem != null) {
            userRightsItem.setVisibility(View.GONE);
        }

        wdMsgItem4 = (PersonCommon4View) view.findViewById(R.id.commonview4_wdmsg);
        marketingItem = (PersonCommon5View) view.findViewById(R.id.bottom_marketing_view);
        teenModeView = view.findViewById(R.id.view_tee_mode);

    }

    /**
     * Calls super first, then forwards the result to the presenter when one exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Debounce: a tap within 500 ms of the last accepted one is ignored but still reported to the
     * analytics tracker. For example, with lastClickTime at 1000, a tap at 1400 (difference 400)
     * is dropped and a tap at 1501 (difference 501) is handled.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime <= 500) {//快速点击两次
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Several ids from different styles share one case, so the same action works whichever
        // layout supplied the view.
        switch (v.getId()) {
            case R.id.tv_my_account_style8:
            case R.id.commonview_account_style6:
            case R.id.commonview_account:
            case R.id.commonview_my_account5:
                EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_myaccount_value", 1);
                AppSdkFacade.getInstance().logClick("wd", "wdzh", "", null, null);
                presenter.onBackPressed();
                break;
            case R.id.commonview4_wdmsg:
            case R.id.commonview_wdmsg5:
                AppRouter.getInstance().openMessageCenter(getContext());
                AppSdkFacade.getInstance().logClick("wd", "wdxx", "", null, null);
                break;
            case R.id.commonview4_share_coupons:
                ShareCouponsActivity.launch(getActivity());
                AppSdkFacade.getInstance().logClick("wd", "wdqqzx", "", null, null);
                break;
            // This id goes through toggleReadMode, which also swaps nightItem's icon and logs. The
            // commonview_night_mode case below flips the preference and logs inline instead.
            case R.id.commonview_night:
                toggleReadMode();
                break;
            // The current eye-mode state chooses both the analytics label ("1" when turning off,
            // "2" when turning on) and the new preference value, which is the inverse.
            case R.id.commonview_night_mode:
                if (AppConfig.isEyeMode()) {
                    EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_readmode_closed_value", 1);
                    AppSdkFacade.getInstance().logClick("wd", "yjms", "1", null, null);
                    ReaderPrefs.getInstance(getActivity()).setEyeMode(false);
                } else {
                    EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_readmode_open_value", 1);
                    AppSdkFacade.getInstance().logClick("wd", "yjms", "2", null, null);
                    ReaderPrefs.getInstance(getActivity()).setEyeMode(true);
                }
                // Sent after either branch so that other listeners see the mode change.
                // toggleReadMode sends the same code.
                EventBusUtils.sendMessage(110017);
                break;
            // Both cloud-shelf ids log the tap and then call presenter.onRefresh.
            case R.id.commonview_cloudself5:
            case R.id.commonview_cloudself:
                EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_cloudself_value", 1);
                AppSdkFacade.getInstance().logClick("wd", "ysj", "", null, null);
                presenter.onRefresh();
                break;
            case R.id.commonview_wdmsg:
                AppRouter.getInstance().openMessageCenter(getContext());
                AppSdkFacade.getInstance().logClick("wd", "wdxx", "", null, null);
                break;
            // Both account-security ids log the tap and then call presenter.onResumeView.
            case R.id.commonview_sec5:
            case R.id.commonview_sec:
                EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_accountsafe_value", 1);
                AppSdkFacade.getInstance().logClick("wd", "zhaq", "", null, null);
                presenter.onResumeView();
                break;
            // Both system-settings ids log the tap and then call presenter.onPageLoad.
            case R.id.commonview_systemset5:
            case R.id.commonview_systemset:
                EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_systemset_value", 1);
                AppSdkFacade.getInstance().logClick("wd", "xtsz", "", null, null);
                presenter.onPageLoad();
                break;
            case R.id.commonview_readset:
                EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_readset_value", 1);
                PersonReadSetActivity.launch(getActivity());
                break;
            case R.id.commonview_readpref:
                EventRecorder.recordEvent(getActivity(), "p_center_menu", "person_center_readpref_value", 1);
                PersonReadPrefActivity.launch(getActivity());
                break;
            // Ad-free users get no reaction here. onResume also hides this row for them.
            case R.id.commonview_reader_time:
                if (!PrefsManager.getInstance(getContext()).isAdFreeUser()) {
                    AppRouter.getInstance().openReadTimePage(getContext());
                }
                break;
            case R.id.commonview_user_rights:
                AdManager.openUserRights(getActivity());
                break;
            case R.id.commonview_myvip_style6:
            case R.id.commonview_myvip:
                AppSdkFacade.getInstance().logClick("wd", "wdvip", "", null, null);
                presenter.onVipClick();
                break;
            case R.id.phoneview5:
            case R.id.phoneview:
            case R.id.phoneview_style6:
                EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_contact_value", 1);
                AppSdkFacade.getInstance().logClick("wd", "lxkf", "", null, null);
                presenter.onShowLoading();
                break;
            case R.id.zxkf_view:
                EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_contact_zxkf_value", 1);
                AppSdkFacade.getInstance().logClick("wd", "zxkf", "", null, null);
                presenter.onCloseView();
                break;

            // The URL is read again at tap time and nothing opens when it is empty.
            // markScoreExchangeClicked makes the next updateAccountViews hide the exchange tip.
            case R.id.commonview_exchange:
                String url = UrlConfig.configuredUrl();
                if (!TextUtils.isEmpty(url)) {
                    PrefsManager.defaultInstance().markScoreExchangeClicked();
                    StatLogger.log("个人中心积分兑换");
                    CenterDetailActivity.show(getContext(), url, getResources().getString(R.string.str_exchange), "");
                }
                break;
            // The gift URL is read from the "dz.award.url" preference and opened through the
            // router with type 2. The style5 gift case below repeats this.
            case R.id.commonview_gift:
                String giftUrl = PrefsManager.getInstance(getContext()).getRawString("dz.award.url");
                AppRouter.getInstance().openUrl(getContext(), 2, giftUrl);
                AppSdkFacade.getInstance().logClick("fx", "menu", "礼品中心", null, null);
                break;
            case R.id.commonview_gift5:
                String giftUrl2 = PrefsManager.getInstance(getContext()).getRawString("dz.award.url");
                AppRouter.getInstance().openUrl(getContext(), 2, giftUrl2);

                AppSdkFacade.getInstance().logClick("fx", "menu", "礼品中心", null, null);
                break;

            case R.id.commonview_expect:
                showMessage(R.string.str_please_look_forward);
                break;
            case R.id.commonview_red_envelope5:
            case R.id.commonview_red_envelope:
                CouponActivity.launch(getActivity());
                AppSdkFacade.getInstance().logClick("wd", "wdyhq", "", null, null);
                break;
            case R.id.commonview_vip5:
                AppSdkFacade.getInstance().logClick("wd", "wdvip", "", null, null);
                presenter.onVipClick();
                break;
            // The stored VIP flag "dz.sp.is.vip" equal to 1 selects the renew log key, and any
            // other value (default 0) the open key. presenter.onInitView is called in both cases.
            case R.id.textview_vip_style11:

                if (1 == PrefsManager.getInstance(getActivity()).getIntWithDefault("dz.sp.is.vip", 0)) {
                    AppSdkFacade.getInstance().logClick("wd", "vipxf", null, null, null);
                } else {
                    AppSdkFacade.getInstance().logClick("wd", "vipkt", null, null, null);
                }
                presenter.onInitView();

                break;
            // Ad-free users get a toast instead of the sign page. The break skips navigation, and
            // an empty AppConfig.adFreeTip falls back to the string resource.
            case R.id.commonview_sign5:
                if (PrefsManager.getInstance(mActivity).isAdFreeUser()) {
                    String message = AppConfig.adFreeTip;
                    ToastUtils.showTextShort(TextUtils.isEmpty(message) ? mActivity.getString(R.string.str_ad_free_user_tip) : message);
                    break;
                }
                AppRouter.getInstance().openSignPage("wd", "个人中心", getContext());
                break;
            case R.id.commonview_sign:
                if (PrefsManager.getInstance(getContext()).isAdFreeUser()) {
                    String message = AppConfig.adFreeTip;
                    ToastUtils.showTextShort(TextUtils.isEmpty(message) ? mActivity.getString(R.string.str_ad_free_user_tip) : message);
                    break;
                }
                // Only this sign entry marks the sign center as shown before opening it. The
                // style5 entry above opens the page without marking.
                PrefsManager.defaultInstance().markSignCenterShown();
                AppRouter.getInstance().openSignPage("wd", "个人中心", getContext());
                break;
            case R.id.tv_my_vip_style8:
                AppSdkFacade.getInstance().logClick("wd", "wdvip", "", null, null);
                presenter.onVipClick();
                break;
            // These three ids share the ad-free guard and open the growth page. Any Throwable from
            // building or starting the intent, such as a null activity after detach, is logged
            // instead of propagating.
            case R.id.tv_user_center5:
            case R.id.commonview_rule5:
            case R.id.commonview_grow:
                if (PrefsManager.getInstance(getContext()).isAdFreeUser()) {
                    String message = AppConfig.adFreeTip;
                    ToastUtils.showTextShort(TextUtils.isEmpty(message) ? mActivity.getString(R.string.str_ad_free_user_tip) : message);
                    break;
                }

                try {
                    final Intent growIntent = new Intent(getActivity(), CenterDetailActivity.class);
                    growIntent.putExtra("url", UrlConfig.growthUrl());
                    growIntent.putExtra("notiTitle", "等级");
                    growIntent.putExtra("web", "1020");
                    getActivity().startActivity(growIntent);
                } catch (Throwable throwable) {
                    ALog.e(throwable.toString());
                }
                // The log call runs even when starting the activity failed and was caught above.
                AppSdkFacade.getInstance().logClick("wd", "wdyhq", "成长中心", null, null);
                break;
            case R.id.view_tee_mode:
                TeenagerOpenActivity.launch(getContext());
                break;
            // The route comes from static config that may be unset; a tap does nothing when the
            // config or its mine item is null.
            case R.id.bottom_marketing_view:
                if (Interface9000BeanInfo.marketingConfig != null && Interface9000BeanInfo.marketingConfig.mineItem != null) {
                    SchemeRouter.route(getActivity(), Interface9000BeanInfo.marketingConfig.mineItem.uri);
                }
                break;
            default:
                break;
        }

        // Set after every non-debounced tap, including ids that fall to the default case, so any
        // such tap starts a new 500 ms window.
        lastClickTime = currentTime;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so the fragment stops receiving event-bus
        // messages once destroyed.
        EventBusUtils.unregister(this);
    }

    /**
     * Dispatches on the request code. 400004 is tested first and ignores the type. The photo path
     * needs both the "type_selectphoto" type and code 110014. The remaining codes trigger
     * refreshTopPanels, updateSignView or presenter.onDestroyView.
     */
    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getRequestCode() == 400004) {
            updateReaderTime();
        } else if ("type_selectphoto".equals(eventMessage.getType()) && 110014 == eventMessage.getRequestCode()) {
            Bundle bundle = eventMessage.getBundle();

            // A missing bundle leaves the flag false, so nothing is refreshed.
            boolean isReferencePhoto = false;
            if (bundle != null) {
                isReferencePhoto = bundle.getBoolean("isReferencePhoto");
            }
            if (isReferencePhoto) {

                // The first non-null panel in this chain is notified and the rest are skipped,
                // which relies on a layout carrying at most one of these panels.
                if (topPanel != null) {

                    topPanel.onReferencePhoto();
                } else if (topPanelNew != null) {

                    topPanelNew.onReferencePhoto();
                } else if (topPanel2 != null) {

                    topPanel2.onReferencePhoto();
                } else if (topPanel4 != null) {

                    topPanel4.onReferencePhoto();
                } else if (topPanel5 != null) {

                    topPanel5.onReferencePhoto();
                } else if (topPanel6 != null) {

                    topPanel6.onReferencePhoto();
                } else if (topPanel11 != null) {

                    topPanel11.onReferencePhoto();
                } else if (topPanel13 != null) {

                    topPanel13.onReferencePhoto();
                } else if (topStyle6Panel != null) {

                    topStyle6Panel.onReferencePhoto();
                } else if (topStyle7Panel != null) {

                    topStyle7Panel.onReferencePhoto();
                } else if (topStyle10Panel != null) {

                    topStyle10Panel.onReferencePhoto();
                } else if (topStyle10Panel != null) {

                    topStyle10Panel.onReferencePhoto();
                } else if (topPanel8 != null) {

                    topPanel8.onReferencePhoto();
                } else if (topPanel12 != null) {

                    topPanel12.onReferencePhoto();
                } else if (topPanel15 != null) {

                    topPanel15.onReferencePhoto();
                } else if (topPanel18 != null) {

                    topPanel18.onReferencePhoto();
                } else if (topPanel20 != null) {

                    topPanel20.onReferencePhoto();
                }


            }
        } else if (410009 == eventMessage.getRequestCode()) {
            refreshTopPanels();
        } else if (410020 == eventMessage.getRequestCode()) {
            updateSignView();
        } else if (410026 == eventMessage.getRequestCode()) {
            presenter.onDestroyView();
        }
    }

    /**
     * Refreshes the account rows first, then the user info on the two classic panels and the
     * status on topPanel5.
     */
    public final void refreshTopPanels() {
        updateAccountViews();

        if (topPanel != null) {
            topPanel.refreshUserInfo();
        }
        if (topPanelNew != null) {
            topPanelNew.refreshUserInfo();
        }
        if (topPanel5 != null) {
            topPanel5.refreshStatus();
        }
    }

    /**
     * The first chain gives the presenter to at most one of its panels, chosen in the written
     * order. topPanelNew, topPanel11, topPanel13, numPanel and the two item views are bound
     * independently. A layout holding both topPanel and topPanel2 binds topPanel alone from the
     * first chain.
     */
    public final void bindPresenter() {
        if (topPanel != null) {
            topPanel.setPresenter(presenter);
        } else if (topStyle7Panel != null) {
            topStyle7Panel.setPresenter(presenter);
        } else if (topPanel8 != null) {
            topPanel8.setPresenter(presenter);
        } else if (topStyle6Panel != null) {
            topStyle6Panel.setPresenter(presenter);
        } else if (topPanel2 != null) {
            topPanel2.setPresenter(presenter);
        } else if (topPanel4 != null) {
            topPanel4.setPresenter(presenter);
        }
        if (topPanelNew != null) {
            topPanelNew.setPresenter(presenter);
        }
        if (topPanel5 != null) {
            topPanel5.setPresenter(presenter);
        } else if (topPanel6 != null) {
            topPanel6.setPresenter(presenter);
        } else if (topStyle10Panel != null) {
            topStyle10Panel.setPresenter(presenter);
        } else if (topPanel12 != null) {
            topPanel12.setPresenter(presenter);
        } else if (topPanel15 != null) {
            topPanel15.setPresenter(presenter);
        } else if (topPanel18 != null) {
            topPanel18.setPresenter(presenter);
        } else if (topPanel20 != null) {
            topPanel20.setPresenter(presenter);
        }
        if (topPanel11 != null) {
            topPanel11.setPresenter(presenter);
        }
        if (topPanel13 != null) {
            topPanel13.setPresenter(presenter);
        }

        if (numPanel != null) {
            numPanel.setPresenter(presenter);
        }
        if (wdMsgItem != null) {
            wdMsgItem.setPresenter(presenter);
        }
        if (redEnvelopeItem4 != null) {
            redEnvelopeItem4.setPresenter(presenter);

        }
    }

    /**
     * Posts to the UI thread, and shows the dialog with the given text only if it is not already
     * showing and the activity is alive. onLoginSuccess dismisses it.
     */
    @Override
    public void showMessage2(final String message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (loadingDialog != null && !loadingDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.setLoadingText(message);
                    loadingDialog.show();
                }
            }
        });

    }

    /**
     * Posts to the UI thread and dismisses the dialog from showMessage2 when it is showing and the
     * activity is not finishing.
     */
    @Override
    public void onLoginSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The presenter's single refresh entry. Panel visibility is settled before panel data,
     * balances and account rows are refreshed. A positive isVisibile shows the message dots,
     * availableCouponsCount goes to the red-envelope cell, and canShareCoupons with
     * userValidEnvelopeCount drives the share-coupon cell.
     */
    @Override
    public void updatePayStatus(int isVisibile, int couponState, int availableCouponsCount, boolean canShareCoupons, int userValidEnvelopeCount) {
        updateTopPanelVisibility();
        refreshPersonTops();
        referencePriceView();
        updateAccountViews();
        updateMessageDot(isVisibile);
        updateCouponDot(couponState, availableCouponsCount);
        updateReaderTime();
        updateShareCoupons(canShareCoupons, userValidEnvelopeCount);
        updateMarketingItem();
    }


    /**
     * Writes the inverse of the current eye mode, updates nightItem's icon with that new value,
     * and broadcasts 110017. updateReadModeIcon does the analytics logging on this path.
     */
    public void toggleReadMode() {
        boolean isEyeMode = AppConfig.isEyeMode();
        ReaderPrefs.getInstance(getContext()).setEyeMode(!isEyeMode);
        updateReadModeIcon(!isEyeMode);
        EventBusUtils.sendMessage(110017);
    }

    /**
     * Returns the host activity, so it is null when the fragment is detached; updateAccountViews
     * returns early in that case.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The presenter sees the permission result before the superclass does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Refresh on every resume: presenter.onDestroyView (the same call the 410026 event makes), the
     * ad-free pruning, status-bar colouring, teenager row and, in style18, the read-mode icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.onDestroyView();
        // For ad-free users, the grid cells are removed from contentGrid and the other rows are
        // hidden. The indexOfChild check skips cells already removed on an earlier resume.
        if (PrefsManager.getInstance(getContext()).isAdFreeUser()) {

            if (contentGrid != null) {
                if (redEnvelopeItem5 != null && contentGrid.indexOfChild(redEnvelopeItem5) >= 0) {
                    contentGrid.removeView(redEnvelopeItem5);
                }
                if (wdMsgItem5 != null && contentGrid.indexOfChild(wdMsgItem5) >= 0) {
                    contentGrid.removeView(wdMsgItem5);
                }
                if (giftItem5 != null && contentGrid.indexOfChild(giftItem5) >= 0) {
                    contentGrid.removeView(giftItem5);
                }

                if (ruleItem5 != null && contentGrid.indexOfChild(ruleItem5) >= 0) {
                    contentGrid.removeView(ruleItem5);
                }
            }

            if (redEnvelopeItem4 != null) {
                redEnvelopeItem4.setVisibility(View.GONE);
            }
            if (wdMsgItem != null) {
                wdMsgItem.setVisibility(View.GONE);
            }
            if (giftItem != null) {
                giftItem.setVisibility(View.GONE);
            }
            if (readerTimeItem != null) {
                readerTimeItem.setVisibility(View.GONE);
            }
            if (rechargeLayout != null) {
                rechargeLayout.setVisibility(View.GONE);
            }
            if (styleTenGrid != null) {
                styleTenGrid.setVisibility(View.GONE);
            }
        }

        //状态栏颜色设置
        if (mActivity != null && !mActivity.isFinishing() && !ThemeStyle.isStyle1()) {
            // Outside style1 the bar colour type is 2 for a user who is not logged in, or logged
            // in without either VIP flag equal to 1. Type 3 is used when either flag is 1. The
            // cast requires the host to be Main2Activity.
            if (!PrefsManager.getInstance(mActivity).isBindAccountLoggedIn()) {
                //设置默认状态
                ((Main2Activity) mActivity).setStatusBarColorByType(2);
            } else {
                boolean isVip = 1 == PrefsManager.getInstance(mActivity).getInt("dz.sp.is.vip");
                boolean isSuperVip = 1 == PrefsManager.getInstance(mActivity).getInt("dz.is.super.vip");
                if (!isVip && !isSuperVip) {//普通用户
                    ((Main2Activity) mActivity).setStatusBarColorByType(2);
                } else {
                    ((Main2Activity) mActivity).setStatusBarColorByType(3);
                }
            }
            updateVipState();
        }

        // Style1 and style20 use a transparent bar, with the font darkness taken from
        // statusBarTransparent, which the style1 scroll handler maintains.
        if ((mActivity != null && ThemeStyle.isStyle1()) || ThemeStyle.isStyle20()) {
            ImmersionBarUtils.setStatusBarColor(mActivity.getImmersionBar(), R.color.transparent);
            ImmersionBarUtils.setDarkFont(mActivity.getImmersionBar(), statusBarTransparent);
        }

        updateTeenagerView();
        // The icon is synced from the stored mode without changing it. updateReadModeIcon also
        // logs, so this records an event on each resume in style18.
        if (ThemeStyle.isStyle18() && nightItem != null) {
            boolean mode = AppConfig.isEyeMode();
            updateReadModeIcon(mode);
        }
    }

    /**
     * A user counts as VIP when either "dz.is.super.vip" or "dz.sp.is.vip" equals 1. For example,
     * 0 and 1 gives the VIP state, and 0 and 0 the non-VIP state.
     */
    public final void updateVipState() {
        boolean isSuperVip = 1 == PrefsManager.getInstance(mActivity).getInt("dz.is.super.vip");
        boolean isVip = 1 == PrefsManager.getInstance(mActivity).getInt("dz.sp.is.vip");

        if (!isVip && !isSuperVip) {//普通用户
            if (topPanel != null) {
                topPanel.showNonVipState();
            }
        } else {
            if (topPanel != null) {
                topPanel.showVipState();
            }
        }

        if (!isVip && !isSuperVip) {//普通用户
            if (topPanelNew != null) {
                topPanelNew.showNonVipState();
            }
        } else {
            if (topPanelNew != null) {
                topPanelNew.showVipState();
            }
        }


    }

    /**
     * Runs on the UI thread. topPanel and topPanelNew refresh first. Reaching topPanel2, 4, 5 or 6
     * refreshes it and returns, so later panels are skipped. numPanel refreshes only together with
     * topPanel2. The final chain refreshes the first non-null panel in its order.
     */
    public final void refreshPersonTops() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (topPanel != null) {
                    topPanel.refreshData();
                }
                if (topPanelNew != null) {
                    topPanelNew.refreshData();
                }
                if (topPanel2 != null) {
                    topPanel2.refreshData();
                    if (numPanel != null) {
                        numPanel.refreshData();

                    }
                    return;
                }
                if (topPanel4 != null) {
                    topPanel4.refreshData();
                    return;
                }
                if (topPanel5 != null) {
                    topPanel5.refreshData();
                    return;
                }
                if (topPanel6 != null) {
                    topPanel6.refreshData();
                    return;
                }
                if (topPanel11 != null) {
                    topPanel11.refreshData();
                }
                if (topPanel13 != null) {
                    topPanel13.refreshData();
                }
                if (topStyle6Panel != null) {
                    topStyle6Panel.refreshData();
                } else if (topStyle7Panel != null) {
                    topStyle7Panel.refreshData();
                } else if (topStyle10Panel != null) {
                    topStyle10Panel.refreshData();
                } else if (topStyle10Panel != null) {
                    topStyle10Panel.refreshData();
                } else if (topPanel8 != null) {
                    topPanel8.refreshData();
                } else if (topPanel12 != null) {
                    topPanel12.refreshData();
                } else if (topPanel15 != null) {
                    topPanel15.refreshData();
                } else if (topPanel18 != null) {
                    topPanel18.refreshData();
                } else if (topPanel20 != null) {
                    topPanel20.refreshData();
                }
            }
        });
    }

    /**
     * isVisibile above 0 shows the dot on topPanel, topPanelNew and topPanel20, and zero or less
     * hides it. wdMsgItem5 and topPanel15 receive the raw value.
     */
    public final void updateMessageDot(int isVisibile) {
    /** 消息中心  */
        if (topPanel != null && isVisibile > 0) {
            topPanel.showMessageDot();
        } else if (topPanel != null) {
            topPanel.hideMessageDot();
        }

        if (topPanelNew != null && isVisibile > 0) {
            topPanelNew.showMessageDot();
        } else if (topPanelNew != null) {
            topPanelNew.hideMessageDot();
        }

        if (topPanel20 != null && isVisibile > 0) {
            topPanel20.showMessageDot();
        } else if (topPanel20 != null) {
            topPanel20.hideMessageDot();
        }
        if (wdMsgItem5 != null) {
            wdMsgItem5.setDotVisiable(isVisibile);
        }
        if (wdMsgItem != null && isVisibile > 0) {
            wdMsgItem.setDotVisiable(true);
        }
        if (topPanel15 != null) {
            topPanel15.setMessageDot(isVisibile);
        }

    }

    /**
     * redEnvelopeItem4 shows the available-coupon count, and redEnvelopeItem5 gets couponState as
     * its dot value.
     */
    public final void updateCouponDot(int couponState, int availableCouponsCount) {
        if (redEnvelopeItem4 != null) {
            redEnvelopeItem4.setCouponNumber(availableCouponsCount);

        }
        if (redEnvelopeItem5 != null) {
            redEnvelopeItem5.setDotVisiable(couponState);
        }
    }

    /**
     * When sharing is allowed, the cell is built once and reused. In style3 it goes to contentGrid
     * at index 2 with a show count of 3. In style10 it goes to styleTenGrid at index 3 with a show
     * count of 4, and wdMsgItem4 replaces wdMsgItem5. The coupon tip appears when
     * userValidEnvelopeCount is above 0; for example, 2 shows it and 0 hides it.
     */
    public final void updateShareCoupons(boolean canShare, int userValidEnvelopeCount) {
        if (canShare) {
            if (shareCouponsItem4 != null) {
                shareCouponsItem4.setVisibility(View.VISIBLE);
                if (userValidEnvelopeCount > 0) {
                    shareCouponsItem4.setCouponTipVisible(true);
                } else {
                    shareCouponsItem4.setCouponTipVisible(false);
                }
            }

            if (shareCouponsItem == null) {
                shareCouponsItem = new PersonCommon5View(getContext());
                shareCouponsItem.setTitle(getString(R.string.str_share_coupons));

                shareCouponsItem.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        ShareCouponsActivity.launch(getActivity());
                        AppSdkFacade.getInstance().logClick("wd", "wdqqzx", "", null, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            if (contentGrid != null && ThemeStyle.isStyle3()) {
                shareCouponsItem.setImage(ResourceUtil.getDrawable(getContext(), R.drawable.ic_person_share_coupons_style3));
                shareCouponsItem.setShowCount(3);
                // The parent check stops a second addView on later calls. Android throws
                // IllegalStateException when a view that already has a parent is added again.
                if (shareCouponsItem.getParent() == null) {
                    contentGrid.addView(shareCouponsItem, 2);
                }
            } else if (styleTenGrid != null && ThemeStyle.isStyle10()) {
                shareCouponsItem.setImage(ResourceUtil.getDrawable(getContext(), R.drawable.ic_person_share_coupons_style10));
                shareCouponsItem.setShowCount(4);
                if (shareCouponsItem.getParent() == null) {
                    styleTenGrid.addView(shareCouponsItem, 3);
                }
                if (wdMsgItem5 != null) {
                    wdMsgItem5.setVisibility(View.GONE);
                }
                if (wdMsgItem4 != null) {
                    wdMsgItem4.setVisibility(View.VISIBLE);
                }
            }
            if (shareCouponsItem != null) {
                shareCouponsItem.setVisibility(View.VISIBLE);
                if (userValidEnvelopeCount > 0) {
                    shareCouponsItem.setCouponTipVisible(true);
                } else {
                    shareCouponsItem.setCouponTipVisible(false);
                }
            }
        } else {
            if (shareCouponsItem4 != null) {
                shareCouponsItem4.setVisibility(View.GONE);
            }
            if (shareCouponsItem != null) {
                if (contentGrid != null && ThemeStyle.isStyle3()) {
                    contentGrid.removeView(shareCouponsItem);
                }
                if (styleTenGrid != null && ThemeStyle.isStyle10()) {
                    styleTenGrid.removeView(shareCouponsItem);
                }
            }

            if (styleTenGrid != null && ThemeStyle.isStyle10()) {
                styleTenGrid.removeView(shareCouponsItem);
                if (wdMsgItem5 != null) {
                    wdMsgItem5.setVisibility(View.VISIBLE);
                }
                if (wdMsgItem4 != null) {
                    wdMsgItem4.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * style1 shows topPanelNew and returns without touching topPanel. Otherwise
     * AppConfig.mainStyle equal to 1 shows topPanel and hides topPanelNew, and any other value
     * does the reverse.
     */
    public final void updateTopPanelVisibility() {

        if (ThemeStyle.isStyle1()) {
            if (topPanelNew != null) {
                topPanelNew.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (AppConfig.mainStyle == 1) {
            if (topPanelNew != null) {
                topPanelNew.setVisibility(View.GONE);
            }
            if (topPanel != null) {
                topPanel.setVisibility(View.VISIBLE);
            }
        } else {
            if (topPanel != null) {
                topPanel.setVisibility(View.GONE);
            }
            if (topPanelNew != null) {
                topPanelNew.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Writes the usage-minutes text in grey only while the row is visible, so a row hidden for
     * ad-free users in onResume is left untouched.
     */
    public final void updateReaderTime() {
        if (readerTimeItem != null) {
            if (readerTimeItem.getVisibility() == View.VISIBLE) {
                readerTimeItem.setTextViewContent(DeviceUtils.getUsageMinutesText());
                readerTimeItem.setTextViewContentShowStatus(View.VISIBLE);
                int color = ResourceUtil.getColor(mActivity, R.color.color_868686);
                readerTimeItem.setTextViewContentColor(color);
            }
        }
    }


    /**
     * Runs on the UI thread. Each figure is concatenated directly with its unit and no space.
     * Style1 and style20 receive the two bare numbers separately, while other styles get one "余额："
     * line of the form price + " + " + voucher. accountItem6 gets the same string without the
     * prefix.
     */
    public final void referencePriceView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrefsManager prefsManager = PrefsManager.getInstance(getContext());

                String price = prefsManager.getRemainPrice() + prefsManager.getRemainPriceUnit();
                String voucher = prefsManager.getVoucherValue() + prefsManager.getVoucherUnit();
                if (accountItem3 != null) {
                    if (ThemeStyle.isStyle1() || ThemeStyle.isStyle20()) {
                        accountItem3.setPriceTextStyle1(String.valueOf(prefsManager.getRemainPrice()));
                        accountItem3.setVoucherTextStyle1(String.valueOf(prefsManager.getVoucherValue()));
                    } else {
                        accountItem3.setContentText("余额：" + price + " + " + voucher);
                    }
                }
                if (accountItem6 != null) {
                    accountItem6.setContentText(price + " + " + voucher);
                }
            }
        });

    }


    /**
     * Attaches this fragment as the click listener to every row the layout supplied, so onClick
     * can dispatch by id. The right-hand buttons on the account and VIP rows get their own
     * listeners below.
     */
    @Override
    public void setListener(View view) {
        if (exchangeItem != null) {
            exchangeItem.setOnClickListener(this);
        }
        if (signItem != null) {
            signItem.setOnClickListener(this);
        }
        if (readerTimeItem != null) {
            readerTimeItem.setOnClickListener(this);
        }
        if (wdMsgItem != null) {
            wdMsgItem.setOnClickListener(this);
        }
        if (cloudSelfItem != null) {
            cloudSelfItem.setOnClickListener(this);
        }
        if (userRightsItem != null) {
            userRightsItem.setOnClickListener(this);
        }
        if (readPrefItem != null) {
            readPrefItem.setOnClickListener(this);
        }
        if (systemSetItem != null) {
            systemSetItem.setOnClickListener(this);
        }
        if (nightItem != null) {
            nightItem.setOnClickListener(this);
        }
        if (secItem != null) {
            secItem.setOnClickListener(this);
        }
        if (giftItem != null) {
            giftItem.setOnClickListener(this);
        }
        if (phoneItem2 != null) {
            phoneItem2.setOnClickListener(this);
        }
        if (customerServiceView != null) {
            customerServiceView.setOnClickListener(this);
        }
        if (redEnvelopeItem4 != null) {
            redEnvelopeItem4.setOnClickListener(this);
        }
        if (shareCouponsItem4 != null) {
            shareCouponsItem4.setOnClickListener(this);
        }
        // shareCouponsItem is normally still null at this point because updateShareCoupons creates
        // it. That method then gives it its own click listener.
        if (shareCouponsItem != null) {
            shareCouponsItem.setOnClickListener(this);
        }
        if (ruleItem5 != null) {
            ruleItem5.setOnClickListener(this);
        }
        if (myVipTextStyle8 != null) {
            myVipTextStyle8.setOnClickListener(this);
        }
        if (myAccountText8 != null) {
            myAccountText8.setOnClickListener(this);
        }
        if (giftItem5 != null) {
            giftItem5.setOnClickListener(this);
        }

        if (secItem5 != null) {
            secItem5.setOnClickListener(this);
        }
        if (wdMsgItem5 != null) {
            wdMsgItem5.setOnClickListener(this);
        }
        if (userCenterItem5 != null) {
            userCenterItem5.setOnClickListener(this);
        }

        if (cloudSelfItem5 != null) {
            cloudSelfItem5.setOnClickListener(this);
        }
        if (phoneItem5 != null) {
            phoneItem5.setOnClickListener(this);
        }

        if (myAccountItem5 != null) {
            myAccountItem5.setOnClickListener(this);
        }
        if (redEnvelopeItem5 != null) {
            redEnvelopeItem5.setOnClickListener(this);
        }

        if (systemSetItem5 != null) {
            systemSetItem5.setOnClickListener(this);
        }

        if (expectItem5 != null) {
            expectItem5.setOnClickListener(this);
        }

        if (nightModeItem5 != null) {
            nightModeItem5.setOnClickListener(this);
        }

        if (signItem5 != null) {
            signItem5.setOnClickListener(this);
        }

        if (signImage != null) {
            signImage.setOnClickListener(this);
        }

        if (vipItem5 != null) {
            vipItem5.setOnClickListener(this);
        }
        if (myVipItem6 != null) {
            myVipItem6.setOnClickListener(this);
        }
        if (accountItem6 != null) {
            accountItem6.setOnClickListener(this);
        }

        if (myVipItem3 != null) {
            myVipItem3.setOnClickListener(this);
        }
        if (accountItem3 != null) {
            accountItem3.setOnClickListener(this);
        }
        if (vipTextStyle11 != null) {
            vipTextStyle11.setOnClickListener(this);
        }

        if (teenModeView != null) {
            teenModeView.setOnClickListener(this);
        }

        if (accountItem3 != null) {
            // The recharge button calls presenter.onStartView and logs both a click and a track
            // event. It has no debounce, unlike the VIP button.
            accountItem3.setRightClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    presenter.onStartView();
                    AppSdkFacade.getInstance().logClick("wd", "wdcz", "", null, null);
                    AppSdkFacade.getInstance()
                            .logTrack("wd", "2", "wd", "个人中心", "0", "wdcz", "充值", "0", "wdcz", "充值", "0", "10", TrackParams.build());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (myVipItem3 != null) {
            myVipItem3.setRightClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Uses the same 500 ms window and lastClickTime as onClick. A rejected tap is
                    // still reported to the analytics tracker but performs no action.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 500) {

                        // "dz.sp.is.vip" equal to 1 selects the renew labels and any other value
                        // the open labels. presenter.onInitView follows either way.
                        boolean isVip = 1 == PrefsManager.getInstance(getActivity()).getIntWithDefault("dz.sp.is.vip", 0);

                        if (isVip) {
                            AppSdkFacade.getInstance().logClick("wd", "vipxf", null, null, null);
                            AppSdkFacade.getInstance()
                                    .logTrack("wd", "2", "wd", "个人中心", "0", "vipxf", "续费", "0", "vipxf", "续费", "0", "10", TrackParams.build());
                        } else {

                            AppSdkFacade.getInstance().logClick("wd", "vipkt", null, null, null);
                            AppSdkFacade.getInstance()
                                    .logTrack("wd", "2", "wd", "个人中心", "0", "vipkt", "开通", "0", "vipkt", "开通", "0", "10", TrackParams.build());
                        }

                        presenter.onInitView();

                        lastClickTime = currentTime;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }
        if (accountItem6 != null) {
            // The style5 recharge button behaves like accountItem3's: presenter.onStartView plus
            // click and track logging, with no debounce.
            accountItem6.setRightClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    presenter.onStartView();
                    AppSdkFacade.getInstance().logClick("wd", "wdcz", "", null, null);
                    AppSdkFacade.getInstance()
                            .logTrack("wd", "2", "wd", "个人中心", "0", "wdcz", "充值", "0", "wdcz", "充值", "0", "10", TrackParams.build());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (myVipItem6 != null) {
            // The style5 VIP button repeats accountItem3's VIP logic and shares the same debounce
            // timestamp.
            myVipItem6.setRightClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 500) {
                        boolean isVip = 1 == PrefsManager.getInstance(getActivity()).getIntWithDefault("dz.sp.is.vip", 0);

                        if (isVip) {
                            AppSdkFacade.getInstance().logClick("wd", "vipxf", null, null, null);
                            AppSdkFacade.getInstance()
                                    .logTrack("wd", "2", "wd", "个人中心", "0", "vipxf", "续费", "0", "vipxf", "续费", "0", "10", TrackParams.build());
                        } else {

                            AppSdkFacade.getInstance().logClick("wd", "vipkt", null, null, null);
                            AppSdkFacade.getInstance()
                                    .logTrack("wd", "2", "wd", "个人中心", "0", "vipkt", "开通", "0", "vipkt", "开通", "0", "10", TrackParams.build());
                        }

                        presenter.onInitView();
                        lastClickTime = currentTime;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
        if (accountItemStyle6 != null) {
            accountItemStyle6.setOnClickListener(this);
        }
        if (myVipItemStyle6 != null) {
            myVipItemStyle6.setOnClickListener(this);
        }

        if (phoneItemStyle6 != null) {
            phoneItemStyle6.setOnClickListener(this);
        }
        if (growItem != null) {
            growItem.setOnClickListener(this);
        }

        // In style1 the threshold is 71 dp converted to pixels; for example, 71 dp at density 3.0
        // gives 213 px. Each scroll stores the vertical offset and passes it to applyScrollAlpha.
        if (ThemeStyle.isStyle1()) {
            scrollThreshold = DimensionUtils.dip2px(getContext(), 71);
            if (scrollView != null) {
                scrollView.setListener(new ScrollListenerScrollView.ScrollListener() {
                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                        scrollOffset = t;
                        applyScrollAlpha(t);
                    }
                });
            }
        }

        if (wdMsgItem4 != null) {
            wdMsgItem4.setOnClickListener(this);
        }
        if (marketingItem != null) {
            marketingItem.setOnClickListener(this);
        }

    }

    /**
     * userRightsItem follows isBindAccount on every call. In style20 with a bound account, a
     * rights cell is built once and inserted at index 2 of contentGrid; the null check on
     * rightsItem5 stops repeat insertion.
     */
    @Override
    public void setLoginLayout(boolean isBindAccount) {
        if (userRightsItem != null) {
            userRightsItem.setVisibility(isBindAccount ? View.VISIBLE : View.GONE);
        }
        if (isBindAccount && contentGrid != null) {
            if (ThemeStyle.isStyle20() && rightsItem5 == null) {
                rightsItem5 = new PersonCommon5View(getContext());
                rightsItem5.setTitle(getString(R.string.str_user_rights));
                rightsItem5.setImage(ResourceUtil.getDrawable(getContext(), R.drawable.ic_person_rights_style20));
                contentGrid.addView(rightsItem5, 2);
                rightsItem5.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        AdManager.openUserRights(getActivity());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * A null bean hides the recharge cell, and a non-null one fills it and shows it.
     */
    @Override
    public void setRechargeData(CellRechargeBean bean) {
        if (personCellView != null) {
            if (bean != null) {
                personCellView.setData(bean);
                personCellView.setVisibility(View.VISIBLE);
            } else {
                personCellView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returns early when detached. Sets the VIP button labels from "dz.sp.is.vip", sets the
     * security row's visibility and its login-award hint, and shows or hides the account, VIP,
     * divider, growth and phone rows by ad-free status. It then applies the sign config, the sign
     * tip and the exchange tip.
     */
    public final void updateAccountViews() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        PrefsManager prefsManager = PrefsManager.getInstance(context);
        boolean isLevelVip = prefsManager.getIntWithDefault("dz.sp.is.vip", 0) == 1;

        if (myVipItem3 != null) {
            if (isLevelVip) {
                myVipItem3.setRightClickContent(context.getResources().getString(R.string.vip_renew_fee));
            } else {
                myVipItem3.setRightClickContent(context.getResources().getString(R.string.vip_open));
            }
            myVipItem3.setRightViewVisible(true);
        }

        if (myVipItem6 != null) {
            if (isLevelVip) {
                myVipItem6.setRightClickContent(context.getResources().getString(R.string.vip_renew_fee));
            } else {
                myVipItem6.setRightClickContent(context.getResources().getString(R.string.vip_open));
            }
        }

        if (vipTextStyle11 != null) {
            if (isLevelVip) {
                vipTextStyle11.setText(context.getResources().getString(R.string.vip_renew_fee));
            } else {
                vipTextStyle11.setText(context.getResources().getString(R.string.vip_open));
            }
        }

        boolean isSupportLogin = AwardUtils.isSupportLogin(getActivity());
        ALog.d("initData: isSupportLogin: " + isSupportLogin);

        // The security row needs both login support and the view. For an unbound account it shows
        // the award hint when a login award exists. A bound account never shows the hint.
        if (isSupportLogin && secItem != null) {
            ALog.d("显示账户与安全");
            secItem.setVisibility(View.VISIBLE);
            boolean isBindAccount = PrefsManager.getInstance(mActivity).isBindAccountLoggedIn();
            if (!isBindAccount) {
                boolean isLoginAwardOpen = AwardUtils.getInstance().hasLoginAward();
                if (isLoginAwardOpen) {
                    secItem.setTextViewContentShowStatus(View.VISIBLE);
                    secItem.setTextViewContent(getString(R.string.login_give_award));
                } else {
                    secItem.setTextViewContentShowStatus(View.GONE);

                }
            } else {
                secItem.setTextViewContentShowStatus(View.GONE);
            }
        } else {
            if (secItem != null) {
                secItem.setVisibility(View.GONE);
            }
        }

        ALog.d("显示我的账户");

        if (!prefsManager.isAdFreeUser()) {
            if (accountItemStyle6 != null) {
                accountItemStyle6.setVisibility(View.VISIBLE);
            }
            if (myVipItemStyle6 != null) {
                myVipItemStyle6.setVisibility(View.VISIBLE);
            }

            if (accountLayout != null) {
                accountLayout.setVisibility(View.VISIBLE);
            }
            if (lineLayout != null) {
                lineLayout.setVisibility(View.VISIBLE);
            }

            if (accountItem3 != null) {
                accountItem3.setVisibility(View.VISIBLE);
            }
            // Even for users who are not ad-free, style1 keeps the VIP row hidden.
            if ((myVipItem3 != null)) {
                if (ThemeStyle.isStyle1()) {
                    myVipItem3.setVisibility(View.GONE);
                } else {
                    myVipItem3.setVisibility(View.VISIBLE);
                }
            }
            if (dividerLine != null) {
                dividerLine.setVisibility(View.VISIBLE);
            }
            if (growItem != null) {
                growItem.setVisibility(View.VISIBLE);
            }
            // The customer-service entry is shown here when the switch preference is exactly "1".
            // This branch never hides it.
            boolean customerServiceSwitch = TextUtils.equals("1",
                    PrefsManager.defaultInstance().getRawString("online_customer_service_switch"));
            if (customerServiceSwitch && customerServiceView != null) {
                customerServiceView.setVisibility(View.VISIBLE);
            }
            if (phoneItem5 != null) {
                phoneItem5.setVisibility(View.VISIBLE);
            }
            if (phoneItemStyle6 != null) {
                phoneItemStyle6.setVisibility(View.VISIBLE);
            }
            if (accountItemStyle6 != null) {
                accountItemStyle6.setVisibility(View.VISIBLE);
            }
            if (myVipItemStyle6 != null) {
                myVipItemStyle6.setVisibility(View.VISIBLE);
            }

        } else {
            if (accountItemStyle6 != null) {
                accountItemStyle6.setVisibility(View.GONE);
            }
            if (myVipItemStyle6 != null) {
                myVipItemStyle6.setVisibility(View.GONE);
            }
            if (accountLayout != null) {
                accountLayout.setVisibility(View.GONE);
            }
            if (lineLayout != null) {
                lineLayout.setVisibility(View.GONE);
            }

            if (accountItem3 != null) {
                accountItem3.setVisibility(View.GONE);
            }
            if (myVipItem3 != null) {
                myVipItem3.setVisibility(View.GONE);
            }
            if (dividerLine != null) {
                dividerLine.setVisibility(View.GONE);
            }
            if (growItem != null) {
                growItem.setVisibility(View.GONE);
            }
            if (phoneItem2 != null) {
                phoneItem2.setVisibility(View.GONE);
            }

            if (phoneItem5 != null) {
                phoneItem5.setVisibility(View.GONE);
            }

            if (phoneItemStyle6 != null) {
                phoneItemStyle6.setVisibility(View.GONE);
            }
            if (accountItemStyle6 != null) {
                accountItemStyle6.setVisibility(View.GONE);
            }
            if (myVipItemStyle6 != null) {
                myVipItemStyle6.setVisibility(View.GONE);
            }


        }

        // The sign row is hidden when the static sign config says "0". An absent config or any
        // other value leaves its visibility unchanged.
        if (signItem != null) {
            PersonalSignConfigInfo personalSignConfigInfo = Interface9000BeanInfo.personalSignConfigInfo;
            if (personalSignConfigInfo != null) {
                if ("0".equals(personalSignConfigInfo.isShow)) {
                    signItem.setVisibility(View.GONE);
                }
            }
        }

        updateSignView();

        if (exchangeItem != null) {
            if (PrefsManager.defaultInstance().isScoreExchangeClicked()) {
                exchangeItem.hideTip();
            } else {
                exchangeItem.showTip(R.drawable.ic_person_exchange_tip, false);
            }
        }
    }

    /**
     * Shows the sign tip until the preferences say the user has signed in today, then hides it.
     */
    public final void updateSignView() {
        if (signItem != null) {
            // 己签到标记
            if (PrefsManager.defaultInstance().isSignedInToday()) {
                signItem.hideTip();
            } else {
                signItem.showTip(R.drawable.ic_sign_person, true);
            }
        }
    }

    /**
     * The teenager-mode row and the "coming soon" cell are mutually exclusive. When the flag is
     * true the teenager row shows and expectItem5 hides.
     */
    public final void updateTeenagerView() {
        if (teenModeView == null) {
            return;
        }
        boolean isInTeenagerMode = PrefsManager.defaultInstance().getBoolean("dz.sp.teenager.mode.hit");
        teenModeView.setVisibility(isInTeenagerMode ? View.VISIBLE : View.GONE);
        if (expectItem5 != null) {
            expectItem5.setVisibility(isInTeenagerMode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Acts only in style1. The ratio is truncated to int and any value above 0 means transparent.
     * The bar is re-styled only when statusBarTransparent actually changes, so repeated scroll
     * events on the same side of the threshold do nothing.
     */
    public final void setStatusBarAlpha(float alphaRatio) {
        switch (ChannelUtils.getStyle()) {
            case "style1":
                int alpha = (int) alphaRatio;
                if (alpha > 0) {
                    if (!statusBarTransparent) {
                        statusBarTransparent = true;
                        ImmersionBarUtils.setStatusBarColor(mActivity.getImmersionBar(), R.color.transparent);
                        ImmersionBarUtils.setDarkFont(mActivity.getImmersionBar(), statusBarTransparent);
                    }
                } else {
                    if (statusBarTransparent) {
                        statusBarTransparent = false;
                        ImmersionBarUtils.setStatusBarColor(mActivity.getImmersionBar(), R.color.transparent);
                        ImmersionBarUtils.setDarkFont(mActivity.getImmersionBar(), statusBarTransparent);
                    }
                }
                break;
        }
    }


    /**
     * Pixel threshold set in setListener for style1. It stays 0 in other styles.
     */
    public int scrollThreshold;
    /**
     * Also read in onResume to pick the status-bar font darkness for style1 and style20.
     */
    public boolean statusBarTransparent = false;

    /**
     * Latest vertical scroll offset, written by the style1 scroll listener.
     */
    public int scrollOffset;

    /**
     * Offsets strictly above the threshold pass 255 and all others pass 0. For example, with a
     * threshold of 213, t = 214 switches the bar state and t = 213 does not.
     */
    public final void applyScrollAlpha(int t) {
        if (t > scrollThreshold) {
            setStatusBarAlpha(255);
        } else {
            setStatusBarAlpha(0);
        }
    }

    /**
     * Found in initView and hidden in onResume for ad-free users.
     */
    public LinearLayout rechargeLayout;

    /**
     * Reads the cell JSON stored under "GIFT_CELL". An empty value leaves the cell unset. A
     * JSONException is printed and the cell is left without data rather than failing the view
     * setup.
     */
    public void loadGiftCell() {
        if (giftCell == null || getActivity() == null) {
            return;
        }
        String cellJson = PrefsManager.getInstance(mActivity).getRawString("GIFT_CELL");
        if (!TextUtils.isEmpty(cellJson)) {
            CellRechargeBean originBean = new CellRechargeBean();
            try {
                originBean.parse(new JSONObject(cellJson));
                giftCell.setData(originBean, "wd", "wd", "个人中心");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both phone rows show the same stored contact number; rows absent from the layout are
     * skipped.
     */
    public final void updatePhoneText() {
        String contactPhone = PrefsManager.getInstance(getContext()).getContactPhone();
        if (phoneItem2 != null) {
            phoneItem2.setContentText(contactPhone);
        }
        if (phoneItemStyle6 != null) {
            phoneItemStyle6.setTextViewContent(contactPhone);
        }
    }


    /**
     * Sets nightItem's icon and records the matching analytics event ("2" open, "1" closed).
     * nightItem must be non-null; callers reach this through the commonview_night tap or the
     * null-checked style18 path in onResume.
     */
    public void updateReadModeIcon(boolean isOpen) {

        if (isOpen) {
            EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_readmode_open_value", 1);
            AppSdkFacade.getInstance().logClick("wd", "yjms", "2", null, null);
            nightItem.setRightImg(R.drawable.ic_night_mode_style18);

        } else {
            EventRecorder.recordEvent(getContext(), "p_center_menu", "person_center_readmode_closed_value", 1);
            AppSdkFacade.getInstance().logClick("wd", "yjms", "1", null, null);
            nightItem.setRightImg(R.drawable.ic_sun_mode_style18);

        }


    }

    /**
     * Hides the item when the static marketing config or its mine item is missing. Otherwise it
     * shows the item and overrides the title and icon only with non-empty values, keeping the
     * layout defaults for empty ones.
     */
    public final void updateMarketingItem() {
        if (marketingItem == null) {
            return;
        }
        if (Interface9000BeanInfo.marketingConfig == null || Interface9000BeanInfo.marketingConfig.mineItem == null) {
            marketingItem.setVisibility(View.GONE);
        } else {
            marketingItem.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(Interface9000BeanInfo.marketingConfig.mineItem.title)) {
                marketingItem.setTitle(Interface9000BeanInfo.marketingConfig.mineItem.title);
            }
            if (!TextUtils.isEmpty(Interface9000BeanInfo.marketingConfig.mineItem.iconUrl)) {
                marketingItem.setImageUrl(Interface9000BeanInfo.marketingConfig.mineItem.iconUrl);
            }
        }
    }
}
