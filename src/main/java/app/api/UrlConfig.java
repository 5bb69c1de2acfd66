/*
 * Chooses the API host and builds absolute URLs for the app's endpoints. selectHost returns the
 * first host that applies: the backup host while lastAvailableTime is within two hours, then the
 * resolved fallback host while the last failover is within two hours, then the test host while the
 * test window is open, and otherwise the primary host. baseUrl puts the scheme from protocolFor in
 * front of that host, and every endpoint builder appends its path to it. The static fields are
 * shared state, so changes made by switchToTp, saveAvailableHost, setPrimaryHost, setTestMode and
 * loadTestConfig show up in every URL built afterwards.
 */
package app.api;

import util.UrlBuilder;

import android.content.Context;
import android.text.TextUtils;

import com.dz.ad.AdManagerImpl;
import com.dz.lib.utils.ALog;

import app.common.PrefsManager;
import app.net.Resolver;

import java.util.Arrays;

public class UrlConfig {
    public static String primaryHost = "api.novel.example";

    public static String backupHost = "apibak.novel.example";

    public static String testHost = "203.0.113.10:3080";

    /**
     * Epoch milliseconds at which the test window closes. At the default of zero the remaining
     * time is negative, so the test host is skipped.
     */
    public static long testExpireTime;

    /**
     * When false, getTestRemainingSeconds returns -1 whatever the expiry time is.
     */
    public static boolean testEnabled = true;

    /**
     * Compared against the current time in isLastAvailableValid. At its default of zero the
     * two-hour check fails, so selectHost skips the backup host.
     */
    public static long lastAvailableTime;
    /**
     * Caches the resolved fallback host. switchToTp fills it only when the resolver returns a
     * non-empty value.
     */
    public static String tpHost;
    /**
     * Stamped on each successful switchToTp, which restarts the two-hour window that isTpValid
     * checks.
     */
    public static long lastFailoverTime;
    /**
     * Only hosts in this list are given https, and only outside debug mode. The test host and
     * resolved hosts get http.
     */
    public static final String[] HOST_SCHEME_PROBE_CHAIN = {
            "api.novel.example",
            "apibak.novel.example",
    };

    public static String baseUrl() {
        String host = selectHost();
        return protocolFor(host) + host;
    }

