package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A comment, and the answer of the comment calls: pri = {"comments": [comment]}; a comment is
 * {"commentId", "bookId", "content", "score", "userId", "userName", "avatar", "time", "likeNum", "isLike"}.
 */
public class BookCommentInfo extends PublicBean<BookCommentInfo> {
    public String commentId = "";
    public String bookId = "";
    public String content = "";
    public int score;
    public String userId = "";
    public String userName = "";
    public String avatar = "";
    public String time = "";
    public int likeNum;
    public int isLike;
    public ArrayList<BookCommentInfo> bookCommentInfo;
    /** The "pub" block of the answer: getStatus() "0" means success. */
    public PublicBean publicBean;

    /** Reads "pub" and the fields of "pri". */
    @Override
    public BookCommentInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        publicBean = new PublicBean<>().parseJSON(json);
        return this;
    }

    @Override
    public void parsePri(JSONObject pri) {
        commentId = pri.optString("commentId", "");
        bookId = pri.optString("bookId", "");
        content = pri.optString("content", "");
        score = pri.optInt("score", 0);
        userId = pri.optString("userId", "");
        userName = pri.optString("userName", "");
        avatar = pri.optString("avatar", "");
        time = pri.optString("time", "");
        likeNum = pri.optInt("likeNum", 0);
        isLike = pri.optInt("isLike", 0);
        JSONArray comments = pri.optJSONArray("comments");
        if (comments != null) {
            bookCommentInfo = new ArrayList<>();
            for (int i = 0; i < comments.length(); i++) {
                JSONObject item = comments.optJSONObject(i);
                if (item != null) {
                    BookCommentInfo comment = new BookCommentInfo();
                    comment.parsePri(item);
                    bookCommentInfo.add(comment);
                }
            }
        }
    }

    public ArrayList<BookCommentInfo> getBookCommentInfo() {
        return bookCommentInfo;
    }
}
