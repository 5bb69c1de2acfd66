/*
 * Offers an app update described by an UpdateAppBean, downloads the APK with FileDownloader and
 * hands the finished file to the system installer. initView picks the starting state. A download
 * already running for the same URL and path resumes its progress view, an existing non-empty file
 * goes straight to the install state, and otherwise the update button is shown. The button
 * installs when the file exists; if not, it checks the network: Wi-Fi starts the download at once,
 * mobile data first asks through NoWifiDialog, and no network shows a toast. apkPath and apkFile,
 * set in initView, are shared by every later step.
 */
package app.dialog;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import app.common.EventRecorder;
import app.common.FileSizeFormatter;
import app.common.NetworkUtils;
import app.core.AppContextHolder;
import app.reader.ReaderLauncher;
import app.popup.ToastUtils;
import app.common.AppSdkFacade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.UpdateAppBean;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;

public class UpdateDialog extends AbsDialog implements View.OnClickListener {


    /**
     * Used by show() to skip showing for a finishing activity, and as the context for the network
     * checks, the prompt and the install intent.
     */
    public Activity activity;
    public UpdateAppBean bean;
    public ImageView imageViewCancel;
    public TextView tvUpdateTitle;
    public TextView tvUpdateIntro;
    public TextView tvUpdateBtn;

    public ProgressBar progressbarUpdate;//下载进度条
    public TextView tvProgress;//下载进度文字
    public LinearLayout downLayout;//进度条背景文字
    public LinearLayout overLayout;//立即安装背景文字
    /**
     * Full target path of the download, built in initView from the URL's file name. It is null
     * before then, so isDownLoading and beginDown rely on initView having run.
     */
    public String apkPath;
    public File apkFile;


    public UpdateDialog(UpdateAppBean bean, Activity activity) {
        super(activity, R.style.dialog_normal_dim_amount_6);
        this.activity = activity;
        this.bean=bean;
        setContentView(R.layout.dialog_version_update);
        // Window sizing is applied right after the layout is set, before the dialog is first
        // shown.
        setWindow();
    }