    /**
     * Reuses the cached tpHost if there is one. Otherwise it resolves the currently selected host,
     * which cannot be tpHost because tpHost is empty here. It returns true and restamps the
     * failover time only when it ends up with a host.
     */
    public static boolean switchToTp() {
        ALog.log("netException", "changeToTp");
        String tp = tpHost;
        if (TextUtils.isEmpty(tp)) {
            tp = Resolver.getInstance().resolve(selectHost());
            if (!TextUtils.isEmpty(tp)) {
                tpHost = tp;
            }
        }
        if (!TextUtils.isEmpty(tp)) {
            lastFailoverTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isTpValid() {
        // 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours.
        return System.currentTimeMillis() - lastFailoverTime < 2 * 60 * 60 * 1000L;
    }

    public static boolean isLastAvailableValid() {
        return System.currentTimeMillis() - lastAvailableTime < 2 * 60 * 60 * 1000L;
    }

    /**
     * An empty host is ignored. A null context updates the in-memory primary host but does not
     * persist it.
     */
    public static void saveAvailableHost(Context context, String host) {
        if (!TextUtils.isEmpty(host)) {
            primaryHost = host;
            if (context != null) {
                PrefsManager.getInstance(context).putString("available_ip_v1", host);
            }
        }
    }

    /**
     * Example: the backup timestamp is three hours old and the failover happened 30 minutes ago
     * with tpHost set, so tpHost is returned.
     */
    public static String selectHost() {
        if (!TextUtils.isEmpty(backupHost) && isLastAvailableValid()) {
            return backupHost;
        }
        if (!TextUtils.isEmpty(tpHost) && isTpValid()) {
            return tpHost;
        }
        // The boxed Long is unboxed for the comparison below.
        Long testRemaining = getTestRemainingSeconds();
        if (testRemaining > 0) {
            return testHost;
        }
        return primaryHost;
    }

    public static String hostOnly() {
        String host = selectHost();
        int idx = host.indexOf(":");
        return idx >= 0 && idx < host.length() - 1 ? host.substring(0, idx) : host;
    }

    public static String protocolFor(String host) {
        return isHttpsHost(host) ? "https://" : "http://";
    }

    public static boolean isHttpsHost(String host) {
        // Debug mode forces http for every host.
        return !ALog.debugMode && Arrays.asList(HOST_SCHEME_PROBE_CHAIN).contains(host);
    }

    /**
     * Always uses http, whatever is in the host list.
     */
    public static String httpPortalUrl(String host) {
        return "http://" + host + "/asg/portal.do";
    }

    public static String portalUrl() {
        return baseUrl() + "/asg/portal.do";
    }

    public static String portalUrlForHost(String host) {
        return protocolFor(host) + host + "/asg/portal.do";
    }

    public static String noticeIndexUrl() {
        return baseUrl() + "/php/user/noticeindex";
    }

    public static String signRuleUrl() {
        return baseUrl() + "/php/sign/rule";
    }

    public static String readTimeUrl() {
        return baseUrl() + "/php/user/readtime";
    }

    public static String callbackTestUrl() {
        return "http://203.0.113.20/app/test/callbacktest.html";
    }

    public static String configuredUrl() {
        String url = PrefsManager.defaultInstance().getScoreExchangeUrl();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // A value containing "http" anywhere is returned unchanged. Anything else is treated as a
        // relative path and appended to baseUrl.
        return url.contains("http") || url.contains("https") ? url : baseUrl() + url;
    }

    public static String dailyRedEnvelopesUrl() {
        return baseUrl() + "/clientvue/daily_red_envelopes";
    }

    public static String growthUrl() {
        return baseUrl() + "/php/growth";
    }

    public static String rootUrl() {
        return baseUrl();
    }

    public static String vipExplainUrl() {
        return baseUrl() + "/php/vip/vip_explain";
    }

    public static String feedbackUrl() {
        return baseUrl() + "/clientpage/feedBack.html";
    }

    /**
     * A VIP who is not a super VIP gets the VIP sign-in URL when it is non-empty. The appended
     * flag is 1 when ad position 19 is available, 0 when ads are supported but that position is
     * not, and -1 otherwise.
     */
    public static String adVideoUrl() {
        PrefsManager p = PrefsManager.defaultInstance();
        String url = p.getSignInUrl();
        String vipUrl = p.getVipSignInUrl();
        if (p.isVip() && !p.isSuperVip() && !TextUtils.isEmpty(vipUrl)){
            url = vipUrl;
        }
        String extra = "-1";
        if (AdManagerImpl.getInstance().isAdAvailableByPosition(19)) {
            extra = "1";
        } else if (AdManagerImpl.getInstance().isSupportAd()) {
            extra = "0";
        }
        url = UrlBuilder.addParam(url, "is_support_ad_video", extra);
        return baseUrl() + url;
    }

    public static String commentListUrl() {
        return baseUrl() + "/asg/portal/comment/list.do";
    }

    public static String urlFor(String relativePath) {
        String retVal = baseUrl();
        return retVal + relativePath;
    }

    public static String toAbsoluteUrl(String url) {
        // Unlike configuredUrl, this checks the scheme prefix. A null url throws.
        return url.startsWith("http://") || url.startsWith("https://") ? url : baseUrl() + url;
    }

    public static void setPrimaryHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            primaryHost = host;
        }
    }

    /**
     * Opening the window sets the expiry five hours ahead (18,000,000 ms) and persists it. An
     * empty edit keeps the current testHost. Closing stores only the switch, and the old expiry is
     * then ignored because testEnabled is false.
     */
    public static void setTestMode(Context context, String edit, boolean isOpen) {
        testEnabled = isOpen;
        PrefsManager.getInstance(context).putBoolean("url.test.sw", testEnabled);
        if (isOpen) {
            testExpireTime = System.currentTimeMillis() + 5 * 60 * 60 * 1000L;
            PrefsManager.getInstance(context).putLong("url.test.outtime", testExpireTime);
            if (!TextUtils.isEmpty(edit)) {
                PrefsManager.getInstance(context).putString("url.test.action", edit);
                testHost = edit;
            }
        }
    }

    /**
     * Example: an expiry 90,500 ms ahead gives 90, because integer division truncates.
     */
    public static Long getTestRemainingSeconds() {
        if (testEnabled) {
            return (testExpireTime - System.currentTimeMillis()) / 1000;
        }
        return -1L;
    }

    /**
     * Values that were never persisted fall back to switch off, expiry zero and the default test
     * host.
     */
    public static void loadTestConfig(Context context) {
        testEnabled = PrefsManager.getInstance(context).getBooleanWithDefault("url.test.sw", false);
        testExpireTime = PrefsManager.getInstance(context).getLong("url.test.outtime", 0L);
        testHost = PrefsManager.getInstance(context).getStringWithDefault("url.test.action", "203.0.113.10:3080");
    }

}
