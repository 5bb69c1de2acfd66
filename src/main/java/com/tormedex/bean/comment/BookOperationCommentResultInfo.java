package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * Answer of a comment operation (like, delete): pri = {"result": 1 done, "likeNum", "tips"}.
 */
public class BookOperationCommentResultInfo extends PublicBean<BookOperationCommentResultInfo> {
    public int result;
    public int likeNum;
    public String tips = "";
    /** The "pub" block of the answer: getStatus() "0" means success. */
    public PublicBean publicBean;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public BookOperationCommentResultInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        publicBean = new PublicBean<>().parseJSON(json);
        return this;
    }

    @Override
    public void parsePri(JSONObject pri) {
        result = pri.optInt("result", 0);
        likeNum = pri.optInt("likeNum", 0);
        tips = pri.optString("tips", "");
    }
}
