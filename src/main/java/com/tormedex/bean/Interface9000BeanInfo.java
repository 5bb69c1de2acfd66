package com.tormedex.bean;

import app.book.AdConfig;
import app.reader.ReaderTurnPageToast;
import com.tormedex.bean.jk9000.ChannelBeanInfo;
import com.tormedex.bean.jk9000.CommonConfig;
import com.tormedex.bean.jk9000.LaunchNotifyConfig;
import com.tormedex.bean.jk9000.MarketingConfig;
import com.tormedex.bean.jk9000.PersonalSignConfigInfo;
import com.tormedex.bean.jk9000.RechargeCouponConfig;
import com.tormedex.bean.jk9000.RechargeOpenVipConfig;
import com.tormedex.bean.jk9000.ResetShelfBooksConfig;
import com.tormedex.bean.jk9000.ShelfMoreActionInfo;
import com.tormedex.bean.jk9000.SwitchBeanInfo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The configs of call 9000. Each block's "reqJson" text is parsed by parseSubCallRes into the
 * field of its id; the fields are static, so they keep the latest config for the whole app.
 */
public class Interface9000BeanInfo implements Serializable {
    public static SwitchBeanInfo switchBeanInfo;
    public static ChannelBeanInfo mChannelBeanInfo;
    public static ShelfMoreActionInfo shelfMoreActionInfo;
    public static PersonalSignConfigInfo personalSignConfigInfo;
    public static ResetShelfBooksConfig resetShelfBooksConfig;
    public static LaunchNotifyConfig launchNotifyConfig;
    public static CommonConfig commonConfig;
    public static MarketingConfig marketingConfig;
    public static RechargeCouponConfig rechargeCouponConfig;
    public static RechargeOpenVipConfig rechargeOpenVipConfig;
    public static ReaderTurnPageToast readerTurnPageToast;
    public static AdConfig unlockchapterInfo;

    /**
     * Parses one block: reqJson is the JSON text the server sent for callId ("1000" switches, "1001"
     * channel, "1002" shelf menu, "1003" personal sign, "1004" reset shelf, "1005" launch notify,
     * "1006" common, "1007" marketing, "1009" recharge coupon, "1010" recharge VIP, "1011" reader
     * toast, "2001" unlock chapters). Unknown ids and bad JSON leave the fields as they were.
     */
    public Interface9000BeanInfo parseSubCallRes(String callId, String reqJson) {
        JSONObject json;
        try {
            json = new JSONObject(reqJson);
        } catch (Exception e) {
            return this;
        }
        if ("1000".equals(callId)) {
            switchBeanInfo = new SwitchBeanInfo().parseJSON(json);
        } else if ("1001".equals(callId)) {
            mChannelBeanInfo = new ChannelBeanInfo().parseJSON(json);
        } else if ("1002".equals(callId)) {
            shelfMoreActionInfo = new ShelfMoreActionInfo().parseJSON(json);
        } else if ("1003".equals(callId)) {
            personalSignConfigInfo = new PersonalSignConfigInfo().parseJSON(json);
        } else if ("1004".equals(callId)) {
            resetShelfBooksConfig = new ResetShelfBooksConfig().parseJSON(json);
        } else if ("1005".equals(callId)) {
            launchNotifyConfig = new LaunchNotifyConfig().parseJSON(json);
        } else if ("1006".equals(callId)) {
            commonConfig = new CommonConfig().parseJSON(json);
        } else if ("1007".equals(callId)) {
            marketingConfig = new MarketingConfig().parseJSON(json);
        } else if ("1009".equals(callId)) {
            rechargeCouponConfig = new RechargeCouponConfig().parseJSON(json);
        } else if ("1010".equals(callId)) {
            rechargeOpenVipConfig = new RechargeOpenVipConfig().parseJSON(json);
        } else if ("1011".equals(callId)) {
            readerTurnPageToast = new ReaderTurnPageToast().parseJSON(json);
        } else if ("2001".equals(callId)) {
            unlockchapterInfo = new AdConfig().parse(json);
        }
        return this;
    }
}
