/*
 * Reads the VIP package answer's pri object into the login flag, the package list, and the
 * remaining balance and vouchers with their unit texts. Each package is parsed by
 * VipOpenListBean.parseJSON, and getShowVipPackageList hands that same list to callers.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of call 248 (VIP packages): pri = {"isLogin", "list": [VipOpenListBean], "remain",
 * "rUnit", "vouchers", "vUnit"}.
 */
public class VipOpenListBeanInfo extends PublicBean<VipOpenListBeanInfo> {
    public int isLogin;
    public List<VipOpenListBean> list;
    /**
     * Starts at -1 and parsePri also falls back to -1, so a missing key leaves -1 instead of 0;
     * vouchers works the same way.
     */
    public int remain = -1;
    public String rUnit = "";
    public int vouchers = -1;
    public String vUnit = "";

    @Override
    public void parsePri(JSONObject pri) {
        isLogin = pri.optInt("isLogin", 0);
        // Each array element gets its own new VipOpenListBean.
        list = JsonUtils.objects(pri.optJSONArray("list"), item -> new VipOpenListBean().parseJSON(item));
        remain = pri.optInt("remain", -1);
        rUnit = pri.optString("rUnit", "");
        vouchers = pri.optInt("vouchers", -1);
        vUnit = pri.optString("vUnit", "");
    }

    /** The packages to show. */
    public List<VipOpenListBean> getShowVipPackageList() {
        // Returns the list parsePri built, not a copy; it is null before parsePri runs.
        return list;
    }

    /**
     * One VIP package. autoKf 1: auto-renew.
     */
    public static class VipOpenListBean implements Serializable {
        public String id = "";
        public String name = "";
        public String price = "";
        public String price_cur = "";
        public String priceDes = "";
        public String deadline = "";
        public String discount = "";
        public String extend = "";
        public String planId = "";
        public String wechat_sdk_id = "";
        public int wechat_sign_type;
        public int autoKf;
        /**
         * parseJSON never writes isSelected, so it keeps whatever a screen sets.
         */
        public boolean isSelected;

        /** Reads the fields from json; null leaves the defaults. */
        public VipOpenListBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            name = json.optString("name", "");
            price = json.optString("price", "");
            price_cur = json.optString("price_cur", "");
            priceDes = json.optString("priceDes", "");
            deadline = json.optString("deadline", "");
            discount = json.optString("discount", "");
            extend = json.optString("extend", "");
            planId = json.optString("planId", "");
            wechat_sdk_id = json.optString("wechat_sdk_id", "");
            wechat_sign_type = json.optInt("wechat_sign_type", 0);
            autoKf = json.optInt("autoKf", 0);
            return this;
        }

        public boolean isAutoKf() {
            // Only the exact value 1 means auto-renew; 0, the default for a missing key, and any
            // other number give false.
            return autoKf == 1;
        }
    }
}
