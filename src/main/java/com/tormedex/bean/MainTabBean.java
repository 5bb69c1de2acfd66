package com.tormedex.bean;

/**
 * One tab of the main screen: its position, its key, the id it is logged under and its title.
 */
public class MainTabBean {
    public int index;
    /** The key screens ask for, e.g. "store". */
    public String tag;
    /** The tracking id: "sj" shelf, "nsc" store, "flyj" classify, "vip", "wd" personal. */
    public String logId;
    public String title;

    public MainTabBean(int index, String tag, String logId, String title) {
        this.index = index;
        this.tag = tag;
        this.logId = logId;
        this.title = title;
    }

    public boolean isShelf() {
        return "sj".equals(logId);
    }

    public boolean isStore() {
        return "nsc".equals(logId);
    }

    public boolean isSort() {
        return "flyj".equals(logId);
    }
}
