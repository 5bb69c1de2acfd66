/*
 * Runs a page where the user buys one book or a batch of chapters, and tops up the balance first
 * when needed. The launch intent's serialized "params" map comes first. The order JSON inside it
 * is then parsed into lotOrderInfo, rechargeInfo and payInfo, and the view is told which layout to
 * show. A purchase goes to RechargeDispatcher with a RechargeObserver. A top-up goes either
 * through PayHelper or through a direct recharge dispatch, and a successful top-up leads straight
 * into the purchase. State is shared through the mutable params map, the static currentObserver
 * (caller action, listener and context) and the ext field set by reportPageShow, so showLoading
 * must run before any step that reads params.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.dialog.DialogPayCheck;
import com.tormedex.event.EventBusUtils;
import com.tormedex.functions.rights.ui.TorraFenActivity;
import com.tormedex.net.IshuguiRequest;
import com.tormedex.pay.Listener;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.recharge.RechargeObserver;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.iss.app.IssActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.bookshelf.sync.BookShelfEntry;
import app.bookshelf.sync.BookSyncHelper;
import app.bookshelf.sync.ErrorReporter;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.common.ApkInstaller;
import app.common.AwardUtils;
import app.common.BookDao;
import app.common.DeviceUtils;
import app.common.EventRecorder;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import app.common.VersionInfo;
import app.contract.LotOrderView;
import app.core.AppContextHolder;
import util.JsonUtils;
import io.reactivex.observers.DisposableObserver;
import app.paycenter.RechargeDispatcher;
import app.payerror.RechargeErrorParser;
import app.payway.RechargeWayUtils;
import app.popup.ToastUtils;
import app.recharge.RechargeInfo;
import app.recharge2.VipInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import app.personal.OperateFrom;
import app.common.StatLogger;
import app.common.AppSdkFacade;
import app.common.TrackParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each PayView2 callback stands for a fixed step of this page, whatever its name says. showLoading
 * reads the launch extras, onPayCancel parses and binds the order data, and onPayFailed routes to
 * login. showOrderDetail starts a top-up, showPayOptions starts a direct recharge, and
 * showPayResult pays for the chosen bean.
 */
public class BatchOrderPresenter implements PayView2 {
    /**
     * Starts true and is exposed through isVip(). The PayHelper listener in showOrderDetail sets
     * it false when a top-up succeeds and back to true when one fails.
     */
    public boolean isActive = true;

    public String bookId;
    public String chapterId;
    public HashMap<String, String> params;
    public String partFrom;
    public String operateFrom;

    public VipInfo payInfo;
    public RechargeInfo rechargeInfo;
    public PayLotOrderPageBeanInfo lotOrderInfo;
    public RechargeAction action;
    public Listener listener;
    /**
     * Static, so it is shared by every instance and outlives a single page. Code that is not shown
     * here sets it, and onDestroy clears it. While it is null, onPayError falls back to the
     * listener field, and onPayComplete and refreshBatchOrderInfo do nothing.
     */
    public static RechargeObserver currentObserver;
    public boolean isReader;
    /**
     * Stays empty until onPayRetry fills it. It is then copied into params and into every tracking
     * map under "order_path".
     */
    public String orderPath = "";
    /**
     * Set from the order data in onPayCancel and cleared after a successful purchase. onDestroy
     * posts its event only while this is still true.
     */
    public boolean needRetain = false;
    public LotOrderView view;
    public String pageKey;

    public BatchOrderPresenter(LotOrderView view) {
        this.view = view;
    }

    @Override
    public void initPageKey() {
        this.pageKey = AppSdkFacade.createPageKey();
    }

    @Override
    public IssActivity getHostActivity() {
        return view != null ? view.getHostActivity() : null;
    }

    @Override
    public void showLoading() {
        // Calls view.getHostActivity() directly, unlike the null-checked getHostActivity() above,
        // so the view must already be attached.
        Intent intent = view.getHostActivity().getIntent();
        if (intent == null) {
            return;
        }
        // The cast assumes the extra was stored as a String-to-String HashMap. If it is missing,
        // the method returns early and params stays null, yet onPayCancel, showOrderDetail and the
        // pay flows all read or write params.
        params = (HashMap<String, String>) intent.getSerializableExtra("params");
        if (params == null) {
            return;
        }

        operateFrom = params.get("operate_from");
        partFrom = params.get("part_from");
        // Only the exact value "1" sets isReader. Any other value leaves it at its previous value,
        // which is false on a new instance.
        if (TextUtils.equals(params.get("is_reader"), "1")) {
            isReader = true;
        }

        // Copies the caller's action and listener once. Later, getAction() and getListener()
        // return these copies, even after onDestroy clears the static observer.
        if (currentObserver != null) {
            action = currentObserver.action;
            listener = currentObserver.listener;
        }
    }

    @Override
    public VipInfo getPayPresent() {
        return payInfo;
    }

