package app.adapter;

import android.app.Activity;

import com.tormedex.bean.RankTopResBeanInfo;

/**
 * The books of a style-7 rank page (the rank detail opened from a channel's rank list).
 */
public class RankTopBookAdapter extends RankBookAdapter {

    public RankTopBookAdapter(Activity activity, boolean showIndex, RankTopResBeanInfo.RandTopBean top) {
        super(activity, showIndex, top);
    }
}
