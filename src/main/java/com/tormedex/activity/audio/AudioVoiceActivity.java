/*
 * Shows the read-aloud plugin's state in one text view and a list of voices from
 * AudioPartPresenter.models, each row with a try button and a use or buy button. The presenters
 * call back through PluginView and AudioPlayView: plugin progress rewrites the state text, sample
 * start and stop move sampleId, and part, pay and use results redraw the list. Both presenters are
 * released in onDestroy.
 */
package com.tormedex.activity.audio;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.PluginSpeechModel;

import app.contract.AudioPlayView;
import app.contract.PluginView;
import app.presenter.AudioPartPresenter;
import app.presenter.TtsPresenter;

/**
 * The voices of reading aloud, reached from the reader's listen panel and the audio player: the
 * read-aloud plugin's state (TtsPresenter: download, update, installed) and the voices, each to
 * try, to take, or to buy first when its part is on sale (AudioPartPresenter).
 */
public class AudioVoiceActivity extends AbsSkinActivity implements PluginView, AudioPlayView {
    private TtsPresenter ttsPresenter;
    private AudioPartPresenter partPresenter;
    private TextView pluginState;
    private BaseAdapter adapter;
    /**
     * Id of the voice whose sample is playing, set by startPlay and cleared by stopPlay; null
     * while none plays.
     */
    private String sampleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters exist before setContentView, and the adapter built in initView reads
        // partPresenter.models.
        ttsPresenter = new TtsPresenter(this);
        partPresenter = new AudioPartPresenter(this);
        setContentView(R.layout.activity_audio_voice);
        ttsPresenter.loadTtsPlugin(null);
        partPresenter.loadVoices();
    }

    @Override
    public void initView() {
        pluginState = findViewById(R.id.voice_plugin_state);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return partPresenter.models.size();
            }

            @Override
            public PluginSpeechModel getItem(int position) {
                return partPresenter.models.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.item_audio_voice, parent, false);
                }
                final PluginSpeechModel model = getItem(position);
                // A null part marks a free voice; otherwise the price column shows bought when
                // isPaid, else the part's price.
                AudioPartListInfo.AudioPart part = partPresenter.findPart(model);
                ((TextView) row.findViewById(R.id.voice_name)).setText(model.name);
                ((TextView) row.findViewById(R.id.voice_price)).setText(part == null ? getString(R.string.audio_voice_free)
                        : part.isPaid ? getString(R.string.audio_voice_bought) : getString(R.string.audio_voice_price, part.price));
                TextView tryView = row.findViewById(R.id.voice_try);
                // Only the row whose id equals sampleId shows stop; all others offer a try, and
                // notifyDataSetChanged in startPlay and stopPlay redraws them.
                tryView.setText(model.id.equals(sampleId) ? R.string.audio_voice_stop : R.string.audio_voice_try);
                tryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        partPresenter.trySample(model);
                    }
                });
                TextView use = row.findViewById(R.id.voice_use);
                // In use wins over everything; a voice with an unpaid part offers buy, and a free
                // or bought one offers use.
                use.setText(partPresenter.isInUse(model) ? R.string.audio_voice_in_use
                        : part != null && !part.isPaid ? R.string.audio_voice_buy : R.string.audio_voice_use);
                use.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        partPresenter.useVoice(model);
                    }
                });
                return row;
            }
        };
        ((ListView) findViewById(R.id.voice_list)).setAdapter(adapter);
    }

    @Override
    public void setListener() {
        pluginState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap loads the plugin again, this time with the "params_plugin_tts" argument
                // instead of the null passed at creation.
                ttsPresenter.loadTtsPlugin("params_plugin_tts");
            }
        });
    }

    @Override
    public void showPluginItem(String title, int hot, String state) {
        // When state is exactly "下载中", hot is appended as a percentage, e.g. "下载中 42%"; any other
        // state is shown as it is.
        pluginState.setText("下载中".equals(state) ? state + " " + hot + "%" : state);
    }

    @Override
    public void dismissLoadDataDialog() {
        dissMissDialog();
    }

    @Override
    public void showLoadDataDialog() {
        showDialogByType(2);
    }

    @Override
    public void setAudioPartData(AudioPartListInfo dataList) {
        // Rows look parts up through partPresenter.findPart, so a redraw is enough to show the new
        // data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closedPayWindow(boolean flag) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void paySuccess(String tradeNo) {
        showMessage(R.string.audio_voice_paid);
    }

    @Override
    public void setUseAudioPartResult(PluginSpeechModel model) {
        showMessage(getString(R.string.audio_voice_used, model.name));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPayDialog(final AudioPartPayInfo info, boolean isPayRequestUnlockButton) {
        // The dialog only shows info.tips; however it closes, the dismiss listener passes
        // info.isPaid() to closedPayWindow, whose redraw recomputes the price and buy labels.
        new AlertDialog.Builder(this).setMessage(info.tips)
                .setPositiveButton(R.string.audio_voice_known, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closedPayWindow(info.isPaid());
                    }
                }).show();
    }

    @Override
    public void stopPlay(PluginSpeechModel model) {
        sampleId = null;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void startPlay(PluginSpeechModel model) {
        sampleId = model.id;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Releases the bus registration and the part presenter before the base teardown.
        ttsPresenter.unregisterBus();
        partPresenter.destroy();
        super.onDestroy();
    }
}
