/*
 * Shows a full-window dialog that plays one video, starting muted, above a book title and
 * description, with read and close buttons reported through PlayDialogListener. The static show
 * factory builds and shows it, which runs onCreate: the layout is set, initView wires the
 * ExoPlayerView and buttons, the window is sized, and the player is muted. The close button
 * reports the book id and playback position, then dismisses and releases the player. The back key
 * runs the default back handling and releases the player without calling the listener.
 */
package com.dz.video.exoplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.video.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExoPlayerDialog extends AlertDialog {
    private ExoPlayerView exoPlayerView;
    private PlayDialogListener mCallBack;
    private String mVideoUrl,mBookId,mBookName,mBookDesc,mCoverUrl;


    /**
     * Private, so instances come only from show; the values are just stored here and read later by
     * initView during onCreate.
     */
    private ExoPlayerDialog(Context context, String videoUrl, String bookId, String bookName, String bookDesc, String coverUrl, PlayDialogListener callBack) {
        super(context, R.style.dialog_player);
        mVideoUrl = videoUrl;
        mBookId = bookId;
        mBookName = bookName;
        mBookDesc = bookDesc;
        mCoverUrl = coverUrl;
        mCallBack = callBack;
    }

    private void initView() {
        exoPlayerView = (ExoPlayerView) findViewById(R.id.exo_player_view);
        // load2 shows the cover and builds the player; with an empty video URL no player exists
        // and the player calls below do nothing.
        exoPlayerView.setVideoUrl(mVideoUrl)
                .setCoverUrl(mCoverUrl)
                .load2();
        TextView tvTitle = (TextView) findViewById(R.id.tv_play_dialog_title);
        TextView tvDesc = (TextView) findViewById(R.id.tv_play_dialog_desc);
        TextView btnRead = (TextView) findViewById(R.id.btn_play_dialog_read);
        ImageView btnClose = (ImageView) findViewById(R.id.btn_play_dialog_close);
        tvTitle.setText(mBookName);
        tvDesc.setText(mBookDesc);
        btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mCallBack != null) {
                    // The dialog is passed on and not dismissed here, so the callback decides
                    // whether to close it.
                    mCallBack.onRead(v, ExoPlayerDialog.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mCallBack != null) {
                    // A finished video reports its full duration; with no player both getters
                    // return 0.
                    long currentPos = exoPlayerView.isEnded() ? exoPlayerView.getDuration() : exoPlayerView.getCurrentPosition();
                    mCallBack.onClose(v, mBookId, currentPos);
                }
                dismiss();
                // Releasing frees the player only after its position was already read for onClose.
                release();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setSize() {
        if (getWindow() == null) {
            return;
        }
        // -1 is MATCH_PARENT, so with zero decor padding the window fills the screen in both
        // directions.
        final int screenWidth = -1;
        final int dialogHeight = -1;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        attributes.width = screenWidth;
        attributes.height = dialogHeight;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);

    }

    public static ExoPlayerDialog show(Context context, String videoUrl, String bookId, String bookName, String bookDesc, String coverUrl, PlayDialogListener callBack) {
        ExoPlayerDialog dialog = new ExoPlayerDialog(context, videoUrl, bookId, bookName, bookDesc, coverUrl, callBack);
        dialog.show();
        return dialog;
    }

    public void mute() {
        if (exoPlayerView != null) {
            exoPlayerView.mute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This path skips onClose, so the listener never receives the playback position here.
        release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, whose findViewById calls need it; mute
        // comes last because it acts only once initView has created the player.
        setContentView(R.layout.dialog_exo_player);
        initView();
        setSize();
        mute();
    }

    public void onPause() {
        if (exoPlayerView != null) {
            exoPlayerView.pause();
        }
    }

    public void release() {
        if (exoPlayerView != null) {
            exoPlayerView.releasePlayer();
        }
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void unMute() {
        if (exoPlayerView != null) {
            exoPlayerView.unmute();
        }
    }


}
