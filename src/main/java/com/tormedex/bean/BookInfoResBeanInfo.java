package com.tormedex.bean;

import com.tormedex.bean.comic.ComicChapterBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import util.JsonUtils;

/**
 * Answer of call 277 (a book's detail): pri = BookInfoResBean, i.e.
 * {"book": BookDetailInfoResBean, "chapters": [ChapterInfo], "comicChapters": [ComicChapterBean],
 *  "shareUrl": "...", "otherBook": OtherBook, "blocks": [BlockBean]}.
 */
public class BookInfoResBeanInfo extends PublicBean<BookInfoResBeanInfo> {
    public BookInfoResBean bookInfoBean;

    @Override
    public void parsePri(JSONObject pri) {
        bookInfoBean = new BookInfoResBean().parseJSON(pri);
    }

    public BookInfoResBean getBookInfoBean() {
        return bookInfoBean;
    }

    /**
     * One book: its detail and its chapters. Built inside a BookInfoResBeanInfo
     * (new BookInfoResBeanInfo().new BookInfoResBean()); the detail is never null after parseJSON.
     */
    public class BookInfoResBean implements Serializable {
        public BookDetailInfoResBean bookDetailInfoResBean = new BookDetailInfoResBean();
        public List<ChapterInfo> bookChapterBeanList;
        public List<ComicChapterBean> comicChapters;
        public String shareUrl = "";
        public OtherBook otherBook;
        public List<BlockBean> blocks;

        /** Reads the fields from json; null leaves the defaults. */
        public BookInfoResBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            JSONObject bookDetailInfoResBeanJson = json.optJSONObject("book");
            if (bookDetailInfoResBeanJson != null) {
                bookDetailInfoResBean = new BookDetailInfoResBean().parseJSON(bookDetailInfoResBeanJson);
            }
            bookChapterBeanList = JsonUtils.objects(json.optJSONArray("chapters"), item -> new ChapterInfo().parseJSON(item));
            comicChapters = JsonUtils.objects(json.optJSONArray("comicChapters"), item -> new ComicChapterBean().parseJSON(item));
            shareUrl = json.optString("shareUrl", "");
            JSONObject otherBookJson = json.optJSONObject("otherBook");
            if (otherBookJson != null) {
                otherBook = new OtherBook().parseJSON(otherBookJson);
            }
            blocks = JsonUtils.objects(json.optJSONArray("blocks"), item -> new BlockBean().parseJSON(item));
            return this;
        }

        public BookDetailInfoResBean getBookDetailInfoResBean() {
            return bookDetailInfoResBean;
        }

        public List<ChapterInfo> getBookChapterBeanList() {
            return bookChapterBeanList;
        }

        public List<ComicChapterBean> getComicChapters() {
            return comicChapters;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public OtherBook getOtherBook() {
            return otherBook;
        }
    }

    /**
     * One chapter of a catalog. "url" is where its text is downloaded from (getBookWithStatus).
     */
    public static class ChapterInfo implements Serializable {
        public String chapterId = "";
        public String chapterName = "";
        public String bookName = "";
        public String url = "";
        /** 1: paid chapter */
        public int isCharge;
        /** 1: already bought, may be downloaded */
        public int isDownload;
        public int wordNum;
        public String volumeId = "";
        public String volumeName = "";
        public String nextChapterId = "";
        public String preChapterId = "";
        /** An audio chapter's key from its order, which its audio call (402) asks for. */
        public String orderSecretKey = "";

        /** Reads the fields from json; null leaves the defaults. */
        public ChapterInfo parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            chapterId = json.optString("chapterId", "");
            chapterName = json.optString("chapterName", "");
            bookName = json.optString("bookName", "");
            url = json.optString("url", "");
            isCharge = json.optInt("isCharge", 0);
            isDownload = json.optInt("isDownload", 0);
            wordNum = json.optInt("wordNum", 0);
            volumeId = json.optString("volumeId", "");
            volumeName = json.optString("volumeName", "");
            nextChapterId = json.optString("nextChapterId", "");
            preChapterId = json.optString("preChapterId", "");
            orderSecretKey = json.optString("orderSecretKey", "");
            return this;
        }
    }

    /**
     * Answer of the catalog call: pri = {"chapters": [ChapterInfo]}.
     */
    public static class ChapterInfoResBeanInfo extends PublicBean<ChapterInfoResBeanInfo> {
        public List<ChapterInfo> chapterInfoList;

        @Override
        public void parsePri(JSONObject pri) {
            chapterInfoList = JsonUtils.objects(pri.optJSONArray("chapters"), item -> new ChapterInfo().parseJSON(item));
        }

        public PublicBean getPublicBean() {
            return this;
        }

        public List<ChapterInfo> getChapterInfoList() {
            return chapterInfoList;
        }
    }

    /**
     * The same book in another edition (e.g. the comic of a novel).
     */
    public static class OtherBook implements Serializable {
        public String otherId = "";
        public String otherName = "";
        public int otherType;

        /** Reads the fields from json; null leaves the defaults. */
        public OtherBook parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            otherId = json.optString("otherId", "");
            otherName = json.optString("otherName", "");
            otherType = json.optInt("otherType", 0);
            return this;
        }

        public String getOtherId() {
            return otherId;
        }
    }

    /**
     * A block of chapters in the catalog (e.g. "1-50").
     */
    public static class BlockBean implements Serializable {
        public String startChapterId = "";
        public String endChapterId = "";
        public String title = "";
        public int count;

        /** Reads the fields from json; null leaves the defaults. */
        public BlockBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            startChapterId = json.optString("startChapterId", "");
            endChapterId = json.optString("endChapterId", "");
            title = json.optString("title", "");
            count = json.optInt("count", 0);
            return this;
        }
    }
}
