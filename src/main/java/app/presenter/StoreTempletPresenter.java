/*
 * Drives a bookstore template page: it sits between a TempletSubView and the app's activities,
 * network API, local database and analytics. Template sections load on an RxJava io thread, come
 * back on the Android main thread and go into the view; when offline, or when a code-based request
 * fails, the last cached HTTP response is shown instead. A per-code RequestState map tracks a
 * background template request, so that refreshTemplets can reuse, wait for or restart it. Click
 * handlers turn action type codes into activity launches, and the report methods build analytics
 * payloads from the view's channel data and the template data. Opening a book checks the local
 * database first; otherwise it loads the book or chapter off the main thread before entering the
 * reader.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.AutoVipActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.store.LimitFreeTwoLevelActivity;
import com.tormedex.activity.store.VipTwoLevelActivity;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletActionInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.functions.bonus.ui.PeldeRexActivity;
import com.tormedex.functions.rights.ui.TorraFenActivity;
import com.tormedex.functions.step.ui.StepActivity;
import com.tormedex.pay.LoadBookListener;
import com.tormedex.router.SchemeRouter;
import com.iss.app.IssActivity;

import app.api.BookApiService;
import app.api.BookPayManager;
import app.bookshelf.sync.BookShelfEntry;
import app.common.AwardUtils;
import app.common.BookDao;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import app.common.TrackParams;
import app.contract.TempletSubView;
import app.core.AppContextHolder;
import app.personal.OperateFrom;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.reader.ReaderLauncher;
import app.common.AppSdkFacade;
import sdk.StatConstants;
import app.common.StatLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every method reaches the UI, the Activity and the channel data through the single view
 * reference. Only a few paths check that the activity is still alive first.
 */
public class StoreTempletPresenter {

    public TempletSubView view;
    /**
     * key是模板code
     */
    public Map<String, RequestState> requestStates = new HashMap<>();

    /**
     * The view is stored without a null check, so a null view only fails later, on the first
     * method that uses it.
     */
    public StoreTempletPresenter(TempletSubView view) {
        this.view = view;
    }

    /**
     * Calls view.reloadData() before logging, then sends the click under the view's log module,
     * with no extra map.
     */
    public void reportEvent(String module, String name) {
        String channel = view.getLogModule();
        view.reloadData();
        AppSdkFacade.getInstance().logClick(channel, module, name, null, "");
    }

    /**
     * 上报模板事件，type决定事件名，position决定actiontype
     */
    public void reportTempletEvent(int type, int position, TempletInfo templetInfo, String bookId) {
        // Builds one click event: the type chooses the event name and the position chooses the
        // actiontype value. For example, type 15 with position 1004 logs "sj7_2" with actiontype
        // "2".
        String channel = view.getLogModule();
        String channelGroup = view.getChannelGroup();
        String obj = "";
        HashMap<String, String> map = new HashMap<>();
        // An unlisted type leaves obj as the empty string, and the event is still logged with that
        // empty name.
        switch (type) {
            case 5:
                obj = "sj0";
                break;
            case 6:
                obj = "sj1";
                break;
            case 7:
                obj = "sj2";
                break;
            case 8:
                obj = "sj3";
                break;
            case 11:
                obj = "sj4";
                break;
            case 12:
                obj = "sj5";
                break;
            case 13:
                obj = "sj6";
                break;
            case 14:
                obj = "sj7";
                break;
            case 15:
                obj = "sj7_2";
                break;
            case 16:
                obj = "sj8";
                break;
            case 17:
                obj = "sj9";
                break;
            case 18:
                obj = "sj10";
                break;
            case 19:
                obj = "sj11";
                break;
            case 25:
                obj = "sj12";
                break;
            case 26:
                obj = "sj13";
                break;
            case 27:
                obj = "zs0";
                break;

            case 28:
                obj = "sj14";
                break;

            default:
                break;
        }
        map.put("channelid", view.getChannelID());
        // Only 1001, 1004 and 1006 map to actiontype "1", "2" and "3". Any other position leaves
        // actiontype out of the map.
        switch (position) {
            case 1001:
                map.put("actiontype", "1");
                break;
            case 1004:
                map.put("actiontype", "2");
                break;
            case 1006:
                map.put("actiontype", "3");
        }

        // For type 27 the bookId argument is sent as templetid and bookid is omitted. Every other
        // type sends both the book id and the template's own id. templetInfo is dereferenced on
        // both paths, so it must not be null.
        if (type == 27) {
            map.put("templetid", bookId);
        } else {
            map.put("bookid", bookId);
            map.put("templetid", templetInfo.id);
        }
        map.put("templettitle", templetInfo.title);

        // The view reload happens before the click is logged. reportBookAction and
        // reportTempletTab use the opposite order.
        view.reloadData();
        AppSdkFacade.getInstance().logClick(channel, obj, channelGroup, map, "");
    }


    /**
     * Clicks go out with clickType "2", while exposures use "1". A null template is ignored, but a
     * null sub-template is left for reportTempletStat to catch.
     */
    public void reportClick(TempletInfo templetInfo, int parentPos, SubTempletInfo subTempletInfo, int childPos, String title) {
        if (templetInfo == null) {
            return;
        }

        reportTempletStat("2", templetInfo, parentPos, subTempletInfo, childPos, title);
    }

