/*
 * Renders the purchase panel of a rights page: a recycler of cells built by RightsPayController, a
 * gradient pay button, an agreement check image and two protocol links, all styled by the rights
 * type string ("svip", "sqk", "mgk" or anything else). bindData creates the controller first, then
 * setupRecycler asks it for cells, and refreshPayViews styles the panel and clears the agreement
 * check. A tap on the pay button only proceeds once the check image is selected, then hands the
 * controller's checked goods item to its pay method. The protocol links open CenterDetailActivity
 * with a URL carrying app and company parameters.
 */
package com.tormedex.functions.rights.ui.components;

import app.core.AppContextHolder;

import app.common.StringFormatter;

import databinding.AgreementBaseBinding;

import util.UrlBuilder;

import rights.RightsContract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.popup.ToastUtils;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DimensionUtils;
import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.component.UiFrameComponent;
import com.dz.module.ui.utils.DrawableUtils;
import com.dz.module.ui.view.recycler.DzRecyclerView;
import com.dz.module.ui.view.recycler.DzRecyclerViewCell;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.functions.rights.model.GoodsItem;
import com.iss.app.IssActivity;

import rights.pay.RightsPayController;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Passed to RightsPayController as its RightsHost, which gives the controller the recycler and the
 * goods-selection callback.
 */
public class OpenRightsComp extends UiFrameComponent<AgreementBaseBinding, RightsContract> implements rightsview.RightsHost{

    /**
     * Created anew on every bindData and null until the first bind, so onClick and setupRecycler
     * rely on a bind having happened.
     */
    public RightsPayController presenter;

    public OpenRightsComp(@NonNull Context context) {
        super(context);
    }

    public OpenRightsComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenRightsComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(RightsContract data) {
        super.bindData(data);
        // The controller must exist before setupRecycler, which calls presenter.buildCells; a
        // rebind replaces it with one tied to the new data.
        presenter = new RightsPayController(data, this);
        setupRecycler(data);
    }


    /**
     * Unlike the other style helpers, it reads the type from getData() rather than from a
     * parameter; an unknown or null type gets the generic label.
     */
    private String getPayText() {
        String rightsType = getData().getRightsType();
        if (TextUtils.equals(rightsType, "svip")) {
            return "立即开通超级VIP";
        } else if (TextUtils.equals(rightsType, "sqk")) {
            return "立即购买省钱卡";
        } else if (TextUtils.equals(rightsType, "mgk")) {
            return "立即购买免广告卡";
        }
        return "立即购买";
    }

    /**
     * Falls through to the svip colour when no type matches, so unknown types get the same
     * protocol colour as svip.
     */
    public final int getProtocolTextColor(String type){
        String colorStr = "#FFDF9E2D";
        if (TextUtils.equals(type, "svip")) {
            colorStr = "#FFDF9E2D";
        } else if (TextUtils.equals(type, "sqk")) {
            colorStr = "#FFE47043";
        } else if (TextUtils.equals(type, "mgk")) {
            colorStr = "#FFFB761F";
        }

        return Color.parseColor(colorStr);
    }

    /**
     * Every unchecked case gives the same shared icon; only the checked icon depends on the type,
     * and an unknown type takes the svip checked icon.
     */
    public final int getAgreeIconRes(String type, boolean checked){
        int iconRes = R.drawable.ic_rights_center_protocol_unchecked;
        if (TextUtils.equals(type, "svip")) {
            if (checked) {
                iconRes = R.drawable.ic_rights_center_svip_protocol_checked;
            } else {
                iconRes = R.drawable.ic_rights_center_protocol_unchecked;
            }
        } else if (TextUtils.equals(type, "sqk")) {
            if (checked) {
                iconRes = R.drawable.ic_rights_center_sqk_protocol_checked;
            } else {
                iconRes = R.drawable.ic_rights_center_protocol_unchecked;
            }
        } else if (TextUtils.equals(type, "mgk")) {
            if (checked) {
                iconRes = R.drawable.ic_rights_center_mgk_protocol_checked;
            } else {
                iconRes = R.drawable.ic_rights_center_protocol_unchecked;
            }
        } else {
            if (checked) {
                iconRes = R.drawable.ic_rights_center_svip_protocol_checked;
            } else {
                iconRes = R.drawable.ic_rights_center_protocol_unchecked;
            }
        }
        return iconRes;
    }


