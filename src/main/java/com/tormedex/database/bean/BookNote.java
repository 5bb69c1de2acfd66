package com.tormedex.database.bean;

import java.io.Serializable;

/**
 * A note on selected text in the reader (table "notes"). A note is identified by its book,
 * chapter and selected range.
 */
public class BookNote implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bookId;
    public String chapterId;
    public String chapterName;
    /** Start of the selection in the chapter. */
    public long startPos;
    /** End of the selection in the chapter. */
    public long endPos;
    /** The selected text. */
    public String showText;
    /** What the reader wrote about it; empty for a plain highlight. */
    public String noteText;
    /** When the note was added, epoch milliseconds. */
    public long time;
}
