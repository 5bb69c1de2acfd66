package com.tormedex.database.bean;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * A chapter of a text or audio book (table "catalogs", one row per bookid and catelogid). Rows of
 * a book are kept in the order they were first stored, which is the catalog order.
 * <p>
 * Writes through BookDao store only the fields that are set: a String when it is not null,
 * currentPos when it is not -1, startPos and endPos when they are not 0.
 */
public class CatelogInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bookid;
    public String catelogid;
    public String catelogname;
    /** The chapter's content file (one UTF-8 text file per chapter, or the local book's file). */
    public String path;
    /** "0" a paid chapter, "1" free. */
    public String ispay;
    /** "1" bought, "0" not. */
    public String isalreadypay;
    /** "0" the content is downloaded, "1" it still has to be fetched. */
    public String isdownload;
    /** Read position in the chapter; -1 means not set. */
    public long currentPos = -1;
    /** Start of the chapter in a local txt file. */
    public long startPos;
    /** End of the chapter in a local txt file. */
    public long endPos;
    /** Audio books: the play URL of a paid chapter. */
    public String payUrl;
    /** Audio books: the key of the chapter's order. */
    public String orderSecretKey;

    /** Where the chapter is being opened from, for tracking; not stored. */
    public String openFrom;
    /** Whether the catalog screen shows it as the chosen row; not stored. */
    public boolean isSelected;

    public CatelogInfo(String bookid, String catelogid) {
        this.bookid = bookid;
        this.catelogid = catelogid;
    }

    /**
     * Whether the chapter can open without a download: it must be marked downloaded, and a text
     * chapter also needs its file on disk. Audio chapters stream, so the flag is enough for them.
     */
    public boolean isAvailable(boolean isSing) {
        if (!"0".equals(isdownload)) {
            return false;
        }
        if (isSing) {
            return true;
        }
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    @Override
    public String toString() {
        return "CatelogInfo{" + bookid + "_" + catelogid + ", " + catelogname + ", isdownload=" + isdownload + "}";
    }
}
