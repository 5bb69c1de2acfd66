/*
 * Callbacks from ExoPlayerDialog for the read button and for closing.
 */
package com.dz.video.exoplayer;

import android.view.View;

public interface PlayDialogListener {

    void onRead(View view, ExoPlayerDialog dialog);

    void onClose(View view,String bookId, long currentPos);
}
