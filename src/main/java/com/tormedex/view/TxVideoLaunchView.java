package com.tormedex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The small launch-video window the main screen lays over its content while a launch video is on.
 */
public class TxVideoLaunchView extends FrameLayout {

    public TxVideoLaunchView(Context context) {
        super(context);
        addView(new VideoView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