    /**
     * 检测sd卡应用是否存在
     */
    public final boolean isFileExist() {
        // A zero-length file counts as missing, so an empty file never switches the dialog to the
        // install state.
        if (apkFile != null && apkFile.exists() && apkFile.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 是否正在下载
     */
    public final boolean isDownLoading() {
        // Looks up the task keyed by URL and path; isIng is true for the active states, which lets
        // a reopened dialog reattach to a running download.
        return FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(bean.downloadUrl, apkPath));
    }

    /**
     * 设置对话框屏幕大小
     */
    public final void setWindow() {
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Wrap-content size with zero decor padding makes the layout's own size decide the dialog
        // size, centred on screen.
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }


    /**
     * 移动网络下载外网apk弹框提示
     */
    public final void showNetDialog() {
        NoWifiDialog phoneDialog = new NoWifiDialog(activity);
        phoneDialog.setCallback(new NoWifiDialog.Callback() {
            @Override
            public void onContinue() {
                // checkNetworkAndDownload dismissed this dialog before showing the prompt, so
                // continuing starts the download and shows it again.
                beginDown();
                ToastUtils.showBottomShort("您正在使用非Wi-Fi网络环境下载安装包");
                show();
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        });
        phoneDialog.show();
    }

    public final void beginDown() {
        // Switches to the progress view at 0% and logs the download-start click before any
        // download callback arrives.
        showDownloading(true);
        updateApk(0);
        kfdsjCurv();
        FileDownloadListener listener = new FileDownloadListener() {

            // Last percentage drawn, starting at 0 for each new listener, so repeated callbacks at
            // the same whole percent skip the view update.
            private int downloadProgress;

            @Override
            public void pending(BaseDownloadTask task, int downloadLength, int fileLength) {
                String s = "**********************启动" +
                        "下载" +
                        "pending:" + "**********************";
                ALog.debug(s);
            }

            @Override
            public void progress(BaseDownloadTask task, int downloadLength, int fileLength) {

                // Float division keeps the fraction: 300 of 1200 bytes gives 0.25 × 100 = 25,
                // where integer division would stay at 0 until the end.
                int progress = (int) (((float) downloadLength / (float) fileLength) * 100);
                String s = "**********************下载" +
                        "中" +
                        "progress:" + "**********************" +
                        progress;
                ALog.debug(s);
                if (downloadProgress != progress) {
                    downloadProgress = progress;
                    ALog.debugFormat("downloadManager: DownloadProgress=%s,FileLength=%s,DownloadLength=%s", progress, fileLength, downloadLength);
                    // Progress is drawn only while the dialog is visible, because the download
                    // continues after it is dismissed.
                    if (isShowing()) {
                        updateApk(progress);
                    }
                }
            }

            @Override
            public void paused(BaseDownloadTask task, int downloadLength, int fileLength) {
                String s = "**********************下载" +
                        "中" +
                        "paused:" + "**********************";
                ALog.debug(s);
            }


            @Override
            public void completed(BaseDownloadTask task) {
                // 判断是否存在

                if (isShowing()) {
                    // setFinish checks the file again, so a completed task with a missing or empty
                    // file leaves the view unchanged.
                    setFinish();
                }
            }

            @Override
            public void warn(BaseDownloadTask task) {

            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                String s = "**********************下载" +
                        "中" +
                        "error:" + "**********************";
                ALog.debug(s + e.getMessage());

                // The progress views are hidden and the button shows again with a failure label,
                // so the user can retry.
                if (tvUpdateBtn != null) {
                    showDownloading(false);
                    tvUpdateBtn.setText(getContext().getResources().getString(R.string.upgrade_progress_failure));
                }
            }
        };
        // A running task for the same URL and path gets this listener instead of a second task
        // being started, so its progress and finish callbacks reach this dialog.
        if (isDownLoading()) {
            FileDownloader.getImpl().replaceListener(bean.downloadUrl, apkPath, listener);

        } else {
            BaseDownloadTask downloadTask = FileDownloader.getImpl().create(bean.downloadUrl);
            // false marks apkPath as the full file path rather than a directory.
            downloadTask.setPath(apkPath,   false);
            // Progress callbacks come at most every 500 ms, and the task retries up to 3 times
            // before error() is called.
            downloadTask.setCallbackProgressMinInterval(500);
            downloadTask.setAutoRetryTimes(3);
            downloadTask.setTag(bean.downloadUrl);
            downloadTask.setListener(listener);
            downloadTask.start();

        }
    }

    /**
     * 切换下载进度与按钮显示
     */
    public final void showDownloading(boolean downloading) {
        // Shows either the progress bar and text or the action button, never both.
        if (downloading) {
            tvUpdateBtn.setVisibility(View.GONE);
            progressbarUpdate.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
        } else {
            tvUpdateBtn.setVisibility(View.VISIBLE);
            progressbarUpdate.setVisibility(View.GONE);
            tvProgress.setVisibility(View.GONE);
        }
    }


    /**
     * 重新获取下载页面
     */
    public final void refeshProgress() {
        // Used when initView finds a running download: it shows the progress view and fills the
        // title and intro before the reattached listener starts updating it.
        progressbarUpdate.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.VISIBLE);
        tvUpdateBtn.setVisibility(View.GONE);
        showUpdateIntro();
    }

    /**
     * 更新下载进度
     */
    public final void updateApk(int progress) {
        // The null checks let this run safely before initView has assigned the views.
        if (progressbarUpdate != null && tvProgress != null) {
            progressbarUpdate.setProgress(progress);
            tvProgress.setText("正在更新：" + progress + "%");
        }

    }


    /**
     * 显示提示更新内容
     */
    public final void showUpdateBtn() {
        progressbarUpdate.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        tvUpdateBtn.setVisibility(View.VISIBLE);
        showUpdateIntro();
    }


    /**
     * 显示更新内容
     */
    public final void showUpdateIntro() {
        overLayout.setVisibility(View.GONE);
        downLayout.setVisibility(View.VISIBLE);
        tvUpdateTitle.setText("新版本 V" + bean.updateVersion);
        // The introduction may hold the two characters backslash and n; each pair becomes a real
        // line break, so the text shows on separate lines.
        tvUpdateIntro.setText(bean.introduction.replace("\\n", "\n"));
        tvUpdateBtn.setText(R.string.update_now);

    }

    /**
     * 显示现在安装
     */
    public final void setFinish() {
        // Nothing changes unless a non-empty file exists, so the progress view stays if the file
        // is missing.
        if (isFileExist()) {
            overLayout.setVisibility(View.VISIBLE);
            downLayout.setVisibility(View.GONE);
            tvUpdateBtn.setVisibility(View.VISIBLE);
            tvUpdateBtn.setText(R.string.experience_now);
            tvProgress.setVisibility(View.GONE);
            progressbarUpdate.setVisibility(View.GONE);

        }
    }



    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Outside taps never close the dialog; only the close icon or the back key does.
        setCanceledOnTouchOutside(false);
        EventRecorder.recordEvent(activity, "activity_page", "updata_dialog_value", 1L);

        imageViewCancel = (ImageView) findViewById(R.id.iv_cancel);
        tvUpdateTitle = (TextView) findViewById(R.id.tv_update_title);
        tvUpdateIntro = (TextView) findViewById(R.id.tv_update_intro);
        tvUpdateBtn = (TextView) findViewById(R.id.tv_update_btn);
        progressbarUpdate = (ProgressBar) findViewById(R.id.progressbar_update);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        downLayout = (LinearLayout) findViewById(R.id.ll_download_text);
        overLayout = (LinearLayout) findViewById(R.id.ll_download_over);

        // A forced update hides the close icon, which leaves the back key, handled in onKeyDown,
        // as the only way out.
        if (bean.isForceUpdate()) {
            imageViewCancel.setVisibility(View.GONE);
        }
        String name = FileSizeFormatter.getFileName(bean.downloadUrl);
        // From Android N the file goes into FileSizeFormatter's download directory. Below N it
        // goes into the app's external Downloads directory, and a separator is added only when the
        // directory path does not already end with one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkPath = FileSizeFormatter.getDownloadDir() + name;
        } else {
            apkPath = AppContextHolder.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            if (!apkPath.endsWith(File.separator) ) {
                apkPath = apkPath + File.separator+name;
            } else {
                apkPath = apkPath + name;
            }
        }
        apkFile=new File(apkPath);

