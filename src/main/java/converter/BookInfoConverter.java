package converter;

import com.tormedex.bean.Store.SubTempletInfo;

/**
 * Holder of the store's rank sub-title tab callback (BezierCurve): which tab is chosen and what
 * choosing one does.
 */
public class BookInfoConverter {

    /** A rank list's tab row: the chosen tab's index, and the reaction to a newly chosen item. */
    public abstract static class BezierCurve {
        public int selectedIndex;

        public abstract void onItemSelected(SubTempletInfo item);
    }
}
