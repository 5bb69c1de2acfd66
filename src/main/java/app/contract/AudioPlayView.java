/*
 * Contract for an audio-part playback screen, built on MessageView. Through it the screen receives
 * the part list data, pay dialogs, pay-window closing and trade-number success, and play or stop
 * requests carrying a PluginSpeechModel.
 */
package app.contract;

import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.PluginSpeechModel;

import app.mvp.MessageView;

public interface AudioPlayView extends MessageView {
    void setAudioPartData(AudioPartListInfo dataList);

    void closedPayWindow(boolean flag);

    void paySuccess(String tradeNo);

    void setUseAudioPartResult(PluginSpeechModel mPluginSpeechModel);

    void showPayDialog(AudioPartPayInfo audioPartPayInfo, boolean isPayRequestUnlockButton);

    void stopPlay(PluginSpeechModel mPluginSpeechModel);

    void startPlay(PluginSpeechModel mPluginSpeechModel);
}
