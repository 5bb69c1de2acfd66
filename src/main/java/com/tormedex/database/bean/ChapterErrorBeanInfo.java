package com.tormedex.database.bean;

/**
 * A chapter error the reader reported (table "chapter_errors"). Rows stay after the upload; the
 * table marks the ones the server accepted.
 */
public class ChapterErrorBeanInfo {
    public String bookId;
    public String chapterId;
    public String chapterName;
    /**
     * Reader: "1" chapter error, "2" download failed, "3" stutters, "4" payment failed, "8" text only.
     * Audio: "11" play error, "12" payment error, "13" stutters, "14" content error, "18" text only.
     */
    public String errorCode;
    /** The user's own words. */
    public String errorDes;
}
