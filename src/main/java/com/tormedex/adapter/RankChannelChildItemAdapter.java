package com.tormedex.adapter;

import android.content.Context;

/**
 * The second-level ranks of a channel's rank list; a tap opens that rank's page.
 */
public class RankChannelChildItemAdapter extends RankTopLeftStyle7Adapter {

    public RankChannelChildItemAdapter(Context context) {
        super(context);
    }
}
