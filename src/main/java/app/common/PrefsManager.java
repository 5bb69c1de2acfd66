/*
 * Wraps one Android SharedPreferences file as a process-wide store of app settings, flags,
 * counters and day-scoped markers. getInstance binds the application context and lazily opens the
 * file together with a single shared Editor; the accessors then read through the volatile
 * preferences field and write through that editor, mostly with apply() and in a few removal and
 * user-id paths with commit(). Many keys are built by joining a fixed name with the current user
 * id, a book id or a yyyyMMdd date string, and putDatedValue/getDailyValue wrap a value in a JSON
 * date stamp so it lapses when the day changes. Some results are cached in instance fields, and
 * initAppInstallState must run before the install-state queries report anything other than an
 * unchanged install.
 */
package app.common;

import app.core.AppContextHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dz.ad.config.AdConfig;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.UpdateAgreementBean;
import com.tormedex.bean.UpdateAppBean;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a singleton: getInstance always returns the static INSTANCE, and the preferences and
 * editor it works on are static too, so every caller shares the same file, the same in-memory view
 * and the same staged edits.
 */
public class PrefsManager {
    /**
     * Holds the application context taken from the last non-null context given to getInstance,
     * never the caller's own context, so an Activity passed in is not retained; channel and
     * version lookups below read it.
     */
    public static Context appContext = null;
    /**
     * Public static key names that other code can use to reach the same entries; they are not
     * final, so reassigning one redirects every later read and write made through the methods here
     * that use it.
     */
    public static String lastInsetAdShowTimeKey = "dz.last.show.inset.ad.time";
    public static String insetAdConfigKey = "dz.inset.ad.config";
    public static String ocpcBookInfoKey = "dz_ocpc_book_info";
    public static String ocpcResetChannelKey = "dz_ocpc_reset_channel";
    public static String customerServiceUrlKey = "online_customer_service_url";
    public static String firstResetChannelTimeKey = "dz_first_reqeust_reset_channel_time";
    public static String hasNonSecretPaySwitchKey = "dz_has_non_secret_pay_switch";
    public static String oaidPemSecretKey = "dz_oaid_pem_secret";
    public static String oaidPemValidKey = "dz_oaid_pem_valid";
    public static PrefsManager INSTANCE = new PrefsManager();
    /**
     * One Editor shared by every writer in this class; apply() and commit() persist whatever is
     * currently staged on it, so a change staged by one method is written out by the next put or
     * remove from any method.
     */
    public static SharedPreferences.Editor editor;
    public static volatile SharedPreferences preferences;
    public String userActionKey = "user_action";
    /**
     * Null until isGxbPaused first runs; afterwards the computed answer is returned for the life
     * of this instance, so later changes to the two preferences it reads do not alter it.
     */
    public Boolean cachedGxbPause = null;
    /**
     * Guards initAppInstallState so the version comparison and its writes happen only on the first
     * call for this instance.
     */
    public boolean infoInitialized = false;
    /**
     * In-memory copies of the voucher and balance figures written by setVouchers and
     * setRechargeRemain; the getters fall back to the stored entries when these are zero, negative
     * or empty.
     */
    public int voucherValue;
    public int remainPriceValue;
    public String voucherUnit;
    public String remainPriceUnit;
    /**
     * Cache for getActivityLastModify, kept in step by setActivityLastModify.
     */
    public String cachedActivityLastModify;
    /**
     * 1 means first launch, 2 means the version name changed since the last launch, 3 means
     * unchanged; it starts at 3, so isAppFirstLaunch, isUpgradeInstall and isInstallChanged all
     * report an unchanged install until initAppInstallState has run.
     */
    public int installState = 3;

