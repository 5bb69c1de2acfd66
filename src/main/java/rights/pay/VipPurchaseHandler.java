/*
 * Drives the purchase of a membership or rights product and its follow-up. doRecharge checks the
 * network, logs the click, optionally vets the pay environment, shows a non-cancelable loading
 * dialog and hands a parameter map to RechargeDispatcher with a Listener, which records each
 * outcome through recordRechargeResult. On success, awaitVipCheck waits three seconds and starts
 * DelayedVipCheck, whose source and observer call back into this instance through the static
 * forward methods to map the rights type, dismiss the dialog and run the matching purchase
 * handler. The two success dialog fields are created once and reused across purchases.
 */
package rights.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import app.bookshelf.sync.ErrorReporter;

import app.comic.preload.BookCatalogRepository;

import app.common.ApkInstaller;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import app.common.VersionInfo;

import app.core.AppContextHolder;

import util.JsonUtils;

import app.paycenter.RechargeDispatcher;

import app.payerror.RechargeErrorParser;

import app.payway.RechargeWayUtils;

import app.popup.ToastUtils;

import app.common.StatLogger;
import app.common.AppSdkFacade;
import app.common.TrackParams;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipCheckBean;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.dialog.DialogOpenRightsSuccess;
import com.tormedex.dialog.DialogPayCheck;
import com.tormedex.dialog.DialogSuperVip;
import com.tormedex.dialog.DialogVipSuccess;
import com.tormedex.functions.rights.model.GoodsItem;
import com.tormedex.net.IshuguiRequest;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.service.NewInstallIntentService;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;

public class VipPurchaseHandler {

    //开通的弹层
    public DialogVipSuccess vipSuccessDialog;
    /**
     * Created on the first sqk or mgk success and reused afterwards; showRightsSuccess only
     * refreshes its result and shows it if hidden.
     */
    public DialogOpenRightsSuccess rightsSuccessDialog;
    /**
     * Page key created once per handler instance and passed with every click logged by
     * reportRechargeClick.
     */
    public String pageName = AppSdkFacade.createPageKey();

    // 以下静态方法供延迟校验的回调类调用
    public static void forwardMgkPurchase(VipPurchaseHandler handler, Context context, VipCheckBean bean) {
        handler.onMgkPurchased(context, bean);
    }

    public static String forwardVipTypeCode(VipPurchaseHandler handler, String rightType) {
        // Returns null for an unknown rights type, and VipCheckSource passes that null on to
        // checkVipOpen as the type.
        return handler.mapVipType(rightType);
    }

    public static void forwardSqkPurchase(VipPurchaseHandler handler, Context context, VipCheckBean bean) {
        handler.onSqkPurchased(context, bean);
    }

    public static void forwardDismissLoading(VipPurchaseHandler handler, DialogLoading dialog) {
        handler.dismissLoading(dialog);
    }

    public static void forwardSvipPurchase(VipPurchaseHandler handler, Context context, VipCheckBean bean) {
        handler.onSuperVipPurchased(context, bean);
    }

    public static void forwardRechargeStatus(VipPurchaseHandler handler, DialogLoading dialog, int status, Map resultMap, String rechargeType, GoodsItem payBean) {
        handler.handleRechargeStatus(dialog, status, resultMap, rechargeType, payBean);
    }

    public static void forwardRecordResult(VipPurchaseHandler handler, String rechargeType, String czjg, Map resultMap, GoodsItem payBean) {
        handler.recordRechargeResult(rechargeType, czjg, resultMap, payBean);
    }

    public static void forwardVipPurchase(VipPurchaseHandler handler, Context context, VipCheckBean bean) {
        handler.onVipPurchased(context, bean);
    }

    /**
     * 跳转开通
     */
    public void startRecharge(Activity activity,GoodsItem payBean) {
        // The Activity both hosts the loading and check dialogs and supplies push_id through its
        // intent.
        doRecharge(activity, payBean);
    }


