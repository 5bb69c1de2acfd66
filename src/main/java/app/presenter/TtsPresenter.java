/*
 * Manages the TTS plugin entry of a PluginView: it fetches the plugin description, compares its
 * version with the copy saved in BookDao, downloads the zip and reports progress. loadTtsPlugin
 * sets remoteTts, which downloadTts and onEventMainThread need; until then both do nothing. The
 * constructor registers with the default EventBus, so unregisterBus must be called when done,
 * which also disposes the plugin request.
 */
package app.presenter;

import android.text.TextUtils;

import com.tormedex.bean.PluginTts;
import com.tormedex.bean.PluginsBean;
import com.tormedex.database.bean.DzParams;
import org.greenrobot.eventbus.EventBus;
import com.tormedex.event.type.DownloadEvent;
import app.api.BookApiService;
import app.common.BookDao;
import app.common.FileDownloader;
import app.contract.PluginView;
import rx.disposable.DisposableManager;
import app.common.AppSdkFacade;

import java.io.File;

public class TtsPresenter {
    public PluginView view;
    public PluginTts remoteTts;
    public PluginTts localTts;
    /**
     * Key from the last loadTtsPlugin call; "params_plugin_tts" starts the download once the
     * plugin list arrives.
     */
    public String pendingKey;
    public DisposableManager disposables = new DisposableManager();

    public TtsPresenter(PluginView view) {
        this.view = view;
        registerBus();
    }

    public void registerBus() {
        EventBus.getDefault().register(this);

    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
        disposables.disposeAll();
    }

    /**
     * Picks the label from the record saved under "params_plugin_tts": none, or one that does not
     * convert, gives the download label; a version different from ttsBean gives the update label;
     * equal versions the installed label. localTts is refreshed as a side effect.
     */
    public final void showTtsState(PluginTts ttsBean) {
        DzParams localRecord = BookDao.getDzParams(view.getContext(), "params_plugin_tts");
        if (localRecord == null) {
            view.showPluginItem("params_plugin_tts", 0, "免费下载");
        } else {
            localTts = localRecord.convertToPluginTts();
            if (localTts == null) {
                view.showPluginItem("params_plugin_tts", 0, "免费下载");
            } else if (ttsBean.version != localTts.version) {
                view.showPluginItem("params_plugin_tts", 0, "更新");
            } else {
                view.showPluginItem("params_plugin_tts", 0, "已安装");
            }
        }
    }

    public void downloadTts() {
        if (remoteTts == null) {
            return;
        }
        File file_dir = view.getContext().getFilesDir();
        File tts_dir = new File(file_dir, "/tts2");
        if (!tts_dir.exists()) {
            tts_dir.mkdir();
        }
        // Named by the zip URL's hashCode, so one URL always maps to one path; a negative hash
        // gives names like "-123.zip".
        String filePath = tts_dir.getAbsolutePath() + File.separator + remoteTts.zipUrl.hashCode() + ".zip";
        FileDownloader.getInstance().download(remoteTts.zipUrl, filePath);
    }

    public void onEventMainThread(DownloadEvent event) {
        String tag = event.downloadUrl;
        if (remoteTts != null && TextUtils.equals(tag, remoteTts.zipUrl)) {
            int downState = event.state;
            if (downState == 2) {
                // Long arithmetic keeps 100 times a large byte count from overflowing; e.g. 512 of
                // 2048 bytes gives 25.
                int downLoadProgress = (int) (100L * event.downloadSize / event.totalSize);
                view.showPluginItem("params_plugin_tts", downLoadProgress, "下载中");
            } else if (downState == 3) {
                AppSdkFacade.getInstance().logEvent("cjgl_tts_a", null, null);
                // Saving remoteTts before showTtsState makes the stored version equal the remote
                // one, so the entry shows as installed.
                BookDao.saveDzParams(view.getContext(), "params_plugin_tts", new com.google.gson.Gson().toJson(remoteTts));
                showTtsState(remoteTts);
            }
        }

    }

    public void loadTtsPlugin(String key) {
        pendingKey = key;
        io.reactivex.Observable<PluginsBean> observable = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<PluginsBean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<PluginsBean> emitter) throws Exception {
                // An exception thrown here is delivered by Observable.create to onError, which
                // closes the dialog.
                PluginsBean result = BookApiService.getInstance(view.getContext()).getPlugins();
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io());

        io.reactivex.observers.DisposableObserver<PluginsBean> subscriber = new io.reactivex.observers.DisposableObserver<PluginsBean>() {
            @Override
            public void onStart() {
                view.showLoadDataDialog();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoadDataDialog();
            }

            @Override
            public void onNext(PluginsBean result) {
                view.dismissLoadDataDialog();
                // A disabled plugin shows the unsupported label and leaves remoteTts as it was.
                if (result != null) {
                    if (result.ttsPlugin != null) {
                        if (!result.ttsPlugin.isEnable()) {
                            view.showPluginItem("params_plugin_tts", 0, "暂不支持");
                        } else {
                            remoteTts = result.ttsPlugin;
                            showTtsState(remoteTts);
                        }
                    }
                    // Runs only for a non-null response; downloadTts itself returns if remoteTts
                    // was never set.
                    if ("params_plugin_tts".equals(pendingKey)) {
                        downloadTts();
                    }
                }
            }
        };
        observable.subscribeWith(subscriber);
        disposables.put("getData", (io.reactivex.disposables.Disposable) subscriber);
    }
}