    /**
     * Every accessor below dereferences preferences or editor, so at least one call to this method
     * must have found a usable context before any of them runs; if both the argument and
     * appContext are null, the instance is returned with the file still unopened.
     */
    public static PrefsManager getInstance(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        // Double-checked locking: the unsynchronized test keeps later calls lock-free, and the
        // second test inside the lock stops two racing threads from both opening the file.
        if (preferences == null) {
            synchronized (PrefsManager.class) {
                if (preferences == null && appContext != null) {
                    SharedPreferences sharedPreferences = appContext.getSharedPreferences("ishugui.shareInfo", Context.MODE_PRIVATE);
                    // editor is assigned before the volatile write to preferences, so a thread
                    // that sees preferences as non-null through the outer test also sees the
                    // editor.
                    editor = sharedPreferences.edit();
                    preferences = sharedPreferences;
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Same as getInstance, using the context held by AppContextHolder.
     */
    public static PrefsManager defaultInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    public String getLogReadOpenBid() {
        return getStringWithDefault("sp.log.read.open.bid", "");
    }

    public boolean isReaderToastShownInVip(String bid) {
        return getBooleanWithDefault("reader_show_toast_in_vip_book" + bid, false);
    }

    public boolean isFirstStart() {
        return getBooleanWithDefault("sp.global.first.start", true);
    }

    public void setAdSdkConfig(String value) {
        putString("dz.ad.sdk.config", value);
    }

    public void setInnerBookSource(String value) {
        putString("inner_book_source", value);
    }

    public void setPersonAlreadyExistsRead(boolean flag) {
        putBoolean("key_person_already_exists_read_pref", flag);
    }

    /**
     * Writes the id synchronously under "sp.user.id", then hands AppSdkFacade the normalized value
     * from getUserId, so a stored "null" or "NULL" reaches it as an empty string; the returned
     * flag is the commit result only.
     */
    public boolean saveUserId(String userId) {
        boolean isSuccess = putUserId(userId, "");
        AppSdkFacade.updateUserId(defaultInstance().getUserId());
        return isSuccess;
    }

    /**
     * Allows a channel reset only while none has been recorded and either no first-request time
     * exists or it is recent; for example, a first request stored 25 minutes ago gives 1,500,000
     * ms, which is within the limit, so the answer is true.
     */
    public boolean canResetChannel() {
        boolean hasReset = getBoolean(ocpcResetChannelKey);
        ALog.logTag("ResetChannelManager", "hasRest=" + hasReset);
        if (hasReset) {
            return false;
        }
        long firstRequestTime = getLong(firstResetChannelTimeKey, 0L);
        if (firstRequestTime == 0L) {
            return true;
        }
        // allowed within 30 minutes of the first request
        return System.currentTimeMillis() - firstRequestTime <= 1800000L;
    }

    public String getSignInUrl() {
        return getStringWithDefault("signinurl", "");
    }

    public boolean isFirstBook() {
        return getBooleanWithDefault("sp.global.first.book", true);
    }

    public void setProtocolAgreed(boolean agreed) {
        putBoolean("is_agree_use_protocol", agreed);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void setPersonReadPref(int value) {
        putInt("key_person_read_pref", value);
    }

    /**
     * commit() runs synchronously and reports whether the write reached disk, unlike the
     * apply()-based setters; with an empty suffix it writes the "sp.user.id" entry that getUserId
     * and every user-scoped key depend on.
     */
    public boolean putUserId(String userId, String suffix) {
        editor.putString("sp.user.id" + suffix, userId);
        return editor.commit();
    }

    /**
     * The answer can only be true for the two listed channels; for them the stored "gxb.net.pause"
     * flag defaults to true, and the result is true when either "gxbIsCheck" is false or that flag
     * is true. Any other channel gives false whatever is stored. The first assignment is reused as
     * the flag value inside the second expression.
     */
    public boolean isGxbPaused() {
        if (cachedGxbPause == null) {
            String channel = DeviceUtils.getChannel(appContext);
            cachedGxbPause = getBooleanWithDefault("gxb.net.pause", ("K999999".equals(channel) || "K101027".equals(channel)));
            boolean reqCheckGxb = getInstance(appContext).getBooleanWithDefault("gxbIsCheck", true);
            cachedGxbPause = ("K999999".equals(channel) || "K101027".equals(channel)) && (reqCheckGxb == false || cachedGxbPause);
        }
        return cachedGxbPause;
    }



    public boolean hasHwSubChannelUploaded() {
        return getBooleanWithDefault("hw_sub_chid_has_upload", false);
    }


    public String getFirstChannelId() {
        return getStringWithDefault("sp.log.first_channel_id", "");
    }

    public String getSingChannelId() {
        return getStringWithDefault("sing_channel_id", "");
    }

    /**
     * Hidden only when the stored type is exactly 1 and the shared end time in isSearchHideActive
     * is still in the future; an absent entry reads as 0 and gives false.
     */
    public boolean isSearchHiddenInKind() {
        int type = getInt("dz_hide_kind_search");
        return type == 1 && isSearchHideActive();
    }

    /**
     * A null bean is stored as an empty string, which getAgreementVersionUpdate turns back into
     * null, so passing null clears the saved agreement version.
     */
    public void setAgreementVersion(UpdateAgreementBean bean) {
        if (bean != null) {
            Gson gson = new Gson();
            String json = gson.toJson(bean);
            putString("dz_agreement_version_update", json);
        } else {
            putString("dz_agreement_version_update", "");
        }
    }

    public void setAutoUpdate(boolean isAutoUpdate) {
        putBoolean("isAutoUpdate", isAutoUpdate);
    }

    public void markAdFreeUserTipShown() {
        putBoolean("ad_free_user_tip",true);
    }

    public void setUserAction(String action) {
        putString(this.userActionKey, action);
    }

    public String getCurrentSignInDate() {
        return getStringWithDefault("dz_currentsignin_date", "");
    }

    public String getFirstMediaName() {
        return getStringWithDefault("sp.log.first.media.name", "");
    }

    public String getStepCountDate() {
        return getStringWithDefault("dz_stepcount_date", "");
    }

    public boolean isShelfSearchHidden() {
        int type = getInt("dz_hide_shelf_search");
        return type == 1 && isSearchHideActive();
    }

    public void setDeviceAndroidId(String androidId) {
        putString("dz_device_android_id", androidId);
    }

    /**
     * The key ends with the current user id, so each account keeps its own flag; with no user id
     * stored, all signed-out writes share the bare key.
     */
    public void setFreeUserMark(boolean status) {
        putBoolean("dz_is_free_user_mark" + getUserId(), status);
    }

    public void setBookShelfSelect(boolean bookShelfSelect) {
        putBoolean("dz.sp.book.shelf.preference.select", bookShelfSelect);
    }

    /**
     * Negative amounts or an empty unit are ignored entirely, leaving both the cached fields and
     * the stored entries unchanged; otherwise memory and preferences are updated together.
     */
    public void setRechargeRemain(int remainPrice, String remainPriceUnit) {
        if (remainPrice >= 0 && !TextUtils.isEmpty(remainPriceUnit)) {
            this.remainPriceValue = remainPrice;
            this.remainPriceUnit = remainPriceUnit;
            putInt("dz.recharge.user.remain.price.new", remainPrice);
            putString("dz.recharge.user.remain.unit.new", remainPriceUnit);
        }
    }

    public String getClientProvinceInfo(String key) {
        return getRawString(key + "sp.dz.client.province.info");
    }

    public String getFreeUserFrom() {
        return getStringWithDefault("dz_is_free_user_from" + getUserId(), "-1");
    }

    /**
     * The key starts with today's yyyyMMdd string, so each day has its own counter and a new day
     * reads 0 until incrementAppExitTime writes it.
     */
    public int getAppExitTimeToday() {
        String day = TrackParams.getCurrentDate("yyyyMMdd");
        return getIntWithDefault(day + "app.exit.time", 0);
    }

    public boolean isProfilePay() {
        return getBooleanWithDefault("sp.log.profile.is.pay", false);
    }

    public float getStepCountRealNum() {
        return getFloat("dz_stepcount_realnum", 0F);
    }

    public boolean isStoreSearchHidden() {
        int type = getInt("dz_hide_store_search");
        return type == 1 && isSearchHideActive();
    }

    /**
     * Reads the counter (0 when absent) and stores it plus one; the first call stores 1.
     */
    public void incrementAppCounter() {
        int counter = getAppCounter() + 1;
        putInt("app.counter", counter);
    }

    public void setPersonalizationAd(boolean pesonalization){
        putBoolean("dz.open.personalization.ad", pesonalization);
    }

    public void markReadToastShown(String bid) {
        putBoolean("dz_read_book_is_show_toast" + bid, true);
    }

    /**
     * Same acceptance rule as setRechargeRemain: a negative value or an empty description leaves
     * memory and storage untouched.
     */
    public void setVouchers(int value, String desc) {
        if (value >= 0 && !TextUtils.isEmpty(desc)) {
            this.voucherValue = value;
            this.voucherUnit = desc;
            putInt("sp.user.vouchers.value", value);
            putString("sp.user.vouchers.unit", desc);
        }
    }

    public String getRechargeButtonName() {
        return getStringWithDefault("sp.log.recharge.button.name", "");
    }

    public float getStepCountReferNum() {
        return getFloat("dz_stepcount_refernum", 0F);
    }

    /**
     * An end time of 0, which is also what an absent entry reads as, means no hiding at all;
     * otherwise hiding lasts until the current time reaches the stored millisecond timestamp.
     */
    public boolean isSearchHideActive() {
        long endTime = getLong("dz_hide_search_end_time", 0L);

        if (endTime == 0) {
            return false;
        }

        return System.currentTimeMillis() < endTime;
    }

    public void setAutoOrderChapter(boolean autoOrderChapter) {
        putBoolean("dz.auto.order.chapter", autoOrderChapter);
    }

    public void setPersonalization(boolean pesonalization) {
        putBoolean("dz.open.personalization", pesonalization);
    }

    public void setNoVipBookTip(String tip) {
        putString("reader_no_vip_book_tip", tip);
    }

    public void setVariableChannelCode(String channelCode) {
        putString("sp.variable.channel.code", channelCode);
    }

    public String getRechargeDiscount() {
        return getStringWithDefault("sp.log.recharge.discount", "");
    }

    /**
     * Returns an empty string when the key is absent, so callers here test with TextUtils.isEmpty
     * rather than for null.
     */
    public String getRawString(String keyValue) {
        return preferences.getString(keyValue, "");
    }

    /**
     * Requires both "girls" and "boys" arrays to be present and non-empty. The absent-entry
     * default "0" is not a JSON object, so the parser throws and the method returns false through
     * the catch.
     */
    public boolean hasShelfBookData() {
        try {
            String sh = getStringWithDefault("key_shelf_book_json_bk", "0");
            if (TextUtils.isEmpty(sh)) {
                return false;
            }
            JSONObject result = new JSONObject(sh);
            JSONArray girls = result.optJSONArray("girls");
            JSONArray boys = result.optJSONArray("boys");
            return girls != null && girls.length() != 0 && boys != null && boys.length() != 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setBackUser(String isDzbackuser) {
        putString("dz.sp.back.user", isDzbackuser);
    }

    /**
     * Only "1" and "2" change the stored flag; any other value, including null, leaves it as it
     * was, and isSignOpen defaults to true when nothing was ever written.
     */
    public void setSignOpen(String sign) {
        if (TextUtils.equals(sign, "1")) {
            putBoolean("dz.sp.is.open.sign", true);
        } else if (TextUtils.equals(sign, "2")) {
            putBoolean("dz.sp.is.open.sign", false);
        }
    }

    /**
     * Stores today's date by the device's default time zone; isOpenTipsShownToday compares against
     * the same format, so the answer flips back to false after local midnight.
     */
    public void markReaderOpenTipsShown() {
        SimpleDateFormat onlyDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        String currentDate = onlyDateFormat.format(curDate);
        putString("dz_last_reader_open_tips_show_date", currentDate);
    }

    /**
     * Serialized with Gson; null is stored as an empty string so getAppVersionUpdate returns null
     * for it.
     */
    public void setAppVersionUpdate(UpdateAppBean bean) {
        if (bean != null) {
            Gson gson = new Gson();
            String json = gson.toJson(bean);
            putString("dz_app_version_update", json);
        } else {
            putString("dz_app_version_update", "");
        }
    }

    public boolean isSdkMode() {
        return getBooleanWithDefault("dz.sdk.mode", false);
    }

    public long getBookTurnLimitTime(String bid) {
        return getLong("book_turn_limit_time" + bid, 0L);
    }

    public boolean isChannelRetset() {
        return getBooleanWithDefault("dz.app.channel.retset", false);
    }

    public boolean isHttpEncryptEnabled() {
        return getBooleanWithDefault("dz_enable_http_encrypt", true);
    }

    /** @deprecated */
    @Deprecated
    public String getUserPicture() {
        return getRawString("account.login.success.user.picture");
    }

    /**
     * The default is used only when the key is absent; a stored empty string comes back as empty.
     * On Android, putString with a null value removes the key, so a later read returns this
     * default.
     */
    public String getStringWithDefault(String keyValue, String nullDefaultValue) {
        return preferences.getString(keyValue, nullDefaultValue);
    }

    public boolean isReaderListenerEnabled() {
        return getIntWithDefault("sp.reader.listener", 1) == 1;
    }

    /**
     * The user id is a prefix here, unlike the user-id suffix used by most other scoped keys;
     * getBindPhoneCountWithId reads the same composed key.
     */
    public void setBindPhoneCount(int countValue) {
        putInt(getUserId() + "sp.bind.phone.count", countValue);
    }

    public void setReceiveMsg(boolean receive) {
        putBoolean("isReceiveMsg", receive);
    }

    public void setSuperVipBookTip(String tip) {
        putString("reader_super_vip_book_tip", tip);
    }

    /**
     * Wrapped with today's date by putDatedValue, so getUnfinishTaskId returns it only on the same
     * calendar day and an empty string afterwards.
     */
    public void setUnfinishTaskId(String taskId) {
        putDatedValue("un_finish_task_id", taskId);
    }

    public String getHwSubChannel() {
        return getStringWithDefault("hw_sub_chid", "-1");
    }

    /**
     * Compares the current time with the timestamp setNextTime stored under key + "nexttime"; an
     * empty key gives false, and a key never set reads 0 so the answer is true.
     */
    public boolean isNextTimeReached(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            Long currentTime = System.currentTimeMillis(); // 当前时间
            Long nextTime = getLong(key + "nexttime", 0L);
            return currentTime > nextTime;
        }
    }

    public int getRechargeSuccessCount() {
        return getIntWithDefault("is_success_recharge", 0);
    }

    public boolean isReadFlag() {
        return getBooleanWithDefault("sp.log.read.is.read", false);
    }

    public void setBindPhoneMaxCount(int value) {
        putInt("sp.bind.phone.max.count", value);
    }

    public void setShowFreeUserGuide(boolean flag) {
        putBoolean("dz_is_show_free_user_guide" + getUserId(), flag);
    }

    public void setReadTime(long readTime) {
        putLong("readTime", readTime);
    }

    public void setVipChannelId(String channelId) {
        putString("vip_channel_id", channelId);
    }

    public int getBindPhoneMaxCount() {
        return getInt("sp.bind.phone.max.count");
    }

    public boolean isCloudSelfCacheEnabled() {
        return getBooleanWithDefault("key_cloud_self_cache_213", true);
    }

    /**
     * A key already marked returns true at once. Otherwise the absent-timestamp default is the
     * current time, so with no timestamp the gap is about 0 and the answer is false. With a stored
     * time 5 hours back the gap is 18,000,000 ms, above 14,400,000, so the key is marked, the
     * timestamp reset and true returned.
     */
    public boolean checkRecommendDot(String key) {
        if (getBoolean(key)) {
            return true;
        }
        // 上次展示小圆点的时间戳
        Long lastRecommendDotTime = getLong("sp.main.recommend.dot.long", System.currentTimeMillis());
        // 4小时对应的毫秒数为
        if (System.currentTimeMillis() - lastRecommendDotTime > 14400000L) {
            markRecommendDot(key);
            return true;
        }
        return false;
    }

    public String getUserPictureWithId() {
        return getRawString("account.login.success.user.picture" + getUserId());
    }

    public String getTeenagerInnerBookSource() {
        return getStringWithDefault("teenager_inner_book_source", "0");
    }

    public boolean isReadQuit() {
        return getBooleanWithDefault("sp.log.read.is.quit", false);
    }

    public void setBookStartAdShown(String bid, int adShown) {
        putInt("dz_book_has_show_start_ad_" + bid, adShown);
    }

    public String getDirectBookId() {
        return getStringWithDefault("dz.direct.book.id", "");
    }

    public void setTtsSpeechModel(String model) {
        putString("jd_tts_speech_model", model);
    }

    public void setReaderToastSwitch(int switchInt) {
        putInt("dz_9000_reader_toast_switch", switchInt);
    }

    /**
     * Records today's yyyyMMdd date, which isVipOpenNewDay compares with to decide whether the
     * current day differs.
     */
    public void markVipOpenTime() {
        Date currentTime = new Date();
        String strDateFormat = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        putString("vipopertime", sdf.format(currentTime));
    }

    /**
     * A stored install time that is absent (-1) or later than now is replaced by
     * getInstallMsFallback, which may also write fresh entries. For example, a stored
     * 1,700,000,000,000 ms gives 1,700,000,000 seconds.
     */
    public long getAppInstallSeconds() {
        long currentTimes111 = System.currentTimeMillis();
        long installTimes = getLong("dz.app.install.ms", -1L);

        if (installTimes < 0 || installTimes > currentTimes111) {
            installTimes = getInstallMsFallback(currentTimes111);
        }

        return installTimes / 1000L;
    }

    public String getContactPhoneQz() {
        return getStringWithDefault("contactphoneqz", "客服电话");
    }

    /** @deprecated */
    @Deprecated
    public String getUserNickname() {
        return getRawString("account.login.success.user.nickname");
    }

    /**
     * The usable time counts only until the deadline written by setTeenagerNightDeadline; with no
     * deadline stored the default Long.MAX_VALUE never passes, so the stored time (0 if absent) is
     * returned.
     */
    public int getTeenagerNightUsableTime() {
        long l = getLong("dz_teenager_night_usable_deadline", Long.MAX_VALUE);
        long l1 = System.currentTimeMillis();
        if (l1 > l) {
            return 0;
        }
        return getInt("dz_teenager_night_usable_time");
    }

    /**
     * Gives a per-type sequence that restarts each day: the first call on a date marks the day and
     * returns "0", later calls that day return "1", "2" and so on, each stored before it is
     * returned.
     */
    public String nextTodayIndex(int type) {
        if (!isDateToday("dz_log_today_index_mark" + type)) {
            markDateToday("dz_log_today_index_mark" + type);
            putInt("dz_log_today_index" + type, 0);
            return "0";
        } else {
            int index = getIntWithDefault("dz_log_today_index" + type, 0);
            putInt("dz_log_today_index" + type, index + 1);
            return String.valueOf(index + 1);
        }
    }

    public boolean isRechargeBatchOrder() {
        return getBooleanWithDefault("sp.log.recharge.batch.order", false);
    }

    public void setRechargeBatchOrder(boolean batchOrder) {
        putBoolean("sp.log.recharge.batch.order", batchOrder);
    }

    public void setShelfShowMode(int value) {
        putInt("dz.sp.book.shelf.show.mode", value);
    }

    public void setSearchHistory(String json) {
        putString("key_search_history", json);
    }

    public void setVipBookTip(String tip) {
        putString("reader_vip_book_tip", tip);
    }

    public void setVipPayNoLogin(boolean vipPayNoLogin) {
        putBoolean("dz.vip.pay.no.login", vipPayNoLogin);
    }

    public boolean isAutoOrderChapter() {
        return getBooleanWithDefault("dz.auto.order.chapter", false);
    }

    public Boolean isBindAccountLoggedIn() {
        return getBooleanWithDefault("sp.bind.account.login.status", false);
    }

    public String getUserNicknameWithId() {
        return getRawString("account.login.success.user.nickname" + getUserId());
    }

    public String getOwnSdkUrl() {
        return getStringWithDefault("dz.own.third.sdk.url", "http://protocol.reader.example/protocol/android_sdk.html");
    }

    public boolean isLosingUser() {
        return getBoolean("dz_is_losing_user");
    }

    /**
     * A limit of 0 hours is treated as 48. The end time is now plus hours in milliseconds, for
     * example 48 × 3600 × 1000 = 172,800,000 ms, stored per book id for getBookTurnLimitTime.
     */
    public void setBookTurnLimit(String bid, int valueLimitHour) {
        if (valueLimitHour == 0) {
            valueLimitHour = 48;
        }
        int limitMills = 1000;
        long value = 3600 * valueLimitHour * limitMills + System.currentTimeMillis();


        putLong("book_turn_limit_time" + bid, value);
    }

    public void setLastApplyPeldeRexTime(long value) {
        putLong("dz_last_apply_share_bonus_time_mills", value);
    }

    /**
     * A string that is not a whole number, including null, makes Integer.parseInt throw
     * NumberFormatException, which is printed and leaves the stored count unchanged.
     */
    public void setRecomNum(String num) {
        try {
            int numInt = Integer.parseInt(num);
            putInt("dz_reading_recom_num", numInt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setVipSignInUrl(String url) {
        putString("vipsigninurl", url);
    }

    /**
     * Only the exact string "1" means login is required; an absent entry reads as empty and gives
     * false.
     */
    public boolean needLoginToComment() {
        String isNeedLogin = getRawString("dz.comment.need.login");
        if (TextUtils.equals(isNeedLogin, "1")) {
            return true;
        }
        return false;
    }

    public long getLong(String keyValue, long defValue) {
        return preferences.getLong(keyValue, defValue);

    }

    /**
     * Expects the JSON written by putDatedValue, for example {"date":"20240101","value":"1"}, and
     * returns the value only when the date equals today's by the device's default time zone. An
     * absent entry, a different date or unparsable JSON all give defValue.
     */
    public final String getDailyValue(String key, String defValue) {
        String rawString = getRawString(key);
        if (!TextUtils.isEmpty(rawString)) {
            try {
                JSONObject jsonObj = new JSONObject(rawString);
                SimpleDateFormat onlyDateFormat = new SimpleDateFormat("yyyyMMdd");

                String currentDate = onlyDateFormat.format(new Date(System.currentTimeMillis()));

                if (TextUtils.equals(jsonObj.optString("date"), currentDate)) {
                    return jsonObj.optString("value");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defValue;
    }

    public boolean isOaidValid() {
        return getBooleanWithDefault(oaidPemValidKey, true);
    }

    public void setBookTurnZiyouStatus(String bookId, int status) {
        putInt("book_turn_ziyou_status" + bookId, status);
    }

    public int getBookTurnZiyouStatus(String bookId) {
        return getInt("book_turn_ziyou_status" + bookId);
    }

    public void setLastFreeAdTime(long value) {
        putLong("last_set_free_ad_time", value);
    }

    public void setMainTab(int value) {
        putInt("main2_tab", value);
    }

    public void setNumWeek(int value) {
        putInt("dz.sp.num_week", value);
    }

    public int getAppCounter() {
        return getIntWithDefault("app.counter", 0);
    }

    /**
     * Reads the day-stamped flag set by markMainTabBubbleClicked, so a bubble clicked yesterday
     * reads as not clicked today.
     */
    public boolean isMainTabBubbleClicked(String tabName) {
        String clicked = getDailyValue("dz_main_tab_bubble_clicked_" + tabName, "0");
        String clickedValue = "1";
        return clicked.equals(clickedValue);
    }

    public long getTodayDuration() {
        return getLong("today_duration_time", 0L);
    }

    public boolean isPersonalizationAd(){
        return getBooleanWithDefault("dz.open.personalization.ad", false);
    }

    public void putBoolean(String keyBool, boolean value) {
        editor.putBoolean(keyBool, value).apply();
    }

    public void setLastReadBookInfo(String info) {
        putString("dz_last_read_book_info", info);
    }

    public void markRootMode() {
        putBoolean("dz.sp.root", true);
    }

    /**
     * True when no date has been recorded or the recorded yyyyMMdd date differs from today's, so
     * the first check on each new day returns true until markVipOpenTime runs.
     */
    public boolean isVipOpenNewDay() {
        String s = getRawString("vipopertime");
        if (TextUtils.isEmpty(s)) {
            return true;
        } else {
            Date currentTime = new Date();
            String strDateFormat = "yyyyMMdd";
            SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);

            return !sdf.format(currentTime).equals(s);
        }
    }

    public boolean canShowSplashAd() {
        return getBooleanWithDefault("dz_can_show_ad_splash", false);
    }

    public String getMainShowedCells() {
        return getDailyValue("dz_main_showed_cells", "");
    }

    public boolean isUmengIntStatus() {
        return getBooleanWithDefault("dz_umeng_int_status", false);
    }

    public boolean isPersonalizationOpen(){
        return getBooleanWithDefault("dz.open.personalization", false);
    }

    public void setCanShowSplashAd(boolean show) {
        putBoolean("dz_can_show_ad_splash", show);
    }

    public void setRechargePaywayId(String paywayId) {
        putString("dz_recharge_last_payway_id", paywayId);
    }

    public void setBackgroundStartTime(long valueTime) {
        putLong("dz_run_background_start_time", valueTime);
    }

    /**
     * Dates here use yyyy-MM-dd, which sorts correctly as text: an earlier stored date moves into
     * the last sign-in entry and today becomes current, while a stored date equal to today is left
     * as it is. Signing in also stamps the user-scoped daily key that isSignedInToday reads;
     * signing out removes that key with a synchronous commit.
     */
    public void setSignedInToday(boolean signedInToday) {
        String currentDate = getCurrentSignInDate();
        String todayDate = TrackParams.getCurrentDate("yyyy-MM-dd");

        if (signedInToday) {
            if (TextUtils.isEmpty(currentDate)) {
                setCurrentSignInDate(todayDate);
            } else if (currentDate.compareTo(todayDate) < 0) {
                setLastSignInDate(currentDate);
                setCurrentSignInDate(todayDate);
            }
            markDateToday(getUserId() + "user.today.sign");
        } else {
            editor.remove(getUserId() + "user.today.sign");
            editor.commit();
        }
    }

    public String getNewNaturalDay() {
        return getStringWithDefault("newnaturalday", "");
    }

    /**
     * The count is keyed by today's date, so it reads 0 on any day before setUnlikeReaderRecCount
     * writes it.
     */
    public int getUnlikeReaderRecCount() {
        String strDateFormat = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        String currentDate = sdf.format(new Date(System.currentTimeMillis()));
        return getIntWithDefault(currentDate + "_unlike_reader_rec", 0);
    }

    public boolean isAdFreeUserTipShown() {
        return getBooleanWithDefault("ad_free_user_tip", false);
    }

    public void setAutoOrderFor(String bid, boolean isAuto) {
        putBoolean("dz.change.auto.order." + bid, isAuto);
    }

    public void markStoreTabTipShown() {
        SimpleDateFormat onlyDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        String currentDate = onlyDateFormat.format(curDate);
        putString("dz_last_show_store_tab_tip_date", currentDate);
    }

    public void setScoreExchangeUrl(String url) {
        putString("score.exchange.url", url);
    }

    /**
     * An empty or absent entry gives null; JSON that Gson cannot parse throws, and that exception
     * is not caught here.
     */
    public UpdateAgreementBean getAgreementVersionUpdate() {
        String json = getRawString("dz_agreement_version_update");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, UpdateAgreementBean.class);
    }

    /**
     * When nothing is stored, the channel from DeviceUtils is written back, so later calls return
     * that first value even if the channel source changes.
     */
    public String getChannelFee() {
        String channelFee = getStringWithDefault("sp.channel.fee", "");
        if (TextUtils.isEmpty(channelFee)) {
            channelFee = DeviceUtils.getChannel(appContext);
            setChannelFee(channelFee);

        }

        return channelFee;
    }

    public int getDzpayPreloadNum() {
        return getIntWithDefault("dz.sp.dzpay.preload.num", 3);
    }

    public String getNewNaturalDay2() {
        return getStringWithDefault("newnaturalday2", "");
    }

    public Long getUnlockListenTime() {
        return getLong("dz_unlock_listen_time", 0L);
    }

    /**
     * True when no check time is stored or the current time has passed the one written by
     * setLocationCheckTime; false only while that time is still ahead.
     */
    public boolean isReachTime() {
        long time = getLong("sp.dz.get.location.info.time", 0L);
        long time_div = System.currentTimeMillis() - time;
        if (time == 0L) {
            ALog.log("province-》isReachTime:time==0,return true;");
            return true;
        } else if (time_div > 0L) {
            ALog.log("province-》isReachTime:time_div==" + time_div + ",return true");
            return true;
        } else {
            ALog.log("province-》isReachTime:time_div==" + time_div + ",return " + (time_div > 0L ? "true" : "false"));
            return false;
        }
    }

    public void setChannelFee(String channelFee) {
        putString("sp.channel.fee", channelFee);
    }

    public void markClipboardWritten() {
        SimpleDateFormat onlyDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        String currentDate = onlyDateFormat.format(curDate);

        putString("dz_last_write_clipboard_date", currentDate);
    }

    public void setSexGuideShowed(boolean showed) {
        putBoolean("key_sex_guide_showed" + getUserId(), showed);
    }

    public boolean isNoFreeBookMarked() {
        return getBooleanWithDefault("dz_no_free_book_mark" + getUserId(), false);
    }


    public long getUncaughtExceptionTime() {
        return getLong("key_uncaught_exception_time", -1L);
    }

    public boolean isReadToastShown(String bid) {
        return getBooleanWithDefault("dz_read_book_is_show_toast" + bid, false);
    }

    public void setClientCityInfo(String userId, String province) {
        putString(userId + "sp.dz.client.city.info", province);
    }

    /** @deprecated */
    @Deprecated
    public void setLevelName(String levelName) {
        putString("levelName", levelName);
    }

    public void setShelfBookJson(String json) {
        putString("key_shelf_book_json", json);
    }

    public int getAppExitTimeMax() {
        return getIntWithDefault("app.exit.time.max", 1);
    }

    public String getOaid() {
        return getStringWithDefault("dz_oaid", "");
    }

    /**
     * A book with no stored count reads 20.
     */
    public int getUnlockChapterCount(String bid) {
        return getIntWithDefault("ad.unlock.chapter.v2" + bid, 20);
    }

    public boolean isOpenTipsShownToday() {
        SimpleDateFormat onlyDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        String currentDate = onlyDateFormat.format(curDate);
        String todayDate = getRawString("dz_last_reader_open_tips_show_date");
        if (TextUtils.equals(currentDate, todayDate)) {
            return true;
        }
        return false;
    }

    public void setClientProvinceInfo(String userId, String cityAddr) {
        putString(userId + "sp.dz.client.province.info", cityAddr);
    }

    public void setLevelNameWithId(String levelName) {
        putString("levelName" + getUserId(), levelName);
    }

    public void setShelfBookJsonBk(String json) {
        putString("key_shelf_book_json_bk", json);
    }

    public long getAppInstallMs() {
        return getLong("dz.app.install.ms", -1L);
    }

    public String getFirstPayChapterBid() {
        return getStringWithDefault("sp.global.first.pay.chapter.bid", "");
    }

    public String getBookInfo() {
        return getRawString(ocpcBookInfoKey);
    }

    public int getUpdateBookNum() {
        return getIntWithDefault("key_update_book_num", 0);
    }

    public boolean isSexGuideShown() {
        return getBooleanWithDefault("key_sex_guide_showed" + getUserId(), false);
    }

    public void setClipChannelCode(String channelCode) {
        putString("dz_clip_channel_code", channelCode);
    }

    public String getData231() {
        return getStringWithDefault("231_data", "");
    }

    /** @deprecated */
    @Deprecated
    public void setLevelNo(String levelNo) {
        putString("levelNo", levelNo);
    }

    public void markShelfModeFromServer() {
        putBoolean("shelfmodefromserver", true);
    }

    public String getBackUserValue() {
        return getStringWithDefault("dz.sp.back.user", "0");
    }

    public int getBindPhoneCountWithId() {
        return getInt(getUserId() + "sp.bind.phone.count");
    }

    public int getRechargeShowCount() {
        return getIntWithDefault("dz_order_recharge_show_count", 0);
    }

    public int getGetuiSex() {
        return getIntWithDefault("dz.is.use.getui.sex", -1);
    }

    public int getBookStartAdShown(String bid) {
        return getIntWithDefault("dz_book_has_show_start_ad_" + bid, 0);
    }

    public boolean isShowCancelVipOrder() {
        return getIntWithDefault("SHOWCANCELVIPORDER", 0) == 1;
    }

    public void setClipStr(String clippedStr) {
        putString("dz.sp.clip_str", clippedStr);
    }

    public void setLevelNoWithId(String no) {
        putString("levelNo" + getUserId(), no);
    }

    /**
     * Schedules the next allowed time 72,000,000 ms (20 hours) ahead; an empty key writes nothing,
     * matching isNextTimeReached's refusal of empty keys.
     */
    public void setNextTime(String key) {
        if (!TextUtils.isEmpty(key)) {
            putLong(key + "nexttime", System.currentTimeMillis() + 72000000L);
        }
    }

    public int getOrderShowCount() {
        return getIntWithDefault("dz_order_show_count", 0);
    }

    /**
     * A stored literal "null" or "NULL" is read as an empty string; this value prefixes or
     * suffixes many user-scoped keys in this class.
     */
    public String getUserId() {
        String userId = preferences.getString("sp.user.id", "");
        return !"null".equals(userId) && !"NULL".equals(userId) ? userId : "";
    }

    public boolean isDetailCopyright() {
        return getBoolean("detailcopyright");
    }

    public void setCloudSelfCache(boolean selfCache) {
        putBoolean("key_cloud_self_cache_213", selfCache);
    }

    public void setDurationTime(long duration) {
        putLong("duration_time", duration);
    }

    public void setShowCancelVipOrder(int beanOrderId) {
        putInt("SHOWCANCELVIPORDER", beanOrderId);
    }

    /**
     * Converts both now and the stored install hour to whole hours since the epoch and returns the
     * difference; a missing or future stored hour is rebuilt through getInstallMsFallback. For
     * example, an install hour of 472,000 against a current hour of 472,030 gives 30.
     */
    public long getInstallHours() {
        long currentTimes = System.currentTimeMillis();
        long currentHour = System.currentTimeMillis() / 3600000L;
        long hours = getLong("dz.app.install.hour", -1L);
        if (hours < 0 || hours > currentHour) {
            hours = getInstallMsFallback(currentTimes) / 3600000L;
        }
        return currentHour - hours;
    }

    public long getLastActiveTime() {
        return getLong("dz_app_last_active_time", System.currentTimeMillis());
    }

    /**
     * Compares whole hours since install from getInstallElapsed with the configured threshold (24
     * when unset); an install 23.9 hours old floors to 23 and gives false, one 24 hours old gives
     * true. When no install time is known the elapsed time is 0, so only a threshold of 0 or less
     * allows it.
     */
    public boolean canInitAd() {
        int configHours = getIntAdHours();

        ALog.logTag("canInitAd", "configHours:" + configHours);
        long currentMills = getInstallElapsed();
        long hours = currentMills / 3600000L;

        ALog.logTag("canInitAd", "installHours:" + hours);

        if (hours >= configHours) {
            ALog.logTag("canInitAd", "true");
            return true;
        } else {
            ALog.logTag("canInitAd", "false");
            return false;
        }
    }

    public String getUserAction() {
        return getRawString(this.userActionKey);
    }

    public boolean isLosingDialogShown() {
        return getBoolean("dz_showed_losing_user_dialog");
    }

    public void setContactPhone(String contactPhone) {
        putString("contactphone", contactPhone);
    }

    public void setReadFirstOpenBname(String firstOpenBname) {
        putString("sp.log.read.first.open.bname", firstOpenBname);
    }

    public void setDetailCopyright(boolean copyright) {
        putBoolean("detailcopyright", copyright);
    }

    public int getComicPreloadNum() {
        return getIntWithDefault("dz.sp.dzpay.comic.preload.num", 1);
    }

    public void incrementRechargeShow() {
        putInt("dz_order_recharge_show_count", getRechargeShowCount() + 1);
    }

    /**
     * A cached value of 0 or less is treated as not loaded and re-read from storage each time, so
     * a real balance of 0 is looked up on every call.
     */
    public int getRemainPrice() {
        if (this.remainPriceValue <= 0) {
            this.remainPriceValue = getInt("dz.recharge.user.remain.price.new");
        }

        return this.remainPriceValue;
    }

    public boolean isTiktokGuideShown() {
        return getBooleanWithDefault("dz_show_tiktok_guide", false);
    }

    public void setContactPhoneQz(String contactPhone) {
        putString("contactphoneqz", contactPhone);
    }

    public void setReadFirstOpenBid(String readOpenBid) {
        putString("sp.log.read.first.open.bid", readOpenBid);
    }

    public void setOcpcLoading(boolean flag) {
        putBoolean("dz.ocpc_loadding", flag);
    }

    public int getIntAdHours() {
        return getIntWithDefault("dz_int_ad_hours", 24);
    }

    /**
     * The stored type is reported only while the bind-account login flag is true; otherwise "-1".
     */
    public String getBindLoginType() {
        if (isBindAccountLoggedIn()) {
            return getStringWithDefault("sp.bind.account.login.type", "-1");
        } else {
            return "-1";
        }
    }

    public String getDeviceAndroidId() {
        return getStringWithDefault("dz_device_android_id", "");
    }

    /**
     * Keeps at most the 30 most recent distinct chapter ids as one "#"-joined string and bumps the
     * read-chapter counter whenever an id is new. With an empty list the id is stored alone. With
     * 30 ids stored and a new 31st, the oldest is dropped, so the list becomes ids 2 to 31.
     */
    public void recordReadChapter(String cid) {
        String chapterIds = getStringWithDefault("read_chapter_ids", "");
        if (TextUtils.isEmpty(chapterIds)) {
            incrementReadChapterNum();
        } else {
            List<String> cids = new ArrayList<>();
            if (chapterIds.contains("#")) {
                cids.addAll(Arrays.asList(chapterIds.split("#")));
            } else {
                cids.add(chapterIds);
            }

            if (!cids.contains(cid)) {
                cids.add(cid);
                incrementReadChapterNum();
            }

            // When the list exceeds 30, index is where the retained tail starts; for 32 ids it is
            // 2, keeping entries 2 to 31.
            int skip = 30;
            int index = 0;
            if (cids.size() > skip) {
                index = cids.size() - skip;
            }

            StringBuilder result = new StringBuilder();
            String separator = "#";
            if (cids.size() - index > 0) {
                String separator1 = "";

                for (int i = index; i < cids.size(); ++i) {
                    result.append(separator1).append((String) cids.get(i));
                    separator1 = separator;
                }
            }

            // The joined list replaces cid, so the single write below stores either the lone new
            // id or the trimmed list; an id already present leaves the counter alone but the list
            // is still rewritten.
            cid = result.toString();
        }

        putString("read_chapter_ids", cid);
    }

    /**
     * Falls back to the stored unit, with a fixed default when none was ever saved, and caches
     * whichever it gets.
     */
    public String getRemainPriceUnit() {
        if (!TextUtils.isEmpty(this.remainPriceUnit)) {
            return this.remainPriceUnit;
        } else {
            this.remainPriceUnit = getStringWithDefault("dz.recharge.user.remain.unit.new", "看点");
            return this.remainPriceUnit;
        }
    }

    /**
     * Compares the user-scoped day stamp written by setSignedInToday with today's date, so the
     * answer resets at the day change without any write.
     */
    public boolean isSignedInToday() {
        return isDateToday(this.getUserId() + "user.today.sign");
    }

    public void setDirectBookId(String directBookId) {
        putString("dz.direct.book.id", directBookId);
    }

    public void setReadOpenBid(String bid) {
        putString("sp.log.read.open.bid", bid);
    }

    public void setReadingTime(long readingTime) {
        putLong(getUserId() + "sp.reading.time", readingTime);
    }

    public String getChildrenUrl() {
        return getStringWithDefault("dz.own.children.url", "https://protocol.reader.example/protocol/protection_rules.html");
    }

    public void incrementOrderShow() {
        putInt("dz_order_show_count", getOrderShowCount() + 1);
    }

    /**
     * Same lazy pattern as getRemainPrice: zero or negative values are re-read from storage on
     * every call.
     */
    public int getVoucherValue() {
        if (this.voucherValue <= 0) {
            this.voucherValue = getInt("sp.user.vouchers.value");
        }

        return this.voucherValue;
    }

    /**
     * Integer flags such as this one count as true only when the stored value is exactly 1; absent
     * entries read as 0.
     */
    public boolean isSqk() {
        return getInt("dz.sp.is.sqk") == 1;
    }

    /**
     * Marks the key and restarts the shared 4-hour window that checkRecommendDot measures from.
     */
    public void markRecommendDot(String key) {
        putBoolean(key, true);
        putLong("sp.main.recommend.dot.long", System.currentTimeMillis());
    }

    public void setFirstChannelId(String channelId) {
        putString("sp.log.first_channel_id", channelId);
    }

    public void setReaderToastInVip(String bid, boolean showToast) {
        putBoolean("reader_show_toast_in_vip_book" + bid, showToast);
    }

    public String getInnerBookSource() {
        return getStringWithDefault("inner_book_source", "0");
    }

    public String getFreeAdConfig() {
        return getStringWithDefault("dz_free_ad_config_v3", "");
    }

    public int getInt(String keyValue) {
        return preferences.getInt(keyValue, 0);
    }

    public String getAgreementUrl() {
        return getStringWithDefault("dz.own.agreement.url", "http://protocol.reader.example/protocol/agreement.html");
    }

    public String getAcCode() {
        return getRawString("dz_ac_code");
    }

    public boolean isSuperVip() {
        return getInt("dz.is.super.vip") == 1;
    }

    public void setChannelRetset(boolean flag) {
        putBoolean("dz.app.channel.retset", flag);
    }

    public void setFirstMediaName(String mediaName) {
        putString("sp.log.first.media.name", mediaName);
    }

    public void setShowedLosingDialog(boolean showedDialog) {
        putBoolean("dz_showed_losing_user_dialog", showedDialog);
    }

    public int getIntWithDefault(String keyValue, int nullDefaultValue) {
        return preferences.getInt(keyValue, nullDefaultValue);
    }

    public String getPrivacyUrl() {
        return getStringWithDefault("dz.own.secret.url", "http://protocol.reader.example/protocol/privacy_policy.html");
    }

    public String getVoucherUnit() {
        if (TextUtils.isEmpty(this.voucherUnit)) {
            this.voucherUnit = getStringWithDefault("sp.user.vouchers.unit", "赠送看点");
        }

        return this.voucherUnit;
    }

    public boolean isMainTodayTeeShown() {
        String todayTeeShown = getDailyValue("dz_main_today_show_tee_dialog", "0");
        String shownValue = "1";
        return todayTeeShown.equals(shownValue);
    }

    public void markActiveTime() {
        putLong("dz_app_last_active_time", System.currentTimeMillis());
    }

    public void setProfilePay(boolean isPay) {
        putBoolean("sp.log.profile.is.pay", isPay);
    }

    public void markTiktokGuideShown() {
        putBoolean("dz_show_tiktok_guide", true);
    }

    public int getAdCloseGiftShow() {
        return getIntWithDefault("dz_ad_close_gift_show", 0);
    }

    public boolean isAutoUpdate() {
        return getBooleanWithDefault("isAutoUpdate", true);
    }

    public String getPermissionUrl() {
        return getStringWithDefault("dz.own.system.permission.url", "http://protocol.reader.example/protocol/android_table.html");
    }

    public String getVariableChannelCode() {
        return getStringWithDefault("sp.variable.channel.code", "");
    }

    /**
     * Restricted only when teenager mode is on and TrackParams.isRestrictedTime reports true.
     */
    public boolean isTeenagerRestricted() {
        if (isTeenagerModeOpen()) {
            return TrackParams.isRestrictedTime();
        }

        return false;
    }

    public void setChapterEndRecommend(boolean on) {
        putBoolean("dz.chapter.end.recommend", on);
    }

    public void setReadFlag(boolean isRead) {
        putBoolean("sp.log.read.is.read", isRead);
    }

    public void setSignDays(int signDays) {
        String key = getUserId() + "user.days.sign";
        putInt(key, signDays);
    }

    public String getAdHostKey() {
        return getRawString("dz_ad_host_key");
    }

    public String getClipChannelCode() {
        return getRawString("dz_clip_channel_code");
    }

    public boolean isFreeUserMark() {
        return getBooleanWithDefault("dz_is_free_user_mark" + getUserId(), false);
    }

    public boolean isPersonAlreadyExistsRead() {
        return getBooleanWithDefault("key_person_already_exists_read_pref", false);
    }

    /**
     * Mirror of getAgreementVersionUpdate: an empty entry gives null and Gson parse failures
     * propagate to the caller.
     */
    public UpdateAppBean getAppVersionUpdate() {
        String json = getRawString("dz_app_version_update");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, UpdateAppBean.class);
    }


    public boolean isTeenagerModeOpen() {
        return getBoolean("dz.sp.teenager.mode.open");
    }

    public void setChaseRecommendStyle(int style) {
        putInt("dz.chase.recommend.style", style);
    }

    public void setReadQuit(boolean isQuit) {
        putBoolean("sp.log.read.is.quit", isQuit);
    }

    public void setSignInUrl(String url) {
        putString("signinurl", url);
    }

    public boolean isLastBookTipsShown() {
        String dialogShow = getDailyValue("dz_show_last_book_tips", "false");
        return TextUtils.equals("true", dialogShow);
    }

    /**
     * An empty cache triggers a read, so when the stored value is itself empty the read is
     * repeated on every call.
     */
    public String getActivityLastModify() {
        if (TextUtils.isEmpty(this.cachedActivityLastModify)) {
            this.cachedActivityLastModify = getRawString("activityLastModify");
        }

        return this.cachedActivityLastModify;
    }

    public String getClientCityInfo(String userId) {
        return getRawString(userId + "sp.dz.client.city.info");
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isSignOpen() {
        return getBooleanWithDefault("dz.sp.is.open.sign", true);
    }

    public String getMyVipUrl() {
        return getStringWithDefault("dz.sp.my.vip.url", "");
    }

    public String getUnfinishTaskId() {
        return getDailyValue("un_finish_task_id", "");
    }

    /**
     * Both this and isUpgradeLaunch test for state 2, set by initAppInstallState when the version
     * name changed since the last recorded launch.
     */
    public boolean isUpgradeInstall() {
        return this.installState == 2;
    }

    public void setCurrentSignInDate(String currentDate) {
        putString("dz_currentsignin_date", currentDate);
    }

    /**
     * Writes the same key as setRechargeBatchOrder, so the two setters overwrite one another and
     * isRechargeBatchOrder reads whichever ran last.
     */
    public void setNeedCheckPermissionBatchOrder(boolean needCheckPermission) {
        putBoolean("sp.log.recharge.batch.order", needCheckPermission);
    }

    public void setSingChannelId(String channelId) {
        putString("sing_channel_id", channelId);
    }

    public boolean isChapterEndRecommend() {
        return getBooleanWithDefault("dz.chapter.end.recommend", true);
    }

    public boolean isReceiveMsg() {
        return getBooleanWithDefault("isReceiveMsg", true);
    }

    public int getPersonReadPref() {
        return getIntWithDefault("key_person_read_pref", -1);
    }

    public String getVipAgreementUrl() {
        return getStringWithDefault("dz.vip.agreement.url", "http://protocol.reader.example/protocol/vip-agreement.html");
    }

    public boolean isUpgradeLaunch() {
        return this.installState == 2;
    }

    public void setFeedbackSubmitted(boolean isFeedbackSubmit) {
        putBoolean("dz_feel_back_is_submit", isFeedbackSubmit);
    }

    public void setRechargeButtonName(String name) {
        putString("sp.log.recharge.button.name", name);
    }

    public void setStepCountDate(String date) {
        putString("dz_stepcount_date", date);
    }

    public boolean getBoolean(String keyValue) {
        return preferences.getBoolean(keyValue, false);
    }

    public boolean isRechargeLoggedIn() {
        String isDzloginSuccess = getRawString("dz.own.is.recharge.success.login");
        if (TextUtils.equals(isDzloginSuccess, "1")) {
            return true;
        }
        return false;
    }

    public boolean isBookShelfSelect() {
        return getBooleanWithDefault("dz.sp.book.shelf.preference.select", false);
    }

    public String getVipChannelId() {
        return getStringWithDefault("vip_channel_id", "");
    }

    public boolean isVip() {
        return getInt("dz.sp.is.vip") == 1;
    }

    public void markFeedbackTime() {
        putString("dz_feel_back_time", String.valueOf(System.currentTimeMillis()));
    }

    public void setRechargeDiscount(String discount) {
        putString("sp.log.recharge.discount", discount);
    }

    public void setStepCountReal(float realNum) {
        putFloat("dz_stepcount_realnum", realNum);
    }

    public void setHttpEncrypt(boolean httpEncrypt) {
        putBoolean("dz_enable_http_encrypt", httpEncrypt);
    }

    public boolean isShowFreeUserGuide() {
        return getBooleanWithDefault("dz_is_show_free_user_guide" + getUserId(), false);
    }

    public boolean isQdnzsStatus(String fromWhere) {
        return getBooleanWithDefault("qdnzsstatus" + fromWhere, false);
    }

    public boolean isVipPayNoLogin() {
        return getBooleanWithDefault("dz.vip.pay.no.login", true);
    }

    public void markBookOpened(String bid) {
        putBoolean("book_opened_" + bid, true);
    }

    public void setLastSignInDate(String date) {
        putString("dz_lastsignin_date", date);
    }

    /** @deprecated */
    @Deprecated
    public void setUserPicture(String userPicture) {
        putString("account.login.success.user.picture", userPicture);
    }

    public void setStepCountRefer(float referNum) {
        putFloat("dz_stepcount_refernum", referNum);
    }

    /**
     * Same validity rule as getAppInstallSeconds but returns milliseconds: a stored time between 0
     * and now is used as is, anything else goes through getInstallMsFallback.
     */
    public long getAppInstallTime() {
        long currentTime = System.currentTimeMillis();
        long firstInstallTime = this.getLong("dz.app.install.ms", -1L);
        return firstInstallTime >= 0 && firstInstallTime <= currentTime ? firstInstallTime : getInstallMsFallback(currentTime);
    }

    public String getTtsSpeechModel() {
        return getRawString("jd_tts_speech_model");
    }

    public long getReadChapterNum() {
        return getLong("read_chapter_num", 0L);
    }

    public String getVipSignInUrl() {
        return getStringWithDefault("vipsigninurl", "");
    }

    /**
     * Runs its comparison only once per instance. With no recorded version it marks a first launch
     * and records the current one; with a different recorded version it marks an upgrade, records
     * the new one and sets the OAID-valid flag back to true; with the same version it marks no
     * change.
     */
    public void initAppInstallState() {
        if (!infoInitialized) {
            infoInitialized = true;
            String lastVersion = getStringWithDefault("dz.app.install.last.version", "");
            String curVersion = AppInfoUtils.getVersionName(appContext);
            if (TextUtils.isEmpty(lastVersion)) {
                installState = 1;
                putString("dz.app.install.last.version", curVersion);
            } else if (!TextUtils.equals(curVersion, lastVersion)) {
                installState = 2;
                putString("dz.app.install.last.version", curVersion);
                setOaidValid(true);
            } else {
                installState = 3;
            }
        }
    }

    /**
     * Non-positive counts are ignored, so the stored count stays positive or absent, in which case
     * getComicPreloadNum returns 1.
     */
    public void setComicPreloadNum(int num) {
        if (num > 0) {
            putInt("dz.sp.dzpay.comic.preload.num", num);
        }
    }

    public void setUserPictureWithId(String userPicture) {
        putString("account.login.success.user.picture" + getUserId(), userPicture);
    }

    public void putString(String keyValue, String rawString) {
        editor.putString(keyValue, rawString).apply();
    }

    /**
     * Counter shared with recordReadChapter, which calls this once for each chapter id not already
     * in its list.
     */
    public void incrementReadChapterNum() {
        putLong("read_chapter_num", getReadChapterNum() + 1L);
    }

    public String getNoVipBookTip() {
        return getStringWithDefault("reader_no_vip_book_tip", "您是VIP会员，本书可享8折订购");
    }

    public int getNumWeek() {
        return getIntWithDefault("dz.sp.num_week", -1);
    }

    /**
     * Writes the same yyyyMMdd form that isDateToday compares against, so the pair marks something
     * as done for the current day only.
     */
    public void markDateToday(String key) {
        putString(key, TrackParams.getCurrentDate("yyyyMMdd"));
    }

    public void setDzpayPreloadNum(int num) {
        if (num > 0) {
            putInt("dz.sp.dzpay.preload.num", num);
        }
    }

    /** @deprecated */
    @Deprecated
    public void setUserNickname(String userNickname) {
        putString("account.login.success.user.nickname", userNickname);
    }

    public void incrementRechargeSuccess() {
        int successCount = getIntWithDefault("is_success_recharge", 0);
        putInt("is_success_recharge", successCount + 1);
    }

    public int getChaseRecommendStyle() {
        return getIntWithDefault("dz.chase.recommend.style", 0);
    }

    public void markScoreExchangeClicked() {
        markDateToday(getUserId() + "score.exchange.url.click");
    }

    public String getSearchHistory() {
        return getRawString("key_search_history");
    }

    public String getSuperVipBookTip() {
        return getStringWithDefault("reader_super_vip_book_tip", "您是超级VIP，本书可免费阅读");
    }

    public String getYouthUrl() {
        return getStringWithDefault("dz.own.youth.url", "https://protocol.reader.example/protocol/convention.html");
    }

    public void setSdkMode(boolean sdkMode) {
        putBoolean("dz.sdk.mode", sdkMode);
    }

    public void setUserNicknameWithId(String userNickname) {
        putString("account.login.success.user.nickname" + getUserId(), userNickname);
    }

    public void setSdkFeatureEnabled(boolean sdkMode) {
        putBoolean("dz.sdk.feature.enable", sdkMode);
    }

    public long getLastPeldeRexTime() {
        return getLong("dz_last_apply_share_bonus_time_mills", 0L);
    }

    public long getReadTime() {
        return getLong("readTime", 0L);
    }

    /**
     * Pending only where ChannelUtils requires an agreement and the stored agreement flag, false
     * when absent, has not been set.
     */
    public boolean isProtocolAgreementPending() {
        if (!ChannelUtils.isAgreementRequired()) {
            return false;
        }

        return !PrefsManager.defaultInstance().isProtocolAgreed();
    }

    public void setAppExitTimeMax(int time) {
        putInt("app.exit.time.max", time);
    }

    public void putLong(String key, long rowValue) {
        editor.putLong(key, rowValue).apply();
    }

    public void setTfBid(String tfBid) {
        putString("sp.tf.bid", tfBid);
    }

    public void markSignCenterShown() {
        markDateToday(getUserId() + "user.today.sign.center.page");
    }

    /** True when the sign centre was opened today by this user (markSignCenterShown). */
    public boolean isSignCenterShown() {
        return isDateToday(getUserId() + "user.today.sign.center.page");
    }

    public int getReaderToastSwitch() {
        return getIntWithDefault("dz_9000_reader_toast_switch", 0);
    }

    /**
     * Pushes the next location check 600,000 ms (10 minutes) into the future; isReachTime returns
     * false until then.
     */
    public void setLocationCheckTime() {
        long spCheckTime = 10 * 60 * 1000L;
        long time = System.currentTimeMillis() + spCheckTime;
        putLong("sp.dz.get.location.info.time", time);
        ALog.log("province-》:setNexCheckTime:" + time);
    }

    public void setGlobalFirstPayChapterBid(String chapterId) {
        putString("sp.global.first.pay.chapter.bid", chapterId);
    }

    public void setLosingUser(boolean isLosingUser) {
        putBoolean("dz_is_losing_user", isLosingUser);
    }

    public void setMainTodayTee(boolean show) {
        putDatedValue("dz_main_today_show_tee_dialog", show ? "1" : "0");
    }

    public long getLastFreeAdTime() {
        return getLong("last_set_free_ad_time", 0L);
    }

    public String getVipBookTip() {
        return getStringWithDefault("reader_vip_book_tip", "您是VIP会员，本书可免费阅读");
    }

    /**
     * Matches the stored string against today's date from TrackParams.getCurrentDate; an absent
     * key reads as empty and never matches.
     */
    public boolean isDateToday(String key) {
        String currentDate = TrackParams.getCurrentDate("yyyyMMdd");
        String date = getStringWithDefault(key, "");
        return currentDate.equals(date);
    }

    public void resetTodayDuration() {
        putLong("today_duration_time", 0L);
    }

    public void putFloat(String keyValue, float rowValue) {
        editor.putFloat(keyValue, rowValue).apply();
    }

    public void markMainTabBubbleClicked(String tabName) {
        putDatedValue("dz_main_tab_bubble_clicked_" + tabName, "1");
    }

    public void setTeenagerInnerBookSource(String source) {
        putString("teenager_inner_book_source", source);
    }

    public float getFloat(String keyValue, float nullDefaultValue) {
        return preferences.getFloat(keyValue, nullDefaultValue);
    }

    public String getLastReadBookInfo() {
        return getRawString("dz_last_read_book_info");
    }

    /**
     * Returns the current count and stores the next one, so the first call returns 1 and the
     * second 2.
     */
    public int nextOcpcReqCount() {
        int count = getIntWithDefault("ocpc_req_count", 1);
        putInt("ocpc_req_count", count + 1);
        return count;
    }

    public boolean isDefaultFontSize() {
        return getBooleanWithDefault("sp.reader.set.default.font.size", false);
    }

    /**
     * Removes the entry named key + "state" and commits synchronously; any other edits staged on
     * the shared editor are committed with it.
     */
    public void removeState(String key) {
        editor.remove(key + "state");
        editor.commit();
    }

    public void setAdFreeTime(long time) {
        putLong("ad.free.time.v2", time);
    }

    public void setMainShowedCells(String cells) {
        putDatedValue("dz_main_showed_cells", cells);
    }

    /**
     * The in-memory flag is set before the write, so readers of AppContextHolder.teenagerMode see the change
     * even before apply() reaches disk.
     */
    public void setTeenagerModeOpen(boolean isOpen) {
        AppContextHolder.teenagerMode = isOpen;
        putBoolean("dz.sp.teenager.mode.open", isOpen);
    }

    public void incrementAppExitTime() {
        int value = getAppExitTimeToday() + 1;
        String day = TrackParams.getCurrentDate("yyyyMMdd");
        putInt(day + "app.exit.time", value);
    }

    public String getRechargePaywayId() {
        return getRawString("dz_recharge_last_payway_id");
    }

    public int getMainTab() {
        return getIntWithDefault("main2_tab", -1);
    }

    public boolean isWaitFetchOaid() {
        return getBooleanWithDefault("dz_wait_fetch_oaid", false);
    }

    /**
     * Same as removeState for the key + "time" entry.
     */
    public void removeTime(String key) {
        editor.remove(key + "time");
        editor.commit();
    }

    public void setAdFreeChapterCount(int count) {
        putInt("ad.free.chapter.v2", count);
    }

    public void setNeedCheckPermission(boolean needCheckPermission) {
        putBoolean("needCheckPermission", needCheckPermission);
    }

    public void setTeenagerNightUsableTime(int time) {
        putInt("dz_teenager_night_usable_time", time);
    }

    public String getStoreTabTipDate() {
        return getRawString("dz_last_show_store_tab_tip_date");
    }

    public boolean isRootMode() {
        return getBooleanWithDefault("dz.sp.root", false);
    }

    /**
     * Recovers an install time in milliseconds from the stored install hour. If that hour is valid
     * (between 0 and now) and the stored milliseconds are absent or in the future, the start of
     * the hour is stored and returned, for example hour 472,000 gives 1,699,200,000,000. If the
     * hour itself is absent or in the future, both entries are set from now and now is returned.
     */
    public long getInstallMsFallback(long nowPassMs) {
        long currentTimeHour = nowPassMs / 3600000L;
        long hours = getLong("dz.app.install.hour", -1L);
        if (hours >= 0 && hours <= currentTimeHour) {
            long firstInstallTime = getLong("dz.app.install.ms", -1L);
            if (firstInstallTime < 0 || firstInstallTime > nowPassMs) {
                firstInstallTime = hours * 3600000L;
                putLong("dz.app.install.ms", firstInstallTime);
            }

            return firstInstallTime;
        } else {
            putLong("dz.app.install.hour", currentTimeHour);
            putLong("dz.app.install.ms", nowPassMs);
            return nowPassMs;
        }
    }

    /**
     * Null and empty input both store an empty string, so getData231 then returns "" rather than
     * its absent-entry default.
     */
    public void set231Data(String d231Data) {
        if (!TextUtils.isEmpty(d231Data)) {
            putString("231_data", d231Data);
        } else {
            putString("231_data", "");
        }
    }

    public void setFreeUserFrom(String freeUserFrom) {
        putString("dz_is_free_user_from" + getUserId(), freeUserFrom);
    }

    public void setNewNaturalDay(String day) {
        putString("newnaturalday", day);
    }

    /**
     * Sets the deadline 28,800,000 ms (8 hours) from now; getTeenagerNightUsableTime returns 0
     * once it passes.
     */
    public void setTeenagerNightDeadline() {
        putLong("dz_teenager_night_usable_deadline", System.currentTimeMillis() + 28800000L);
    }

    public long getAdCloseGiftDayTime() {
        return getLong("dz_ad_close_gift_show_day_time", -1L);
    }

    public String getAdFreeCause() {
        return getStringWithDefault("ad_free_user_cause", "");
    }

    /**
     * Clears every entry through the shared editor and commits synchronously before handing the
     * app's shared_prefs directory to FileSizeFormatter.delete; the in-memory caches in this
     * instance's fields are not reset.
     */
    public void clearAll() {
        editor.clear();
        editor.commit();
        File sharedInfoDir = new File("/data/data/" + AppContextHolder.getContext().getPackageName() + "/shared_prefs");
        FileSizeFormatter.delete(sharedInfoDir);
    }

    public Long getBackgroundStartTime() {
        return getLong("dz_run_background_start_time", -1L);
    }

    public boolean isAdFreeUser() {
        // 1 true 0  false
        return getAdFreeUserType() == 1;
    }

    public void setAcCode(String acCode) {
        putString("dz_ac_code", acCode);
    }

    public void markFirstBookDone() {
        putBoolean("sp.global.first.book", false);
    }

    public void setNewNaturalDay2(String day) {
        putString("newnaturalday2", day);
    }

    /**
     * Stores {"date": today's yyyyMMdd, "value": value} as a string so getDailyValue can drop it
     * after the day changes; an empty or null value stores an empty string, which getDailyValue
     * treats as absent.
     */
    public final void putDatedValue(String key, String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                putString(key, "");
                return;
            }
            JSONObject jsonObj = new JSONObject();
            String currentDate1 = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
            jsonObj.put("date", currentDate1);
            jsonObj.put("value", value);
            putString(key, jsonObj.toString());
        } catch (Exception e) {
        }

    }

    public String getClipStr() {
        return getStringWithDefault("dz.sp.clip_str", "");
    }

    public String getClipboardDate() {
        return getRawString("dz_last_write_clipboard_date");
    }

    public String getScoreExchangeUrl() {
        return getStringWithDefault("score.exchange.url", "");
    }

    /**
     * True only when the JSON has type "11" and AdConfig.isClickable() agrees; text that fails to
     * parse as a JSON object prints the exception and gives false.
     */
    public boolean isAdTypeEleven(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String typeId = jsonObject.optString("type");
            if (!TextUtils.isEmpty(typeId)) {
                if ("11".equals(typeId) && AdConfig.isClickable()) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setAccountLoggedIn(boolean val) {
        putBoolean("sp.bind.account.login.status", val);
    }

    public void setDefaultFontSize(boolean val) {
        putBoolean("sp.reader.set.default.font.size", val);
    }

    public void setNoFreeBookMarked(boolean value) {
        putBoolean("dz_no_free_book_mark" + getUserId(), value);
    }

    /**
     * Adds to the running total for today; the total is not tied to a date, so it resets only when
     * resetTodayDuration is called.
     */
    public void addTodayDuration(long duration) {
        long time = getTodayDuration();
        time += duration;
        putLong("today_duration_time", time);
    }

    public boolean isAutoOrderFor(String bid) {
        return getBooleanWithDefault("dz.change.auto.order." + bid, false);
    }


    public int getAdFreeUserType() {//0 默认广告 1 免费广告
        return this.getIntWithDefault("ad_free_user", 0);

    }

    /** @deprecated */
    @Deprecated
    public String getLevelName() {
        return getStringWithDefault("levelName", "");
    }

    public String getShelfBookJson() {
        return getStringWithDefault("key_shelf_book_json", "0");
    }

    public boolean isProtocolAgreed() {
        return getBooleanWithDefault("is_agree_use_protocol", false);
    }

    public void setActivityLastModify(String activityLastModify) {
        this.cachedActivityLastModify = activityLastModify;
        putString("activityLastModify", activityLastModify);
    }

    public void setShowLastBookTips(boolean showTips) {
        putDatedValue("dz_show_last_book_tips", "" + showTips);
    }

    public void markBindAccountNotFirst() {
        putBoolean("sp.global.first.bind.account", false);
    }

    public void markUmengIntStatus() {
        putBoolean("dz_umeng_int_status", true);
    }

    public String getContactPhone() {
        return getStringWithDefault("contactphone", "400-000-0000");
    }

    public String getAdSdkConfig() {
        return this.getStringWithDefault("dz.ad.sdk.config", "");
    }

    public String getLevelNameWithId() {
        return getStringWithDefault("levelName" + getUserId(), "");
    }

    public String getShelfBookJsonBk() {
        return getStringWithDefault("key_shelf_book_json_bk", "0");
    }

    public boolean isBookOpened(String bid) {
        return getBooleanWithDefault("book_opened_" + bid, false);
    }

    public void setAdCloseGiftShow(int adTimes) {
        putInt("dz_ad_close_gift_show", adTimes);
    }

    public void setWaitFetchOaid(boolean waitFetchOaid) {
        putBoolean("dz_wait_fetch_oaid", waitFetchOaid);
    }

    public void markFirstStartDone() {
        putBoolean("sp.global.first.start", false);
    }

    public void setUnlikeReaderRecCount(int count) {
        String strDateFormat = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        String currentDate = sdf.format(new Date(System.currentTimeMillis()));
        putInt(currentDate + "_unlike_reader_rec", count);
    }

    /** @deprecated */
    @Deprecated
    public String getLevelNo() {
        return getStringWithDefault("levelNo", "");
    }

    /**
     * Only "0" and "1" (case-insensitive) pass through; anything else stored is reported as "0".
     */
    public String getBooksSort() {
        String bookSort = getStringWithDefault("books_sort", "0");
        return "0".equalsIgnoreCase(bookSort) || "1".equalsIgnoreCase(bookSort) ? bookSort : "0";
    }

    public boolean isScoreExchangeClicked() {
        return isDateToday(getUserId() + "score.exchange.url.click");
    }

    public void markAdCloseGiftDayTime() {
        long closeDayTime = System.currentTimeMillis();
        putLong("dz_ad_close_gift_show_day_time", closeDayTime);
    }

    public void setHwSubChannel(String sub_chid) {
        putString("hw_sub_chid", sub_chid);
    }

    public void markOcpcOpenBook() {
        long value = System.currentTimeMillis();
        putLong("ocpc_open_book", value);
    }

    /** True once markOcpcOpenBook has run: the OCPC book was opened. */
    public boolean isOcpcOpened() {
        return getLong("ocpc_open_book", 0L) > 0L;
    }

    /** The activation parameter of the launch (link or clipboard) that installed the app. */
    public void setActivateParam(String activateParam) {
        putString("dz.activate.param", activateParam);
    }

    public void setUncaughtExceptionTime(long s) {
        putLong("key_uncaught_exception_time", s);
    }

    public boolean getBooleanWithDefault(String variableChannelCode, boolean space) {
        return preferences.getBoolean(variableChannelCode, space);
    }

    /**
     * Prefers the first-install time from ChannelUtils and falls back to the stored install
     * milliseconds; when neither is positive, or the clock is behind the install time, the elapsed
     * time is 0.
     */
    public long getInstallElapsed() {
        long installTimeMills = ChannelUtils.getFirstInstallSeconds() * 1000L;
        if (installTimeMills <= 0) {
            installTimeMills = getLong("dz.app.install.ms", -1L);
        }
        if (installTimeMills <= 0) {
            return 0;
        }
        ALog.logTag("installTimeMills", "firstInstallTime:" + installTimeMills);
        long currentTimeMills = System.currentTimeMillis();
        ALog.logTag("installTimeMills", "current:" + currentTimeMills);
        long timesDuration = currentTimeMills - installTimeMills;
        ALog.logTag("installTimeMills", "diffMills:" + timesDuration);
        if (timesDuration >= 0) {
            return timesDuration;
        } else {
            return 0;
        }
    }

    public String getLevelNoWithId() {
        return getStringWithDefault("levelNo" + getUserId(), "");
    }

    public boolean isShelfModeFromServer() {
        return getBooleanWithDefault("shelfmodefromserver", false);
    }

    public boolean isF002(String channelCode) {
        return "f002".equals(channelCode);
    }

    public void setFreeAdConfig(String freeAdConfig) {
        putString("dz_free_ad_config_v3", freeAdConfig);
    }

    public void setHwSubChannelUploaded(boolean uploaded) {
        putBoolean("hw_sub_chid_has_upload", uploaded);
    }

    public void setOaid(String oaid) {
        putString("dz_oaid", oaid);
    }

    public void setUnlockChapterCount(String bid, int count) {
        putInt("ad.unlock.chapter.v2" + bid, count);
    }

    public String getAutoKfUrl() {
        return getStringWithDefault("dz.own.autokf.url", "http://protocol.reader.example/protocol/renewal_agreement.html");
    }

    public int getAdFreeChapterCount() {
        return getIntWithDefault("ad.free.chapter.v2", 0);
    }

    public long getDurationTime() {
        return getLong("duration_time", 0L);
    }

    public String getShelfRecmBookId() {
        return getStringWithDefault("shelfrcmbookid", "");
    }

    public boolean isBindAccountNotFirst() {
        return getBooleanWithDefault("sp.global.first.bind.account", true);
    }

    /**
     * canInitAd and isAdFreeUser read separate entries; this integer is what isAdFreeUser compares
     * with 1.
     */
    public void setAdFreeUser(int isFree) {
        putInt("ad_free_user", isFree);
    }

    public void setInfoFlowPersonRead(int value) {
        putInt("info_flow_key_person_read_pref", value);
    }

    public void setOaidValid(boolean value) {
        putBoolean(oaidPemValidKey, value);
    }

    public void setUnlockListenTime(long time) {
        putLong("dz_unlock_listen_time", time);
    }

    public String getLastSignInDate() {
        return getStringWithDefault("dz_lastsignin_date", "");
    }

    public String getReadFirstOpenBname() {
        return getStringWithDefault("sp.log.read.first.open.bname", "");
    }

    public boolean isOcpcLoading() {
        return getBooleanWithDefault("dz.ocpc_loadding", false);
    }

    /**
     * Meaningful only after initAppInstallState has run; before that installState is 3 and this
     * returns false.
     */
    public boolean isAppFirstLaunch() {
        return this.installState == 1;
    }

    /**
     * True for both a first launch (1) and a version change (2).
     */
    public boolean isInstallChanged() {
        return this.installState != 3;
    }

    /**
     * The cause is always stored; only the codes "01", "02" and "03" additionally record an event,
     * each with its own event name, and other codes are stored without one.
     */
    public void setAdFreeCause(String cause) {
        putString("ad_free_user_cause", cause);
        if (TextUtils.equals(cause, "01")) {
            EventRecorder.record(AppContextHolder.getContext(), "event_ad_client_free_type_1");
        } else if (TextUtils.equals(cause, "02")) {
            EventRecorder.record(AppContextHolder.getContext(), "event_ad_server_free_type_1");
        } else if (TextUtils.equals(cause, "03")) {
            EventRecorder.record(AppContextHolder.getContext(), "event_ad_server_free_type_2");
        }

    }

    public void setIntAdHours(int hours) {
        putInt("dz_int_ad_hours", hours);
    }

    public void setBookInfo(String bookInfo) {
        putString(ocpcBookInfoKey, bookInfo);
    }

    public void setUpdateBookNum(int num) {
        putInt("key_update_book_num", num);
    }

    public int getShelfShowMode() {
        return getIntWithDefault("dz.sp.book.shelf.show.mode", 1);
    }

    public String getGuideReadLabel() {
        return getStringWithDefault("dz.key.guide.read.labe", "");
    }

    public String getReadFirstOpenBid() {
        return getStringWithDefault("sp.log.read.first.open.bid", "");
    }

    public long getReadingTime() {
        return getLong(getUserId() + "sp.reading.time", 0L);
    }

    public void setAdHostKey(String adhostKey) {
        putString("dz_ad_host_key", adhostKey);
    }

    public void setInitMarketingBooks(boolean isInit) {
        putBoolean("initMarketingBooks", isInit);
    }

    /**
     * Counts list openings; the first call stores 1.
     */
    public void incrementOpenRechargeList() {
        int count = getIntWithDefault("is_open_rechargelist", 0);
        putInt("is_open_rechargelist", count + 1);
    }

    public void markGetuiSex() {
        putInt("dz.is.use.getui.sex", 1);
    }

    public long getAdFreeTime() {
        return getLong("ad.free.time.v2", 0L);
    }

    /**
     * Constant answer with no stored entry behind it, as is isEnabled's true.
     */
    public boolean isOptionEnabled() {
        return false;
    }


}