    /**
     * Temporarily writes the override title and id onto the shared TempletInfo, reports the click,
     * then restores both fields. An empty title or id keeps the original value. For example, title
     * "A" with an empty id reports title "A" and the original id. The title is not forwarded as
     * argTitle; "" is passed, so the action type still comes from the sub-template.
     */
    public void reportClickOverride(TempletInfo templetInfo, int parentPos, SubTempletInfo subTempletInfo, int childPos, String title, String id) {
        if (templetInfo == null) {
            return;
        }

        // The restore below always runs, because reportTempletStat catches its own exceptions and
        // reportClick only returns early when templetInfo is null.
        String titleBak = templetInfo.title;
        String idBak = templetInfo.id;

        if (!TextUtils.isEmpty(title)) {
            templetInfo.title = title;
        }
        if (!TextUtils.isEmpty(id)) {
            templetInfo.id = id;
        }
        reportClick(templetInfo, parentPos, subTempletInfo, childPos, "");
        templetInfo.title = titleBak;
        templetInfo.id = idBak;
    }


    /**
     * Does the same temporary title and id override as reportClickWithTitle's sibling
     * reportClickOverride, but reports an exposure (clickType "1") instead of a click.
     */
    public void reportClickWithTitle(TempletInfo templetInfo, int parentPos, SubTempletInfo subTempletInfo, int childPos, String title, String id) {
        if (templetInfo == null) {
            return;
        }

        String titleBak = templetInfo.title;
        String idBak = templetInfo.id;

        if (!TextUtils.isEmpty(title)) {
            templetInfo.title = title;
        }
        if (!TextUtils.isEmpty(id)) {
            templetInfo.id = id;
        }
        reportExposure(templetInfo, parentPos, subTempletInfo, childPos);
        templetInfo.title = titleBak;
        templetInfo.id = idBak;
    }

    public void reportExposure(TempletInfo templetInfo, int parentPos, SubTempletInfo subTempletInfo, int childPos) {
        if (templetInfo == null) {
            return;
        }
        // Exposures pass an empty argTitle, so the action type is always derived from the
        // sub-template.
        reportTempletStat("1", templetInfo, parentPos, subTempletInfo, childPos, "");

    }

