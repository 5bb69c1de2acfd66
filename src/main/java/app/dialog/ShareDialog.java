/*
 * Presents a bottom sheet of share targets built from a ShareBeanInfo and starts a share through
 * the WeChat SDK or the QQ helpers in ChannelChecker. The constructor sets the layout and window,
 * initView binds views and sizes the grid cells, initData registers the IWXAPI and removes targets
 * the data does not allow, and setListener routes every click to onClick. For WeChat targets,
 * onClick stores the chosen bean and scene in fields, downloads the share image asynchronously and
 * shares from the callback, falling back once to a fixed drawable URI. The dialog is dismissed
 * right after the download starts, and shareType 2 or 3 adds event counts.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.ShareBeanInfo;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import util.BitmapUtils;
import app.common.DeviceUtils;
import app.common.ImageLoader2;
import app.common.EventRecorder;
import app.common.NetworkUtils;
import app.popup.ToastUtils;
import app.share.ChannelChecker;
import app.common.StatLogger;

/**
 * 分享弹框.*
 */
public class ShareDialog extends AbsDialog implements View.OnClickListener {

    /**
     * May be null: initData then removes no target, while the WeChat click path refuses to share.
     */
    public ShareBeanInfo shareInfo;
    /**
     * Only 2 and 3 are tested: 2 records sign_share events on show and for each target, 3 records
     * replace_share on show.
     */
    public int shareType = -1;
    /**
     * Sent with every click log; replaced in the constructor by shareInfo.shareFrom when that is
     * non-empty.
     */
    public String shareFrom = "";

    public Activity activity;
    public TextView cancelView;
    public LinearLayout wechatCircleLayout;                //微信朋友圈
    public LinearLayout wechatFriendLayout;                //微信好友
    public LinearLayout qqZoneLayout;                      //QQ空间
    public LinearLayout qqFriendLayout;                    //QQ好友
    public LinearLayout miniProgramLayout;                 //微信小程序
    public LinearLayout shortcutLayout;
    public GridLayout contentGrid;                         //容器


    /**
     * 微信相关
     */
    public IWXAPI wxApi;                           //微信
    public String appId;                           //微信appId
    /**
     * Set in onClick, 1 for the friend-circle target and 0 for friend and mini program, then read
     * inside the download callback.
     */
    public int shareScene = -1;               //分享到好友(0)/朋友圈(1)
    /**
     * Set in onClick before the image download and read by both download callbacks to build the
     * share.
     */
    public ShareBeanInfo.ShareBean selectedShareBean = null;