    /**
     * Colour for the pay button label; unknown types get the dark #FF3A3435 instead of one of the
     * light shades.
     */
    public final int getPayTextColor(String type){
        String colorStr = "#FF3A3435";
        if (TextUtils.equals(type, "svip")) {
            colorStr = "#FFFFFAEF";
        } else if (TextUtils.equals(type, "sqk")) {
            colorStr = "#FFFFF2EA";
        } else if (TextUtils.equals(type, "mgk")) {
            colorStr = "#FFFFFFFF";
        }

        return Color.parseColor(colorStr);
    }


    /**
     * Returns a colour string, not an int, because setPayBg parses both ends itself. Example:
     * "sqk" gives #FFD35F30 here and #FFE58D58 from getPayBgEndColor, while an unknown type gives
     * #FFE8C17C to #FFF6D499.
     */
    public final String getPayBgStartColor(String type){
        String colorStr = "#FFE8C17C";
        if (TextUtils.equals(type, "svip")) {
            colorStr= "#FFD8931C";
        } else if (TextUtils.equals(type, "sqk")){
            colorStr = "#FFD35F30";
        } else if (TextUtils.equals(type, "mgk")){
            colorStr = "#FFFB761F";
        }
        return colorStr;
    }

    public final String getPayBgEndColor(String type){
        String colorStr = "#FFF6D499";
        if (TextUtils.equals(type, "svip")) {
            colorStr= "#FFF1B03E";
        } else if (TextUtils.equals(type, "sqk")){
            colorStr = "#FFE58D58";
        } else if (TextUtils.equals(type, "mgk")){
            colorStr = "#FFFF5639";
        }
        return colorStr;
    }


    /**
     * Cells come entirely from the controller; the pay views are styled only after the cells are
     * added.
     */
    public final void setupRecycler(RightsContract data) {
        ArrayList<DzRecyclerViewCell> list = presenter.buildCells(data);
        mContentViewBinding.recyclerView.addCells(list);
        refreshPayViews();
    }



    /**
     * Keeps the selected state and the icon in step; onClick reads isSelected as the agreement
     * flag, so the icon alone never stands for acceptance.
     */
    private void setAgreeCheck(boolean checked) {
        String rightsType = getData().getRightsType();

        mContentViewBinding.checkImage.setSelected(checked);
        mContentViewBinding.checkImage.setImageResource(getAgreeIconRes(rightsType, checked));
    }