    /**
     * Gathers channel fields from the view and template and unit fields from the arguments, fills
     * empty values with fallbacks, then sends one logTrack. Any exception, such as a null
     * sub-template or a null action when a fallback needs it, is caught and printed, and nothing
     * is sent.
     */
    public void reportTempletStat(String clickType, TempletInfo info, int parentPos
            , SubTempletInfo subTempletInfo, int childPos, String argTitle) {
        try {
            String moduleId = view.getLogModule();
            String channelId = view.getChannelID();
            String channelName = view.getChannelName();
            String channelPosition = view.getChannelPosition();
            String templateId = info.id;
            String templateTitle = info.title;
            String positionId = String.valueOf(parentPos);
            String unitId = subTempletInfo.id;
            String unitTitle = subTempletInfo.title;
            String unitPosition = String.valueOf(childPos);
            String unittype = subTempletInfo.type;
            String trackParam = TrackParams.build();

            // The action's title stands in only when the unit has no title. In that case action
            // must be non-null, or the report is dropped by the catch.
            String actionTitle = unitTitle;
            if (TextUtils.isEmpty(unitTitle)) {
                actionTitle = subTempletInfo.action.title;
            }

            // A non-empty argTitle is sent as the action type unchanged. Otherwise unit type "1"
            // takes the action's common action type, and any other unit type takes the
            // sub-template's own.
            String actionType = argTitle;
            if (TextUtils.isEmpty(argTitle)) {
                if (TextUtils.equals("1", unittype)) {
                    actionType = subTempletInfo.action.getCommenActionType();
                } else {
                    actionType = subTempletInfo.getCommenActionType();
                }
            }
            // The action's data_id is used as the id only when the unit itself has an empty id.
            String actionId = unitId;
            if (TextUtils.isEmpty(unitId)) {
                actionId = subTempletInfo.action.data_id;
            }


            // An empty channel position is reported as "0" rather than left blank.
            if (TextUtils.isEmpty(channelPosition)) {
                channelPosition = "0";
            }

            // Missing channel name and id fall back to the template title and to the view's
            // template channel id, respectively.
            if (TextUtils.isEmpty(channelName)) {
                channelName = info.title;
            }

            if (TextUtils.isEmpty(channelId)) {
                channelId = view.getChannelTemID();
            }


            if (TextUtils.isEmpty(positionId)) {
                positionId = view.getTemplateId();
            }

            // An empty template title and id are filled from the view's channel URL and channel
            // path.
            if (TextUtils.isEmpty(templateTitle)) {
                templateTitle = view.getChannelUrl();
            }

            if (TextUtils.isEmpty(templateId)) {
                templateId = view.getChannelPath();
            }


            // Argument order matters here: module, click type, the three channel fields, template
            // id and title, position, action id and title, unit position, action type, then the
            // track parameter.
            AppSdkFacade.getInstance().logTrack(moduleId, clickType,
                    channelId, channelName, channelPosition
                    , templateId, templateTitle, positionId, actionId, actionTitle, unitPosition, actionType, trackParam);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Dispatches on the actionType argument. Codes "1" to "9" are compared ignoring case, and "10"
     * onward exactly. Code "1" delegates to handleActionByType, which switches on tempInfo.type
     * with its own table rather than on actionType. Unknown codes do nothing.
     */
    public void handleAction(TempletActionInfo tempInfo, String actionType
            , final String title, final String argChanlId) {
        if ("1".equalsIgnoreCase(actionType)) {
            handleActionByType(tempInfo, title, argChanlId);
        } else if ("2".equalsIgnoreCase(actionType)) {
            // Logs the channel id and title, then opens the action URL in the web detail page with
            // fixed extras.
            StatLogger.log("书城 " + argChanlId + " " + title);
            Intent intent = new Intent(view.getActivity(), CenterDetailActivity.class);
            intent.putExtra("url", tempInfo.url);
            intent.putExtra("paramAppend", true);
            intent.putExtra("web", "1021");
            intent.putExtra("p_type", tempInfo.p_type);
            intent.putExtra("need_param", "1");
            intent.putExtra("operatefrom", OperateFrom.class.getSimpleName());
            view.getActivity().startActivity(intent);
            // Called after startActivity, with the same host activity.
            IssActivity.showActivity(view.getActivity());
        } else if ("3".equalsIgnoreCase(actionType)) {
            RankTopActivity.lauch(view.getActivity(), tempInfo.storeRankMark);
        } else if ("4".equalsIgnoreCase(actionType)) {
            MainTypeActivity.launch(view.getActivity());
        } else if ("6".equalsIgnoreCase(actionType)) {
            // Passes the literal code "6" as the page type, with no data id and a title from
            // string resources.
            CommonStorePageActivity.launch(view.getActivity(), actionType, "", view.getActivity().getString(R.string.str_vipstore));
        } else if ("7".equalsIgnoreCase(actionType)) {
        } else if ("8".equalsIgnoreCase(actionType)) {
            // Code "8" passes itself as the page type along with the action's data id and the
            // caller's title. Code "13", below, passes an empty type and the action's own title
            // instead.
            CommonStorePageActivity.launch(view.getActivity(), actionType, tempInfo.data_id, title);
        } else if ("9".equalsIgnoreCase(actionType)) {
            BookDetailActivity.launch(view.getActivity(), tempInfo.data_id);
        } else if ("10".equals(actionType)) {
            // Opens the VIP library with an empty data id, ignoring tempInfo.data_id.
            openVipBookstore("");
        } else if ("11".equals(actionType)) {
            openRightsOrLogin();
        } else if ("12".equals(actionType)) {
            // Forwards the action's plan id, data id and VIP message unchanged.
            AutoVipActivity.launch(view.getActivity(), tempInfo.planId, tempInfo.data_id, tempInfo.vipMsg);
        } else if ("13".equals(actionType)) {
            CommonStorePageActivity.launch(view.getActivity(), "", tempInfo.data_id, tempInfo.title);
        } else if ("14".equals(actionType)) {
            CommonTwoLevelActivity.launch(view.getActivity(), tempInfo.title, tempInfo.data_id);
        } else if ("15".equals(actionType)) {
            StepActivity.launch(view.getActivity(), tempInfo.data_id);
        } else if ("16".equals(actionType)) {
            PeldeRexActivity.launch(view.getActivity());
        } else if ("99".equals(actionType) && !TextUtils.isEmpty(tempInfo.url)) {
            // The scheme URL is routed only when it is non-empty. An empty URL makes code "99" a
            // no-op.
            SchemeRouter.route(view.getActivity(), tempInfo.url);
        }
    }

    /**
     * Does nothing when the host activity is gone. When isVipPayNoLogin is set and no bound
     * account is logged in, it sends the user to login instead of TorraFenActivity.
     */
    public void openRightsOrLogin() {
        if (isActivityInvalid()) {
            return;
        }
        Activity activity = view.getActivity();
        PrefsManager prefs = PrefsManager.defaultInstance();
        if (prefs.isVipPayNoLogin() && !prefs.isBindAccountLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            IssActivity.showActivity(activity);
            // The login source is recorded only on the login branch, after the login screen has
            // been started.
            AwardUtils.getInstance().setLoginSource(8);
            return;
        }
        TorraFenActivity.launch(activity);
    }

    /**
     * 跳转权益中心
     */
    public void openTorraFen(int channelId) {
        // Unlike openRightsOrLogin, this opens the page without any login or activity check.
        TorraFenActivity.launch(view.getActivity());
    }

    public void openBookDetail(final String bookId) {
        BookDetailActivity.launch(view.getActivity(), bookId);
    }

    /**
     * Combines the view's channel id, name and position with the caller's tab id, type and extra
     * in one two-level page launch.
     */
    public void openTwoLevelPage(final String tabId, final String type, final String extra) {

        CommonTwoLevelActivity.launch(view.getActivity(), view.getChannelID(), view.getChannelName(), view.getChannelPosition(), tabId, type, extra);
    }

    public void openLimitFreePage(final String tabId, final String type, final String extra) {
        LimitFreeTwoLevelActivity.launch(view.getActivity(), tabId, type, extra);
    }

    /**
     * Skips the launch when the template has no action. Otherwise it uses the action's title and
     * data id, not the template's own.
     */
    public void openVipPage(final TempletInfo login) {
        if (login.action == null) {
            return;
        }

        VipTwoLevelActivity.launch(view.getActivity(), login.action.title, login.action.data_id);
    }

    public void openVipBookstore(String data_id) {
        // The page title is the fixed string "VIP书库"; only the data id varies.
        MainTypeDetailActivity.launchVip(view.getActivity(), "VIP书库", data_id);
    }

    /**
     * A plain login launch: unlike the login branch of openRightsOrLogin, it does not call
     * showActivity or set a login source.
     */
    public void openLogin() {
        Intent intent = new Intent();
        intent.setClass(view.getActivity(), LoginActivity.class);
        view.getActivity().startActivity(intent);
    }

    /**
     * Wraps the pay setting in a one-element JSON-style array string; for example, "abc" becomes
     * ["abc"]. Every other argument to buy is a fixed literal except the action's data id.
     */
    public void purchaseBook(final TempletActionInfo login, String absPaySetting, final LoadBookListener loadBookListener) {
        String strParam = "[\"" + absPaySetting + "\"]";
        BookPayManager.getInstance().buy(view.getActivity(), "5", login.data_id, "1", strParam, "native", "", "15", loadBookListener);
    }

    /**
     * Loads the book for the sub-template id on an io thread, then on the main thread enters the
     * reader at the stored catalog position. Every failure path shows the same preload_load_fail
     * toast.
     */
    public final void openReaderForSub(final Activity activity, final SubTempletInfo subTemp) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<ComicLoadResult> e) {
                try {

                    ComicLoadResult loadResult = BookCatalogRepository.getInstance().loadBook(activity, subTemp.id, false);
                    // Only onNext is emitted, never onComplete. A thrown exception goes to onError
                    // instead.
                    e.onNext(loadResult);
                } catch (Exception ex) {

                    e.onError(ex);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ComicLoadResult>() {
                    @Override
                    public void onNext(ComicLoadResult loadResult) {
                        // The reader needs a successful result that also carries a catalog.
                        // Anything short of that falls through to the toast.
                        if (loadResult != null && loadResult.isSuccess() && loadResult.catalog != null) {
                            // The stored catalog is looked up by the loaded book and chapter ids,
                            // and its currentPos becomes the reader's start position.
                            CatelogInfo catalog = BookDao.getCatalog(activity, loadResult.catalog.bookid, loadResult.catalog.catelogid);
                            if (catalog != null) {
                                ReaderUtils.intoReader(activity, catalog, catalog.currentPos);
                            } else {
                                view.showToastMsg(view.getActivity().getString(R.string.preload_load_fail));
                            }
                        } else {
                            view.showToastMsg(view.getActivity().getString(R.string.preload_load_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToastMsg(view.getActivity().getString(R.string.preload_load_fail));
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable x) {

                    }
                });

    }

    /**
     * Requires an IssActivity host, because it shows and dismisses that activity's dialog; other
     * hosts and empty ids are ignored. A book already in the database opens at its current
     * chapter, directly if that chapter is available and through preloadAndRead if not. A book not
     * in the database goes through openReaderForSub.
     */
    public void openSubTemplet(final SubTempletInfo subTemp) {
        Activity activity = view.getActivity();
        if (activity == null || !(activity instanceof IssActivity)) {
            return;
        }
        final IssActivity issActivity = (IssActivity) activity;
        if (subTemp == null || TextUtils.isEmpty(subTemp.id)) {
            return;
        }
        issActivity.showDialog();
        BookInfo book = BookDao.queryBook(issActivity, subTemp.id);
        if (book != null) {
            CatelogInfo catalog = BookDao.getCatalog(issActivity, book.bookid, book.currentCatelogId);
            if (catalog != null) {
                // Availability depends on the book's isSing() flag; an unavailable chapter must be
                // loaded before reading.
                if (catalog.isAvailable(book.isSing())) {
                    ReaderUtils.intoReader(issActivity, catalog, catalog.currentPos);
                } else {
                    preloadAndRead(activity, book, catalog);
                }
                // The dialog is dismissed right after dispatch, even on the asynchronous branches,
                // so it does not stay up while a chapter or book loads.
                issActivity.dissMissDialog();
            } else {
                view.showToastMsg(view.getActivity().getString(R.string.preload_load_fail));
                issActivity.dissMissDialog();
            }

        } else {
            // Not in the local database, so the whole book is loaded by id in the background.
            openReaderForSub(activity, subTemp);
            issActivity.dissMissDialog();
        }
    }


    /**
     * Builds a shelf entry for the book, loads the chapter through prepareReading off the main
     * thread, then opens the reader or shows the load message. Errors are only logged, and no
     * message reaches the user.
     */
    public final void preloadAndRead(final Activity activity, final BookInfo book, final CatelogInfo catalog) {
        // The entry's first argument and its detail and label values are fixed for this path; only
        // the book varies.
        BookShelfEntry input = new BookShelfEntry("3", book);
        input.detail = StatConstants.STORE_DETAIL;
        input.label = "10";
        prepareReading(activity, catalog, book, input)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<ComicLoadResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(ComicLoadResult loadResult) {
                        if (loadResult == null) {
                            ALog.debug("LoadResult null");
                            return;
                        }
                        if (loadResult.isSuccess()) {
                            // Relies on prepareReading having copied the requested catalog onto
                            // the result, so its ids name the chapter that was loaded.
                            CatelogInfo catalog = BookDao.getCatalog(activity, loadResult.catalog.bookid, loadResult.catalog.catelogid);
                            ReaderUtils.intoReader(activity, catalog, catalog.currentPos);
                        } else {
                            ALog.debug("LoadResult:" + loadResult.message);
                            // A failed load shows its message through ReaderUtils, with the book
                            // id passed along.
                            ReaderUtils.dialogOrToast(activity, loadResult.getMessage(activity), true, book.bookid);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ALog.error("load ex:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ALog.debug("load onComplete");
                    }
                });
    }

    /**
     * Returns a cold Observable: nothing is loaded until someone subscribes, and the load runs on
     * the subscriber's scheduler. An exception thrown by loadChapter reaches the subscriber's
     * onError. In RxJava 2, a null result passed to onNext is also delivered as an error.
     */
    public io.reactivex.Observable<ComicLoadResult> prepareReading(final Activity activity, final CatelogInfo catalog
            , final BookInfo book, final BookShelfEntry entry) {

        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<ComicLoadResult> e) throws Exception {
                ComicLoadResult loadResult = BookCatalogRepository.getInstance().loadChapter(activity, book, catalog, entry);
                if (loadResult != null) {
                    // Attaches the requested catalog to the result so the subscriber can find the
                    // chapter again by its book and chapter ids.
                    loadResult.catalog = catalog;
                }
                e.onNext(loadResult);
                e.onComplete();
            }
        });
    }

    /**
     * An action of type "4" opens the book for reading. Every other case, including a null action,
     * opens the book detail page for the sub-template id.
     */
    public void onSubTempletClick(SubTempletInfo templet) {
        TempletActionInfo action = templet.action;
        if (action != null && action.type.equals("4")) {
            openSubTemplet(templet);
        } else {
            openBookDetail(templet.id);
        }
    }

    // =============================  store templets load  =============================


    public class RequestState {
        /**
         * -10 means not yet set. The code then moves it to 1 when a request is queued, 2 when it
         * is subscribed, 3 when a result arrives and 4 on error.
         */
        public int state = -10;
        /**
         * Mode 6 sends a result to the view as soon as it arrives. Mode 5 holds a non-pw2 result
         * in the result field until refreshTemplets applies it.
         */
        public int mode = 5;
        /**
         * Filled only in mode 5, for a non-pw2 result. refreshTemplets reads it once the state is
         * 3.
         */
        public TempletsInfo result;

        public void setState(int value) {
            state = value;
        }

        public void setResult(TempletsInfo value) {
            this.result = value;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }

    /**
     * Replaces any entry for the code with a fresh one in state 1, then starts the request.
     * fromNetWork true gives mode 5, which keeps the result for later; false gives mode 6, which
     * shows it at once.
     */
    public void putRequestState(String templetCode, boolean fromNetWork) {
        if (requestStates.containsKey(templetCode)) {//存放前看map中是否有，有的话现删
            requestStates.remove(templetCode);
        }
        RequestState requestState = new RequestState();
        requestState.setState(1);
        if (fromNetWork) {
            requestState.setMode(5);
        } else {
            requestState.setMode(6);
        }
        requestStates.put(templetCode, requestState);
        // The entry is stored before the request starts, so the observer callbacks find it by
        // code.
        loadTempletsWithState(templetCode);
    }

    /**
     * Decides from the stored state how to refresh. States 1 and 4 restart the request in mode 6.
     * State 2, still in flight, switches to mode 6 so the result is shown on arrival. State 3
     * shows a stored successful result and drops the entry, and otherwise restarts. A code with no
     * entry also starts a mode 6 request.
     */
    public void refreshTemplets(String templetCode) {
        if (requestStates.containsKey(templetCode)) {
            RequestState state = requestStates.get(templetCode);
            if (state != null) {
                int resultState = state.state;
                switch (resultState) {
                    case -10:
                        break;
                    case 1:
                    case 4://失败时候再请求
                        putRequestState(templetCode, false);
                        break;
                    case 2:
                        state.setMode(6);
                        break;
                    case 3://请求完毕
                        TempletsInfo result = state.result;
                        // The stored result is null when onNext already handed the data to the
                        // view (mode 6 or pw2), so that case also leads to a new request.
                        if (result != null && result.isSuccess() && result.isContainTemplet()) {//成功
                            List<TempletInfo> section = state.result.getSection();
                            view.setTempletList(section, false);
                            requestStates.remove(templetCode);//刷完后删除存储
                        } else {//失败时候重新刷
                            putRequestState(templetCode, false);
                        }
                        break;
                }
            }
        } else {
            putRequestState(templetCode, false);
        }
    }

    /**
     * Fetches the template page for the code on an io thread and records progress in the code's
     * RequestState on the main thread. Each callback acts only while an entry for the code is
     * present; once refreshTemplets removes it, late results are dropped.
     */
    public final void loadTempletsWithState(final String code) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<TempletsInfo> e) {
                try {
                    TempletsInfo result = BookApiService.getInstance(view.getActivity()).getTempletsPage(code);
                    e.onNext(result);
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<TempletsInfo>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable x) {
                        // RxJava calls onSubscribe on the thread that calls subscribe, before the
                        // io work starts, so state 1 becomes 2 almost at once.
                        if (!x.isDisposed() && requestStates.containsKey(code)) {
                            requestStates.get(code).setState(2);
                        }
                    }

                    @Override
                    public void onNext(TempletsInfo info) {
                        if (requestStates.containsKey(code)) {
                            RequestState requestState = requestStates.get(code);

                            if (requestState != null) {
                                requestState.setState(3);

                                // In mode 6 a result without templates stops the refresh and the
                                // loading indicator instead of replacing the list.
                                if (requestState.mode == 6) {
                                    if (info != null && info.isSuccess() && info.isContainTemplet()) {
                                        view.setTempletList(info.getSection(), false);
                                    } else {
                                        view.setRefreshing(true);
                                        view.hideLoadding();
                                    }
                                } else {
                                    // In mode 5 a pw2 first section is shown at once. Any other
                                    // result, even a failed or null one, is stored for
                                    // refreshTemplets to judge.
                                    if (isPw2Section(info)) {
                                        view.setTempletList(info.getSection(), false);
                                    } else {
                                        requestState.setResult(info);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (requestStates.containsKey(code)) {
                            RequestState requestState = requestStates.get(code);
                            if (requestState != null) {
                                // State 4 lets a later refresh retry. Only mode 6 updates the UI,
                                // and it shows the no-network toast only when the device is
                                // offline.
                                requestState.setState(4);
                                if (requestState.mode == 6) {
                                    view.setRefreshing(true);
                                    view.hideLoadding();
                                    Activity activity = view.getActivity();
                                    if (activity != null && !NetworkUtils.isNetworkAvailable(activity)) {
                                        view.showToastMsg(activity.getString(R.string.net_work_notuse));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 首个分区是否为pw2模板
     */
    public final boolean isPw2Section(TempletsInfo templetsInfo) {
        // Null-safe: it returns true only for a successful result that contains templates and
        // whose first section's template is exactly "pw2". For example, a first section with
        // template "pw1" gives false.
        if (templetsInfo != null
                && templetsInfo.isSuccess()
                && templetsInfo.isContainTemplet()) {
            List<TempletInfo> sections = templetsInfo.getSection();
            if (sections.size() > 0) {
                TempletInfo templetInfo = sections.get(0);
                if ("pw2".equals(templetInfo.template)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void loadTempletSection(String channelType, String channelId
            , final int tabIndex, final boolean ignoreCache, String templType
            , String event_extra) {
        // An empty template type defaults to "nsc". Only "nsc" is matched ignoring case; the three
        // other nsc types must match exactly. Those four go through code-based loading, which
        // falls back to the cache offline; every other type uses the channel endpoint, with no
        // activity check and no cache.
        if (TextUtils.isEmpty(templType)) {
            templType = "nsc";
        }
        if ("nsc".equalsIgnoreCase(templType)
                || "nscvip".equals(templType)
                || "nscsing".equals(templType)
                || "nsc_common_store".equals(templType)
                ) {
            if (isActivityInvalid()) {
                return;
            }
            // Offline, the network is skipped entirely and the cached copy for the channel id is
            // shown.
            if (!NetworkUtils.isNetworkAvailable(view.getActivity())) {
                loadTempletsFromCache(channelId);
                return;
            }

            loadTempletsByCode(channelId, tabIndex, ignoreCache, event_extra);
        } else {
            loadTempletsByChannel(channelType, channelId, tabIndex, ignoreCache);
        }

    }


    /**
     * True only when the log module is "nsc" and the global channel, as text, differs from the
     * view's channel position. For example, channel 2 with position "3" gives true.
     */
    public boolean isNscChannelChanged() {
        return !TextUtils.equals(String.valueOf(AppContextHolder.channel)
                , getChannelPosition())
                && TextUtils.equals("nsc"
                , view.getLogModule());
    }

    public String getChannelPosition() {
        return view.getChannelPosition();
    }

    public String getChannelId() {
        return view.getChannelID();
    }

    public String getChannelName() {
        return view.getChannelName();
    }

    /**
     * The page name is the view's channel key, not its channel name.
     */
    public String getPageName() {
        return view.getChannelKey();
    }


    /**
     * Shows the cached response for the code on the main thread. A missing or empty cache entry
     * emits an empty TempletsInfo, and a JSON parse error goes to onError. With an empty code
     * nothing is emitted, so only the onSubscribe step reaches the view.
     */
    public final void loadTempletsFromCache(final String templetCode) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<TempletsInfo> e) {
                try {
                    if (!TextUtils.isEmpty(templetCode)) {
                        // Cache rows are keyed by the prefix "258" joined to the template code.
                        HttpCacheInfo httpCacheInfo = BookDao.getHttpCache(view.getActivity(), "258" + templetCode);
                        TempletsInfo templetsInfo = new TempletsInfo();
                        if (httpCacheInfo != null && !TextUtils.isEmpty(httpCacheInfo.response)) {
                            JSONObject jsonObject = new JSONObject(httpCacheInfo.response);
                            templetsInfo.parseJSON(jsonObject);
                        }

                        e.onNext(templetsInfo);
                    }
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<TempletsInfo>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable x) {
                        // selectTab(1) marks the start of loading, and every outcome below sets
                        // selectTab(0).
                        view.selectTab(1);
                    }

                    @Override
                    public void onNext(TempletsInfo t) {
                        view.selectTab(0);
                        if (t != null && t.isSuccess() && t.isContainTemplet()) {
                            // Cached sections are always passed with true as the second argument,
                            // whatever the caller's ignoreCache was.
                            view.setTempletList(t.getSection(), true);
                        } else {
                            // With no usable cached data, the empty view or the no-network view is
                            // chosen by the current connectivity.
                            if (NetworkUtils.isNetworkAvailable(view.getActivity())) {
                                view.showEmptyView();
                            } else {
                                view.showNoNetView();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.selectTab(0);
                        if (NetworkUtils.isNetworkAvailable(view.getActivity())) {
                            view.showEmptyView();
                        } else {
                            view.showNoNetView();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 根据分区接口加载分区数据
     */
    public final void loadTempletsByChannel(final String templType, final String channelId, final int tabPosition, final boolean ignoreCache) {
        // Loads sections from the combined channel endpoint with no cache fallback. Success with
        // data sets selectTab(2) and fills the list. An empty result shows the empty view, and an
        // error shows the no-network view. Each outcome logs is_success and has_data as 1/1, 1/2
        // or 2/2.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<TempletsInfo> e) {
                try {
                    // The tab position is sent as text; for example, 3 becomes "3".
                    TempletsInfo result = BookApiService.getInstance(view.getActivity()).getTempletsCombined(templType, channelId, "" + tabPosition);
                    e.onNext(result);
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<TempletsInfo>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable x) {
                        view.selectTab(1);
                    }

                    @Override
                    public void onNext(TempletsInfo t) {
                        if (t != null && t.isSuccess() && t.isContainTemplet()) {
                            view.selectTab(2);
                            view.setTempletList(t.getSection(), ignoreCache);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("is_success", "1");
                            map.put("has_data", "1");
                            AppSdkFacade.getInstance().logEvent("259_dtxfjg", map, "");

                        } else {
                            view.selectTab(0);
                            view.showEmptyView();

                            HashMap<String, String> map = new HashMap<>();
                            map.put("is_success", "1");
                            map.put("has_data", "2");
                            AppSdkFacade.getInstance().logEvent("259_dtxfjg", map, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.selectTab(0);
                        view.showNoNetView();

                        HashMap<String, String> map = new HashMap<>();
                        map.put("is_success", "2");
                        map.put("has_data", "2");
                        AppSdkFacade.getInstance().logEvent("259_dtxfjg", map, "");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 根据templetCode加载分区，失败时读取缓存
     */
    public final void loadTempletsByCode(final String templetCode, final int tabIndex, final boolean ignoreCache, String event_extra) {
        // Loads the bookstore home page for the code and the tab. Any result without templates,
        // and any error, falls back to the cached copy. The same 1/1, 1/2 and 2/2 pattern is
        // logged under a different event name than the channel path.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<TempletsInfo> e) {
                try {
                    TempletsInfo result = BookApiService.getInstance(view.getActivity()).
                            getBookstoreHome(view.getActivity(), templetCode, tabIndex, event_extra);

                    e.onNext(result);
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<TempletsInfo>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable x) {
                        view.selectTab(1);
                    }

                    @Override
                    public void onNext(TempletsInfo t) {

                        if (t != null && t.isSuccess() && t.isContainTemplet()) {
                            view.selectTab(2);
                            view.setTempletList(t.getSection(), ignoreCache);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("is_success", "1");
                            map.put("has_data", "1");
                            AppSdkFacade.getInstance().logEvent("258_dtxfjg", map, "");
                        } else {
                            view.selectTab(0);
                            // The cache load then runs its own selectTab(1) and selectTab(0)
                            // steps, after the selectTab(0) set here.
                            loadTempletsFromCache(templetCode);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("is_success", "1");
                            map.put("has_data", "2");
                            AppSdkFacade.getInstance().logEvent("258_dtxfjg", map, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        view.selectTab(0);
                        loadTempletsFromCache(templetCode);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("is_success", "2");
                        map.put("has_data", "2");
                        AppSdkFacade.getInstance().logEvent("258_dtxfjg", map, "");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 判断activity是否已经死亡
     */
    public final boolean isActivityInvalid() {

        Activity activity = view.getActivity();
        // Treats a missing activity and one that is finishing the same way.
        return activity == null || activity.isFinishing();
    }


    /**
     * Maps type 9, 10 or 30 to an event name; other types log an empty name. Positions 1005, 1006
     * and 1007 give actiontype "1", "2" and "3". This is a different table from
     * reportTempletEvent, where 1006 gives "3"; for example, type 9 with position 1006 logs "db0"
     * with actiontype "2". Logging happens before the view reload.
     */
    public void reportBookAction(int type, int position, String bookId) {
        String channel = view.getLogModule();
        String channelGroup = view.getChannelGroup();
        String obj = "";
        HashMap<String, String> map = new HashMap<>();
        switch (type) {
            case 9:
                obj = "db0";
                break;

            case 10:
                obj = "db1";
                break;
            case 30:
                obj = "vipjjsjej0";
                break;

            default:
                break;
        }
        map.put("channelid", view.getChannelID());
        switch (position) {
            case 1005:
                map.put("actiontype", "1");
                break;
            case 1006:
                map.put("actiontype", "2");
                break;
            case 1007:
                map.put("actiontype", "3");
        }

        map.put("bookid", bookId);
        AppSdkFacade.getInstance().logClick(channel, obj, channelGroup, map, "");
        view.reloadData();
    }

    /**
     * Maps type 4 or 29 to an event name, and positions 1001, 1002 and 1006 to actiontype "1" to
     * "3". Unlike the other reports it adds the template's tab id. templetInfo must not be null.
     */
    public void reportTempletTab(int type, int position, TempletInfo templetInfo) {
        String channel = view.getLogModule();
        String channelGroup = view.getChannelGroup();
        String obj = "";
        HashMap<String, String> map = new HashMap<>();
        switch (type) {
            case 4:
                obj = "xm0";
                break;
            case 29:
                obj = "jjsj0";
                break;

            default:
                break;
        }
        map.put("channelid", view.getChannelID());
        switch (position) {
            case 1001:
                map.put("actiontype", "1");
                break;
            case 1002:
                map.put("actiontype", "2");
                break;
            case 1006:
                map.put("actiontype", "3");
        }
        map.put("templetid", templetInfo.id);
        map.put("templettitle", templetInfo.title);
        map.put("tabid", templetInfo.tab_id);

        AppSdkFacade.getInstance().logClick(channel, obj, channelGroup, map, "");
        view.reloadData();
    }

    /**
     * Returns the first non-null template whose viewType is 20. A null list, an empty list or no
     * match returns null.
     */
    public TempletInfo findTempletByViewType(List<TempletInfo> list) {
        if (list != null && list.size() > 0) {
            for (TempletInfo info : list) {
                if (info != null && info.viewType == 20) {
                    return info;
                }
            }
        }

        return null;
    }

    public void showSubTemplet(SubTempletInfo info) {
        view.setSubTemplet(info);
    }

    public void showBottomTips(String tips) {
        view.showBottomTips(tips);
    }

    /**
     * Returns view.isReady() unchanged.
     */
    public boolean isLoginRequired() {
        return view.isReady();
    }


    /**
     * 按动作类型跳转对应页面
     */
    public void handleActionByType(TempletActionInfo actionInfo, String title, String argChanlId) {
        // Dispatches on actionInfo.type, using a different code table than handleAction; for
        // example, "3" opens book detail here but the rank page there. A null action, an empty
        // type or an unknown type does nothing.
        if (actionInfo == null) {
            return;
        }

        String type = actionInfo.type;

        if (TextUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            case "2"://二级列表页面
                // The caller's title and the action's data id go to the two-level page, together
                // with the view's channel id, name and position.
                CommonTwoLevelActivity.launch(view.getActivity(), view.getChannelID(), view.getChannelName(), view.getChannelPosition(), title, actionInfo.data_id);
                break;

            case "3":
                BookDetailActivity.launch(view.getActivity(), actionInfo.data_id);
                break;

            case "1":
                StatLogger.log("书城 " + argChanlId + " " + title);
                Intent intent = new Intent(view.getActivity(), CenterDetailActivity.class);
                intent.putExtra("url", actionInfo.url);
                intent.putExtra("paramAppend", true);
                intent.putExtra("web", "1021");
                intent.putExtra("p_type", actionInfo.p_type);
                intent.putExtra("need_param", "1");
                intent.putExtra("operatefrom", OperateFrom.class.getSimpleName());
                view.getActivity().startActivity(intent);
                IssActivity.showActivity(view.getActivity());
                break;

            case "4":
                // Opens the action's data id directly in the reader; the remaining arguments are
                // fixed literals.
                ReaderLauncher.openBook(view.getActivity(), 1, -1, actionInfo.data_id, null, 0L, false);
                break;

            case "7":
                MainTypeActivity.launch(view.getActivity());
                break;

            case "8":
                String label = "";
                String topsource = "";
                // A data id of the form label_topsource is split on the first two parts. For
                // example, "a_b" gives "a" and "b", "a_b_c" ignores "c", and "a_" gives "a" and
                // "", because limit -1 keeps trailing empty fields. Without an underscore both
                // parts stay empty.
                if (actionInfo.data_id.contains("_")) {
                    String[] temp = actionInfo.data_id.split("_", -1);
                    label = temp[0];
                    topsource = temp[1];
                }

                // The rank page gets the parsed label and source together with the action's rank
                // mark.
                RankTopActivity.lauch(view.getActivity(), label, topsource, actionInfo.storeRankMark);
                break;

            case "10":
                openVipBookstore("");
                break;
            case "11":
                openRightsOrLogin();
                break;


        }
    }

}
