package com.tormedex.database.bean;

import java.io.Serializable;

/**
 * One picture of a comic chapter (table "comic_pics"). A chapter's pictures are read in index
 * order.
 */
public class ComicCatalogPic implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bookId;
    public String catalogId;
    /** Position of the picture in its chapter. */
    public int index;
    public String url;
    /** The downloaded file, or null while it is only online. */
    public String path;
}
