package com.tormedex.adapter;

import android.content.Context;

import com.tormedex.bean.RankTopResBeanInfo;

/**
 * The second-level ranks on the left of a style-6 rank page; a tap selects the rank.
 */
public class RankTopLeftStyle6Adapter extends RankTopLeftStyle7Adapter {

    public interface OnItemSelectListener {
        void onItemSelected(RankTopResBeanInfo.RandSecondBean secondBean);
    }

    public RankTopLeftStyle6Adapter(Context context) {
        super(context);
    }

    public void setOnItemSelectListener(final OnItemSelectListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RankTopResBeanInfo.RandSecondBean bean) {
                listener.onItemSelected(bean);
            }
        });
    }
}
