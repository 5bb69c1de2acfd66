/*
 * Lists the reading-aloud voices and lets the user take, buy or sample one. loadVoices fetches the
 * voice list and the parts on sale together on an io thread, then fills models and parts on the
 * main thread. useVoice either stores the voice's speaker at once or goes through buyPart, which
 * fetches an order, dispatches the payment and on success calls useVoice again. Samples share one
 * lazily built engine: it is created on a worker under engineLock and played on the main thread,
 * and finish or error callbacks post back to stop it. destroy disposes pending requests, stops any
 * sample and releases the engine.
 */
package app.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dz.tts.BaiduTtsEngine;
import com.dz.tts.LoggingTtsListener;
import com.dzrecharge.constant.RechargeAction;
import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.PluginSpeechModel;
import com.tormedex.bean.PluginTtsCheckBean;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.api.BookApiService;
import app.common.DeviceUtils;
import app.common.PrefsManager;
import app.contract.AudioPlayView;
import app.paycenter.RechargeDispatcher;
import app.payerror.RechargeErrorParser;
import executor.ThreadPool;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import util.ErrorLogger;

/**
 * The voices of reading aloud (AudioPlayView): those the server offers (401) with the parts on
 * sale (403). A free or bought voice is taken at once; one on sale is bought first: its order
 * (404) is paid through the pay SDK. A voice can be tried with a short sample.
 */
public class AudioPartPresenter extends LoggingTtsListener {
    private final AudioPlayView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cleared and refilled on each successful load; it stays empty when the server sends no speech
     * models.
     */
    public final List<PluginSpeechModel> models = new ArrayList<>();
    /**
     * Null until the first load succeeds; findPart then treats every voice as free.
     */
    public AudioPartListInfo parts;
    /**
     * Guards only the creation of sampleEngine, so two sample workers cannot both build an engine.
     */
    private final Object engineLock = new Object();
    /**
     * Built at the first sample and reused for every later voice; the voice is set on its config
     * before each sample.
     */
    private BaiduTtsEngine sampleEngine;
    /**
     * The voice whose sample is playing or being prepared, or null; set and cleared by trySample,
     * stopSample and the runnables posted to the main handler.
     */
    private PluginSpeechModel sampling;

    public AudioPartPresenter(AudioPlayView view) {
        this.view = view;
    }

    public void loadVoices() {
        view.showDialogByType(2);
        disposables.add(Single.fromCallable(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                BookApiService api = BookApiService.getInstance(view.getContext());
                // Both requests run in one callable, so if either fails, only the error consumer
                // runs and nothing is shown.
                PluginTtsCheckBean check = api.getPluginTtsCheck(DeviceUtils.getChannel(view.getContext()), "params_plugin_tts");
                return new Object[]{check, api.getAudioPartList()};
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object[]>() {
            @Override
            public void accept(Object[] result) {
                view.dissMissDialog();
                PluginTtsCheckBean check = (PluginTtsCheckBean) result[0];
                // Cleared first so a reload does not duplicate voices.
                models.clear();
                if (check.speechModels != null) {
                    models.addAll(check.speechModels);
                }
                parts = (AudioPartListInfo) result[1];
                view.setAudioPartData(parts);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                view.dissMissDialog();
                view.showMessage("加载失败，请稍后再试");
            }
        }));
    }

    /** The part on sale for the voice, or null for a free voice. */
    public AudioPartListInfo.AudioPart findPart(PluginSpeechModel model) {
        if (parts != null && parts.partList != null) {
            for (AudioPartListInfo.AudioPart part : parts.partList) {
                // A part matches when its pid equals the voice's id and its price is above zero;
                // for example, pid "7" with price 0 gives null, so useVoice takes that voice at
                // once.
                if (TextUtils.equals(part.pid, model.id) && part.price > 0) {
                    return part;
                }
            }
        }
        return null;
    }

    public boolean isInUse(PluginSpeechModel model) {
        // Compared by speaker, the same value useVoice stores, not by id.
        return TextUtils.equals(ListenPresenter.chosenVoice(), model.speaker);
    }

    /** Takes the voice for reading aloud, buying its part first when it is on sale. */
    public void useVoice(PluginSpeechModel model) {
        AudioPartListInfo.AudioPart part = findPart(model);
        // A part already marked paid falls to the else branch and is taken without paying again.
        if (part != null && !part.isPaid) {
            buyPart(model, part);
        } else {
            PrefsManager.defaultInstance().setTtsSpeechModel(model.speaker);
            view.setUseAudioPartResult(model);
        }
    }

