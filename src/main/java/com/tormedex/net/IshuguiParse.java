package com.tormedex.net;

import android.content.Context;

import com.tormedex.activity.discover.DiscoverInfo;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoBySpecialBlock;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookReadProgressBeanInfo;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.CloudShelfReadingRecordBean;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.bean.FastOpenBook;
import com.tormedex.bean.FollowBookBean;
import com.tormedex.bean.GeXinResBeanInfo;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;
import com.tormedex.bean.LogoutVerifyInfo;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.MissContentBeanInfo;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.bean.SpecialPayBean;
import com.tormedex.bean.UserGrowBean;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.bean.comment.BookCommentSendResultInfo;
import com.tormedex.bean.comment.BookCommentUserStatusInfo;
import com.tormedex.bean.comment.BookOperationCommentResultInfo;
import com.tormedex.bean.order.LoadAlreadyBeanInfo;
import com.tormedex.bean.order.PreloadLoadChapterBeanInfo;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.database.bean.BookListByTypeResBeanInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.PrefsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the answers of IshuguiRequest into beans. Each method takes the answer's body and throws
 * JSONException when it is not a JSON object; the bean's own parseJSON reads the rest.
 */
public class IshuguiParse {
    public final Context context;

    public IshuguiParse(Context context) {
        this.context = context;
    }

    /** The body as a JSON object; null or blank text throws like any other bad answer. */
    public static JSONObject toJson(String resp) throws JSONException {
        if (resp == null) {
            throw new JSONException("no answer");
        }
        return new JSONObject(resp);
    }

    /** The "pri" object of an answer, or an empty object. */
    public static JSONObject pri(String resp) throws JSONException {
        JSONObject pri = toJson(resp).optJSONObject("pri");
        return pri == null ? new JSONObject() : pri;
    }