    /**
     * 构造方法
     *
     * @param context   上下文
     * @param shareInfo 分享信息
     */
    public ShareDialog(Activity context, ShareBeanInfo shareInfo, String appId, int shareType, String shareFrom) {
        // The content view is set here, so the views already exist when initView looks them up.
        super(context, R.style.dialog_normal);
        activity = context;
        this.shareInfo = shareInfo;
        this.appId = appId;
        this.shareType = shareType;
        this.shareFrom = shareFrom;
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.shareFrom)) {//判断是否有公共shareFrom
            this.shareFrom = shareInfo.shareFrom;
        }

        //设置布局
        setContentView(R.layout.dialog_share);

        //设置dialog的样式属性
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full screen width with bottom gravity makes the dialog a sheet along the bottom
            // edge.
            lp.width = DeviceUtils.getScreenWidth(context);  //设置dialog宽度
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.Dialog_quit_enter_exit);
        }
        setProperty(1, 1);
    }

    /**
     * 删除分享按钮（判断分享渠道是否打开）
     */
    public final void removeFromGrid(View child) {
        // Removes every grid child that is this exact view instance; a view not in the grid leaves
        // the grid unchanged.
        for (int i = 0; i < contentGrid.getChildCount(); i++) {
            if (child == contentGrid.getChildAt(i)) {
                contentGrid.removeView(child);
            }
        }
    }

    @Override
    public void initData() {
        long totalTime = System.currentTimeMillis();
        // wxApi must be created here, because every WeChat share in onClick passes it.
        wxApi = WXAPIFactory.createWXAPI(activity, appId);
        wxApi.registerApp(appId);

        // With a null shareInfo every target stays in the grid.
        if (shareInfo != null) {
            if (!ShareBeanInfo.isShow(shareInfo.wxPyqBean)) {
                wechatCircleLayout.setVisibility(View.GONE);
                removeFromGrid(wechatCircleLayout);
            }
            if (!ShareBeanInfo.isShow(shareInfo.wxHyBean)) {
                wechatFriendLayout.setVisibility(View.GONE);
                removeFromGrid(wechatFriendLayout);
            }
            // isQqShareAvailable always returns false, so both QQ entries are removed whenever
            // shareInfo is non-null.
            if (!ShareBeanInfo.isShow(shareInfo.qqKJBean) || !isQqShareAvailable()) {
                qqZoneLayout.setVisibility(View.GONE);
                removeFromGrid(qqZoneLayout);
            }
            if (!ShareBeanInfo.isShow(shareInfo.qqHyBean) || !isQqShareAvailable()) {
                qqFriendLayout.setVisibility(View.GONE);
                removeFromGrid(qqFriendLayout);
            }
            if (!ShareBeanInfo.isShowMiniApp(shareInfo.wxMiniBean)) {
                miniProgramLayout.setVisibility(View.GONE);
                removeFromGrid(miniProgramLayout);
            }
        }

        // Logs the time spent in this method, in milliseconds, at debug level.
        final long toastInitEndTime = System.currentTimeMillis();
        ALog.debug("total time::" + (toastInitEndTime - totalTime));
    }

    @Override
    public void initView() {
        cancelView = findViewById(R.id.tv_share_cancel);
        wechatFriendLayout = findViewById(R.id.tv_wechat_good_friend);
        wechatCircleLayout = findViewById(R.id.tv_wechat_frient_circle);
        qqZoneLayout = findViewById(R.id.tv_qq_qzone);
        qqFriendLayout = findViewById(R.id.tv_qq_good_friend);
        miniProgramLayout = findViewById(R.id.tv_wechat_mini_project);
        shortcutLayout = findViewById(R.id.tv_add_shortcut);
        contentGrid = findViewById(R.id.gl_content);

        // Example: a 1080 px screen at density 3 gives 24dp = 72 px, so each cell's minimum width
        // is (1080 - 72) / 4 = 252 px.
        int marginTotal = com.dz.lib.utils.DimensionUtils.dip2px(activity, 24);
        int screenWidth = DeviceUtils.getScreenWidth(activity);
        int itemWidth = (screenWidth - marginTotal) / 4;


        for (int i = 0; i < contentGrid.getChildCount(); i++) {
            contentGrid.getChildAt(i).setMinimumWidth(itemWidth);
        }
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A null view is only tracked; the dialog stays open and nothing is logged.
        if (v == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        String sourceExplain = "";
        switch (v.getId()) {
            case R.id.tv_wechat_frient_circle:// 微信朋友圈
            case R.id.tv_wechat_good_friend: // 微信好友
            case R.id.tv_wechat_mini_project://微信小程序
                // All three WeChat entries, the mini program included, are refused unless
                // shareInfo, wxPyqBean and wxHyBean are all non-null; the network is checked next.
                // Both early returns leave the dialog open.
                if (shareInfo == null
                        || shareInfo != null && shareInfo.wxPyqBean == null || shareInfo != null && shareInfo.wxHyBean == null) {
                    ToastUtils.showTextShort("微信分享数据有误");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showResShort(R.string.net_work_notuse);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                boolean isMiniFlag;

                // Maps the clicked view to a bean, scene and mini flag: friend circle gets
                // wxPyqBean with scene 1, friend gets wxHyBean with scene 0, mini program gets
                // wxMiniBean with scene 0.
                if (v.getId() == R.id.tv_wechat_frient_circle) {
                    sourceExplain = "微信朋友圈";
                    if (shareType == 2) {
                        EventRecorder.recordEvent(activity, "sign_share_wechat_circle_sum", null, 1L);
                    }
                    selectedShareBean = shareInfo.wxPyqBean;
                    shareScene = 1;
                    isMiniFlag = false;
                } else {
                    if (v.getId() != R.id.tv_wechat_good_friend) {
                        sourceExplain = "微信小程序";
                        shareScene = 0;
                        if (shareType == 2) {
                            EventRecorder.recordEvent(activity, "sign_share_wechat_mini", null, 1L);
                        }
                        selectedShareBean = shareInfo.wxMiniBean;
                        isMiniFlag = true;
                    } else {
                        sourceExplain = "微信好友";
                        shareScene = 0;
                        if (shareType == 2) {
                            EventRecorder.recordEvent(activity, "sign_share_wechat_sum", null, 1L);
                        }
                        selectedShareBean = shareInfo.wxHyBean;
                        isMiniFlag = false;
                    }
                }
                // A final copy is needed so the anonymous callbacks can read it.
                final boolean miniFlag = isMiniFlag;
                // The download is asynchronous; dismiss at the end of onClick runs before either
                // callback.
                ImageLoader2.getInstance().downloadBitmapAsync(activity, selectedShareBean.img, new ImageLoader2.DownloadCallback() {
                    @Override
                    public void downloadSuccess(Bitmap bitmap) {
                        if (!miniFlag) {
                            ChannelChecker.shareWeChat(activity, wxApi, shareScene, selectedShareBean.url, selectedShareBean.title, selectedShareBean.des, BitmapUtils.compress(activity, bitmap, 30, false), true, shareInfo.isRelaceMode());
                        } else {
                            ChannelChecker.shareMiniProgram(activity, wxApi, BitmapUtils.compress(activity, bitmap, 30, false), selectedShareBean.url, selectedShareBean.miniName, selectedShareBean.miniPath, selectedShareBean.des, selectedShareBean.title, true, shareInfo.isRelaceMode());
                        }
                    }

                    @Override
                    public void downloadFailed() {
                        // 分享图下载失败时改用本地默认图
                        ImageLoader2.getInstance().downloadBitmapAsync(activity, "drawable://2131232483", new ImageLoader2.DownloadCallback() {
                            @Override
                            public void downloadSuccess(Bitmap bitmap) {
                                if (!miniFlag) {
                                    ChannelChecker.shareWeChat(activity, wxApi, shareScene, selectedShareBean.url, selectedShareBean.title, selectedShareBean.des, BitmapUtils.compress(activity, bitmap, 30, false), true, shareInfo.isRelaceMode());
                                } else {
                                    ChannelChecker.shareMiniProgram(activity, wxApi, BitmapUtils.compress(activity, bitmap, 30, false), selectedShareBean.url, selectedShareBean.miniName, selectedShareBean.miniPath, selectedShareBean.des, selectedShareBean.title, true, shareInfo.isRelaceMode());
                                }
                            }

                            @Override
                            public void downloadFailed() {
                            }
                        }, false);
                    }
                }, false);
                break;
            case R.id.tv_qq_qzone:
                sourceExplain = "qq空间";
                if (shareType == 2) {
                    EventRecorder.recordEvent(activity, "sign_share_qqQzone_sum", null, 1L);
                }
                //分享到qq空间
                if (shareInfo != null && shareInfo.qqKJBean != null) {
                    // A missing qqKJBean skips the share silently, but the click is still logged
                    // and the dialog still closes.
                    ChannelChecker.shareToQq(activity, shareInfo.qqKJBean.url, shareInfo.qqKJBean.title, shareInfo.qqKJBean.des, shareInfo.qqKJBean.img, 3);
                }
                break;
            case R.id.tv_qq_good_friend:
                sourceExplain = "qq好友";
                if (shareType == 2) {
                    EventRecorder.recordEvent(activity, "sign_share_qq_sum", null, 1L);
                }
                //分享到qq好友
                if (shareInfo != null && shareInfo.qqHyBean != null) {
                    ChannelChecker.shareToQq(activity, shareInfo.qqHyBean.url, shareInfo.qqHyBean.title, shareInfo.qqHyBean.des, shareInfo.qqHyBean.img, 4);
                }
                break;
            default:
                break;
        }
        // Every non-null click reaches this point unless it returned early, including cancel and
        // shortcut, which log an empty sourceExplain.
        StatLogger.logClick("", "", "", "", sourceExplain, shareFrom);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * QQ分享是否可用，当前固定为不可用
     *
     * @return 是否可用
     */
    public final boolean isQqShareAvailable() {
        return false;
    }

    @Override
    public void setListener() {
        cancelView.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        wechatFriendLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        qqFriendLayout.setOnClickListener(this);
        miniProgramLayout.setOnClickListener(this);
        // shortcutLayout has no case in onClick, so clicking it only logs the click and dismisses.
        shortcutLayout.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Recorded after super.show(), once per showing of the dialog.
        if (shareType == 2) {
            EventRecorder.recordEvent(activity, "sign_share_sum", null, 1L);
        }
        if (shareType == 3) {
            EventRecorder.recordEvent(activity, "replace_share", null, 1L);
        }
    }
}
