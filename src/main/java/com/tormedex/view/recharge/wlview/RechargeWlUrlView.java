/*
 * A view that shows a remotely loaded image, opens a stored link when the image is tapped, and
 * hides itself after a tap on either the image or the close icon. bind must run before any tap,
 * because it stores the link and the statistics fields that both its own exposure logging and the
 * click logging in onClick send. An optional ImmersionBar from the host lets either tap restore a
 * white status bar with dark text as the view hides.
 */
package com.tormedex.view.recharge.wlview;

import app.common.AppSdkFacade;
import app.common.StatLogger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvivio.aikan.R;
import com.tormedex.view.AdapterImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ImageLoader2;
import app.common.ImmersionBarUtils;
import app.common.TrackParams;

import app.router.AppRouter;

public class RechargeWlUrlView extends RelativeLayout implements View.OnClickListener {
    public AdapterImageView imageView;
    public ImageView closeView;
    public String jumpUrl;
    public ImmersionBar immersionBar;
    public Context context;
    public String statId;

    public RechargeWlUrlView(Context context) {
        this(context, null);
    }

    public RechargeWlUrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindListeners();
    }

    public final void bindListeners() {
        // Registering on the root makes it clickable, so taps outside the image and close icon are
        // consumed and reach the default branch with no action.
        setOnClickListener(this);
        imageView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    public final void initData() {
    }

    public String statType;
    public String statSource;
    public String statExtra;

    public void bind(String imgurl, String jumpurl, String statId, String statIdType, String statIdSource, String statExtra) {
        this.statId = statId;
        this.statType = statIdType;
        this.statSource = statIdSource;
        this.jumpUrl = jumpurl;
        this.statExtra = statExtra;
        ImageLoader2.getInstance().loadImage(context, imageView, imgurl);

        // The exposure is logged as soon as content is bound, not when the view becomes visible.
        AppSdkFacade.getInstance().logTrack("cz", "1", "cz", "充值列表", "0", "czwltc", "style1", "0",
                jumpurl, "充值挽留弹窗", "", "1", TrackParams.build(), statIdType, statIdSource);

        StatLogger.logEvent("曝光", "充值挽留弹窗",
                statId
                , statExtra
                , statExtra
                , ""
                , ""
                , "充值列表"
                , statIdType
                , statIdSource);

    }

    public final void initView() {
        View mMessageRootView = LayoutInflater.from(context).inflate(R.layout.view_rechargewlurl, this);
        imageView = mMessageRootView.findViewById(R.id.imageview);
        closeView = mMessageRootView.findViewById(R.id.imageview_closed);
    }

    /**
     * This starts at 0, so the first click always passes the 500 ms check in onClick.
     */
    public long lastClickTime = 0;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted one are ignored. For example, taps at 1000 and
        // 1300 ms act once, while a third tap at 1500 ms acts again because 1500-1000 is not below
        // 500.
        if (currentTime - lastClickTime >= 500) {
            lastClickTime = currentTime;
            switch (v.getId()) {
                case R.id.imageview:

                    AppSdkFacade.getInstance().logTrack("cz", "2", "cz", "充值列表", "0", "czwltc", "style1", "0",
                            jumpUrl, "充值挽留弹窗", "", "1", TrackParams.build(), statType, statSource);
                    StatLogger.logPageView("充值列表 充值挽留弹窗");
                    // Navigation uses the link stored by bind and runs before the click event is
                    // logged and before the view hides.
                    AppRouter.getInstance().navigate(context, jumpUrl, "");
                    StatLogger.logEvent("点击", "充值挽留弹窗",
                            statId
                            , statExtra
                            , statExtra
                            , ""
                            , ""
                            , "充值列表"
                            , statType
                            , statSource);
                    if (immersionBar != null) {
                        ImmersionBarUtils.setStatusBarColor(immersionBar, R.color.color_100_ffffff);
                        ImmersionBarUtils.setDarkFont(immersionBar, true);
                    }
                    setVisibility(GONE);
                    break;
                case R.id.imageview_closed:
                    if (immersionBar != null) {
                        ImmersionBarUtils.setStatusBarColor(immersionBar, R.color.color_100_ffffff);
                        ImmersionBarUtils.setDarkFont(immersionBar, true);
                    }
                    setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }
        // This runs for every click, including clicks dropped by the 500 ms check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Without this call, taps still hide the view but leave the status bar unchanged.
     */
    public void setImmersionBar(ImmersionBar immersionBar) {
        this.immersionBar = immersionBar;
    }
}
