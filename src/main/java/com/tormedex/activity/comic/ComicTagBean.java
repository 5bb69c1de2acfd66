package com.tormedex.activity.comic;

/**
 * One tab of the comic batch-download catalog: index 0 is "all", index n the n-th group of 20
 * chapters, dis chapters long.
 */
public class ComicTagBean {
    public final int index;
    public final int dis;
    public final String title;
    public boolean selected;

    public ComicTagBean(int index, int dis, String title, boolean selected) {
        this.index = index;
        this.dis = dis;
        this.title = title;
        this.selected = selected;
    }
}
