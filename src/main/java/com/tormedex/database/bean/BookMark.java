package com.tormedex.database.bean;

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
}
