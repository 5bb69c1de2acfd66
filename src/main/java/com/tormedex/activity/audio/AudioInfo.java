package com.tormedex.activity.audio;

import android.text.TextUtils;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.io.Serializable;

/**
 * One chapter of an audio book as the player holds it. A chapter whose order stored a url is
 * sold by chapter (SING) and plays that url; any other plays the server's chapter audio (TTS,
 * fetched with the key its order gives).
 */
public class AudioInfo implements Serializable {
    public static final int BOOK_AUDIO_TYPE_SING = 1;
    public static final int BOOK_AUDIO_TYPE_TTS = 2;

    public String bookId;
    public String bookName;
    public String chapterId;
    public String title;
    public String author;
    public String cover;
    /** Where playback was started from, for tracking. */
    public String from;
    public int bookAudioType;
    public String orderSecretKey;
    /** The url to play; empty until it is known. */
    public String path;

    /** The chapter of the book as the player takes it, or null without both. */
    public static AudioInfo convert(BookInfo book, CatelogInfo catalog, String from) {
        if (book == null || catalog == null) {
            return null;
        }
        AudioInfo info = new AudioInfo();
        info.bookId = book.bookid;
        info.bookName = book.bookname;
        info.author = book.author;
        info.cover = book.coverurl;
        info.chapterId = catalog.catelogid;
        info.title = catalog.catelogname;
        info.from = from;
        info.orderSecretKey = catalog.orderSecretKey;
        if (!TextUtils.isEmpty(catalog.payUrl)) {
            info.bookAudioType = BOOK_AUDIO_TYPE_SING;
            info.path = catalog.payUrl;
        } else {
            info.bookAudioType = BOOK_AUDIO_TYPE_TTS;
        }
        return info;
    }

    /** Whether it can play at once (its url is known). */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(path);
    }

    public boolean isSameChapter(AudioInfo other) {
        return other != null && TextUtils.equals(bookId, other.bookId) && TextUtils.equals(chapterId, other.chapterId);
    }
}
