package com.tormedex.bean.classify;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of call 264 (classify page): pri = {"category_list": [Category]}. jsonObj keeps the
 * whole answer for the cache.
 */
public class ClassifyBean extends PublicBean<ClassifyBean> {
    public ArrayList<Category> category_list;
    public JSONObject jsonObj;
    /** The "pub" block of the answer: getStatus() "0" means success. */
    public PublicBean publicBean;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public ClassifyBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        jsonObj = json;
        publicBean = new PublicBean<>().parseJSON(json);
        JSONObject pri = json == null ? null : json.optJSONObject("pri");
        if (pri != null) {
            parsePri(pri);
        }
        return this;
    }

    /** Reads this bean's fields from the "pri" object. */
    public void parsePri(JSONObject pri) {
        JSONArray category_listArray = pri.optJSONArray("category_list");
        if (category_listArray != null) {
            category_list = new ArrayList<>();
            for (int i = 0; i < category_listArray.length(); i++) {
                JSONObject item = category_listArray.optJSONObject(i);
                if (item != null) {
                    category_list.add(new Category().parseJSON(item));
                }
            }
        }
    }

    public ArrayList<Category> getCategory_list() {
        return category_list;
    }

    /**
     * A first-level category with its sub categories and books.
     */
    public static class Category implements Serializable {
        public String id = "";
        public String title = "";
        public ArrayList<ClassifyLevelTwo> sub1List;
        public ArrayList<ClassifyBook> bookList;

        /** Reads the fields from json; null leaves the defaults. */
        public Category parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            id = json.optString("id", "");
            title = json.optString("title", "");
            JSONArray sub1ListArray = json.optJSONArray("sub1List");
            if (sub1ListArray != null) {
                sub1List = new ArrayList<>();
                for (int i = 0; i < sub1ListArray.length(); i++) {
                    JSONObject item = sub1ListArray.optJSONObject(i);
                    if (item != null) {
                        sub1List.add(new ClassifyLevelTwo().parseJSON(item));
                    }
                }
            }
            JSONArray bookListArray = json.optJSONArray("bookList");
            if (bookListArray != null) {
                bookList = new ArrayList<>();
                for (int i = 0; i < bookListArray.length(); i++) {
                    JSONObject item = bookListArray.optJSONObject(i);
                    if (item != null) {
                        bookList.add(new ClassifyBook().parseJSON(item));
                    }
                }
            }
            return this;
        }
    }
}