    @Override
    public RechargeInfo getPayState() {
        return rechargeInfo;
    }

    @Override
    public String getPayType() {
        // Returns the chapter id that onPayCancel parsed from params, not a payment type.
        return chapterId;
    }

    @Override
    public boolean isVip() {
        // Returns isActive, which is false only after a PayHelper top-up has succeeded and no
        // later top-up has failed.
        return isActive;
    }

    @Override
    public void onDestroy() {
        // Clearing the static observer here stops a load that finishes later from reopening
        // anything through refreshBatchOrderInfo or onPayComplete.
        currentObserver = null;
        if (needRetain) {
            EventBusUtils.sendMessage(410013);
        }
    }

    @Override
    public void onPayRetry() {
        // Only fills the value when it is empty, so repeated calls keep the first path. For
        // example, page path "p" and host activity class "A" give "p_A".
        if (TextUtils.isEmpty(orderPath)) {
            orderPath = AppSdkFacade.getInstance().getPagePath() + "_" + view.getHostActivity().getClass().getSimpleName();
        }
    }

    @Override
    public void reportPageShow() {
        HashMap<String, String> map = new HashMap<>();
        // ext 只保留与来源对应的 part_from，否则为 "10"
        if (TextUtils.equals(operateFrom, OperateFrom.PARTS_1_OR_3)) {
            if (!TextUtils.equals(partFrom, "1") && !TextUtils.equals(partFrom, "3")) {
                ext = "10";
            } else {
                ext = partFrom;
            }
        } else if (TextUtils.equals(operateFrom, OperateFrom.PART_2)) {
            if (TextUtils.equals(partFrom, "2")) {
                ext = partFrom;
            } else {
                ext = "10";
            }
        } else if (TextUtils.equals(operateFrom, OperateFrom.PARTS_4_6_OR_7)) {
            if (!TextUtils.equals(partFrom, "4") && !TextUtils.equals(partFrom, "6") && !TextUtils.equals(partFrom, "7")) {
                ext = "10";
            } else {
                ext = partFrom;
            }
        } else if (TextUtils.equals(operateFrom, OperateFrom.PART_5)) {
            if (TextUtils.equals(partFrom, "5")) {
                ext = partFrom;
            } else {
                ext = "10";
            }
        } else {
            ext = "10";
        }
        map.put("ext", ext);
        map.put("bid", bookId);
        map.put("order_path", orderPath);
        // appendBookInfo adds details of bookId to the map. The returned map is what gets logged
        // under pageKey, so initPageKey should already have run.
        HashMap<String, String> map1 = TrackParams.appendBookInfo(view.getHostActivity(), map, bookId);
        AppSdkFacade.getInstance().logPv(view.getHostActivity(), map1, pageKey);
    }

    @Override
    public void showOrderDetail(PayLotOrderPageBeanInfo.LotOrderBean bean, String showType) {
        // Writes into the shared params map, so the "order_path" key also travels with any later
        // recharge or pay dispatch that reuses this map.
        params.put("order_path", orderPath);
        // Uses the NONE ordinal unless the static observer carries an action.
        int action1 = RechargeAction.NONE.ordinal();
        if (currentObserver != null && currentObserver.action != null) {
            action1 = currentObserver.action.ordinal();
        }

        final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean = bean;
        // On success this listener marks the page inactive and at once buys the same bean through
        // showPayResult with showToast true. On failure it only restores isActive.
        Listener payDetailListener = new Listener() {
            @Override
            public void onSuccess(int status, Map map) {
                isActive = false;
                showPayResult(lotOrderBean, true);
            }

            @Override
            public void onFail(Map map) {
                isActive = true;
            }
        };

        PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean1 = null;
        // The bean is handed to PayHelper only when the order unit is "2". Otherwise null is
        // passed.
        if (lotOrderInfo != null && TextUtils.equals(lotOrderInfo.unit, "2")) {
            lotOrderBean1 = bean;
        }

        PayHelper.startRecharge(view.getHostActivity(), payDetailListener, view.getContext().getClass().getSimpleName(), showType, action1, params, pageKey, lotOrderBean1, null, "");
        trackInsufficientBalance(bean.tips);
        // Uses the bean's afterNum as the ext of click step "2".
        reportRechargeStep2(bean.afterNum + "");
    }

