/*
 * Shows RankTypeBean titles through SelectableListAdapter and hands each chosen item to the single
 * listener set by setOnItemClickListener.
 */
package com.tormedex.adapter;

import android.content.Context;

import com.tormedex.bean.MainTypeBean;

import java.util.List;

/**
 * The rank types on the left of a category page; the first is selected at the start.
 */
public class MainTypeNewLeftAdapter extends SelectableListAdapter<MainTypeBean.RankTypeBean> {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(MainTypeBean.RankTypeBean data);
    }

    public MainTypeNewLeftAdapter(Context context) {
        super(context);
    }

    public void setData(List<MainTypeBean.RankTypeBean> list) {
        // Passes 0 as the second argument of SelectableListAdapter's two-argument setData.
        setData(list, 0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public String getText(MainTypeBean.RankTypeBean item) {
        return item.title;
    }

    @Override
    public void onItemChosen(MainTypeBean.RankTypeBean item) {
        // When no listener has been set, a choice is ignored.
        if (listener != null) {
            listener.onItemClick(item);
        }
    }
}
