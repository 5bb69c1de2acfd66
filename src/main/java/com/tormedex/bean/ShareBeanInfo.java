/*
 * Describes what a share dialog can offer: one ShareBean per target, plus where the share came
 * from and a replace mode. parseJSON fills it from server JSON, and a target missing there stays
 * null. setShareParam fills it locally instead, giving every target the same text and setting the
 * mini program path and book id on the mini target only. The dialog uses isShow and isShowMiniApp
 * to decide which targets to display.
 */
package com.tormedex.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * What a share dialog offers: one ShareBean per target (WeChat moments / friends / mini
 * program, QQ zone / friends).
 */
public class ShareBeanInfo implements Serializable {
    public ShareBean wxPyqBean;
    public ShareBean wxHyBean;
    public ShareBean qqKJBean;
    public ShareBean qqHyBean;
    public ShareBean wxMiniBean;
    public String shareFrom = "";
    /**
     * A value of 1 turns isRelaceMode on; any other value, including the default 0, leaves it off.
     */
    public int replaceMode;

    /** Reads the fields from json; null leaves the defaults. */
    public ShareBeanInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        // Each target is replaced only when its key holds a JSON object; otherwise the field keeps
        // its previous value.
        JSONObject wxPyqBeanJson = json.optJSONObject("wxPyqBean");
        if (wxPyqBeanJson != null) {
            wxPyqBean = new ShareBean().parseJSON(wxPyqBeanJson);
        }
        JSONObject wxHyBeanJson = json.optJSONObject("wxHyBean");
        if (wxHyBeanJson != null) {
            wxHyBean = new ShareBean().parseJSON(wxHyBeanJson);
        }
        JSONObject qqKJBeanJson = json.optJSONObject("qqKJBean");
        if (qqKJBeanJson != null) {
            qqKJBean = new ShareBean().parseJSON(qqKJBeanJson);
        }
        JSONObject qqHyBeanJson = json.optJSONObject("qqHyBean");
        if (qqHyBeanJson != null) {
            qqHyBean = new ShareBean().parseJSON(qqHyBeanJson);
        }
        JSONObject wxMiniBeanJson = json.optJSONObject("wxMiniBean");
        if (wxMiniBeanJson != null) {
            wxMiniBean = new ShareBean().parseJSON(wxMiniBeanJson);
        }
        shareFrom = json.optString("shareFrom", "");
        replaceMode = json.optInt("replaceMode", 0);
        return this;
    }

    /** Shares a book to every target with the same text. */
    public void setShareParam(String title, String des, String url, String img, String bookId, String path) {
        // Each target gets its own ShareBean, and any parsed targets are overwritten. The new
        // beans keep show 1 and an empty miniName, so all five targets show, but isShowMiniApp
        // stays false even for wxMiniBean.
        wxPyqBean = new ShareBean(title, des, url, img);
        wxHyBean = new ShareBean(title, des, url, img);
        qqKJBean = new ShareBean(title, des, url, img);
        qqHyBean = new ShareBean(title, des, url, img);
        wxMiniBean = new ShareBean(title, des, url, img);
        wxMiniBean.miniPath = path;
        wxMiniBean.bookId = bookId;
    }

    public boolean isRelaceMode() {
        return replaceMode == 1;
    }

    /**
     * A null target counts as hidden.
     */
    public static boolean isShow(ShareBean bean) {
        return bean != null && bean.show == 1;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a bean with show 1 and a miniPath set but
     * miniName "" returns false.
     */
    public static boolean isShowMiniApp(ShareBean bean) {
        return isShow(bean) && !TextUtils.isEmpty(bean.miniPath) && !TextUtils.isEmpty(bean.miniName);
    }

    @Override
    public String toString() {
        // Only the friends target's url is printed, as "" when that target is null, so logging
        // never throws on a missing target.
        return "ShareBeanInfo{url=" + (wxHyBean == null ? "" : wxHyBean.url) + ", shareFrom=" + shareFrom + "}";
    }

    /**
     * One share target.
     */
    public static class ShareBean implements Serializable {
        public String title = "";
        public String des = "";
        public String url = "";
        public String img = "";
        public String miniName = "";
        public String miniPath = "";
        public String bookId = "";
        /**
         * show defaults to 1 here and in parseJSON, so a target is displayed unless the server
         * sends another value.
         */
        public int show = 1;

        /** Reads the fields from json; null leaves the defaults. */
        public ShareBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            title = json.optString("title", "");
            des = json.optString("des", "");
            url = json.optString("url", "");
            img = json.optString("img", "");
            miniName = json.optString("miniName", "");
            miniPath = json.optString("miniPath", "");
            bookId = json.optString("bookId", "");
            show = json.optInt("show", 1);
            return this;
        }

        public ShareBean() {
        }

        public ShareBean(String title, String des, String url, String img) {
            this.title = title;
            this.des = des;
            this.url = url;
            this.img = img;
        }
    }
}
