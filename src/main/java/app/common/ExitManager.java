/*
 * Controls what leaving the app looks like: at most one retention prompt per process, then a
 * press-back-twice exit. A URL set through setExitMessage lets showExitDialog load a
 * WebViewDialog, which exit later shows; without one, exit tries a native recommendation dialog
 * instead. exit prompts only while PrefsManager's daily exit count is within its maximum and shown
 * is false.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.tormedex.activity.audio.AudioPlayer;
import com.tormedex.dialog.DialogCommonWithButton;

import app.core.AppContextHolder;
import app.dialog.WebViewDialog;
import app.lifecycle.ActivityTracker;
import app.reader.ReaderLauncher;
import app.popup.ToastUtils;

/**
 * 封装退出逻辑
 */
public class ExitManager {
    /**
     * Created eagerly. shown and lastBackTime persist for the whole process; dialog is dropped
     * when the activity it was prepared for is destroyed.
     */
    public static ExitManager instance = new ExitManager();
    public WebViewDialog dialog;
    /**
     * Set once a prompt appears; from then on exit skips prompting and goes straight to
     * handleDoubleBackExit.
     */
    public boolean shown;
    public String exitMessage = "";
    /**
     * Starts at 0, so the first back press always gets the hint rather than exiting.
     */
    public long lastBackTime = 0L;

    public static ExitManager getInstance() {
        return instance;
    }

    public final void showRecommendDialog(Activity activity) {
        if (!BookDao.hasBooks(AppContextHolder.getContext()) && !PrefsManager.defaultInstance().isAdFreeUser()) {
            // 无书籍则展示 书城推荐弹框
            DialogCommonWithButton dialog = new DialogCommonWithButton(activity, 3);
            AppSdkFacade.getInstance().logTrack("sj", "1", "sj", "书架", "0", "apptctj", "app退出推荐", "0", "apptctj", "app退出推荐", "0", "2", TrackParams.build());
            dialog.show();
            shown = true;
        }
    }

    public void handleDoubleBackExit(Activity activity) {
        if (activity == null) {
            return;
        }
        ActivityTracker.trackExit(activity);
        // Example: a press at 10,000 ms shows the hint and stores that time. A press at 11,500 ms
        // exits. A press at 12,500 ms instead shows the hint again and restarts the window.
        // Presses exactly 2,000 ms apart exit.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            ToastUtils.showTextShort(StringFormatter.format(activity, activity.getResources().getString(R.string.press_back_again)));
            lastBackTime = System.currentTimeMillis();
        } else { //在区间内2秒执行退出
            AudioPlayer.getInstance().stopPlayer();
            ReaderLauncher.exit(activity, true);
        }
    }

    public void setExitMessage(String exitMessage){
        this.exitMessage = exitMessage;
    }

    public void showExitDialog(Activity activity) {
        if (!TextUtils.isEmpty(exitMessage)){
            // h5 页面展示
            dialog = new WebViewDialog(activity, true, true);
            dialog.setDialogType(1);
            dialog.showWithUrl(exitMessage, "-1", "-1", "-1", "退出APP");
            releaseOnDestroy(activity, dialog);
        }
    }

    private void releaseOnDestroy(final Activity activity, final WebViewDialog prepared) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                // Lifecycle callbacks are application-wide, so every activity's destroy arrives
                // here; only the activity the dialog was prepared for counts.
                if (a != activity) {
                    return;
                }
                if (dialog == prepared) {
                    dialog = null;
                }
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    /**
     * Returns "1" when checkRecommendDot for "reader.is.open.book" is false. Otherwise it returns
     * "2" when the user has not signed in today, and empty in all other cases; exit passes the
     * result to the page's JavaScript.
     */
    public final String getReaderStatus() {
        String status = "";
        PrefsManager prefs = PrefsManager.defaultInstance();
        if(!prefs.checkRecommendDot("reader.is.open.book")){
            //首次打开书籍后退出
            status = "1";
        }
        else if(!prefs.isSignedInToday()){
            //未签到
            status = "2";
        }
        return status;
    }

    public void exit(Activity activity) {
        if (activity == null) {
            return;
        }

        PrefsManager prefs = PrefsManager.defaultInstance();
        prefs.incrementAppExitTime();
        if (prefs.getAppExitTimeToday() <= prefs.getAppExitTimeMax() && !shown){
            if (TextUtils.isEmpty(exitMessage)){
                showRecommendDialog(activity);
            }
            else{
                // dialog is null when showExitDialog never ran, ran with an empty message, or its
                // activity was destroyed; the native dialog is then tried instead.
                if (dialog != null) {
                    dialog.callJs("immediateShow", getReaderStatus());
                    dialog.show();
                    shown = true;
                }
                else{
                    showRecommendDialog(activity);
                }
            }
        }
        else{
            handleDoubleBackExit(activity);
        }
    }

    /**
     * Leaves at once, with no hint, no prompt and no call to stop AudioPlayer.
     */
    public void exitAppSilently(Activity activity) {
        if (activity == null) {
            return;
        }

        ActivityTracker.trackExit(activity);
        ReaderLauncher.exit(activity, true);
    }

}
