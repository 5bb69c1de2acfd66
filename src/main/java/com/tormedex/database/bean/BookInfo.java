package com.tormedex.database.bean;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A book as the local database keeps it (table "books", one row per bookid). A book can be stored
 * without being on the shelf: only isAddBook == 2 puts it there.
 * <p>
 * Writes through BookDao store only the fields that are set: a String is written when it is not
 * null and an int when it is not 0. That is why a BookInfo holding just the id and one field
 * updates that field alone, and why -1 is used to clear a value such as marketingType.
 */
public class BookInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bookid;
    public String bookname;
    public String author;
    public String coverurl;
    /** Last open (or add) time, epoch milliseconds as a decimal string; the shelf is ordered by it. */
    public String time;
    /** 1 from the server, 2 a local file. */
    public int bookfrom;
    /** 1 epub (a file per chapter), 2 txt (chapters are position ranges of one file), 3 comic, 4 audio book. */
    public int format;
    /** 2 a preset book placed on the shelf by the app, 1 not. */
    public int isdefautbook;
    /** 2 on the shelf, 1 stored only. */
    public int isAddBook;
    /** 1 opened, 2 never opened, 3 synced from the cloud shelf and not opened here yet. */
    public int hasRead;
    /** The chapter the reader is at (a catelogid, or a ComicCatalogInfo catalogId for comics). */
    public String currentCatelogId;
    /** 1 a single volume, 2 serialised. */
    public int bookstatus;
    /** 2 finished, 1 still being written. */
    public int isEnd;
    /** 2 new chapters found, 1 none, 3 a catalog check is running. */
    public int isUpdate;
    public String marketId;
    /** 2 and 10 off shelf, 3 free for a limited time, 4 free for VIP members, 12 a VIP book. */
    public int marketStatus;
    /** 2 chapters are bought without asking, 1 each paid chapter asks first. */
    public int payRemind;
    /** The reader-source JSON (ReaderFromBuilder) sent with tracking. */
    public String readerFrom;
    /** Above 0 a marketing book of the shelf activity (1 to 4 pick its ad code); -1 clears it. */
    public int marketingType;
    public int marketingIndex;
    public String marketTypeId;
    public String actModifyTime;
    /** Tracking JSON of a marketing book: "index" (its 1-based slot), "leftTopTagName", "expId". */
    public String shenCeInfo;
    /** 1 when stored while teenager mode was on. */
    public int isTeenagerAdded;
    /** 2 the shelf unlock is complete, anything else still counting down. */
    public int unlockStatus;
    /** When the unlock completes, epoch seconds. */
    public int lockCompeleteTime;
    /** Length of the unlock countdown, seconds. */
    public int totalTime;
    /** 1 a book free only for super-VIP members. */
    public int svipBook;

    /** The 1-based shelf position of a marketing book, set while the shelf is sorted; not stored. */
    public int sjIndex;

    /**
     * Puts the book on the shelf.
     */
    public void addBookToShelf() {
        isAddBook = 2;
    }

    public boolean isLocalBook() {
        return bookfrom == 2;
    }

    public boolean isComic() {
        return format == 3;
    }

    /**
     * Audio books ("sung" books) play in AudioActivity instead of the reader.
     */
    public boolean isSing() {
        return format == 4;
    }

    public boolean isMarketBook() {
        return marketingType > 0;
    }

    public int getMarketStatus(Context context) {
        return marketStatus;
    }

    /**
     * Off shelf means status 2; status 10 (taken down for good) counts too when includeRemoved is set.
     */
    public boolean isShowOffShelf(Context context, boolean includeRemoved) {
        int status = getMarketStatus(context);
        return status == 2 || (includeRemoved && status == 10);
    }

    /**
     * True while the book is free to read, for everyone (3) or for VIP members (4).
     */
    public boolean isFreeControl(Context context) {
        int status = getMarketStatus(context);
        return status == 3 || status == 4;
    }

    /**
     * Whether the free mark shows: status 3, and status 4 too when includeVipFree is set.
     */
    public boolean isShowFreeStatus(Context context, boolean includeVipFree) {
        int status = getMarketStatus(context);
        return status == 3 || (includeVipFree && status == 4);
    }

    public boolean isFreeBookOrUser() {
        return marketStatus == 3 || marketStatus == 4;
    }

    /**
     * A completed shelf unlock keeps the book's market status as it was locked.
     */
    public boolean isLockStatus(Context context) {
        return unlockStatus == 2;
    }

    public boolean isVipBook() {
        return marketStatus == 12;
    }

    public boolean isSvipBook() {
        return svipBook == 1;
    }

    /**
     * The experiment id from shenCeInfo, or "" when there is none.
     */
    public String getExpId() {
        if (TextUtils.isEmpty(shenCeInfo)) {
            return "";
        }
        try {
            return new JSONObject(shenCeInfo).optString("expId");
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return "BookInfo{" + bookid + ", " + bookname + ", time=" + time + ", isAddBook=" + isAddBook + "}";
    }
}
