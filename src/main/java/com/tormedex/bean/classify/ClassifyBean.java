package com.tormedex.bean.classify;

import com.tormedex.bean.PublicBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;
import util.JsonUtils;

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
        return this;
    }

    @Override
    public void parsePri(JSONObject pri) {
        category_list = JsonUtils.objects(pri.optJSONArray("category_list"), item -> new Category().parseJSON(item));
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
            sub1List = JsonUtils.objects(json.optJSONArray("sub1List"), item -> new ClassifyLevelTwo().parseJSON(item));
            bookList = JsonUtils.objects(json.optJSONArray("bookList"), item -> new ClassifyBook().parseJSON(item));
            return this;
        }
    }
}