    @Override
    public void onPayCancel() {
        // Order data arrives as one JSON string inside params and is parsed three times: into the
        // page bean, into rechargeInfo from "pri"."recharge_info", and into payInfo from the
        // top-level object. If parsing fails, lotOrderInfo keeps its previous value (null on a
        // first call), and the two helpers return null.
        String lotOrderData = params.get("recharge_list_json");
        bookId = params.get("bookId");
        chapterId = params.get("chapterId");
        try {
            lotOrderInfo = new PayLotOrderPageBeanInfo().parseJSON(new JSONObject(lotOrderData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rechargeInfo = parseRechargeInfo(lotOrderData);
        payInfo = parsePayInfo(lotOrderData);
        saveLotOrderInfo(lotOrderInfo);
        PayLotOrderPageBeanInfo bookCatalogBean = lotOrderInfo;
        // A missing or empty lotOrderBeans list shows the data-error state and leaves needRetain
        // unchanged.
        if (bookCatalogBean != null && bookCatalogBean.lotOrderBeans != null && bookCatalogBean.lotOrderBeans.size() > 0) {
            /* 拉取支付 dex 文件 */
            BookCatalogRepository.getInstance().loadPayDex(bookCatalogBean.payDexUrl, bookCatalogBean.payDexTime);
            // Unit "1" gets the single-book layout with the book id. Any other unit gets the
            // serial layout, which receives payInfo.isVip, or 0 when payInfo is null.
            if (TextUtils.equals(bookCatalogBean.unit, "1")) {
                view.setSingleLotOrderInfo(bookCatalogBean, isReader, bookId);
            } else {
                view.setSerialLotOrderInfo(bookCatalogBean, isReader, payInfo == null ? 0 : payInfo.isVip);
            }
            needRetain = bookCatalogBean.needOrderRetain();
        } else {
            view.showDataError();
        }
    }

    @Override
    public void onPayStart() {
        EventRecorder.record(view.getContext(), "own_lot_order_page");
    }

    @Override
    public void onPayFinish() {
        if (isReader) {
            // Assumes the view's context is an Activity. The full-screen flag is set again only
            // when the page was opened from the reader.
            Window window = ((Activity) view.getContext()).getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onPayFailed(int errCode, String message) {
        // Opens login when the pay-without-login preference is on and no bound account is logged
        // in; otherwise it launches TorraFenActivity. Either way, it then reports error code 2
        // through onPayError, which closes this page.
        if (PrefsManager.defaultInstance().isVipPayNoLogin() && !PrefsManager.defaultInstance().isBindAccountLoggedIn()) {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            view.getContext().startActivity(intent);
            IssActivity.showActivity(view.getContext());
            AwardUtils.getInstance().setLoginSource(8);
        } else {
            TorraFenActivity.launch(view.getContext());
        }
        onPayError(2, "订购SYSTEM_BACK");
    }

    @Override
    public void onPayError(int errCode, String message) {
        // The result is built from the shared params, with what set to 400. Its error code joins
        // the action's code (PAY_CHECK by default) with errCode.
        RechargeMsgResult result = new RechargeMsgResult(getParams());
        result.what = 400;
        int actionCode = RechargeAction.PAY_CHECK.actionCode();
        if (getAction() != null) {
            actionCode = getAction().actionCode();
        }
        result.errType.setErrCode(actionCode, errCode);
        if (!TextUtils.isEmpty(message)) {
            result.map.put("more_desc", message);
        }
        // The static observer is notified if it is set, and otherwise the listener. If neither
        // exists, nobody is told. The page closes and the cancel and close events are logged in
        // every case.
        if (currentObserver != null) {
            currentObserver.onErr(result, getListener());
        } else if (getListener() != null) {
            getListener().onFail(result.map);
        }
        view.finish();
        trackOrderCancel();
        reportCloseEvent();
    }

    @Override
    public void onPayComplete() {
        // Acts only when the observer's context is an IssActivity. It first reports error 1, which
        // closes this page, and then reloads the chapter through that other activity.
        if (currentObserver != null) {
            Context context = currentObserver.context;
            if (context != null && context instanceof IssActivity) {
                onPayError(1, "登录后userId发生变化，重新拉起批量订购弹窗");
                loadBookAndOpenReader((IssActivity) context);
            }
        }
    }

    @Override
    public void showPayOptions(PayLotOrderPageBeanInfo.LotOrderBean bean, final RechargeListBean rechargeListBean, String tips) {
        ALog.logWithTag("extend", tips);
        // With no network it shows a toast and stops. A null recharge bean or a missing host
        // activity stops it silently, before any tracking.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils.showResShort(R.string.net_work_notuse);
            return;
        }
        if (rechargeListBean == null) {
            return;
        }
        final IssActivity activity = view.getHostActivity();
        if (activity == null) {
            return;
        }
        // The dispatch always uses the RECHARGE ordinal. action1, which is the observer's action
        // when one is set, is only handed to the RechargeObserver.
        final RechargeAction action = RechargeAction.RECHARGE;
        RechargeAction action1 = action;
        if (currentObserver != null && currentObserver.action != null)
            action1 = currentObserver.action;
        trackOrderConfirm(bean.tips);

        // When checkWechatInstalled returns true, a dialog is already showing, so nothing is
        // tracked or dispatched and the user can pick another way.
        if (UtilDzpay.getDefault().getSetting(view.getContext(), 256) != 0) { //wechatSetting
            ALog.logInfo(" recharge_way = " + rechargeListBean.type);
            boolean rechargeEnvInvalid = checkWechatInstalled(rechargeListBean.type);
            ALog.logInfo("rechargeEnvInvalid = " + rechargeEnvInvalid);
            if (rechargeEnvInvalid) return;
        }

        reportRechargeStep1(bean.afterNum + "");
        view.showDialogByType(2);
        // These keys stay in params after the recharge. If the recharge succeeds, showPayResult
        // adds its price keys to the same map, so the pay dispatch also carries the recharge id,
        // way and extend.
        params.put(RechargeMsgResult.USER_ID, PrefsManager.getInstance(view.getContext()).getUserId());
        params.put(RechargeMsgResult.RECHARGE_WAY, rechargeListBean.type);
        params.put("extend", tips);
        params.put(RechargeMsgResult.RECHARGE_ID, rechargeListBean.id);
        params.put("order_path", orderPath);
        params.put("order_direct", "true");
        // On failure the observer shows the parsed error message, dismisses the dialog and reports
        // the error. On success it counts the recharge, applies the order units, reports result
        // "1" with method code 2, and then goes straight on to pay for the bean.
        RechargeObserver rechargeObserver = new RechargeObserver(view.getContext(), new Listener() {
            public void onFail(Map map) {
                if (map == null) {
                    return;
                }
                String errStr = RechargeErrorParser.getErrorMessage(map);
                if (!TextUtils.isEmpty(errStr)) {
                    ALog.logWarn("RechargeListActivity:onFail:" + map.toString());
                }
                ToastUtils.showTextShort(errStr);
                BatchOrderPresenter.this.view.dissMissDialog();
                ErrorReporter.report(BatchOrderPresenter.this.view.getContext(), null, map, 1, "批量订购充值:主动进入");

                if (!TextUtils.isEmpty((String) map.get("recharge_order_num")) && !TextUtils.isEmpty((String) map.get("recharge_status"))) {
                    TextUtils.equals((String) map.get("recharge_status"), "6");
                }
            }

            public void onSuccess(int status, Map map) {
                PrefsManager pm = PrefsManager.getInstance(BatchOrderPresenter.this.view.getContext());
                pm.incrementRechargeSuccess();
                try {
                    // Caught and logged, so a problem with the order units cannot stop the
                    // purchase step that follows.
                    DeviceUtils.applyOrderUnits(map);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                String appstId = (String) map.get("ORDER_PAYWAY_TYPE");
                reportResult(rechargeListBean.getType(), "1", map, 2);
                showPayResult(bean, true);
                reportWechatPayEntry(rechargeListBean.getType());
            }
        }, action1);
        RechargeDispatcher rechargeX = RechargeDispatcher.getInstance();
        // Building these tracking params also clears the stored discount, button name and batch
        // flag, so each of those values goes with one recharge only.
        HashMap<String, String> mapGh = buildRechargeTrackParams();
        if (mapGh != null) {
            String json = JsonUtils.toJson(mapGh);
            params.put("recharge_gh_paramss", json);
        }
        // Starts the recharge. The RechargeObserver above receives the outcome.
        rechargeX.dispatch(view.getContext(), params, action.ordinal(), rechargeObserver);
        // Runs right after dispatching, without waiting for the recharge outcome.
        BookSyncHelper.syncBook(view.getContext(), bookId);
    }

    public Listener getListener() {
        return listener;
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getBookId() {
        return bookId;
    }


    public RechargeAction getAction() {
        return action;
    }

    /**
     * Runs the chapter load on the IO scheduler and handles the result on the main thread. Outside
     * the reader, a successful load opens the reader at the chapter's stored position, and a
     * failure shows a dialog or a toast. Inside the reader it only shows the result message.
     */
    public final void loadBookAndOpenReader(final IssActivity activity) {
        Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                BookInfo bookInfo = BookDao.queryBook(activity, bookId);
                CatelogInfo catalogInfo = BookDao.getCatalog(activity, bookId, chapterId);
                // The shelf entry carries operateFrom, partFrom and isReader into the chapter
                // load.
                BookShelfEntry builder = new BookShelfEntry("4", bookInfo);
                builder.detail = operateFrom;
                builder.label = partFrom;
                builder.available = isReader;

                activity.showDialogByType(2);
                // The chapter is loaded with the activity argument, which callers take from
                // currentObserver.context, so this does not need currentObserver to still be set
                // when it runs on the background scheduler. onDestroy sets it to null.
                ComicLoadResult result = BookCatalogRepository.getInstance().loadChapter(activity, bookInfo, catalogInfo, builder);

                if (result != null) {
                    // Attaching the catalog lets onNext find the book and chapter ids of the load.
                    result.catalog = catalogInfo;
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<ComicLoadResult>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                activity.dissMissDialog();
            }

            @Override
            public void onNext(ComicLoadResult loadResult) {
                activity.dissMissDialog();
                if (!isReader) {
                    if (loadResult.isSuccess()) {
                        // Reads the catalog again after the load and opens the reader at the
                        // currentPos stored there.
                        CatelogInfo mCatalogInfo = BookDao.getCatalog(activity, loadResult.catalog.bookid, loadResult.catalog.catelogid);
                        ReaderUtils.intoReader(activity, mCatalogInfo, mCatalogInfo.currentPos);
                    } else if (loadResult.catalog != null) {
                        ReaderUtils.dialogOrToast(activity, loadResult.getMessage(activity), false, loadResult.catalog.bookid);
                    } else {
                        ToastUtils.showTextShort(loadResult.getMessage(activity));
                    }
                } else {
                    // The null check is made only on the reader branch. The non-reader branch
                    // calls loadResult directly.
                    if (loadResult == null) {
                        ALog.error("LoadResult null");
                        activity.showMessage(R.string.net_work_notcool);
                        return;
                    }
                    // Uses the book id from this presenter, not one taken from the result's
                    // catalog.
                    ReaderUtils.dialogOrToast(activity, loadResult.getMessage(view.getContext()), false, bookId);
                }

                ALog.logDebug("LoadResult:" + loadResult.code);
            }

            @Override
            public void onStart() {
                // Shows the host activity's dialog before subscribe runs. onNext and onError
                // dismiss it, and onComplete does nothing.
                activity.showDialog();
            }
        });
    }


    /**
     * Buys the bean with the balance, using the PAY ordinal. The bean's price fields are written
     * into the shared params first. The observer then reports the outcome to the listener copied
     * in showLoading, which must be non-null by then.
     */
    @Override
    public void showPayResult(final PayLotOrderPageBeanInfo.LotOrderBean bean, final boolean showToast) {

        final RechargeAction action = RechargeAction.PAY;
        RechargeAction action1 = action;
        if (currentObserver != null && currentObserver.action != null)
            action1 = currentObserver.action;
        trackOrderConfirm(bean.tips);

        reportRechargeStep1(bean.afterNum + "");

        view.showDialogByType(2);

        params.put(RechargeMsgResult.USER_ID, PrefsManager.getInstance(view.getContext()).getUserId());
        params.put("totalPrice", bean.totalPrice);
        params.put("afterNum", bean.afterNum + "");
        params.put("discountPrice", bean.discountPrice);
        params.put("discountRate", bean.discountRate);
        params.put("order_path", orderPath);
        params.put("order_direct", "true");
        RechargeObserver rechargeObserver = new RechargeObserver(view.getContext(), new Listener() {
            public void onSuccess(int status, Map map) {
                // Clearing this first keeps onDestroy from posting its retention event after a
                // completed purchase.
                needRetain = false;
                // The listener is told of status change 1 before it gets the success call.
                listener.onStatusChange(1, map);
                listener.onSuccess(status, map);
                view.dissMissDialog();
                if (lotOrderInfo != null && TextUtils.equals(lotOrderInfo.unit, "1")) {
                    ToastUtils.showLong("此书已购买成功");
                } else {
                    ToastUtils.showLong("批量购买章节成功");
                }
                HashMap<String, String> payMap = new HashMap<>();
                payMap.put(RechargeMsgResult.USER_ID, PrefsManager.getInstance(view.getContext()).getUserId());
                payMap.put("totalPrice", bean.totalPrice);
                payMap.put("afterNum", bean.afterNum + "");
                payMap.put("discountPrice", bean.discountPrice);
                payMap.put("discountRate", bean.discountRate);
                payMap.put("order_path", orderPath);
                // p_type comes from the page bean's lots_tips_type, or "1" when no page bean was
                // parsed.
                payMap.put("p_type", lotOrderInfo != null ? lotOrderInfo.lots_tips_type + "" : "1");
                payMap.put("order_direct", "true");
                payMap.put("order_type", "0");
                if (lotOrderInfo != null && TextUtils.equals(lotOrderInfo.unit, "1")) {
                    payMap.put("order_from", "2");//单本订购
                } else {
                    payMap.put("order_from", "1");//批量订购
                }
                AppSdkFacade.getInstance().logEvent("order_success", payMap, null);
                StatLogger.logOrderSuccess(map, bookId, chapterId, -1, 2);
                view.finish();
                EventRecorder.record(view.getContext(), "b004");
            }

            @Override
            public void onFail(Map map) {
                // The insufficient-balance failure is matched by its exact message text. In that
                // case errdes is cleared before the listener sees the map. The page closes only
                // when showToast is false, and every call in this class passes true. The chapter
                // is then reloaded through refreshBatchOrderInfo. Any other failure notifies the
                // listener and closes the page.
                if (TextUtils.equals("余额不足", RechargeErrorParser.getErrorMessage(map))) {
                    map.put("errdes", "");
                    listener.onFail(map);
                    view.dissMissDialog();
                    ToastUtils.showLong("已充值金额不足支付需订购章节");
                    if (!showToast) {
                        view.finish();
                    }
                    refreshBatchOrderInfo();
                } else {
                    listener.onFail(map);
                    view.dissMissDialog();
                    view.finish();
                }
            }
        }, action1);

        // Always dispatches the PAY ordinal. action1 only travels inside the observer.
        RechargeDispatcher.getInstance().dispatch(view.getContext(), params, action.ordinal(), rechargeObserver);
        BookSyncHelper.syncBook(view.getContext(), bookId);
    }

    public void reportWechatPayEntry(String type) {
        if (!TextUtils.isEmpty(type)) {
            // Any recharge way other than the two listed records nothing, and an empty type is
            // skipped before the lookup.
            int way = RechargeWayUtils.getRechargeWay(type);
            // 5: 微信 SDK 支付, 13: 微信 WAP 支付
            switch (way) {
                case 5:
                    EventRecorder.recordEvent(view.getContext(), "recharge_su_wechat_sdk_pay", "主动进入", 1);
                    break;
                case 13:
                    EventRecorder.recordEvent(view.getContext(), "recharge_su_wechat_wap_pay", "主动进入", 1);
                    break;
            }
        }
    }

    /**
     * Builds the tracking map that showPayOptions serializes into params. Book details are used
     * when params has a bookId, with the common fields as a fallback when origin or content_id is
     * missing. Without a bookId, only the common fields are used, with empty item id and name.
     */
    public HashMap<String, String> buildRechargeTrackParams() {
        HashMap<String, String> map1 = new HashMap<>();
        String type;
        if (params != null) {
            String itemName;
            if (!TextUtils.isEmpty(params.get("bookId"))) {
                type = params.get("bookId");
                map1 = TrackParams.appendBookInfo(view.getContext(), map1, type);
                if (TextUtils.isEmpty(map1.get("origin")) || TextUtils.isEmpty(map1.get("content_id"))) {
                    map1 = TrackParams.appendCommon(map1);
                }
                itemName = map1.get("content_name");
            } else {
                map1 = TrackParams.appendCommon(map1);
                type = "";
                itemName = "";
            }
            String item_type = map1.get("content_type");
            ALog.logWithTag("IshuguiRequest", map1.toString());

            boolean isDzdkContent = false;
            // Content types 3, 5 and 14, or origin "ydq", give the reader location. Types 1 and
            // 36, or channel "dialog_expo", give the activity location. Anything else is looked up
            // from channel_id; for example, type "36" with origin "x" gives the activity label.
            if ("3".equals(item_type) ||
                    "5".equals(item_type) ||
                    "14".equals(item_type)
            ) {
                isDzdkContent = true;
            }
            String recharge_location = "";
            if (isDzdkContent) {
                recharge_location = "阅读器";
            } else {
                if ("ydq".equals(map1.get("origin"))) {
                    recharge_location = "阅读器";
                } else {
                    if ("1".equals(item_type) ||
                            "36".equals(item_type) ||
                            "dialog_expo".equals(map1.get("channel_id"))
                    ) {
                        recharge_location = "活动";
                    } else {
                        String source = map1.get("channel_id");
                        recharge_location = StatLogger.getRechargeLocation(source);
                    }
                }
            }
            map1.put("item_id", type);
            map1.put("item_name", itemName);
            map1.put("action", "2");
            map1.put("recharge_location", recharge_location);
            map1.put("discount_rate", nullToEmpty(PrefsManager.defaultInstance().getRechargeDiscount()));
            //充值弹窗按钮
            map1.put("button_name", nullToEmpty(PrefsManager.defaultInstance().getRechargeButtonName()));

            //合集
            if (!TextUtils.isEmpty(map1.get("set_id"))) {
                map1.put("set_id", map1.get("set_id"));
            }

            //集团的
            if (!TextUtils.isEmpty(map1.get("group_id"))) {
                map1.put("group_id", map1.get("group_id"));
            }
            // The batch flag maps true to "1" and false to "2".
            map1.put("is_batch_order", PrefsManager.defaultInstance().isRechargeBatchOrder() ? "1" : "2");

            //是否是激活后第一次充值
            map1.put("is_install_first_time", !PrefsManager.defaultInstance().isAppFirstLaunch() ? "2" : "1");
        } else {
            type = "";
        }

        // bid is the book id taken from params, or an empty string when there is none.
        map1.put("bid", type);
        map1.put("ext", ext);


        HashMap<String, String> map = IshuguiRequest.addCommonParams(map1);
        // These three preferences are reset even when params is null, after they have been read
        // above.
        PrefsManager.defaultInstance().setRechargeDiscount("");
        PrefsManager.defaultInstance().setRechargeButtonName("");
        PrefsManager.defaultInstance().setRechargeBatchOrder(false);
        return map;
    }

    /**
     * Returns true only when a blocking dialog has been shown, and the caller then stops the
     * recharge. Only the two WeChat ways are checked. Both need the package to be installed, but
     * only the SDK way also has a version check.
     */
    public final boolean checkWechatInstalled(String rechargeWay) {
        StringBuilder wechatErrorBuilder = new StringBuilder();
        if (RechargeWayUtils.isWechatSdk(rechargeWay) || RechargeWayUtils.isWechatWap(rechargeWay)) {
            String wechatVersionStr = "0.0.0.xxx";
            PackageManager pm = view.getContext().getPackageManager();
            // 1: 正常, -1: 微信版本过低, -2: 未安装微信
            int checkResult;
            try {
                PackageInfo packageInfo = pm.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
                if (packageInfo != null && RechargeWayUtils.isWechatSdk(rechargeWay)) {
                    wechatVersionStr = packageInfo.versionName;
                    //版本号 6.0.2.xxx
                    if (VersionInfo.compareVersion(wechatVersionStr, "6.0.2.xxx", 3) < 1) {
                        ALog.logInfo("微信版本过低：versionName = " + packageInfo.versionName);
                        wechatErrorBuilder.append("微信版本过低：versionName = " + packageInfo.versionName);
                        checkResult = -1;
                    } else {
                        checkResult = 1;
                    }
                } else {
                    checkResult = 1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ALog.logInfo("未安装微信：包\"com.tencent.mm\"未找到");
                wechatErrorBuilder.append("未安装微信：包\"com.tencent.mm\"未找到");
                checkResult = -2;
            }
            // With no market app available, one generic dialog is shown for both -1 and -2.
            // Otherwise -2 offers install and -1 offers upgrade. Each tries installFromMarket and
            // shows a manual-install dialog when that returns false.
            if (checkResult < 0) {
                //如果没安装商店就直接提示用户
                final List marketApps = UtilDzpay.getDefault().getMarketApps(view.getContext());
                if (marketApps == null || marketApps.size() <= 0) {
                    final DialogPayCheck payCheckDialog = new DialogPayCheck(view.getContext());
                    payCheckDialog.setMsgText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    payCheckDialog.setPsText("若您已安装了微信，请先打开微信，然后返回本页面继续充值");
                    payCheckDialog.setOkButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payCheckDialog.dismiss();
                        }
                    });
                    payCheckDialog.show();
                    return true;
                }
                if (checkResult == -2) {
                    final DialogPayCheck payCheckDialog = new DialogPayCheck(view.getContext());
                    payCheckDialog.setMsgText("检测到您未安装微信，请先安装微信，或更换其他方式充值");
                    payCheckDialog.setPsText("1.若您已安装了微信，请先打开微信，然后返回本页面继续充值" + "\n" +
                            "2.如未安装微信请先安装微信后返回本页面继续充值");
                    payCheckDialog.setOkButton("安装微信", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ApkInstaller.installFromMarket(view.getContext(), "com.tencent.mm", marketApps)) {
                                final DialogPayCheck payCheckDialog2 = new DialogPayCheck(view.getContext());
                                payCheckDialog2.setMsgText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                payCheckDialog2.setPsText("请使用浏览器打开微信官网，下载微信客户端" + "\n" +
                                        "建议在wifi环境下安装微信" + "\n" +
                                        "安装完成后，然后返回本页面继续充值");
                                payCheckDialog2.setOkButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        payCheckDialog2.dismiss();
                                    }
                                });
                                payCheckDialog2.show();
                            }
                            payCheckDialog.dismiss();
                        }
                    });
                    payCheckDialog.show();
                    return true;
                }
                if (checkResult == -1) {
                    final DialogPayCheck payCheckDialog = new DialogPayCheck(view.getContext());
                    payCheckDialog.setMsgText("微信版本过低，请升级微信至最新版或更换充值方式");
                    payCheckDialog.setPsText("建议在wifi环境下升级微信" + "\n" +
                            "升级完成后，请返回应用重新点击充值即可进行微信充值");
                    payCheckDialog.setOkButton("升级微信", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ApkInstaller.installFromMarket(view.getContext(), "com.tencent.mm", marketApps)) {
                                final DialogPayCheck payCheckDialog3 = new DialogPayCheck(view.getContext());
                                payCheckDialog3.setMsgText("无法自动安装微信，请手动安装微信或更换其他充值方式");
                                payCheckDialog3.setPsText("请使用浏览器打开微信官网，下载微信客户端" + "\n" +
                                        "建议在wifi环境下安装微信" + "\n" +
                                        "安装完成后，然后返回本页面继续充值");
                                payCheckDialog3.setOkButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        payCheckDialog3.dismiss();
                                    }
                                });
                                payCheckDialog3.show();
                            }
                            payCheckDialog.dismiss();
                        }
                    });
                    payCheckDialog.show();
                    return true;
                }
            }
            // Reached only when checkResult is 1, so it falls through to false and the recharge
            // goes ahead.
            ALog.logInfo("已正确安装微信：versionName = " + wechatVersionStr);
        }
        return false;
    }


    /**
     * Any exception gives null. That includes invalid JSON and a missing "pri" object, where
     * optJSONObject returns null and the next call throws.
     */
    public final RechargeInfo parseRechargeInfo(String lotOrderData) {
        RechargeInfo result = null;
        try {
            JSONObject jsonObject = new JSONObject(lotOrderData);
            JSONObject priJson = jsonObject.optJSONObject("pri");
            result = RechargeInfo.parse(priJson.optJSONObject("recharge_info"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void trackInsufficientBalance(String tips) {
        EventRecorder.recordEvent(view.getContext(), "own_lot_order_go_recharge", tips + "-余额不足，去充值", 1L);
    }

    public void trackOrderConfirm(String tips) {
        EventRecorder.recordEvent(view.getContext(), "own_lot_order_page_order", tips + "-确定", 1L);
    }

    public void trackOrderCancel() {
        EventRecorder.record(view.getContext(), "own_lot_order_page_cancle");
    }

    /**
     * Parses from the top-level object, unlike parseRechargeInfo, and also gives null on any
     * exception.
     */
    public VipInfo parsePayInfo(String lotOrderData) {
        try {
            JSONObject jsonObject = new JSONObject(lotOrderData);
            return new VipInfo().parse(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reloads the chapter through the static observer's activity. It does nothing once onDestroy
     * has cleared the observer, or when that context is not an IssActivity.
     */
    public void refreshBatchOrderInfo() {
        if (currentObserver != null) {
            Context context = currentObserver.context;
            if (context != null && context instanceof IssActivity) {
                loadBookAndOpenReader((IssActivity) context);
            }
        }
    }

    /**
     * Book details are added only when params exists. bid and ext are always put, even when they
     * are null.
     */
    public HashMap<String, String> buildRequestParams() {
        HashMap<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams = TrackParams.appendBookInfo(view.getContext(), requestParams, bookId);
        }
        requestParams.put("bid", bookId);
        requestParams.put("ext", ext);
        return requestParams;
    }

    public final void saveLotOrderInfo(PayLotOrderPageBeanInfo lotOrderInfo) {
        DeviceUtils.applyLotOrderUnits(lotOrderInfo);
    }

    /**
     * Set only by reportPageShow, and read by buildRechargeTrackParams and buildRequestParams.
     */
    public String ext;

    /**
     * One of three dgdz click events that share the bid and cid keys and differ in their second
     * argument: "3" here from onPayError, "2" from showOrderDetail, and "1" from both pay paths
     * with afterNum as ext.
     */
    public void reportCloseEvent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bookId);
        map.put("cid", chapterId);
        AppSdkFacade.getInstance().logClick("dgdz", "3", null, map, pageKey);
    }

    public final void reportRechargeStep2(String ext) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bookId);
        map.put("cid", chapterId);
        AppSdkFacade.getInstance().logClick("dgdz", "2", ext, map, pageKey);
    }

    public final void reportRechargeStep1(String ext) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bookId);
        map.put("cid", chapterId);
        AppSdkFacade.getInstance().logClick("dgdz", "1", ext, map, pageKey);
    }

    public String nullToEmpty(String s) {
        // TextUtils.isEmpty treats null and "" alike, so both come back as "".
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * StatLogger gets the result even when map is null. Only the "czjg" event needs the map.
     */
    public final void reportResult(String rollType, String status, Map<String, String> map, int method_code) {
        StatLogger.trackResult(rollType, status, map, method_code);
        if (map == null) {
            return;
        }
        try {
            HashMap<String, String> param = new HashMap<>();
            String czCode = nullToEmpty(map.get("err_code"));
            String orderId = nullToEmpty(map.get("recharge_order_num"));
            // The two values are joined before the null check, so a missing part appears as the
            // text "null". For example, errdes "x" with no more_desc gives "x:null".
            String desc = nullToEmpty(map.get("errdes") + ":" + map.get("more_desc"));


            HashMap<String, String> map1 = buildRequestParams();
            if (map1 != null) {
                param = map1;
            }
            param.put("czhdtype", method_code + "");
            param.put("order_path", orderPath);
            param.put("cztype", rollType);
            param.put("result", status);
            param.put("czcode", czCode);
            param.put("orderid", orderId);
            param.put("desc", desc);
            param.put("page_from", "1");
            // cz_success is sent only for status "1", which is the value the success path in
            // showPayOptions passes.
            if ("1".equals(status)) {
                StatLogger.onEvent("cz_success");
            }
            AppSdkFacade.getInstance().logEvent("czjg", param, pageKey);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }
}