    public void buyPart(final PluginSpeechModel model, final AudioPartListInfo.AudioPart part) {
        view.showDialogByType(2);
        disposables.add(Single.fromCallable(new Callable<AudioPartPayInfo>() {
            @Override
            public AudioPartPayInfo call() throws Exception {
                return BookApiService.getInstance(view.getContext()).getAudioPartPay(part.pid, part.price);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AudioPartPayInfo>() {
            @Override
            public void accept(final AudioPartPayInfo info) {
                HashMap<String, String> params = new HashMap<>();
                // Only the order number from the fetched order is handed to the recharge
                // dispatcher.
                params.put("orderNum", info.orderNum);
                RechargeDispatcher.getInstance().dispatch(view.getContext(), params, RechargeAction.RECHARGE.ordinal(),
                        new RechargeObserver(view.getContext(), new Listener() {
                            @Override
                            public void onSuccess(int status, Map<String, String> map) {
                                view.dissMissDialog();
                                // Marked paid before useVoice runs again, so the second call
                                // stores the voice instead of starting another purchase.
                                part.isPaid = true;
                                view.paySuccess(part.pid);
                                useVoice(model);
                            }

                            @Override
                            public void onFail(Map<String, String> map) {
                                view.dissMissDialog();
                                // The reason parsed from the SDK's result map is put into the same
                                // order's tips, and the pay dialog is shown again.
                                info.tips = RechargeErrorParser.getErrorMessage(map);
                                view.showPayDialog(info, true);
                            }
                        }, RechargeAction.RECHARGE));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                view.dissMissDialog();
                // Reached when the order itself could not be fetched; the pay window is closed
                // before the message is shown.
                view.closedPayWindow(false);
                view.showMessage("购买失败，请稍后再试");
            }
        }));
    }

    /** Plays a short sample of the voice, or stops the sample playing. */
    public void trySample(final PluginSpeechModel model) {
        // Compared before stopSample, because stopSample clears sampling; tapping the voice
        // already sampling only stops it.
        boolean same = sampling == model;
        stopSample();
        if (same) {
            return;
        }
        // Set before the worker starts so the posted runnable can tell whether this voice is still
        // wanted.
        sampling = model;
        view.startPlay(model);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The engine asks for its token over the network, so it is built here, by one
                    // worker at a time; the main thread never waits for this lock.
                    synchronized (engineLock) {
                        if (sampleEngine == null) {
                            BaiduTtsEngine engine = ListenPresenter.createEngine(view.getContext(), model.speaker);
                            engine.setListener(AudioPartPresenter.this);
                            sampleEngine = engine;
                        }
                    }
                } catch (RuntimeException e) {
                    ErrorLogger.log(e);
                    // The error passes through finishSample, which posts to the main thread and
                    // stops the sample only if this voice is still sampling.
                    onError(model.id, 0, e.getMessage(), e.getMessage());
                    return;
                }
                // Played on the main thread, and only while this voice is still the one sampling.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the user stopped or switched voices while the engine was being built,
                        // nothing plays.
                        if (sampling != model) {
                            return;
                        }
                        try {
                            // The shared engine may last have spoken another voice, so the speaker
                            // is set for each sample.
                            sampleEngine.config.voice = model.speaker;
                            // finishSample stops the sample only when the userId it receives
                            // equals sampling.id, the value enqueued here.
                            sampleEngine.enqueue("你好，我是" + model.name + "，很高兴为你朗读。", model.id);
                            sampleEngine.play();
                        } catch (RuntimeException e) {
                            ErrorLogger.log(e);
                            onError(model.id, 0, e.getMessage(), e.getMessage());
                        }
                    }
                });
            }
        });
    }

    public void stopSample() {
        if (sampling != null) {
            if (sampleEngine != null) {
                // The engine may still be null when stopping during its creation; the view is
                // still told the voice has stopped.
                sampleEngine.stop();
            }
            view.stopPlay(sampling);
            sampling = null;
        }
    }

    @Override
    public void onPlayFinish(String userId) {
        finishSample(userId);
    }

    @Override
    public void onError(String userId, int code, String msg, String shortMsg) {
        super.onError(userId, code, msg, shortMsg);
        // This may run on a worker, as in trySample's failure path, so the stop is posted to the
        // main thread.
        finishSample(userId);
    }

    private void finishSample(final String userId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A late callback from an earlier voice does not stop a newer sample.
                if (sampling != null && TextUtils.equals(sampling.id, userId)) {
                    stopSample();
                }
            }
        });
    }

    public void destroy() {
        disposables.dispose();
        stopSample();
        if (sampleEngine != null) {
            // Released only after stopSample has stopped playback.
            ListenPresenter.release(sampleEngine);
        }
    }
}
