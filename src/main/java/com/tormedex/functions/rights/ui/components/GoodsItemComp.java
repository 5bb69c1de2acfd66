/*
 * Renders one purchasable goods card in a list: description, name, price, optional struck-through
 * original cost, an optional discount tag and a checked state, all colored by the item's rights
 * type. bindData, also reached from onBindRecyclerViewItem, stores the item and calls setViewData.
 * setViewData sets the texts, then derives bottom padding and the card background from the
 * last-in-list flag, and border and fill from the checked flag. Per-type lookup methods keyed on
 * svip, vip, sqk and mgk supply the colors, each with a fallback. A tap on an unchecked card is
 * passed to the GoodsItemListener proxy, and the component never changes its own checked state.
 */
package com.tormedex.functions.rights.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.component.UiFrameComponent;
import com.dz.module.ui.utils.DrawableUtils;
import com.dz.module.ui.view.custom.ViewListener;
import com.dz.module.ui.view.custom.ViewListenerOwner;
import com.dz.module.ui.view.recycler.DzRecyclerViewItem;
import com.tormedex.functions.rights.model.GoodsItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import databinding.GoodsPriceBaseBinding;

public class GoodsItemComp extends UiFrameComponent<GoodsPriceBaseBinding, GoodsItem> implements DzRecyclerViewItem<GoodsItem>,
        ViewListenerOwner {

    public GoodsItemComp(@NonNull Context context) {
        super(context);
    }

    public GoodsItemComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsItemComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadView() {
        setUiContentView(R.layout.rights_center_goods_item_comp);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Only the outer relativeLayout is registered, so a tap anywhere on the card reaches
        // onClick with that view.
        registerOnClickView(mContentViewBinding.relativeLayout);
    }

    @Override
    public void bindData(GoodsItem data) {
        // super.bindData runs first because updateDiscountTag and setChecked read the item back
        // through getData rather than from the argument.
        super.bindData(data);
        setViewData(data);
    }

    /**
     * Assumes a non-null bean. Price and original cost are checked for empty, while the other
     * getter results are set as returned.
     */
    private void setViewData(GoodsItem bean) {
        mContentViewBinding.goodsDesText.setText(bean.getDeadline());
        mContentViewBinding.goodsNameText.setText(bean.getPrice_des());

        String bean_price= bean.getPrice();
        // 过滤元字符缺省
        if(!TextUtils.isEmpty(bean_price)&& bean_price.contains("元")){
            bean_price = bean_price.replace("元","");
        }
        int priceColor = getPriceColor(bean.getRightsType());
        // The price text goes into rmbSymbolText, while originalPriceText only receives the color
        // here.
        mContentViewBinding.rmbSymbolText.setText(bean_price);
        mContentViewBinding.rmbSymbolText.setTextColor(priceColor);
        mContentViewBinding.originalPriceText.setTextColor(priceColor);
        String originCost = bean.getOriginalCost();
        // An empty original cost hides priceText. Otherwise, STRIKE_THRU_TEXT_FLAG is OR-ed into
        // the existing paint flags, which strikes the text through and keeps the other flags.
        if (TextUtils.isEmpty(originCost)) {
            mContentViewBinding.priceText.setVisibility(View.GONE);
        } else {
            mContentViewBinding.priceText.setVisibility(View.VISIBLE);
            mContentViewBinding.priceText.setText(originCost);
            mContentViewBinding.priceText.setTextColor(priceColor);
            mContentViewBinding.priceText.setPaintFlags(mContentViewBinding.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Runs after the texts because it re-reads discount and rights type from the stored item.
        updateDiscountTag();
        boolean isLast = bean.isLastGoodsItem();
        setBottomPadding(isLast);
        setBg(isLast);
        // Checked styling is applied last. It styles relativeLayout, while setBg styles this
        // component itself, so the two backgrounds do not overwrite each other.
        setChecked(bean.isChecked());
    }

    /**
     * A null or empty discount hides tipsText. Otherwise, its text color and gradient background
     * both follow the rights type.
     */
    public final void updateDiscountTag() {
        String discountDes = getData().getDiscount();
        String rightsType = getData().getRightsType();
        if (!TextUtils.isEmpty(discountDes)) {
            mContentViewBinding.tipsText.setVisibility(VISIBLE);
            mContentViewBinding.tipsText.setText(discountDes);
            String textColor = getTipsTextColor(rightsType);
            mContentViewBinding.tipsText.setTextColor(Color.parseColor(textColor));
            setTipsBg(rightsType);
        } else {
            mContentViewBinding.tipsText.setVisibility(GONE);
        }
    }

    /**
     * Unlike the other helpers, this returns a parsed color int. svip and every unlisted type, vip
     * included, get the same default value.
     */
    public final int getPriceColor(String rightsType) {
        String priceColor = "#FFDF9E2D";
        if (TextUtils.equals(rightsType, "svip")) {
            priceColor = "#FFDF9E2D";
        } else if (TextUtils.equals(rightsType, "sqk")) {
            priceColor = "#FFE47043";
        } else if (TextUtils.equals(rightsType, "mgk")) {
            priceColor = "#FFFB761F";
        }
        return Color.parseColor(priceColor);
    }

    /**
     * Supplies the first color argument of relativeLayout.setShapeBg in setChecked. The unchecked
     * value is the same for every type, and unlisted types get it whether checked or not.
     */
    public final String getTextColorForState(String rightsType, boolean isChecked) {
        if (TextUtils.equals(rightsType, "svip")) {
            return isChecked ? "#FFFFFAEF" : "#FFFFFFFF";
        } else if (TextUtils.equals(rightsType, "vip")) {
            return isChecked ? "#FFFFFAEF" : "#FFFFFFFF";
        } else if (TextUtils.equals(rightsType, "sqk")) {
            return isChecked ? "#FFFFF2EA" : "#FFFFFFFF";
        } else if (TextUtils.equals(rightsType, "mgk")) {
            return isChecked ? "#FFFFF9EF" : "#FFFFFFFF";
        }
        return "#FFFFFFFF";
    }
    /**
     * Only the checked border differs by type. Unchecked cards and unlisted types all share one
     * border value.
     */
    public final String getBorderColorForState(String rightsType, boolean isChecked) {
        if (TextUtils.equals(rightsType, "svip")) {
            return isChecked ? "#FFDF9E2D" : "#FFE9E9E9"; // SVIP: 选中#DF9E2D，未选中#E9E9E9
        } else if (TextUtils.equals(rightsType, "vip")) {
            return isChecked ? "#FFDF9E2D" : "#FFE9E9E9"; // VIP: 选中#DF9E2D，未选中#E9E9E9
        } else if (TextUtils.equals(rightsType, "sqk")) {
            return isChecked ? "#FFF18A60" : "#FFE9E9E9"; // SQK: 选中#F18A60，未选中#E9E9E9
        } else if (TextUtils.equals(rightsType, "mgk")) {
            return isChecked ? "#FFFB761F" : "#FFE9E9E9"; // MGK: 选中#FB761F，未选中#E9E9E9
        }
        return "#FFE9E9E9";
    }

    public final String getTipsEndColor(String rightsType) {
        if (TextUtils.equals(rightsType, "svip")) {
            return "#FFF1B03E"; // SVIP: F1B03E
        } else if (TextUtils.equals(rightsType, "vip")) {
            return "#FFF6D499"; // VIP: F6D499
        } else if (TextUtils.equals(rightsType, "sqk")) {
            return "#FFE58D58"; // SQK: E58D58
        } else if (TextUtils.equals(rightsType, "mgk")) {
            return "#FFFF5639"; // MGK: FF5639
        }
        return "#FFF6D499"; // 默认使用VIP的颜色
    }

    public final String getTipsTextColor(String rightsType) {
        if (TextUtils.equals(rightsType, "svip")) {
            return "#FFFFFAEF"; // SVIP: FFFAEF
        } else if (TextUtils.equals(rightsType, "vip")) {
            return "#FF333333"; // VIP: 333333
        } else if (TextUtils.equals(rightsType, "sqk")) {
            return "#FFFFF2EA"; // SQK: FFF2EA
        } else if (TextUtils.equals(rightsType, "mgk")) {
            return "#FFFFFFFF"; // MGK: FFFFFF
        }
        return "#FF333333"; // 默认使用VIP的颜色
    }

    public final String getTipsStartColor(String rightsType) {
        if (TextUtils.equals(rightsType, "svip")) {
            return "#FFD8931C"; // SVIP: D8931C
        } else if (TextUtils.equals(rightsType, "vip")) {
            return "#FFD8931C"; // VIP: D8931C
        } else if (TextUtils.equals(rightsType, "sqk")) {
            return "#FFD35F30"; // SQK: D35F30
        } else if (TextUtils.equals(rightsType, "mgk")) {
            return "#FFFB761F"; // MGK: FB761F
        }
        return "#FFD8931C"; // 默认使用VIP的颜色
    }

    /**
     * A new drawable is built on every bind, so recycled cards never share one, and the gradient
     * runs left to right from the start color to the end color of the same type.
     */
    private void setTipsBg(String rightsType) {
        GradientDrawable gradientDrawable = DrawableUtils.ShapeBuilder().build();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        String startColor = getTipsStartColor(rightsType);
        String endColor = getTipsEndColor(rightsType);
        
        int littleRadiusPixel = DimensionUtils.dip2px(getContext(), 2); // 小圆角
        int bigRadiusPixel = DimensionUtils.dip2px(getContext(), 8);   // 大圆角
        
        // 设置4个角的圆角：左上-大、右上-小、右下-大、左下-小
        float[] radii = {
            bigRadiusPixel, bigRadiusPixel,     // 左上角圆角：大圆角
            littleRadiusPixel, littleRadiusPixel, // 右上角圆角：小圆角
            bigRadiusPixel, bigRadiusPixel,     // 右下角圆角：大圆角
            littleRadiusPixel, littleRadiusPixel   // 左下角圆角：小圆角
        };
        // setCornerRadii takes an x and y radius per corner, clockwise from top-left, which is why
        // the array holds eight values in pairs.
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setColors(new int[] {Color.parseColor(startColor), Color.parseColor(endColor)});
        mContentViewBinding.tipsText.setBackgroundDrawable(gradientDrawable);
    }

    private void setChecked(boolean checked) {
        //选中边框颜色、文字颜色、圆角
        String rightsType = getData().getRightsType();
        String textColor = getTextColorForState(rightsType, checked);
        String borderColor = getBorderColorForState(rightsType, checked);
        int textColorInt = Color.parseColor(textColor);
        int borderColorInt = Color.parseColor(borderColor);
        // Checked cards get a 1.5dp stroke and unchecked ones 1dp, with the pixel value cast to
        // int.
        int strokeWidthPixel = (int) DimensionUtils.dip2px(getContext(), checked ? 1.5f: 1f);
        int radiusPixel = DimensionUtils.dip2px(getContext(), 8); // 8dp圆角
        mContentViewBinding.relativeLayout.setShapeBg(
                textColorInt, borderColorInt, strokeWidthPixel,
                (float) radiusPixel, (float) radiusPixel,
                (float) radiusPixel, (float) radiusPixel);
    }

    private void setBg(boolean isLast) {
        // Zero stroke color and width mean no border. The last item passes 12dp for the final two
        // corner arguments, and every other item passes zero for all four.
        int radiusPixel = DimensionUtils.dip2px(getContext(), 12);
        int bgColor = getResources().getColor(R.color.white);
        if (isLast) {
            setShapeBg(bgColor, 0, 0,
                    0f, 0f, (float) radiusPixel, (float) radiusPixel);
        } else {
            setShapeBg(bgColor, 0, 0,
                    0f, 0f, 0f, 0f);
        }
    }

    private void setBottomPadding(boolean isLast) {
        // Left, right and top padding are read back and kept, so only the bottom changes.
        int paddingLeft = mContentViewBinding.constraintLayout.getPaddingLeft();
        int paddingRight = mContentViewBinding.constraintLayout.getPaddingRight();
        int paddingTop = mContentViewBinding.constraintLayout.getPaddingTop();
        // 使用DimensionPixelUtil确保底部padding正确
        int bottomPaddingDp = isLast ? 10 : 4;
        int bottomPaddingPixel = DimensionUtils.dip2px(getContext(), bottomPaddingDp);
        mContentViewBinding.constraintLayout.setPadding(paddingLeft, paddingTop, paddingRight, bottomPaddingPixel);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view == mContentViewBinding.relativeLayout) {
            GoodsItem data = getData();
            boolean checked = data.isChecked();
            // Tapping the card that is already checked only reports the click, so the listener
            // hears about unchecked cards only.
            if (checked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ((GoodsItemComp.GoodsItemListener) getViewListenerProxy()).onGoodsItemSelected(data);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void receiveMessage(AppMessage appMessage) {

    }

    @Override
    public void onBindRecyclerViewItem(GoodsItem item, int position) {
        // position is not used. Rebinding goes through bindData, so every text, color, padding and
        // background is reset for the recycled view.
        bindData(item);
    }

    /**
     * Receives the tapped item when it was not already checked. Updating checked flags and
     * rebinding is left to the implementer.
     */
    public interface GoodsItemListener extends ViewListener {
        void onGoodsItemSelected(GoodsItem item);
    }
}
