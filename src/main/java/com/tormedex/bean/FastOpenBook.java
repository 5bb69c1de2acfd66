package com.tormedex.bean;

import org.json.JSONObject;

/**
 * Answer of call 244 (book info and first chapter for the info flow): pri = {"book":
 * BookDetailInfoResBean, "chapter": ChapterInfo, "content": first chapter's text}.
 */
public class FastOpenBook extends PublicBean<FastOpenBook> {
    public BookDetailInfoResBean book;
    public BookInfoResBeanInfo.ChapterInfo chapter;
    public String content = "";

    @Override
    public void parsePri(JSONObject pri) {
        JSONObject bookJson = pri.optJSONObject("book");
        if (bookJson != null) {
            book = new BookDetailInfoResBean().parseJSON(bookJson);
        }
        JSONObject chapterJson = pri.optJSONObject("chapter");
        if (chapterJson != null) {
            chapter = new BookInfoResBeanInfo.ChapterInfo().parseJSON(chapterJson);
        }
        content = pri.optString("content", "");
    }
}
