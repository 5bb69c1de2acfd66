/*
 * Gathers the app's server calls behind one shared facade that owns an IshuguiRequest for sending
 * and an IshuguiParse for decoding. Most methods follow one path: they call the matching request
 * method, get the response as a String, and then build a result. The result comes from a bean's
 * own parseJSON or gsonAutoParse, or from a parser method, and HTTP and JSON exceptions rise to
 * the caller. A few methods add local work: getBookstoreHome stores successful responses through
 * BookDao, syncCloudShelf reads the local book table, uploadPhoto and getUserGrow skip the call
 * when no user id is stored, and getCombinationByFlags may update PrefsManager first. Only
 * loadJlVideo is asynchronous: it runs fetchJlVideo on the RxJava io scheduler and handles the
 * result on the Android main thread.
 */
package app.api;

import app.comic.preload.DownloadTask;
import app.common.BookDao;
import app.common.PrefsManager;
import app.core.AppContextHolder;
import app.core.ChapterResponse;
import app.popup.ToastUtils;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import util.UrlBuilder;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.discover.DiscoverInfo;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.ActivateUserBean;
import com.tormedex.bean.AppStatusBean;
import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.AutoBuyVipBean;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoBySpecialBlock;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookReadProgressBeanInfo;
import com.tormedex.bean.BookSexBean;
import com.tormedex.bean.BookTurnInfo;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.CancelAutoBuyVipBean;
import com.tormedex.bean.CancelOrOpenAutoPayVipBeanInfo;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.ChapterBusinessInfo;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.ChaseRecommendSingleBookInfo;
import com.tormedex.bean.CloudShelfReadingRecordBean;
import com.tormedex.bean.ComicChapterBeanInfo;
import com.tormedex.bean.CommonListBookBeanInfo;
import com.tormedex.bean.CommonMartInfoBean;
import com.tormedex.bean.CommonResultInfo;
import com.tormedex.bean.ConsumeBookSumBeanInfo;
import com.tormedex.bean.ConsumeSecondBeanInfo;
import com.tormedex.bean.ConsumeThirdBeanInfo;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.bean.FastOpenBook;
import com.tormedex.bean.FollowBookBean;
import com.tormedex.bean.FreeUserMarkBean;
import com.tormedex.bean.GeXinResBeanInfo;
import com.tormedex.bean.JlVideoBean;
import com.tormedex.bean.LastUnPayInfo;
import com.tormedex.bean.LaunchActionBean;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;
import com.tormedex.bean.LogoutVerifyInfo;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.MissContentBeanInfo;
import com.tormedex.bean.NewRechargeRecordBeanInfo;
import com.tormedex.bean.NewUserPushInfo;
import com.tormedex.bean.NoPwdPayBean;
import com.tormedex.bean.OaidCertBean;
import com.tormedex.bean.PaySuccessEquityAwardInfo;
import com.tormedex.bean.PluginTtsCheckBean;
import com.tormedex.bean.PluginsBean;
import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetRecommendInfo;
import com.tormedex.bean.PublicBean;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.bean.RecommendBookBean;
import com.tormedex.bean.ResetChannelBean;
import com.tormedex.bean.RewardInfo;
import com.tormedex.bean.RewardVideoInfo;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.bean.ShelfRcbBooksInfo;
import com.tormedex.bean.SpecialPayBean;
import com.tormedex.bean.StepDataInfo;
import com.tormedex.bean.StepInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.bean.TeeModeBean;
import com.tormedex.bean.TtsAudioBean;
import com.tormedex.bean.UrgeUpdateBean;
import com.tormedex.bean.UserGrowBean;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.bean.UserRightsInfo;
import com.tormedex.bean.VideoFlowBean;
import com.tormedex.bean.VipCheckBean;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.VouchersListBeanInfo;
import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.bean.comment.BookCommentSendResultInfo;
import com.tormedex.bean.comment.BookCommentUserStatusInfo;
import com.tormedex.bean.comment.BookOperationCommentResultInfo;
import com.tormedex.bean.order.ComicPreloadLoadBeanInfo;
import com.tormedex.bean.order.LoadAlreadyBeanInfo;
import com.tormedex.bean.order.PreloadLoadChapterBeanInfo;
import com.tormedex.bean.recharge.CouponListInfo;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.search.RecommendBook;
import com.tormedex.bean.search.SearchBooksBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookListByTypeResBeanInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.functions.bonus.bean.ApplyPeldeRexBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.PeldeRexBean;
import com.tormedex.functions.coupon.bean.CouponsBean;
import com.tormedex.functions.coupon.bean.GetCouponBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;
import com.tormedex.functions.rights.model.TorraFenBean;
import com.tormedex.net.IshuguiParse;
import com.tormedex.net.IshuguiRequest;
import com.tormedex.service.OrderRetainManager;
import com.tormedex.utils.H5ActivityManager;
import com.iss.httpclient.core.HttpRequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookApiService {
    /**
     * Shared instance that getInstance reads outside the lock. Under double-checked locking,
     * volatile ensures other threads see a fully built service, never a half-constructed one.
     */
    public static volatile BookApiService instance;
    /**
     * Performs the network side of each server call in this class; a few methods return its
     * strings or headers unchanged.
     */
    public IshuguiRequest request;
    /**
     * Decoder for the methods that do not parse through a bean's own parseJSON or gsonAutoParse.
     */
    public IshuguiParse parser;
    /**
     * Application context, used to reach PrefsManager in getCombinationByFlags and getUserGrow.
     * Taking getApplicationContext means the long-lived singleton keeps the application, not
     * whatever Activity or Service was passed in.
     */
    public Context appContext;

    /**
     * Public, so callers can build extra instances beside the singleton; each one creates its own
     * request and parser from the given context.
     */
    public BookApiService(Context context) {
        this.request = new IshuguiRequest(context);
        this.parser = new IshuguiParse(context);
        this.appContext = context.getApplicationContext();
    }

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two racing threads from both constructing. For the shared instance only the first
     * context takes effect: getInstance(activityA) followed by getInstance(activityB) returns the
     * object built from activityA.
     */
    public static BookApiService getInstance(Context context) {
        if (instance == null) {
            synchronized (BookApiService.class) {
                if (instance == null) {
                    instance = new BookApiService(context);
                }
            }
        }
        return instance;
    }

    /**
     * Gives the same singleton as getInstance, seeded from AppContextHolder if no instance exists
     * yet. On the first call AppContextHolder must already hold a context, because the constructor
     * calls getApplicationContext on it.
     */
    public static BookApiService getDefaultInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    /**
     * Returns null when UrlBuilder flags the raw response as an error or as invalid; the caller
     * then reads task.cancelled and finds the response string in task.tag. task must be non-null
     * for that path, though an accepted response never touches it. An accepted body that is not a
     * JSON object throws JSONException from the JSONObject constructor.
     */
    public ChapterResponse getBookWithStatus(String url, DownloadTask task)
            throws HttpRequestException, JSONException {
        String resp = request.getBookWithStatus(url);
        // A rejected response is handed back through the task instead of being parsed
        if (UrlBuilder.isErrorResponse(resp) || UrlBuilder.isInvalidResponse(resp)) {
            task.cancelled = true;
            task.tag = resp;
            return null;
        }
        return new ChapterResponse().parseFrom(new JSONObject(resp));
    }

    /**
     * Builds the bean from the whole response object; a non-JSON body surfaces as JSONException,
     * which the broad throws Exception covers.
     */
    public UrgeUpdateBean getUrgeUpdate(String bookId) throws Exception {
        String resp = request.getUrgeUpdate(bookId);
        return new UrgeUpdateBean().parseJSON(new JSONObject(resp));
    }

    /**
     * parser.parseFollowBooks receives the raw string, so that method decides how empty or
     * malformed bodies are handled.
     */
    public List<FollowBookBean> getFollowBooks(String bookId) throws Exception {
        String resp = request.getFollowBooks(bookId);
        return parser.parseFollowBooks(resp);
    }

    public QuitReCommandBean.BookInfo getQuitBookInfo(String bookId, String preBookId, String type) throws Exception {
        String resp = request.getQuitBookInfo(bookId, preBookId, type);
        // Unlike most beans here, this parseJSON takes the response String itself rather than a
        // JSONObject.
        return new QuitReCommandBean.BookInfo().parseJSON(resp);
    }

    public AppStatusBean getAppStatus(String userId, String channelId, String version) throws JSONException, HttpRequestException {
        // Requests and parses in one expression: AppStatusBean.parse gets the raw string, and HTTP
        // or JSON failures reach the caller unchanged.
        return AppStatusBean.parse(request.getAppStatus(userId, channelId, version));
    }

    /**
     * Uses the same request as getDoTaskGiftWithId but passes an empty string as the book id. The
     * response is logged at debug level before parsing.
     */
    public DoTaskGiveGiftBeanInfo getDoTaskGift(String type) throws Exception {
        String resp = request.doTaskGiveGift(type, "");
        ALog.logDebug("call=223 json:" + resp);
        return parser.parseDoTaskGift(resp);
    }

    /**
     * Same as getDoTaskGift except that a real bookId is forwarded as the second request argument.
     */
    public DoTaskGiveGiftBeanInfo getDoTaskGiftWithId(String type, String bookId) throws Exception {
        String resp = request.doTaskGiveGift(type, bookId);
        ALog.logDebug("call=223 json:" + resp);
        return parser.parseDoTaskGift(resp);
    }

    public ApplyPeldeRexBean applyPeldeRex(String value, String type) throws Exception {
        String resp = request.applyPeldeRex(value, type);
        return new ApplyPeldeRexBean().parseJSON(new JSONObject(resp));
    }

    public MainTypeBean getMainTypes() throws HttpRequestException, JSONException {
        String resp = request.getMainTypes();
        return new MainTypeBean().parseJSON(new JSONObject(resp));
    }

    /**
     * direction and bookIds go into the request unmodified; the list is neither copied nor checked
     * here.
     */
    public ChapterBusinessInfo getChapterBusiness(String bookId, String chapterId, int direction, List<String> bookIds) throws HttpRequestException, JSONException {
        String resp = request.getChapterBusiness(bookId, chapterId, direction, bookIds);
        return new ChapterBusinessInfo().parseJSON(new JSONObject(resp));
    }

    public PeldeRexBean getPeldeRex(String value) throws Exception {
        String resp = request.getPeldeRex(value);
        return new PeldeRexBean().parseJSON(new JSONObject(resp));
    }

    /**
     * Logs the body twice, at info level and under the "king-response" tag, before
     * parser.parseSearchResult decodes it.
     */
    public BookstoreSearchResultBeanInfo searchBooks(String bookStoreId, String encryptId, String searchValue, String searchType, String gender)
            throws Exception {
        String resp = request.searchBooks(bookStoreId, encryptId, searchValue, searchType, gender);
        ALog.logInfo("getSearchBookList:搜索接口数据： " + resp);
        ALog.logTag("king-response", "368 搜索接口数据--> json: " + resp);
        return parser.parseSearchResult(resp);
    }

    /**
     * Sends the message and keeps no result; only a thrown exception signals failure.
     */
    public void reportLog(String message) throws Exception {
        request.reportLog(message);
    }

    /**
     * Generic call keyed by callType and param. fetchRawString takes the same pair but returns the
     * body unparsed.
     */
    public CommonResultInfo getCommonResult(String callType, String param) throws HttpRequestException, JSONException {
        String resp = request.getCommonResult(callType, param);
        return new CommonResultInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * Caches the raw body only after it has parsed and the bean reports success, so this method
     * never writes a failed reply over an earlier cache entry. The key is the literal prefix "258"
     * followed by title, so title "Top" is stored under "258Top". gmt_create holds the save time
     * in milliseconds as a string, and ctx is used only for the DAO write.
     */
    public TempletsInfo getBookstoreHome(Context ctx, String title, int level, String category) throws HttpRequestException, JSONException {
        String resp = request.getBookstoreHome(title, level, category);
        ALog.logTag("king-response", "258 读取书城首页的数据--> json: " + resp);
        TempletsInfo info = new TempletsInfo().parseJSON(new JSONObject(resp));
        // A null bean, or one not marked successful, skips the cache write but is still returned
        // to the caller.
        if (info != null && info.isSuccess()) {
            HttpCacheInfo cacheInfo = new HttpCacheInfo();
            cacheInfo.url = "258" + title;
            cacheInfo.response = resp;
            cacheInfo.gmt_create = "" + System.currentTimeMillis();
            BookDao.saveCache(ctx, cacheInfo);
        }
        return info;
    }

    public AutoBuyVipBean getAutoBuyVip() throws Exception {
        String resp = request.getAutoBuyVip();
        return new AutoBuyVipBean().parseJSON(new JSONObject(resp));
    }

    /**
     * Fire-and-forget: the request runs through fetchJlVideo and the outcome is handled here, with
     * nothing returned to the caller. The Disposable from onSubscribe is not kept, so callers
     * cannot cancel, and onError is empty. The three arguments are captured by the anonymous
     * source and read only when the Single is subscribed.
     */
    public void loadJlVideo(String bookId, String chapterId, int duration) {
        SingleOnSubscribe<JlVideoBean> jlVideoBeanSingleSource = new SingleOnSubscribe<JlVideoBean>() {
            @Override
            public void subscribe(SingleEmitter<JlVideoBean> emitter) {
                // Any exception from the request or the parse goes to onError instead of escaping
                // the io thread.
                try {
                    emitter.onSuccess(fetchJlVideo(bookId, chapterId, duration));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        };
        // subscribeOn moves the blocking request off the calling thread. observeOn brings
        // onSuccess back to the main thread, where the toast is shown.
        Single.create(jlVideoBeanSingleSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<JlVideoBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(JlVideoBean mJlVideoBean) {
                // A missing bean, or one not marked successful, stops here with no preference
                // change and no toast.
                if (mJlVideoBean == null || !mJlVideoBean.isSuccess()) {
                    return;
                }
                // Stored vouchers change only when lqSuccess holds, remainSum is non-zero and
                // priceUnit is non-empty. A reply with remainSum 0 leaves the saved value as it
                // was.
                if (mJlVideoBean.lqSuccess()) {
                    PrefsManager preferenceUtil = PrefsManager.getInstance(AppContextHolder.getContext());
                    if (mJlVideoBean.remainSum != 0 && !TextUtils.isEmpty(mJlVideoBean.priceUnit)) {
                        preferenceUtil.setVouchers(mJlVideoBean.remainSum, mJlVideoBean.priceUnit);
                    }
                }

                // The tip is shown for any successful bean, whether or not the lqSuccess branch
                // ran.
                if (!TextUtils.isEmpty(mJlVideoBean.tips)) {
                    ToastUtils.showTextShort(mJlVideoBean.tips);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public NewUserGiftBean getNewUserGift(String isFirstVisit) throws Exception {
        String resp = request.getNewUserGift(isFirstVisit);
        return new NewUserGiftBean().parseJSON(new JSONObject(resp));
    }

    public NewUserGiftReceiveBean getNewUserGiftReceive(String type, String isFirstVisit) throws Exception {
        String resp = request.getNewUserGiftReceive(type, isFirstVisit);
        return new NewUserGiftReceiveBean().parseJSON(new JSONObject(resp));
    }

    /**
     * Decodes into the same TempletsInfo bean as getBookstoreHome, but nothing is cached here.
     */
    public TempletsInfo getTempletsCombined(String e, String s2, String actionId) throws HttpRequestException, JSONException {
        String resp = request.getTempletsCombined(e, s2, actionId);
        return new TempletsInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * Logs both the requested url and the body under "king-response". The url goes whole to
     * request.getTempletsPage, and unlike getBookstoreHome the result is not cached.
     */
    public TempletsInfo getTempletsPage(String url) throws HttpRequestException, JSONException {
        String resp = request.getTempletsPage(url);
        ALog.logTag("king-response", "下一页的数据--> url: " + url);
        ALog.logTag("king-response", "下一页的数据--> json: " + resp);
        return new TempletsInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * All eleven arguments pass in order to accountOperate. The full response is logged at debug
     * level before parser.parseAccountOperate reads it.
     */
    public AccountOperateBeanInfo getAccountOperate(String phone, String value, String imei, String mac, String userId, String password, String type, String pid, String channelId, String channel, boolean sso) throws Exception {
        String resp = request.accountOperate(phone, value, imei, mac, userId, password, type, pid, channelId, channel, sso);
        ALog.logDebug("call=219 json:\n" + resp);
        return parser.parseAccountOperate(resp);
    }

    /**
     * Returns PublicBean as a raw type, created with the diamond operator.
     */
    public PublicBean getPublicBean(String c) throws Exception {
        String resp = request.getPublicBean(c);
        return new PublicBean<>().parseJSON(new JSONObject(resp));
    }

    public BookTurnInfo getBookTurn(String c) throws HttpRequestException, JSONException {
        String resp = request.getBookTurn(c);
        return new BookTurnInfo().parseJSON(new JSONObject(resp));
    }

    public LastUnPayInfo getLastUnPay() throws Exception {
        String resp = request.getLastUnPay();
        return new LastUnPayInfo().parseJSON(new JSONObject(resp));
    }

    public CancelAutoBuyVipBean cancelAutoBuyVip(String cancelCause, String callChannel) throws Exception {
        String resp = request.cancelAutoBuyVip(cancelCause, callChannel);
        return new CancelAutoBuyVipBean().parseJSON(new JSONObject(resp));
    }

    public CancelOrOpenAutoPayVipBeanInfo getCancelOrOpenAutoPayVip(String cancelCause) throws HttpRequestException, JSONException {
        String resp = request.cancelOrOpenAutoPayVip(cancelCause);
        return new CancelOrOpenAutoPayVipBeanInfo().parseJSON(new JSONObject(resp));
    }

    public QuitReCommandBean getQuitRecommend(String bookId, String bookIds) throws HttpRequestException, JSONException {
        String resp = request.getQuitRecommend(bookId, bookIds);
        return new QuitReCommandBean().parseJSON(new JSONObject(resp));
    }

    /**
     * Convenience form that passes a null extra; both versions end in parser.parseBookInfo.
     */
    public BookInfoResBeanInfo getBookInfo(String bookId, int cacheFlag) throws Exception {
        return getBookInfoWithExtra(bookId, cacheFlag, null);
    }

    public BookInfoResBeanInfo getBookInfoWithExtra(String bookId, int cacheFlag, Object extra) throws Exception {
        // cacheFlag and extra go to the request layer; this class never reads either one.
        String resp = request.getBookInfo(bookId, cacheFlag, extra);
        ALog.logTag("king-response", "277 获取书籍详情信息--> json: " + resp);
        return parser.parseBookInfo(resp);
    }

    public ResetChannelBean getResetChannel(int value) throws Exception {
        String resp = request.resetChannel(value);
        return new ResetChannelBean().parseJSON(new JSONObject(resp));
    }

    /**
     * Decoded with gsonAutoParse straight from the response string, with no JSONObject built here.
     */
    public TtsAudioBean getTtsAudio(String articleId, String bookId, String volumeId, String speaker) throws Exception {
        String resp = request.getTtsAudio(articleId, bookId, volumeId, speaker);
        return new TtsAudioBean().gsonAutoParse(resp);
    }

    public PreferenceSetBeanInfo getPreferenceSet(String teenFlag) throws Exception {
        String resp = request.getPreferenceSet(teenFlag);
        return new PreferenceSetBeanInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * Blocking form used by loadJlVideo. Calling it directly waits for the response on the
     * caller's thread and skips the voucher and toast handling in loadJlVideo.
     */
    public JlVideoBean fetchJlVideo(String s, String chapterId, int value) throws HttpRequestException, JSONException {
        String resp = request.getJlVideo(s, chapterId, value);
        return new JlVideoBean().parseJSON(new JSONObject(resp));
    }

    public FreeUserMarkBean getFreeUserMark(String channelId) throws Exception {
        String resp = request.getFreeUserMark(channelId);
        // The body is logged under "king-response" before parsing.
        ALog.logTag("king-response", "428 用户转免费版用户接口--> json: " + resp);
        return new FreeUserMarkBean().parseJSON(new JSONObject(resp));
    }

    public OrderRetainManager.RetainCheckBean getRetainCheck(String src, String bookId, String bookName, String chapterId) throws Exception {
        String resp = request.getRetainCheck(src, bookId, bookName, chapterId);
        return new OrderRetainManager.RetainCheckBean().parseJSON(new JSONObject(resp));
    }

    /**
     * Only the "pri" member is parsed. optJSONObject yields null when that key is absent or not an
     * object, and the method then returns null instead of throwing. A body that is not a JSON
     * object at all still throws JSONException.
     */
    public LaunchActionBean getLaunchAction() throws Exception {
        String resp = request.getLaunchAction();
        JSONObject priJson = new JSONObject(resp).optJSONObject("pri");
        if (priJson != null) {
            return new LaunchActionBean().parseJSON(priJson);
        }
        return null;
    }

    /**
     * Logs the body twice, at debug level and under "king-response", then hands it to the matching
     * parser method.
     */
    public AutoSearchLenovoBeanInfo searchLenovoWords(String c) throws Exception {
        String resp = request.searchLenovoWords(c);
        ALog.logDebug("搜索" + resp);
        ALog.logTag("king-response", "369 搜索联想词接口--> json: " + resp);
        return parser.parseSearchLenovo(resp);
    }

    /**
     * All six arguments are strings, including direction, whereas getChapterBusiness takes
     * direction as an int.
     */
    public ComicChapterBeanInfo getComicChapter(String bookId, String chapter, String direction, String type, String value, String bookIds) throws HttpRequestException, JSONException {
        String resp = request.getComicChapter(bookId, chapter, direction, type, value, bookIds);
        return new ComicChapterBeanInfo().parseJSON(new JSONObject(resp));
    }

    public PreferenceSetRecommendInfo getPreferenceRecommend(String channelId) throws Exception {
        String resp = request.getPreferenceRecommend(channelId);
        return new PreferenceSetRecommendInfo().parseJSON(new JSONObject(resp));
    }

    public PluginTtsCheckBean getPluginTtsCheck(String channelId, String pluginIds) throws Exception {
        String resp = request.getPluginTtsCheck(channelId, pluginIds);
        return new PluginTtsCheckBean().parseJSON(new JSONObject(resp));
    }

    public BookSexBean getBookSex(String c) throws Exception {
        String resp = request.getBookSex(c);
        return new BookSexBean().parseJSON(new JSONObject(resp));
    }

    public AudioPartPayInfo getAudioPartPay(String pids, int value) throws Exception {
        String resp = request.getAudioPartPay(pids, value);
        return new AudioPartPayInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * Gives the same raw PublicBean result as getPublicBean, through a three-argument request
     * method.
     */
    public PublicBean getPublicData(String callType, String entryPoint, String status) throws Exception {
        String resp = request.getPublicData(callType, entryPoint, status);
        return new PublicBean<>().parseJSON(new JSONObject(resp));
    }

    public AudioPartListInfo getAudioPartList() throws Exception {
        String resp = request.getAudioPartList();
        return new AudioPartListInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * Paged variant of getMainTypeDetail. Both decode into MainTypeDetailBean, but they call
     * different request methods.
     */
    public MainTypeDetailBean getMainTypeDetailPaged(String tid, String gid, String page, int continueTs, String callId)
            throws HttpRequestException, JSONException {
        String resp = request.getMainTypeDetailPaged(tid, gid, page, continueTs, callId);
        return new MainTypeDetailBean().parseJSON(new JSONObject(resp));
    }

    /**
     * Common end point for getMakeUpF0, getMakeUpF1, getMakeUpF2, getMakeUpByType and
     * getCombinationByFlags, which differ only in the comma-separated code string they pass. The
     * body is logged under "king-response" and then decoded by parser.parseMakeUp230.
     */
    public MakeUp230BeanInfo getMakeUpByCode(String code) throws JSONException, HttpRequestException {
        String resp = request.getMakeUpByCode(code);
        ALog.logTag("king-response", "230 初始化组合接口--> json: " + resp);
        return parser.parseMakeUp230(resp);
    }

    public TeeModeBean getTeeMode(int teenFlag, String callId) throws Exception {
        String resp = request.getTeeMode(teenFlag, callId);
        return new TeeModeBean().parseJSON(new JSONObject(resp));
    }

    public PaySuccessEquityAwardInfo getPaySuccessEquity(String channelId) throws Exception {
        String resp = request.getPaySuccessEquity(channelId);
        return new PaySuccessEquityAwardInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * The nested H5ActBean is filled by gsonAutoParse from the raw body.
     */
    public H5ActivityManager.H5ActBean getH5Activity(String channelId) throws Exception {
        String resp = request.getH5Activity(channelId);
        return new H5ActivityManager.H5ActBean().gsonAutoParse(resp);
    }

    /**
     * The body is logged at info level before parser.parseBookListByType reads it.
     */
    public BookListByTypeResBeanInfo getBookListByType(String bookStoreId, String value, String type, String mode)
            throws Exception {
        String resp = request.getBookListByType(bookStoreId, value, type, mode);
        ALog.logInfo("类型获取的书籍列表接口数据：" + resp);
        return parser.parseBookListByType(resp);
    }

    /**
     * Reports the event and keeps no result; failures show only as thrown exceptions.
     */
    public void reportReadEvent(int flag, String bookId, String bookName, int progress, int delay) throws Exception {
        request.reportReadEvent(flag, bookId, bookName, progress, delay);
    }

    public TempletsInfo getComicTemplets(String s, String id1, String value) throws HttpRequestException, JSONException {
        String resp = request.getComicTemplets(s, id1, value);
        return new TempletsInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * The request is always sent, but the body is parsed only when type is exactly "1" and the
     * body is non-empty. For example, type "2" or an empty reply returns null, so null means
     * either case to the caller.
     */
    public List<BookInfoBySpecialBlock> getSpecialBlocks(String type, String version) throws Exception {
        String resp = request.getSpecialBlocks(type, version);
        ALog.logDebug("服务器返回SpecialLsitBean: " + resp);
        List<BookInfoBySpecialBlock> result = null;
        // Calling equals on the literal also makes a null type return null instead of throwing.
        if ("1".equals(type) && !TextUtils.isEmpty(resp)) {
            result = parser.parseSpecialBlocks(resp);
        }
        return result;
    }

    public SpecialPayBean getSpecialPay() throws Exception {
        String resp = request.getSpecialPay();
        // The body is logged at debug level before parser.parseSpecialPay reads it.
        ALog.logDebug("服务器返回SpecialPayBean: " + resp);
        return parser.parseSpecialPay(resp);
    }

    /**
     * data is passed as the caller's own JSONObject, and the reply becomes a raw PublicBean.
     */
    public PublicBean postPublic(String teen, String url, String entryPoint, JSONObject data, String op, String type) throws Exception {
        String resp = request.postPublic(teen, url, entryPoint, data, op, type);
        return new PublicBean<>().parseJSON(new JSONObject(resp));
    }

    /**
     * Sends nothing and returns null when PrefsManager holds no user id (null or empty, as
     * TextUtils.isEmpty judges). Callers must handle null as well as the thrown exceptions.
     */
    public PublicBean uploadPhoto(String value, String type, String op, String gender, String avatar) throws JSONException, HttpRequestException {
        if (!TextUtils.isEmpty(PrefsManager.getInstance(AppContextHolder.getContext()).getUserId())) {
            String resp = request.uploadPhoto(value, type, op, gender, avatar);
            ALog.logInfo("243:uploadPhoto2Server:json:" + resp);
            return new PublicBean<>().parseJSON(new JSONObject(resp));
        }
        return null;
    }

    public MissContentBeanInfo getMissContent(String channelId, String value) throws Exception {
        String resp = request.getMissContent(channelId, value);
        return parser.parseMissContent(resp);
    }

    public MainTypeDetailBean getMainTypeDetail(String tid, String gid, String type, String entry, String subEntry, String promote, String loc) throws HttpRequestException, JSONException {
        String resp = request.getMainTypeDetail(tid, gid, type, entry, subEntry, promote, loc);
        return new MainTypeDetailBean().parseJSON(new JSONObject(resp));
    }

    public PluginsBean getPlugins() throws HttpRequestException, JSONException {
        String resp = request.getPlugins();
        return new PluginsBean().parseJSON(new JSONObject(resp));
    }

    /**
     * The result is discarded; only HttpRequestException signals failure, and clearCache follows
     * the same pattern.
     */
    public void saveStep(String value, int stepCount) throws HttpRequestException {
        request.saveStep(value, stepCount);
    }

    public void clearCache(String url) throws HttpRequestException {
        request.clearCache(url);
    }

    public GetBonusBean getBonus(String userId, String forceRefresh) throws Exception {
        String resp = request.getBonus(userId, forceRefresh);
        return new GetBonusBean().parseJSON(new JSONObject(resp));
    }

    /**
     * page is the only numeric argument, and decoding is left to parser.parseReadProgress.
     */
    public BookReadProgressBeanInfo getReadProgress(String bookId, String readType, String orderType, int page)
            throws Exception {
        String resp = request.getReadProgress(bookId, readType, orderType, page);
        return parser.parseReadProgress(resp);
    }

    public RankTopResBeanInfo getRankTop(String e, String startDate, String endDate, String e3, int type, String from)
            throws Exception {
        String resp = request.getRankTop(e, startDate, endDate, e3, type, from);
        return parser.parseRankTop(resp);
    }

    /**
     * Like getChapterBusiness, passes a list of book ids straight to the request layer.
     */
    public ShelfRcbBooksInfo getShelfRecommend(List<String> bookIds, String channelId, String entryPoint, int direction)
            throws HttpRequestException, JSONException {
        String resp = request.getShelfRecommend(bookIds, channelId, entryPoint, direction);
        return new ShelfRcbBooksInfo().parseJSON(new JSONObject(resp));
    }

    public NoPwdPayBean getNoPwdPay(int type) throws Exception {
        String resp = request.getNoPwdPay(type);
        return new NoPwdPayBean().parseJSON(new JSONObject(resp));
    }

    public DiscoverInfo getDiscover() throws JSONException, HttpRequestException {
        String resp = request.getDiscover();
        return parser.parseDiscover(resp);
    }

    public StepDataInfo getStepData(String c, int b) throws Exception {
        String resp = request.getStepData(c, b);
        return new StepDataInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * Uses parseJSONByInterface instead of parseJSON, unlike getStepData, which takes the same
     * argument types.
     */
    public StepInfo getStepInfo(String c, int b) throws Exception {
        String resp = request.getStepInfo(c, b);
        return new StepInfo().parseJSONByInterface(new JSONObject(resp));
    }

    public ConsumeThirdBeanInfo getConsumeThird(String bookId, String pageName, String bookName)
            throws HttpRequestException, JSONException {
        String resp = request.getConsumeThird(bookId, pageName, bookName);
        return new ConsumeThirdBeanInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * Returns the body untouched, for callers that parse it themselves.
     */
    public String fetchRawString(String callType, String param) throws HttpRequestException, JSONException {
        return request.fetchRawString(callType, param);
    }

    public VipCheckBean checkVipOpen(String c, String b) throws HttpRequestException, JSONException {
        String resp = request.checkVipOpen(c, b);
        // The body is logged under "king-response" before it is decoded into VipCheckBean.
        ALog.logTag("king-response", "385 检测VIP是否开通成功--> json: " + resp);
        return new VipCheckBean().parseJSON(new JSONObject(resp));
    }

    public CouponListInfo getCouponList(int type, String bookName) throws HttpRequestException, JSONException {
        String resp = request.getCouponList(type, bookName);
        return new CouponListInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * Fixes type at 2 and otherwise forwards every argument to getCellRechargeByChapter.
     */
    public CellRechargeInfo getCellRecharge(String chapterId, String bookId, String bookName, int chapterIndex)
            throws JSONException, HttpRequestException {
        return getCellRechargeByChapter(2, chapterId, bookId, bookName, chapterIndex);
    }

    public CellRechargeInfo getCellRechargeByChapter(int type, String chapterId, String bookId, String bookName, int chapterIndex)
            throws HttpRequestException, JSONException {
        String resp = request.getCellRecharge(type, chapterId, bookId, bookName, chapterIndex);
        // Both the body and chapterIndex are logged at verbose level before parsing.
        ALog.logVerbose("371:" + resp);
        ALog.logVerbose("371: chapterIndex  " + chapterIndex);
        return new CellRechargeInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * Decoded by gsonAutoParse; getCommonMartDefault builds the same bean from a request with no
     * arguments.
     */
    public CommonMartInfoBean getCommonMart(String c) throws Exception {
        String resp = request.getCommonMart(c);
        return new CommonMartInfoBean().gsonAutoParse(resp);
    }

    public CloudShelfReadingRecordBean getCloudReadingRecord(String channelId, String readFlag) throws Exception {
        String resp = request.getCloudReadingRecord(channelId, readFlag);
        ALog.logInfo("用户阅读记录接口返回的数据：" + resp);
        return parser.parseCloudReadingRecord(resp);
    }

    /**
     * Picks one of six fixed code lists and passes it to getMakeUpByCode. The isTee lists contain
     * f0 and f8; the others do not. With isFlag true the list is fixed; with isFlag false it
     * depends on PrefsManager.isOcpcOpened, where the opened case adds f9 and also calls
     * markOcpcOpenBook. Example: isTee false, isFlag false, ocpc opened, so markOcpcOpenBook runs
     * and "f2,f3,f4,f5,f7,f9,f10,f11,f12,f14,f15,f16" is sent.
     */
    public MakeUp230BeanInfo getCombinationByFlags(boolean isTee, boolean isFlag) throws Exception {
        String flagsSpec;
        if (isTee) {
            if (isFlag) {
                flagsSpec = "f0,f1,f2,f3,f4,f5,f7,f8,f9,f10,f11,f12,f14,f15,f16";
            } else {
                // PrefsManager is read only on the isFlag false paths; the isFlag true branches
                // never consult or change it.
                if(!PrefsManager.getInstance(appContext).isOcpcOpened()) {
                    flagsSpec = "f0,f2,f3,f4,f5,f7,f8,f10,f11,f12,f14,f15,f16";
                } else {
                    // The mark is made before the network call, so a later failure in
                    // getMakeUpByCode does not undo it here.
                    PrefsManager.getInstance(appContext).markOcpcOpenBook();
                    flagsSpec = "f0,f2,f3,f4,f5,f7,f8,f9,f10,f11,f12,f14,f15,f16";
                }
            }
        } else {
            if (isFlag) {
                flagsSpec = "f1,f2,f3,f4,f5,f7,f9,f10,f11,f12,f14,f15,f16";
            } else {
                if(!PrefsManager.getInstance(appContext).isOcpcOpened()) {
                    flagsSpec = "f2,f3,f4,f5,f7,f10,f11,f12,f14,f15,f16";
                } else {
                    PrefsManager.getInstance(appContext).markOcpcOpenBook();
                    flagsSpec = "f2,f3,f4,f5,f7,f9,f10,f11,f12,f14,f15,f16";
                }
            }
        }
        return getMakeUpByCode(flagsSpec);
    }

    public CommonListBookBeanInfo getCommonBookList(String flag, String type, String param1, String param2) throws Exception {
        String resp = request.getCommonBookList(flag, type, param1, param2);
        return new CommonListBookBeanInfo().parseJSON(new JSONObject(resp));
    }

    public ConsumeBookSumBeanInfo getConsumeBookSum(String value) throws HttpRequestException, JSONException {
        String resp = request.getConsumeBookSum(value);
        return new ConsumeBookSumBeanInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * Passes an empty string for each of getClassify's seven parameters.
     */
    public ClassifyBean getDefaultClassify() throws HttpRequestException, JSONException {
        return getClassify("", "", "", "", "", "", "");
    }

    /**
     * Takes an ArrayList and decodes through the bean. getBookDetailsList instead takes any List,
     * uses a different request method, logs the body and decodes through the parser.
     */
    public BookDetailListBeanInfo getBookDetailList(ArrayList<String> bookIds) throws HttpRequestException, JSONException {
        String resp = request.getBookDetailList(bookIds);
        return new BookDetailListBeanInfo().parseJSON(new JSONObject(resp));
    }

    public BookCommentUserStatusInfo getUserStatus(String value) throws HttpRequestException, JSONException {
        String resp = request.getUserStatus(value);
        return parser.parseCommentUserStatus(resp);
    }

    public BookDetailListBeanInfo getBookDetailsList(List<String> bookIds) throws Exception {
        String resp = request.getBookDetailsList(bookIds);
        ALog.logTag("king-response", "222 获取多个书籍的信息--> json: " + resp);
        return parser.parseBookDetails(resp);
    }

    /**
     * Sends the fixed single code "f2"; getMakeUpF0 and getMakeUpF1 do the same with their own
     * codes.
     */
    public MakeUp230BeanInfo getMakeUpF2() throws Exception {
        return getMakeUpByCode("f2");
    }

    /**
     * One of three variants, with getVipOpenAlt and getVipOpenBy, that decode into
     * VipOpenBeanInfo; each calls its own request method with its own argument count.
     */
    public VipOpenBeanInfo getVipOpen(String c, String b, String d, String e, String params) throws HttpRequestException, JSONException {
        String resp = request.getVipOpen(c, b, d, e, params);
        return new VipOpenBeanInfo().parseJSON(new JSONObject(resp));
    }

    public ChaseRecommendSingleBookInfo getChaseSingleBook(String value, String page) throws Exception {
        String resp = request.getChaseSingleBook(value, page);
        return new ChaseRecommendSingleBookInfo().parseJSON(new JSONObject(resp));
    }

    public PublicBean uploadChapterErrors(ArrayList<ChapterErrorBeanInfo> errors) throws Exception {
        String resp = request.uploadChapterErrors(errors);
        return new PublicBean<>().parseJSON(new JSONObject(resp));
    }

    public BookOperationCommentResultInfo getCommentOperationResult(int type, String value, String pid)
            throws HttpRequestException, JSONException {
        String resp = request.operateComment(type, value, pid);
        return parser.parseCommentOperationResult(resp);
    }

    public ConsumeSecondBeanInfo getConsumeSecond(String value, String bookId, String pageId)
            throws HttpRequestException, JSONException {
        String resp = request.getConsumeSecond(value, bookId, pageId);
        return new ConsumeSecondBeanInfo().parseJSON(new JSONObject(resp));
    }

    public ClassifyBean getClassify(String e, String channelId, String entryPoint, String classTag, String gender, String type, String chapterId)
            throws HttpRequestException, JSONException {
        String resp = request.getClassify(e, channelId, entryPoint, classTag, gender, type, chapterId);
        return new ClassifyBean().parseJSON(new JSONObject(resp));
    }

    public OaidCertBean getOaidCert() throws Exception {
        String resp = request.getOaidCert();
        return new OaidCertBean().parseJSON(new JSONObject(resp));
    }

    public CouponsBean getCoupons() throws Exception {
        String resp = request.getCoupons();
        return new CouponsBean().gsonAutoParse(resp);
    }

    /**
     * The payload is logged through its string form before it is sent, so a null payload logs as
     * "null".
     */
    public PublicResBean uploadPayload(Object jsonObj) throws HttpRequestException, JSONException {
        ALog.logVerbose("387 up = " + jsonObj);
        String resp = request.uploadPayload(jsonObj);
        return new PublicResBean().parseJSON(new JSONObject(resp));
    }

    public MakeUp230BeanInfo getMakeUpF1() throws Exception {
        return getMakeUpByCode("f1");
    }

    public MakeUp230BeanInfo getMakeUpF0() throws Exception {
        return getMakeUpByCode("f0");
    }

    /**
     * Returns the config body unparsed.
     */
    public String getRawConfig() throws Exception {
        return request.getRawConfig();
    }

    public LoadAlreadyBeanInfo getLoadAlready(String num, String chapterId, String bookId) throws Exception {
        String resp = request.getLoadAlready(num, chapterId, bookId);
        return parser.parseLoadAlready(resp);
    }

    public BookstoreSearchBeanInfo getBookstoreSearch() throws Exception {
        String resp = request.getBookstoreSearch();
        ALog.logInfo("搜索页的接口数据：" + resp);
        return parser.parseBookstoreSearch(resp);
    }

    public FastOpenBook getFastOpenBook(String value, String bookId, String chapterId) throws Exception {
        String resp = request.getFastOpenBook(value, bookId, chapterId);
        // The body is logged under "king-response" before parser.parseFastOpenBook reads it.
        ALog.logTag("king-response", "244 信息流页面 快速拉取图书信息 和第一章内容接口--> json: " + resp);
        return parser.parseFastOpenBook(resp);
    }

    public SearchBooksBeanInfo searchBooksPaged(String url, String method, int page, String params, String flags)
            throws Exception {
        String resp = request.searchBooksPaged(url, method, page, params, flags);
        return new SearchBooksBeanInfo().parseJSON(new JSONObject(resp));
    }

    public PreloadLoadChapterBeanInfo getPreloadChapterInfo(String bookId, ArrayList<String> chapterIds, String value, String flag)
            throws Exception {
        String resp = request.getPreloadChapterInfo(bookId, chapterIds, value, flag);
        return parser.parsePreloadChapter(resp);
    }

    /**
     * Uses the same user-id guard as uploadPhoto, but reaches PrefsManager through appContext
     * instead of AppContextHolder. With no id it returns null and sends nothing.
     */
    public UserGrowBean getUserGrow(String value, String gender, String flag) throws Exception {
        if (!TextUtils.isEmpty(PrefsManager.getInstance(appContext).getUserId())) {
            String resp = request.getUserGrow(value, gender, flag);
            return parser.parseUserGrow(resp);
        }
        return null;
    }

    public ChaseRecommendBeanInfo getChaseRecommend(String value) throws Exception {
        String resp = request.getChaseRecommend(value);
        return new ChaseRecommendBeanInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * Forwards to uploadPhoto with the arguments shifted: gender here lands in uploadPhoto's op
     * parameter, and uploadPhoto's gender and avatar are sent as empty strings. The user-id guard
     * in uploadPhoto therefore applies too.
     */
    public PublicBean getPublicWithDefaults(String value, String type, String gender) throws JSONException, HttpRequestException {
        return uploadPhoto(value, type, gender, "", "");
    }

    /**
     * type 1 sends "f9"; any other value, including 0 or a negative number, sends "f1,f3".
     */
    public MakeUp230BeanInfo getMakeUpByType(int type) throws Exception {
        String types;
        if (type == 1) {
            types = "f9";
        } else {
            types = "f1,f3";
        }
        return getMakeUpByCode(types);
    }

    public CommonMartInfoBean getCommonMartDefault() throws Exception {
        String resp = request.getCommonMartDefault();
        return new CommonMartInfoBean().gsonAutoParse(resp);
    }

    /**
     * Headers come straight from the request layer with secure passed unchanged; getCommonHeaders
     * is the secure=false shortcut.
     */
    public Map<String, String> getHeaders(boolean secure) {
        return request.getHeaders(secure);
    }

    public BookCommentInfo getBookComment(String value, int type, int page) throws Exception {
        String resp = request.getBookComment(value, type, page);
        return parser.parseBookComment(resp);
    }

    /**
     * Shares parser.parseBookComment with getBookComment, so both return BookCommentInfo though
     * they call different request methods.
     */
    public BookCommentInfo getCommentList(int type, int page) throws HttpRequestException, JSONException {
        String resp = request.getCommentList(type, page);
        return parser.parseBookComment(resp);
    }

    public ComicPreloadLoadBeanInfo getComicPreload(String a, List<String> b, String c) throws HttpRequestException, JSONException {
        String resp = request.getComicPreload(a, b, c);
        return new ComicPreloadLoadBeanInfo().parseJSON(new JSONObject(resp));
    }

    public SearchPhbDataInfo getSearchRankData(int type, int page) throws Exception {
        String resp = request.getSearchRankData(type, page);
        return new SearchPhbDataInfo().parseJSON(new JSONObject(resp));
    }

    public NewUserPushInfo getNewUserPush(int type) throws Exception {
        String resp = request.getNewUserPush(type);
        return new NewUserPushInfo().parseJSON(new JSONObject(resp));
    }

    public GetCouponBean getGetCoupon(String value, String gender) throws Exception {
        String resp = request.getCoupon(value, gender);
        return new GetCouponBean().gsonAutoParse(resp);
    }

    public RecommendBook getRecommendBook(String c, String b, String d) throws Exception {
        String resp = request.getRecommendBook(c, b, d);
        return new RecommendBook().parseJSON(new JSONObject(resp));
    }

    /**
     * Logged under the "httpResponse" tag rather than "king-response".
     */
    public PublicBean uploadHuaweiAttribution(String value) throws JSONException, HttpRequestException {
        String resp = request.uploadHuaweiAttribution(value);
        ALog.logTag("httpResponse", "470 上传华为归因接口--> json: " + resp);
        return new PublicBean<>().parseJSON(new JSONObject(resp));
    }

    /**
     * content and the int rating pass unchanged to the request, and parser.parseCommentSendResult
     * decodes the reply.
     */
    public BookCommentSendResultInfo sendBookComment(String c, String d, int type, String content, int rating, String b)
            throws HttpRequestException, JSONException {
        String resp = request.sendBookComment(c, d, type, content, rating, b);
        return parser.parseCommentSendResult(resp);
    }

    /**
     * Separate from the getMakeUpByCode family: it uses a different request method and
     * parser.parseMakeUp231, and it logs the body twice.
     */
    public MakeUp231BeanInfo getMakeUp231(String value, String code, int a, int b, int c) throws JSONException, HttpRequestException {
        String resp = request.getMakeUp231(value, code, a, b, c);
        ALog.logInfo("231:" + resp);
        ALog.logTag("king-response", "231 组合接口请求--> json: " + resp);
        return parser.parseMakeUp231(resp);
    }

    public RewardInfo getRewardInfo(int type, int page) throws HttpRequestException, JSONException {
        String resp = request.getRewardInfo(type, page);
        return new RewardInfo().parseJSON(new JSONObject(resp));
    }

    public RewardVideoInfo getRewardVideo(String bookId, String chapterId, int type, int count) throws Exception {
        String resp = request.getRewardVideo(bookId, chapterId, type, count);
        return new RewardVideoInfo().parseJSON(new JSONObject(resp));
    }

    public VideoFlowBean getVideoFlow(int type, String value) throws Exception {
        String resp = request.getVideoFlow(type, value);
        return new VideoFlowBean().parseJSON(new JSONObject(resp));
    }

    public VouchersListBeanInfo getVouchersList(String json) throws Exception {
        String resp = request.getVouchersList(json);
        return new VouchersListBeanInfo().parseJSON(new JSONObject(resp));
    }

    public PublicBean submitPublic(String value, String type, String content, String seq, String extra)
            throws HttpRequestException, JSONException {
        String resp = request.submitPublic(value, type, content, seq, extra);
        return new PublicBean<>().parseJSON(new JSONObject(resp));
    }

    public UserRightsInfo getUserRights() throws Exception {
        String resp = request.getUserRights();
        return new UserRightsInfo().parseJSON(new JSONObject(resp));
    }

    public TorraFenBean getTorraFen() throws Exception {
        String resp = request.getTorraFen();
        return new TorraFenBean().gsonAutoParse(resp);
    }

    public Map<String, String> getCommonHeaders() {
        return request.getHeaders(false);
    }

    public ActivateUserBean activateUser(String device) throws Exception {
        String resp = request.activateUser(device);
        return new ActivateUserBean().parseJSON(new JSONObject(resp));
    }

    /**
     * Returns the same LogoutVerifyInfo type as getLogoutVerify, but through a different request
     * method and parser method.
     */
    public LogoutVerifyInfo getLogoutVerifyInfo(String a, String b) throws Exception {
        String resp = request.getLogoutVerifyInfo(a, b);
        return parser.parseLogoutVerifyInfo(resp);
    }

    public LogoutVerifyInfo getLogoutVerify(int type, String value) throws Exception {
        String resp = request.getLogoutVerify(type, value);
        return parser.parseLogoutVerify(resp);
    }

    public NewRechargeRecordBeanInfo getNewRechargeRecord(String bookId) throws Exception {
        String resp = request.getNewRechargeRecord(bookId);
        return new NewRechargeRecordBeanInfo().parseJSON(new JSONObject(resp));
    }

    public VipOpenBeanInfo getVipOpenAlt(String value, String channel, String params)
            throws HttpRequestException, JSONException {
        String resp = request.getVipOpenAlt(value, channel, params);
        return new VipOpenBeanInfo().parseJSON(new JSONObject(resp));
    }

    public VipOpenListBeanInfo getVipOpenList() throws HttpRequestException, JSONException {
        String resp = request.getVipOpenList();
        // The body is logged under "king-response" before it is decoded into VipOpenListBeanInfo.
        ALog.logTag("king-response", "248 获取vip支付列表信息--> json: " + resp);
        return new VipOpenListBeanInfo().parseJSON(new JSONObject(resp));
    }

    public RechargeListBeanInfo getRechargeList(String a, String b, String c, int d) throws Exception {
        String resp = request.getRechargeList(a, b, c, d);
        return parser.parseRechargeList(resp);
    }

    public VipOpenBeanInfo getVipOpenBy(String c, String b, String d)
            throws HttpRequestException, JSONException {
        String resp = request.getVipOpenBy(c, b, d);
        return new VipOpenBeanInfo().parseJSON(new JSONObject(resp));
    }

    /**
     * The JSONObject is built before the log call, so a body that is not a JSON object throws
     * before it is logged.
     */
    public UserInfoBean getUserInfo() throws JSONException, HttpRequestException {
        String resp = request.getUserInfo();
        JSONObject jsonObject = new JSONObject(resp);
        ALog.logTag("king-response", "242 获取用户余额信息接口--> json: " + resp);
        return new UserInfoBean().parseJSON(jsonObject);
    }

    /**
     * Calls a different request method from getUserInfo but uses the same bean and the same log
     * text, so the message alone does not show which of the two produced a log line.
     */
    public UserInfoBean getUserBalance() throws JSONException, HttpRequestException {
        String resp = request.getUserBalance();
        JSONObject jsonObject = new JSONObject(resp);
        ALog.logTag("king-response", "242 获取用户余额信息接口--> json: " + resp);
        return new UserInfoBean().parseJSON(jsonObject);
    }

    public LoginVerifyCodeBeanInfo getLoginVerifyCode(String value) throws Exception {
        String resp = request.getLoginVerifyCode(value);
        return parser.parseLoginVerifyCode(resp);
    }

    public RecommendBookBean getRecommendBooks(String bookId) throws HttpRequestException, JSONException {
        String resp = request.getRecommendBooks(bookId);
        return new RecommendBookBean().parseJSON(new JSONObject(resp));
    }

    public PublicResBean getPublicRes(String a, String extra, String tag) throws Exception {
        String resp = request.getPublicRes(a, extra, tag);
        return parser.parsePublicRes(resp);
    }

    public GeXinResBeanInfo getGeXin(String value, String channel) throws Exception {
        String resp = request.getGeXin(value, channel);
        return parser.parseGeXin(resp);
    }

    /**
     * Builds an id list from every locally stored book, skipping null entries, books with an empty
     * id and books for which isMarketBook is true. Each kept id is followed by a comma, so ids "a"
     * and "b" give "a,b,". With no eligible books the request is still sent, with an empty string,
     * and parser.parseCloudSync decodes the reply.
     */
    public LoginStatuCloudSysnBookBeanInfo syncCloudShelf(Context ctx) throws Exception {
        ArrayList<BookInfo> bookInfos = BookDao.queryAllBooks(ctx);
        StringBuilder builder = new StringBuilder();
        // The loop walks the list returned once by queryAllBooks, reading its size on each pass.
        for (int i = 0; i < bookInfos.size(); i++) {
            BookInfo bookInfo = bookInfos.get(i);
            if (bookInfo != null && !TextUtils.isEmpty(bookInfo.bookid) && !bookInfo.isMarketBook()) {
                builder.append(bookInfo.bookid + ",");
            }
        }
        String resp = request.syncCloudShelf(builder.toString());
        return parser.parseCloudSync(resp);
    }

    public BookInfoResBeanInfo.ChapterInfoResBeanInfo getChapterInfo(BookInfo bookInfo, String chapterId,
            String startChapterId, String endChapterId, String payType, String extra) throws Exception {
        // A null bookInfo returns null before any request, so to the caller null covers both that
        // case and a null from parseChapterInfo.
        if (bookInfo == null) {
            return null;
        }
        String resp = request.getChapterInfo(bookInfo, chapterId, startChapterId, endChapterId, payType, extra);
        // The timer starts after the request returns, so the logged time covers only
        // parseChapterInfo, not the network call.
        long currentTimeMillis = System.currentTimeMillis();
        BookInfoResBeanInfo.ChapterInfoResBeanInfo chapterInfo = parser.parseChapterInfo(resp);
        IshuguiRequest.printLog("parseChapter time=" + (System.currentTimeMillis() - currentTimeMillis));
        return chapterInfo;
    }

    /**
     * Returns the body for a code without parsing or logging; getMakeUpByCode calls a different
     * request method and decodes its result.
     */
    public String fetchMakeUpRaw(String code) throws Exception {
        return request.fetchMakeUpRaw(code);
    }

    /**
     * Both maps go to the request layer as given, and the query string is built there.
     */
    public String buildSignedQuery(Map<String, Object> a, Map<String, String> b) {
        return request.buildSignedQuery(a, b);
    }

}
