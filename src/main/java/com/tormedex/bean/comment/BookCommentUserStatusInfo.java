package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * Answer of "may the user comment": pri = {"user_status": 1 may comment | 2 has commented,
 * "comment_content", "comment_score", "tips"}.
 */
public class BookCommentUserStatusInfo extends PublicBean<BookCommentUserStatusInfo> {
    public int user_status;
    public String comment_content = "";
    public int comment_score;
    public String tips = "";
    /** The "pub" block of the answer: getStatus() "0" means success. */
    public PublicBean publicBean;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public BookCommentUserStatusInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        publicBean = new PublicBean<>().parseJSON(json);
        return this;
    }

    @Override
    public void parsePri(JSONObject pri) {
        user_status = pri.optInt("user_status", 0);
        comment_content = pri.optString("comment_content", "");
        comment_score = pri.optInt("comment_score", 0);
        tips = pri.optString("tips", "");
    }

    public int getUser_status() {
        return user_status;
    }

    public String getComment_content() {
        return comment_content;
    }

    public int getComment_score() {
        return comment_score;
    }

    public String getTips() {
        return tips;
    }
}
