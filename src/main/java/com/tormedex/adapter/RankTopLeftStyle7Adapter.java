/*
 * Shows RandSecondBean names through SelectableListAdapter and passes each chosen bean to the
 * listener set by setOnItemClickListener. The style-6 and channel rank adapters extend it and
 * share this behaviour.
 */
package com.tormedex.adapter;

import android.content.Context;

import com.tormedex.bean.RankTopResBeanInfo;

/**
 * The second-level ranks on the left of a style-7 rank page.
 */
public class RankTopLeftStyle7Adapter extends SelectableListAdapter<RankTopResBeanInfo.RandSecondBean> {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(RankTopResBeanInfo.RandSecondBean bean);
    }

    public RankTopLeftStyle7Adapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public String getText(RankTopResBeanInfo.RandSecondBean item) {
        // The row text is the bean's name field as it stands.
        return item.name;
    }

    @Override
    public void onItemChosen(RankTopResBeanInfo.RandSecondBean bean) {
        // When no listener has been set, a chosen rank does nothing.
        if (listener != null) {
            listener.onItemClick(bean);
        }
    }
}
