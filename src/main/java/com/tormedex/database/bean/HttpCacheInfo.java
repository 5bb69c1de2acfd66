package com.tormedex.database.bean;

/**
 * A cached server response (table "http_cache", one row per url). The key is not a real URL but
 * the call id with a suffix, such as "258" + title for a store page, "213" or "264".
 */
public class HttpCacheInfo {
    public String url;
    /** The raw response body. */
    public String response;
    /** When it was stored, epoch milliseconds as a decimal string. */
    public String gmt_create;
}