    /**
     * 获取扩展字段
     */
    public final String getGoodsExtCode(GoodsItem payBean) {

        // Maps the product kind to the ext code sent with clicks, results and recharge parameters:
        // super VIP gives 16, VIP 17, sqk 21, mgk 22, anything else the empty string. The checks
        // run in that order, so an item reporting more than one kind gets the first match.
        String ext = "";
        if (payBean.isSuperVip()) {
            ext = "16";
        } else if (payBean.isVip()) {
            ext = "17";
        } else if (payBean.isSqk()) {
            ext = "21";
        } else if (payBean.isMgk()) {
            ext = "22";
        }
        return ext;
    }

    /**
     * 检查微信环境是否满足要求
     */
    public final boolean checkWechatEnv(Context context, String recharge_way) {
        // ret stays 0 when the environment passes, becomes -1 for a too-old version and -2 when
        // the package is missing; true is returned only when a dialog was shown and the recharge
        // must stop.
        int ret = 0;
        StringBuilder errInfo = new StringBuilder();
        // Placeholder that is logged when the version is never read, as on the WAP way.
        String versionName = "0.0.0.xxx";

        // Only the SDK and WAP pay ways, as RechargeWayUtils classifies them, are checked; every
        // other way falls through to return false.
        if (RechargeWayUtils.isWechatSdk(recharge_way) || RechargeWayUtils.isWechatWap(recharge_way)) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo("com.tencent.mm", 64);
                if (info != null) {
                    // The version floor applies only to the SDK way; the WAP way merely needs the
                    // package to be installed.
                    if (RechargeWayUtils.isWechatSdk(recharge_way)) {
                        versionName = info.versionName;
                        // A compareVersion result below 1 against 6.0.2.xxx marks the installed
                        // version as too old.
                        if (VersionInfo.compareVersion(versionName, "6.0.2.xxx", 3) < 1) {
                            ALog.info("微信版本过低：versionName = " + info.versionName);
                            errInfo.append("微信版本过低：versionName = " + info.versionName);
                            ret = -1;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ALog.info("未安装微信：包\"com.tencent.mm\"未找到");
                errInfo.append("未安装微信：包\"com.tencent.mm\"未找到");
                ret = -2;
            }

            // An installed package that passes the version test, or any installed version on the
            // WAP way, lets doRecharge continue.
            if (ret >= 0) {
                ALog.info("已正确安装微信：versionName = " + versionName);
                return false;
            }

            // Market apps are needed to offer an install or upgrade. With none, one informational
            // dialog replaces both specific dialogs below, and the recharge stops.
            final List apps = UtilDzpay.getDefault().getMarketApps(context);
            if (apps == null || apps.size() <= 0) {
                final DialogPayCheck dialog = new DialogPayCheck(context);
                dialog.setMsgText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                dialog.setPsText("若您已安装了微信，请先打开微信，然后返回本页面继续充值");
                dialog.setOkButton("确定", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.show();
                return true;
            }

            // -2 offers an install and -1 an upgrade, both through installFromMarket with the
            // market apps found above. If that returns false, a further dialog asks for manual
            // installation. The original dialog is dismissed after the attempt either way.
            if (ret == -2) {
                //未安装微信
                final DialogPayCheck retDialog = new DialogPayCheck(context);
                retDialog.setMsgText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                retDialog.setPsText("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值\n2.如未安装微信请先安装微信后返回本页面继续充值");
                retDialog.setOkButton("安装微信", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (!ApkInstaller.installFromMarket(context, "com.tencent.mm", apps)) {
                            final DialogPayCheck dialog = new DialogPayCheck(context);
                            dialog.setMsgText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                            dialog.setPsText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                            dialog.setOkButton("确定", new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            dialog.show();
                        }
                        retDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                retDialog.show();
                return true;
            } else if (ret == -1) {
                //版本过低
                final DialogPayCheck retDialog = new DialogPayCheck(context);
                retDialog.setMsgText("微信版本过低，请升级微信至最新版或更换充值方式");
                retDialog.setPsText("建议在wifi环境下升级微信\n升级完成后，请返回应用重新点击充值即可进行微信充值");
                retDialog.setOkButton("升级微信", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (!ApkInstaller.installFromMarket(context, "com.tencent.mm", apps)) {
                            final DialogPayCheck dialog = new DialogPayCheck(context);
                            dialog.setMsgText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                            dialog.setPsText("请使用浏览器打开微信官网，下载微信客户端\n建议在wifi环境下安装微信\n安装完成后，然后返回本页面继续充值");
                            dialog.setOkButton("确定", new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            dialog.show();
                        }
                        retDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                retDialog.show();
                return true;
            }
        }
        return false;
    }

    /**
     * 构建基础充值信息
     */
    public HashMap<String, String> buildRechargeParams(Activity activity) {

        // Common params are added first so that content_id and content_type, read next, come from
        // them; appendBookInfo then adds book details for that content id.
        HashMap<String, String> params = TrackParams.appendCommon(new HashMap<String, String>());
        String contentId = params.get("content_id");
        params = TrackParams.appendBookInfo(activity, params, contentId);

        String from = params.get("content_type");
        ALog.debug("IshuguiRequest re", params.toString());
        // content_type 3, 5 or 14, or origin ydq, labels the location as the reader; content_type
        // 1 or 36, or channel dialog_expo, labels it as an activity; anything else uses the
        // channel name. Example: content_type 36 with origin ydq gives the reader label, because
        // that test runs first.
        boolean isReaderFrom = "3".equals(from) || "5".equals(from) || "14".equals(from);

        String rechargeFrom;
        if (isReaderFrom || "ydq".equals(params.get("origin"))) {
            rechargeFrom = "阅读器";
        } else if ("1".equals(from) || "36".equals(from) || "dialog_expo".equals(params.get("channel_id"))) {
            rechargeFrom = "活动";
        } else {
            rechargeFrom = StatLogger.getChannelName(params.get("channel_id"));
        }

        params.put("item_id", "");
        params.put("item_name", "");
        params.put("action", "2");
        params.put("recharge_location", rechargeFrom);
        // getPushId can yield null when the intent lacks a push_id extra, so this entry may hold
        // null.
        params.put("push_id", getPushId(activity));
        // Discount, button name and batch flag are read from PrefsManager and reset after the map
        // is built. A second call without new values therefore sends empty strings and
        // is_batch_order 2.
        params.put("discount_rate", nullToEmpty(PrefsManager.defaultInstance().getRechargeDiscount()));
        params.put("button_name", nullToEmpty(PrefsManager.defaultInstance().getRechargeButtonName()));

        if (!TextUtils.isEmpty(params.get("set_id"))) {
            params.put("set_id", params.get("set_id"));
        }
        if (!TextUtils.isEmpty(params.get("group_id"))) {
            params.put("group_id", params.get("group_id"));
        }
        params.put("is_batch_order", PrefsManager.defaultInstance().isRechargeBatchOrder() ? "1" : "2");
        params.put("bid", "");

        HashMap<String, String> result = IshuguiRequest.buildParams(params);

        //清空状态
        PrefsManager.defaultInstance().setRechargeDiscount("");
        PrefsManager.defaultInstance().setRechargeButtonName("");
        PrefsManager.defaultInstance().setRechargeBatchOrder(false);

        return result;
    }

    /**
     * 展示错误信息
     */
    public void showError(String msg) {

        // Null or empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showTextShort(msg);
        }
    }

    /**
     * 空值转为空字符串
     */
    public final String nullToEmpty(String value) {
        // TextUtils.isEmpty treats null and the empty string alike, so both come back as the empty
        // string; any other value is returned unchanged.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    //获取push_id
    public final String getPushId(Activity activity) {
        // Without an activity there is no intent to read, so the empty string is returned.
        if (activity == null) {
            return "";
        }
        // getStringExtra returns null when the extra is absent, so callers may receive null here.
        String ret = activity.getIntent().getStringExtra("push_id");
        return ret;
    }

    /**
     * 开通会员成功后的Feedback
     */
    public final void onVipPurchased(Context context, VipCheckBean bean) {

        // The flag is stored through the application context so it does not depend on the calling
        // screen, and StatLogger is told the membership changed before any dialog appears.
        PrefsManager.getInstance(AppContextHolder.getContext()).putInt("dz.sp.is.vip", 1);
        StatLogger.onVipChanged();

        // Built once with the first context and reused; each later success only refreshes the
        // description and shows the dialog if hidden, so repeated successes never stack dialogs.
        if (vipSuccessDialog == null) {
            vipSuccessDialog = new DialogVipSuccess(context);
        }
        vipSuccessDialog.setVipDes(bean.mVipDesBean);
        if (!vipSuccessDialog.isShowing()) {
            vipSuccessDialog.show();
        }
    }

    /**
     * sqk and mgk differ only in the preference flag they set; both share the rights success
     * dialog.
     */
    public final void onSqkPurchased(Context context, VipCheckBean bean) {
        PrefsManager.getInstance(AppContextHolder.getContext()).putInt("dz.sp.is.sqk", 1);
        showRightsSuccess(context, bean);
    }

    public final void onMgkPurchased(Context context, VipCheckBean bean) {
        PrefsManager.getInstance(AppContextHolder.getContext()).putInt("dz.sp.is.mgk", 1);
        showRightsSuccess(context, bean);
    }

    public final void showRightsSuccess(Context context, VipCheckBean bean) {
        if (rightsSuccessDialog == null) {
            rightsSuccessDialog = new DialogOpenRightsSuccess(context);
        }
        // bean must be non-null here; VipCheckObserver calls in only after checking that.
        VipCheckBean.RightsOpenResultBean message = bean.getRightOpenResult();
        rightsSuccessDialog.setOpenResult(message);
        if (!rightsSuccessDialog.isShowing()) {
            rightsSuccessDialog.show();
        }
    }

    /**
     * 追加用户充值来源信息
     */
    public HashMap<String, String> fillBookParams(HashMap<String, String> params) {
        // A null map is returned as null. A non-empty bookId adds that book's info; without one
        // only the common params are added.
        if (params != null) {
            if (!TextUtils.isEmpty(params.get("bookId"))) {
                params = TrackParams.appendBookInfo(AppContextHolder.getContext(), params, params.get("bookId"));
            } else {
                params = TrackParams.appendCommon(params);
            }
        }
        return params;
    }

    /**
     * 上报充值按钮的点击事件
     */
    public final void reportRechargeClick(GoodsItem payBean) {
        // Logged under cz with the item's type as subtype. bid is always empty, and viptype is 2
        // when isVipZdkf holds, otherwise 1.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("money", payBean.getName());
        hashMap.put("bid", "");
        hashMap.put("time", payBean.getDeadline());
        hashMap.put("price", payBean.getPrice());
        String ext = getGoodsExtCode(payBean);
        hashMap.put("ext", ext);

        int viptype = payBean.isVipZdkf() ? 2 : 1;
        hashMap.put("viptype", viptype+"");
        AppSdkFacade.getInstance().logClick("cz", "subtype", payBean.getType(), hashMap, pageName);
    }

    /**
     * 开通VIP
     */
    public final void doRecharge(Activity activity, final GoodsItem payBean) {
        // The network check comes before the null check, so a null payBean with no network still
        // shows the toast. The click is reported only after both checks pass.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils.showResShort(R.string.net_work_notuse);
            return;
        }
        if (payBean == null) {
            return;
        }
        reportRechargeClick(payBean);
        final String rechargeType = payBean.getType();

        // The environment check is skipped when getSetting(activity, 256) returns 0. Otherwise a
        // true result from checkWechatEnv means a dialog is already showing, and the recharge
        // stops before any loading dialog appears.
        boolean rechargeWayEnable = UtilDzpay.getDefault().getSetting(activity, 256) != 0;
        if (rechargeWayEnable) {
            ALog.info(" recharge_way = " + rechargeType);
            boolean rechargeEnvInvalid = checkWechatEnv(activity, rechargeType);
            ALog.info("rechargeEnvInvalid = " + rechargeEnvInvalid);
            if (rechargeEnvInvalid == true) {
                return;
            }
        }

        // Back and outside touches cannot close this dialog, so it stays until dismissLoading runs
        // on a failure path or after the delayed order check.
        final DialogLoading dialog = new DialogLoading(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setLoadingText(activity.getString(R.string.dialog_isLoading));
        dialog.show();

        HashMap<String, String> param = app.presenter.PayHelper.buildParams(activity, "", null, null);

        // Goods id, pay way, name and extend identify the item to the dispatcher. The user id
        // comes from preferences only when PayHelper left it empty.
        param.put(RechargeMsgResult.GOODS_ID, "" + payBean.getId());
        param.put(RechargeMsgResult.RECHARGE_WAY, payBean.getType());
        param.put(RechargeMsgResult.GOODS_NAME, payBean.getName());
        param.put("extend", payBean.getExtend());

        if (TextUtils.isEmpty(param.get(RechargeMsgResult.USER_ID))) {
            param.put(RechargeMsgResult.USER_ID, PrefsManager.getInstance(AppContextHolder.getContext()).getUserId());
        }
        RechargeAction reason = RechargeAction.RECHARGE;
        Listener listener = new Listener() {
            @Override
            public void onSuccess(int status_code, Map resultMap) {
                // Success counts the recharge, records result 1 and keeps the loading dialog open
                // until the delayed order check, which takes the order number from
                // recharge_order_num.
                PrefsManager.getInstance(activity).incrementRechargeSuccess();
                recordRechargeResult(rechargeType, "1", resultMap, payBean);
                String order = (String) resultMap.get("recharge_order_num");
                awaitVipCheck(payBean.getRightsType(), order, dialog);
            }

            @Override
            public void onFail(Map resultMap) {
                if (resultMap == null) {
                    return;
                }
                String errorMsg = RechargeErrorParser.getErrorMessage(resultMap);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ALog.print("VipPresenter:::onFail:" + resultMap.toString());
                }
                ErrorReporter.report(activity, null, resultMap, 1, "充值:开通超级VIP");
                dismissLoading(dialog);
                // Result 3 is recorded only when the map has an order number and a non-empty
                // recharge_status other than 6. Failures with no order number or with status 6 are
                // not recorded here.
                if (!TextUtils.isEmpty((String) resultMap.get("recharge_order_num")) && !TextUtils.isEmpty((String) resultMap.get("recharge_status")) && !TextUtils.equals((String) resultMap.get("recharge_status"), "6")) {
                    recordRechargeResult(rechargeType, "3", resultMap, payBean);
                }
                ToastUtils.showTextShort(errorMsg);
            }

            @Override
            public void onRechargeStatus(int status, Map<String, String> resultMap) {
                // Only statuses 2 and 6 record a result and dismiss the dialog inside
                // handleRechargeStatus.
                handleRechargeStatus(dialog, status, resultMap, rechargeType, payBean);
                ALog.print("VipPresenter:::onRechargeStatus status:" + status);
            }

            @Override
            public void onStatusChange(int status, Map<String, String> resultMap) {
                String msg = resultMap.get("status_change_msg");
                // Ways flagged as without countdown only change the text; the others also start a
                // 60 000 ms countdown on the dialog.
                if (RechargeWayUtils.isWithoutCountdown(rechargeType)) {
                    dialog.setLoadingText(msg);
                } else {
                    dialog.setTextAndCountdown(msg, 60 * 1000L);
                }
            }
        };

        RechargeObserver observer = new RechargeObserver(activity, listener, reason);
        // The tracking map plus the ext code travels as JSON under recharge_gh_paramss, and the
        // RECHARGE action's ordinal is passed as the dispatch reason.
        HashMap<String, String> superCardParam = buildRechargeParams(activity);
        String ext = getGoodsExtCode(payBean);
        superCardParam.put("ext", ext);
        param.put("recharge_gh_paramss", JsonUtils.toJson(superCardParam));
        RechargeDispatcher.getInstance().dispatch(activity, param, reason.ordinal(), observer);
    }

    /**
     * 延迟3秒后查询开通结果
     */
    public void awaitVipCheck(final String rightsType, String orderNo, DialogLoading dialog) {
        // The context is taken from the loading dialog, so the success dialogs open on the
        // dialog's context. Single.timer emits once after three seconds, and DelayedVipCheck then
        // starts the order check.
        final Context context = dialog.getContext();
        Single.timer(3L, TimeUnit.SECONDS).subscribe(new DelayedVipCheck(this, rightsType, orderNo, dialog, context));
    }

    public final void dismissLoading(DialogLoading dialog) {
        // Accepts null and an already hidden dialog, so failure paths and the order check may both
        // call it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 充值状态结果回调
     */
    public final void handleRechargeStatus(DialogLoading dialog, int status, Map<String, String> resultMap, String rechargeType, GoodsItem payBean) {
        if (resultMap == null) {
            return;
        }
        String statusDes = "";
        // Statuses 1, 3, 4 and 5 only set a log label. Status 2 records result 2 and status 6
        // records result 4, and each also dismisses the loading dialog. Unknown statuses log an
        // empty label.
        switch (status) {
            case 1:
                statusDes = "开始下单";
                break;
            case 2:
                recordRechargeResult(rechargeType, "2", resultMap, payBean);
                dismissLoading(dialog);
                statusDes = "下单失败";
                break;

            case 3:
                statusDes = "发起充值";
                break;
            case 4:
                statusDes = "订单通知开始";
                break;
            case 5:
                statusDes = "订单通知成功";
                break;
            case 6:
                recordRechargeResult(rechargeType, "4", resultMap, payBean);
                dismissLoading(dialog);
                statusDes = "订单通知失败";
                break;
            default:
                break;
        }
        ALog.print("onRechargeStatus:" + statusDes);
    }

    /**
     * 记录充值结果
     */
    public final void recordRechargeResult(String rechargeType, String czjg, Map<String, String> resultMap, GoodsItem payBean) {
        // StatLogger runs even when resultMap is null. The detailed czjg event below needs
        // the map.
        SuperMoneyBean bean = new SuperMoneyBean();
        // The bean carries only the goods id and current price for StatLogger.trackResult.
        bean.id = "" + payBean.getId();
        bean.price_cur = payBean.getPrice_cur() + "";
        StatLogger.trackResult(bean, rechargeType, czjg, resultMap);
        if (resultMap == null) {
            return;
        }
        try {

            // A missing err_code or order number becomes the empty string.
            String czcode = nullToEmpty(resultMap.get("err_code"));
            String orderid = nullToEmpty(resultMap.get("recharge_order_num"));

            // Joins errdes and more_desc with a colon, and a missing part appears as the text
            // null; with both absent, desc is "null:null".
            String desc = nullToEmpty(resultMap.get("errdes") + ":" + resultMap.get("more_desc"));

            HashMap<String, String> param = new HashMap<>();
            param.put("cztype", rechargeType);
            param.put("result", czjg);
            param.put("czcode", czcode);
            param.put("orderid", orderid);
            param.put("desc", desc);
            param.put("bid", "");
            String ext = getGoodsExtCode(payBean);
            param.put("ext", ext);

            int viptype = payBean.isVipZdkf() ? 2 : 1;
            param.put("viptype", viptype+"");
            // fillBookParams adds book or common fields. Result 1 also fires cz_success before the
            // czjg event is logged.
            param = fillBookParams(param);
            if ("1".equals(czjg)) {
                StatLogger.onEvent("cz_success");
            }
            AppSdkFacade.getInstance().logEvent("czjg", param, "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * vip maps to 1, svip to 2, sqk to 3 and mgk to 4; anything else, including null, gives null.
     * VipCheckSource sends this code to checkVipOpen.
     */
    public final String mapVipType(String rightType) {
        if (TextUtils.equals(rightType, "vip")) {
            return "1";
        }
        if (TextUtils.equals(rightType, "svip")) {
            return "2";
        }
        if (TextUtils.equals(rightType, "sqk")) {
            return "3";
        }
        if (TextUtils.equals(rightType, "mgk")) {
            return "4";
        }
        return null;
    }

    public final void startInstallService(Context context) {
        NewInstallIntentService.start(context, 5);
    }

    public final void onSuperVipPurchased(Context context, VipCheckBean bean) {
        PrefsManager.getInstance(AppContextHolder.getContext()).putInt("dz.is.super.vip", 1);
        // Unlike the other success handlers, this one builds a new dialog on every call instead of
        // reusing a field.
        DialogSuperVip dialogSuperVip = new DialogSuperVip(context);
        String content = bean.getSVipSubTitle();
        String time = bean.getSVipDesc();
        dialogSuperVip.setTipsAndDesc(content, time);
        startInstallService(context);
    }

}
