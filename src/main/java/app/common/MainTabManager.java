package app.common;

import com.tormedex.bean.MainTabBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The main screen's tabs, in order: shelf, store, classify, VIP and personal.
 */
public class MainTabManager {
    private static final MainTabManager INSTANCE = new MainTabManager();
    private final List<MainTabBean> tabs = new ArrayList<>();

    private MainTabManager() {
        tabs.add(new MainTabBean(0, "shelf", "sj", "书架"));
        tabs.add(new MainTabBean(1, "store", "nsc", "书城"));
        tabs.add(new MainTabBean(2, "sort", "flyj", "分类"));
        tabs.add(new MainTabBean(3, "vip", "vip", "VIP"));
        tabs.add(new MainTabBean(4, "personal", "wd", "我的"));
    }

    public static MainTabManager getInstance() {
        return INSTANCE;
    }

    public List<MainTabBean> getTabs() {
        return Collections.unmodifiableList(tabs);
    }

    /** The tab at that position; a position outside the list gives the first tab. */
    public MainTabBean getTab(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : tabs.get(0);
    }

    /** The tab whose key or tracking id is the given one, or null. */
    public MainTabBean findTab(String key) {
        for (MainTabBean tab : tabs) {
            if (tab.tag.equals(key) || tab.logId.equals(key)) {
                return tab;
            }
        }
        return null;
    }

    /** Shelf notifications are loaded with the store only while the app has a shelf tab. */
    public boolean isShelfNotificationEnabled() {
        return findTab("sj") != null;
    }
}