        // An active download is checked before an existing file, so a reopened dialog resumes the
        // progress view and reattaches a listener through beginDown.
        if (isDownLoading()) {
            refeshProgress();
            checkNetworkAndDownload();
        } else if (FileSizeFormatter.fileExists(apkPath)&&apkFile.length()>0) {
            setFinish();
        } else {
            showUpdateBtn();
        }
    }

    /**
     * 根据网络状态开始下载
     */
    public final void checkNetworkAndDownload() {
        // On mobile data this dialog closes while NoWifiDialog asks the user; with no network it
        // stays open and shows a toast.
        if (NetworkUtils.isWifiConnected(activity)) {
            beginDown();
        }  else if (NetworkUtils.isMobileConnected(activity)) {
            showNetDialog();
            dismiss();
        } else {
            ToastUtils.showResShort(R.string.net_work_notuse);
        }
    }

    @Override
    public void setListener() {
        imageViewCancel.setOnClickListener(this);
        tvUpdateBtn.setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_cancel) {
            dismiss();
            kfdsjCut();

        } else if (i == R.id.tv_update_btn) {
            // An existing non-empty file is installed directly; otherwise the tap starts a
            // download or reattaches to the running one.
            if (isFileExist()) {
                installApk(apkFile);
                dismiss();
                AppSdkFacade.getInstance().logClick("kfdsj", "3",
                        null, null, null);

            } else {
                checkNetworkAndDownload();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 安装apk
     */
    public final void installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets startActivity work when the fallback application context is used
            // instead of the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context context = activity;
            if (context == null) {
                context = AppContextHolder.getContext();
            }
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                // From Android N a plain file Uri cannot be passed to another app, so a
                // FileProvider content Uri with the authority package name plus ".fileprovider" is
                // used, and read permission is granted.
                uri = FileProvider
                        .getUriForFile(context.getApplicationContext(), context.
                                        getPackageName() + ".fileprovider",
                                file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);

            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            dismiss();
        } catch (Exception e) {
            // Any failure, such as no app to handle the intent, is only printed. The dismiss
            // inside the try is then skipped, so the dialog stays open.
            e.printStackTrace();
        }
    }

    /**
     * 开始下载打点
     */
    public final void kfdsjCurv() {
        // Click codes under "kfdsj" in this class: "1" for close, "2" for download start, "3" for
        // install tap.
        AppSdkFacade.getInstance().logClick("kfdsj", "2",
                null, null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both cases. A forced update calls ReaderLauncher.exit and logs the
        // close event; otherwise the dialog just closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bean.isForceUpdate()) {
                ReaderLauncher.exit(activity, true);
                kfdsjCut();
            } else {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭弹窗打点
     */
    public final void kfdsjCut() {
        AppSdkFacade.getInstance().logClick("kfdsj", "1",
                null, null, null);
    }

    @Override
    public void show() {
        try {
            // Skips showing for a missing or finishing activity. Any exception from super.show()
            // is logged, not thrown, and the exposure event is logged only after a successful
            // show.
            if (null != this.activity && !this.activity.isFinishing()) {
                super.show();
                AppSdkFacade.getInstance().logExposure("dialog_expo", "", "", "", "DialogVersionUpdate", "", null);

            }
        } catch (Exception e) {
           ALog.logException(e);
        }

    }
}
