package com.tormedex.database.bean;

import java.io.Serializable;

/**
 * A chapter of a comic (table "comic_catalogs", one row per bookId and catalogId). Rows of a book
 * are kept in the order they were first stored, which is the catalog order; its pictures are
 * ComicCatalogPic rows.
 * <p>
 * The int fields start at -1, meaning "not set": BookDao writes only the fields that are set
 * (Strings that are not null, ints that are not -1), so 0 can be written. Rows read back hold 0
 * where nothing was stored.
 */
public class ComicCatalogInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bookId;
    public String catalogId;
    public String catalogName;
    /** 0 normal, 1 content missing (award not taken), 2 content missing (award taken), 3 deleted. */
    public int chapterStatus = -1;
    /** 1 when the user picked the chapter for batch download. */
    public int markDownload = -1;
    /** The batch download's state; 0 idle. */
    public int currentDownLoadStatus = -1;
    /** Downloaded share of the chapter's pictures, 0 to 100. */
    public int downloadRate = -1;

    public ComicCatalogInfo(String bookId, String catalogId) {
        this.bookId = bookId;
        this.catalogId = catalogId;
    }

    public boolean isMarkDownload() {
        return markDownload == 1;
    }

    public int getDownloadRate() {
        return Math.max(downloadRate, 0);
    }

    @Override
    public String toString() {
        return "ComicCatalogInfo{" + bookId + "_" + catalogId + ", " + catalogName + "}";
    }
}
