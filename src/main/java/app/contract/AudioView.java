/*
 * Declares what an audio screen must offer beyond MessageView: taking attached audio info, a book
 * id with serialize status, and a catalog list, reporting pause state, finishing, and exposing its
 * Activity.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.activity.audio.AudioInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;

import app.mvp.MessageView;

public interface AudioView extends MessageView {

    void onAudioAttach(AudioInfo audioInfo);

    void bindBookInfoData(String bookid, String serializeStatus);

    void setCatalogData(ArrayList<CatelogInfo> mCatelogs);

    boolean isPause();

    void finish();

    Activity getActivity();
}
