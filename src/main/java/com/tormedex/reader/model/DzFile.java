package com.tormedex.reader.model;

import java.io.File;
import java.util.ArrayList;

/**
 * A chapter as the reader engine opens it: which book and chapter it is, the file its text is
 * read from, the read position (a character offset in the text) and the notes on it. After a
 * page is shown, ChapterContent.buildFileState returns a copy with the page's position, text and
 * progress filled in.
 */
public class DzFile {
    public String bookId;
    public String chapterId;
    public String bookName;
    public String chapterName;
    /** Chapter id and title the engine keys its sections by. */
    public String id;
    public String title;
    /** Book and chapter name drawn in the page header. */
    public String name;
    public String subtitle;
    /** The file the text is read from (a decrypted copy when the chapter file is encrypted). */
    public String path;
    /** The chapter's own file; marks on the chapter are kept by it. */
    public String filePath;
    public long currentPos;
    public long startPos;
    /** Length of the text in characters, known once the text is parsed; 0 before. */
    public long endPos;
    /** A server book (detail and comments exist), not a local file. */
    public boolean isOnline;
    /** A page file laid out centred without blocks (a cover or info page), not a chapter. */
    public boolean loaded;
    public ArrayList<DzSelection> selections = new ArrayList<>();
    /** The text, progress (percent of the chapter's pages) and glyph count of the shown page. */
    public String pageText;
    public float percent;
    public int elementCount;
    public FileInfo fileInfo;

    public DzFile(String path) {
        this.path = path;
        this.filePath = path;
    }

    /** A copy of the chapter's identity and position; the selections list is a new, empty one. */
    public DzFile(DzFile file) {
        bookId = file.bookId;
        chapterId = file.chapterId;
        bookName = file.bookName;
        chapterName = file.chapterName;
        id = file.id;
        title = file.title;
        name = file.name;
        subtitle = file.subtitle;
        path = file.path;
        filePath = file.filePath;
        currentPos = file.currentPos;
        startPos = file.startPos;
        endPos = file.endPos;
        isOnline = file.isOnline;
        loaded = file.loaded;
        fileInfo = file.fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    /** The file's size in bytes. */
    public long getLength() {
        return fileInfo != null ? fileInfo.length : new File(path).length();
    }

    /** When the file last changed; a laid-out chapter is reused only while this stays the same. */
    public long getTimestamp() {
        return new File(path).lastModified();
    }

    /** The position after the last character, or Long.MAX_VALUE while the text is not parsed. */
    public long getEndPos() {
        return endPos > 0 ? endPos : Long.MAX_VALUE;
    }
}