    /** The answer of call 219. */
    public AccountOperateBeanInfo parseAccountOperate(String resp) throws JSONException {
        return new AccountOperateBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of the comment lists. */
    public BookCommentInfo parseBookComment(String resp) throws JSONException {
        return new BookCommentInfo().parseJSON(toJson(resp));
    }

    /** The answer of call 222. */
    public BookDetailListBeanInfo parseBookDetails(String resp) throws JSONException {
        return new BookDetailListBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of call 277. */
    public BookInfoResBeanInfo parseBookInfo(String resp) throws JSONException {
        return new BookInfoResBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of the books of a store type. */
    public BookListByTypeResBeanInfo parseBookListByType(String resp) throws JSONException {
        return new BookListByTypeResBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of the search page. */
    public BookstoreSearchBeanInfo parseBookstoreSearch(String resp) throws JSONException {
        return new BookstoreSearchBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of the catalog call. */
    public BookInfoResBeanInfo.ChapterInfoResBeanInfo parseChapterInfo(String resp) throws JSONException {
        return new BookInfoResBeanInfo.ChapterInfoResBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of call 213. */
    public CloudShelfReadingRecordBean parseCloudReadingRecord(String resp) throws JSONException {
        return new CloudShelfReadingRecordBean().parseJSON(toJson(resp));
    }

    /** The answer of the cloud-shelf sync. */
    public LoginStatuCloudSysnBookBeanInfo parseCloudSync(String resp) throws JSONException {
        return new LoginStatuCloudSysnBookBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of a comment operation. */
    public BookOperationCommentResultInfo parseCommentOperationResult(String resp) throws JSONException {
        return new BookOperationCommentResultInfo().parseJSON(toJson(resp));
    }

    /** The answer of sending a comment. */
    public BookCommentSendResultInfo parseCommentSendResult(String resp) throws JSONException {
        return new BookCommentSendResultInfo().parseJSON(toJson(resp));
    }

    /** The answer of the comment user status. */
    public BookCommentUserStatusInfo parseCommentUserStatus(String resp) throws JSONException {
        return new BookCommentUserStatusInfo().parseJSON(toJson(resp));
    }

    /** The answer of the discover page. */
    public DiscoverInfo parseDiscover(String resp) throws JSONException {
        return new DiscoverInfo().parseJSON(toJson(resp));
    }

    /** The answer of call 223. */
    public DoTaskGiveGiftBeanInfo parseDoTaskGift(String resp) throws JSONException {
        return new DoTaskGiveGiftBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of call 244. */
    public FastOpenBook parseFastOpenBook(String resp) throws JSONException {
        return new FastOpenBook().parseJSON(toJson(resp));
    }

    /** The answer of the push binding. */
    public GeXinResBeanInfo parseGeXin(String resp) throws JSONException {
        return new GeXinResBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of the bought chapters. */
    public LoadAlreadyBeanInfo parseLoadAlready(String resp) throws JSONException {
        return new LoadAlreadyBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of the SMS code request. */
    public LoginVerifyCodeBeanInfo parseLoginVerifyCode(String resp) throws JSONException {
        return new LoginVerifyCodeBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of the account-cancellation verification. */
    public LogoutVerifyInfo parseLogoutVerify(String resp) throws JSONException {
        return new LogoutVerifyInfo().parseJSON(toJson(resp));
    }

    /** The answer of the account-cancellation info. */
    public LogoutVerifyInfo parseLogoutVerifyInfo(String resp) throws JSONException {
        return new LogoutVerifyInfo().parseJSON(toJson(resp));
    }

    /** The answer of call 230. */
    public MakeUp230BeanInfo parseMakeUp230(String resp) throws JSONException {
        return new MakeUp230BeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of the missing-content call. */
    public MissContentBeanInfo parseMissContent(String resp) throws JSONException {
        return new MissContentBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of the chapter preload. */
    public PreloadLoadChapterBeanInfo parsePreloadChapter(String resp) throws JSONException {
        return new PreloadLoadChapterBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of the listening-time report. */
    public PublicResBean parsePublicRes(String resp) throws JSONException {
        return new PublicResBean().parseJSON(toJson(resp));
    }

    /** The answer of the ranking call. */
    public RankTopResBeanInfo parseRankTop(String resp) throws JSONException {
        return new RankTopResBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of the read progress. */
    public BookReadProgressBeanInfo parseReadProgress(String resp) throws JSONException {
        return new BookReadProgressBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of the recharge list. */
    public RechargeListBeanInfo parseRechargeList(String resp) throws JSONException {
        return new RechargeListBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of call 369. */
    public AutoSearchLenovoBeanInfo parseSearchLenovo(String resp) throws JSONException {
        return new AutoSearchLenovoBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of call 368. */
    public BookstoreSearchResultBeanInfo parseSearchResult(String resp) throws JSONException {
        return new BookstoreSearchResultBeanInfo().parseJSON(toJson(resp));
    }

    /** The answer of the special pay offer. */
    public SpecialPayBean parseSpecialPay(String resp) throws JSONException {
        return new SpecialPayBean().parseJSON(toJson(resp));
    }

    /** The answer of the user-growth call. */
    public UserGrowBean parseUserGrow(String resp) throws JSONException {
        return new UserGrowBean().parseJSON(toJson(resp));
    }

    /**
     * The answer of call 231. A successful answer is also kept in prefs "231_data", where the
     * cloud shelf reads it back.
     */
    public MakeUp231BeanInfo parseMakeUp231(String resp) throws JSONException {
        MakeUp231BeanInfo info = new MakeUp231BeanInfo().parseJSON(toJson(resp));
        if (info.isSuccess() && context != null) {
            PrefsManager.getInstance(context).set231Data(resp);
        }
        return info;
    }

    /** The follow-up books: pri = {"books": [FollowBookBean]}; never null. */
    public List<FollowBookBean> parseFollowBooks(String resp) throws JSONException {
        List<FollowBookBean> list = new ArrayList<>();
        JSONArray array = pri(resp).optJSONArray("books");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(new FollowBookBean().parseJSON(item));
                }
            }
        }
        return list;
    }

    /** The special blocks: pri = {"list": [BookInfoBySpecialBlock]}; never null. */
    public List<BookInfoBySpecialBlock> parseSpecialBlocks(String resp) throws JSONException {
        List<BookInfoBySpecialBlock> list = new ArrayList<>();
        JSONArray array = pri(resp).optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(new BookInfoBySpecialBlock().parseJSON(item));
                }
            }
        }
        return list;
    }
}
