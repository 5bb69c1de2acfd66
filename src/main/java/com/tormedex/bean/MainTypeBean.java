/*
 * Parses the category screen's answer into two lists: category groups for the left column, each
 * carrying its categories and topics, and rank entries. Category, topic and title rows implement
 * TypedBean and report 2, 1 and 3 from getBeanType, which lets one list hold all three kinds and
 * tell them apart. TypeTitleBean is not read from the answer here; its int constructor builds a
 * title row in code.
 */
package com.tormedex.bean;

import app.book.TypedBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of the category main types: pri = {"categoryIndexList": [CategoryIndexBean], "rankList": [RankTypeBean]}.
 */
public class MainTypeBean extends PublicBean<MainTypeBean> {
    public ArrayList<CategoryIndexBean> categoryIndexList;
    public ArrayList<RankTypeBean> rankList;

    @Override
    public void parsePri(JSONObject pri) {
        // Both lists come from JsonUtils.objects with the element type's parseJSON; the nested
        // lists inside each group are built the same way.
        categoryIndexList = JsonUtils.objects(pri.optJSONArray("categoryIndexList"), item -> new CategoryIndexBean().parseJSON(item));
        rankList = JsonUtils.objects(pri.optJSONArray("rankList"), item -> new RankTypeBean().parseJSON(item));
    }

    /**
     * One category group (left column): its categories and topics.
     */
    public static class CategoryIndexBean implements Serializable {
        public String id = "";
        public String title = "";
        public String type = "";
        /**
         * checkAll is kept as raw text; nothing here interprets it.
         */
        public String checkAll = "";
        public ArrayList<CategoryDetailItemBean> categoryDetailList;
        public ArrayList<CategoryTopicBean> topicList;

        /** Reads the fields from json; null leaves the defaults. */
        public CategoryIndexBean parseJSON(JSONObject json) {
            // A null object returns this with empty strings and null lists, so callers get a bean
            // rather than an exception.
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            title = json.optString("title", "");
            type = json.optString("type", "");
            checkAll = json.optString("checkAll", "");
            // Categories and topics of one group are parsed into separate lists; a screen that
            // mixes them can tell them apart by getBeanType.
            categoryDetailList = JsonUtils.objects(json.optJSONArray("categoryDetailList"), item -> new CategoryDetailItemBean().parseJSON(item));
            topicList = JsonUtils.objects(json.optJSONArray("topicList"), item -> new CategoryTopicBean().parseJSON(item));
            return this;
        }
    }

    /**
     * One category.
     */
    public static class CategoryDetailItemBean implements Serializable, TypedBean {
        public String cid = "";
        public String title = "";
        public String details = "";
        public String imgUrl = "";
        /**
         * mark_msg and mark_color keep the server's snake_case keys as field names, unlike the
         * camelCase names around them.
         */
        public String mark_msg = "";
        public String mark_color = "";

        /** Reads the fields from json; null leaves the defaults. */
        public CategoryDetailItemBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            cid = json.optString("cid", "");
            title = json.optString("title", "");
            details = json.optString("details", "");
            imgUrl = json.optString("imgUrl", "");
            mark_msg = json.optString("mark_msg", "");
            mark_color = json.optString("mark_color", "");
            return this;
        }

        /**
         * 2 marks a category row; topics report 1 and title rows 3, so changing any of these
         * values changes how mixed rows are told apart.
         */
        @Override
        public int getBeanType() {
            return 2;
        }
    }

    /**
     * One topic (operation position). type 1: book list page, 2: H5 page.
     */
    public static class CategoryTopicBean implements Serializable, TypedBean {
        public String topicId = "";
        /**
         * type is read with optInt, so a missing or non-numeric value becomes 0, which matches
         * neither 1 nor 2 of the class comment.
         */
        public int type;
        public String actionId = "";
        public String actionTitle = "";
        public String actionDes = "";
        public String actionUrl = "";
        public String imgUrlSmall = "";
        public String mark_msg = "";
        public String mark_color = "";

        /** Reads the fields from json; null leaves the defaults. */
        public CategoryTopicBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            topicId = json.optString("topicId", "");
            type = json.optInt("type", 0);
            actionId = json.optString("actionId", "");
            actionTitle = json.optString("actionTitle", "");
            actionDes = json.optString("actionDes", "");
            actionUrl = json.optString("actionUrl", "");
            imgUrlSmall = json.optString("imgUrlSmall", "");
            mark_msg = json.optString("mark_msg", "");
            mark_color = json.optString("mark_color", "");
            return this;
        }

        @Override
        public int getBeanType() {
            return 1;
        }
    }

    /**
     * One entry of the rank column. type 3: a rank (parentId/secondId), 4: topics and categories.
     */
    public static class RankTypeBean implements Serializable {
        public String title = "";
        /**
         * Again optInt: a missing type reads as 0, which is neither the 3 nor the 4 named above.
         */
        public int type;
        public String parentId = "";
        public String secondId = "";

        /** Reads the fields from json; null leaves the defaults. */
        public RankTypeBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            title = json.optString("title", "");
            type = json.optInt("type", 0);
            parentId = json.optString("parentId", "");
            secondId = json.optString("secondId", "");
            return this;
        }
    }

    /**
     * A title row in the mixed topic/category list; titleType 1: topics, 2: categories.
     */
    public static class TypeTitleBean implements Serializable, TypedBean {
        public int titleType;

        /** Reads the fields from json; null leaves the defaults. */
        public TypeTitleBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            titleType = json.optInt("titleType", 0);
            return this;
        }

        /**
         * The no-argument form leaves titleType 0 until parseJSON runs; the int form sets it
         * directly, e.g. new TypeTitleBean(1) for the topics heading.
         */
        public TypeTitleBean() {
        }

        public TypeTitleBean(int titleType) {
            this.titleType = titleType;
        }

        @Override
        public int getBeanType() {
            return 3;
        }
    }
}