    /**
     * The background goes on agreeDesText, which serves as the pay button.
     */
    private void setPayBg(String rightsType) {
        int dp12 = DimensionUtils.dip2px(getContext(), 12);

        GradientDrawable gradientDrawable = DrawableUtils.ShapeBuilder().build();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        // The eight values are x/y radius pairs for the four corners, all 12dp, so every corner is
        // rounded equally.
        gradientDrawable.setCornerRadii(new float[]{
                dp12, dp12,
                dp12, dp12,
                dp12, dp12,
                dp12, dp12
        });

        String startColor = getPayBgStartColor(rightsType);
        String endColor = getPayBgEndColor(rightsType);
        // With LEFT_RIGHT orientation, the start colour sits at the left edge and the end colour
        // at the right.
        gradientDrawable.setColors(new int[]{
                Color.parseColor(startColor),
                Color.parseColor(endColor)
        });
        mContentViewBinding.agreeDesText.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Only goods whose is_auto_pay is exactly 1 show the auto-renew protocol link; any other value
     * hides it.
     */
    @Override
    public void onGoodsSelected(GoodsItem goodsItem){
        if(goodsItem.getIs_auto_pay() == 1){
            mContentViewBinding.payText.setVisibility(View.VISIBLE);
        }else {
            mContentViewBinding.payText.setVisibility(View.GONE);
        }
    }

    @Override
    public DzRecyclerView getRecyclerView() {
        return mContentViewBinding.recyclerView;
    }

    @Override
    public void initData() {

    }

    public void initListener() {
        mContentViewBinding.agreeDesText.setOnClickListener(this);
        mContentViewBinding.checkImage.setOnClickListener(this);
        mContentViewBinding.protocolText.setOnClickListener(this);
        mContentViewBinding.payText.setOnClickListener(this);
    }

    @Override
    public void initView() {
        initListener();
    }

    @Override
    public void loadView() {
        setUiContentView(R.layout.comp_rights_center_open_rights);
    }

    @Override
    public void receiveMessage(AppMessage msg) {

    }

    @Override
    public void onClick(View v) {
        if (v == mContentViewBinding.agreeDesText){
            // Paying requires the protocol to be accepted first
            if (!mContentViewBinding.checkImage.isSelected()) {
                ToastUtils.showTextShort("请阅读并同意服务协议");
                return;
            }
            // The controller tracks which goods item is checked; this view holds no selection of
            // its own.
            GoodsItem currentGoods = presenter.getCheckedGoodsItem();
            presenter.pay(getActivity(), currentGoods);
        }else if (v == mContentViewBinding.checkImage) {
            // Toggles from the current selected state, so each tap flips acceptance.
            setAgreeCheck(!mContentViewBinding.checkImage.isSelected());
        }else if (v == mContentViewBinding.protocolText){
            openProtocol(getActivity());
        }

        // Checked apart from the chain above; payText is a distinct view, so at most one branch
        // runs per click.
        if (v == mContentViewBinding.payText){
            openAutoRenewProtocol(getActivity());
        }
    }

    /**
     * Ends by clearing the agreement check, so every refresh makes the user accept the protocols
     * again before paying.
     */
    public final void refreshPayViews() {
        RightsContract data = getData();
        String rightsType = data.getRightsType();

        setPayBg(rightsType);
        mContentViewBinding.agreeDesText.setText(getPayText());

        mContentViewBinding.agreeDesText.setTextColor(getPayTextColor(rightsType));

        mContentViewBinding.protocolText.setTextColor(getProtocolTextColor(rightsType));

        // The protocol name comes from the data, while payText holds a fixed second protocol title
        // shown after it.
        mContentViewBinding.protocolText.setText("《" + data.getProtocolName() + "》");

        mContentViewBinding.payText.setText("、《自动续费协议》");
        mContentViewBinding.payText.setTextColor(getProtocolTextColor(rightsType));

        setAgreeCheck(false);
    }

    /**
     * Each addParam result feeds the next, so if an encode or lookup throws partway, the URL keeps
     * the parameters already added and the page still opens. The time parameter carries the
     * current epoch milliseconds.
     */
    public final void openProtocol(Activity activity) {
        RightsContract data = getData();
        Intent intent = new Intent(activity, CenterDetailActivity.class);
        String url = data.getProtocolAddress();
        // Append app and company info to the protocol page URL
        try {
            url = UrlBuilder.addParam(url, "appname", URLEncoder.encode(AppContextHolder.getAppName(activity), "utf-8"));
            url = UrlBuilder.addParam(url, "company", URLEncoder.encode(StringFormatter.getCompanyName(activity), "utf-8"));
            url = UrlBuilder.addParam(url, "companyl", URLEncoder.encode(StringFormatter.getCompanyLegalName(activity), "utf-8"));
            url = UrlBuilder.addParam(url, "time", System.currentTimeMillis() + "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", "会员协议");
        activity.startActivity(intent);
        IssActivity.showActivity(activity);

    }


    /**
     * Same steps as openProtocol, but it starts from the auto-renew address and sets a different
     * page title extra.
     */
    public final void openAutoRenewProtocol(Activity activity) {
        RightsContract data = getData();
        Intent intent = new Intent(activity, CenterDetailActivity.class);
        String url = data.getAutoKfAddress();
        try {
            url = UrlBuilder.addParam(url, "appname", URLEncoder.encode(AppContextHolder.getAppName(activity), "utf-8"));
            url = UrlBuilder.addParam(url, "company", URLEncoder.encode(StringFormatter.getCompanyName(activity), "utf-8"));
            url = UrlBuilder.addParam(url, "companyl", URLEncoder.encode(StringFormatter.getCompanyLegalName(activity), "utf-8"));
            url = UrlBuilder.addParam(url, "time", System.currentTimeMillis() + "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", "自动续费协议");
        activity.startActivity(intent);
        IssActivity.showActivity(activity);

    }
}
