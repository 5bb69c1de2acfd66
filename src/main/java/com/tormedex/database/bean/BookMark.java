package com.tormedex.database.bean;

import android.text.TextUtils;

import com.tormedex.reader.model.DzFile;

import java.io.Serializable;

/**
 * A bookmark in the reader (table "bookmarks"). A mark is identified by the chapter file's path
 * and the start position of the marked page.
 */
public class BookMark implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bookId;
    public String chapterId;
    public String chapterName;
    /** The chapter's content file. */
    public String path;
    /** Start of the marked page in the chapter. */
    public long startPos;
    /** When the mark was added, epoch milliseconds. */
    public long time;

    /** A mark at the chapter's shown page (doc.startPos), or null without a chapter file. */
    public static BookMark createBookMark(DzFile doc) {
        if (doc == null || TextUtils.isEmpty(doc.filePath)) {
            return null;
        }
        BookMark mark = new BookMark();
        mark.bookId = doc.bookId;
        mark.chapterId = doc.chapterId;
        mark.chapterName = doc.chapterName;
        mark.path = doc.filePath;
        mark.startPos = doc.startPos;
        mark.time = System.currentTimeMillis();
        return mark;
    }
}
