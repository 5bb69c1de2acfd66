package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Answer of sending a comment: pri = {"send_status": 1 sent, "tips", "comments": [comment]}.
 */
public class BookCommentSendResultInfo extends PublicBean<BookCommentSendResultInfo> {
    public int send_status;
    public String tips = "";
    public BookCommentInfo commentsHolder;
    /** The "pub" block of the answer: getStatus() "0" means success. */
    public PublicBean publicBean;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public BookCommentSendResultInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        publicBean = new PublicBean<>().parseJSON(json);
        return this;
    }

    @Override
    public void parsePri(JSONObject pri) {
        send_status = pri.optInt("send_status", 0);
        tips = pri.optString("tips", "");
        commentsHolder = new BookCommentInfo();
        commentsHolder.parsePri(pri);
    }

    public int getSend_status() {
        return send_status;
    }

    public String getTips() {
        return tips;
    }

    /** The book's comments after sending (to refresh the detail page). */
    public ArrayList<BookCommentInfo> getBookCommentList() {
        return commentsHolder == null ? null : commentsHolder.getBookCommentInfo();
    }
}
