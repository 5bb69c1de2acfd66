/*
 * Keeps one shared tracker that counts started activities to detect when the app moves between
 * foreground and background, and holds a weak reference to the most recent activity. The first
 * start after a count of zero runs the foreground work: it restarts the teenager usage clock,
 * schedules OAID setup, may launch a splash ad based on the background start time stored in
 * PrefsManager, and then clears that time. The last stop stores a new background start time and
 * marks the tracker as backgrounded. The next qualifying resume reports an app-start statistic,
 * and every stop deducts elapsed time from the teenager night allowance.
 */
package app.core;

import app.presenter.IntentHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.ad.AdManagerImpl;
import com.dz.ad.config.AdConfig;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.SplashAdActivity;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.CommonConfig;

import app.common.DeviceUtils;
import app.common.PrefsManager;
import app.bookshelf.sync.ResetChannelManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import executor.ThreadPool;
import app.common.StatLogger;

/**
 * Tracks the current activity and the switches between
 * foreground and background.
 */
public class AppLifecycleTracker
        implements Application.ActivityLifecycleCallbacks
{

    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means nothing is
     * visible. It is static, while the other state is per instance, so it relies on the single
     * Holder instance being the only one registered.
     */
    public static int startedActivities;

    /**
     * Set true when the started count drops to zero, and cleared on the next resume that reports
     * entry. reportEntry reads it before it is cleared, so the start log can tell a return from
     * background apart from a cold start.
     */
    public boolean backgrounded = false;

    /**
     * Weak, so the tracker never keeps a finished activity alive. It is re-pointed on create,
     * start and resume, and it is cleared on destroy only when the destroyed activity is the
     * tracked one.
     */
    public Reference<Activity> currentActivityRef = null;

    /**
     * Wall-clock milliseconds of the last usage checkpoint. Zero means no checkpoint yet, so
     * recordUsageTime then only sets it and deducts nothing.
     */
    public long lastTickTime;
    /**
     * Returns null when there is no reference yet or the activity has been collected.
     */
    public static Activity getCurrentActivity()
    {
        if (getInstance().currentActivityRef != null)
        {
            Activity activity = getInstance().currentActivityRef.get();
            if (activity != null)
            {
                return activity;
            }
        }
        return null;
    }
    public boolean isBackgrounded()
    {
        return backgrounded;
    }
    /**
     * Called from onActivityStarted on foreground entry, and only once AppContextHolder reports
     * ready.
     */
    public final void resetChannelOnStart(Activity activity)
    {

        ResetChannelManager.getInstance().requestResetChannelNow();//请求后台换渠道

    }

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    public static class Holder
    {
        public final static AppLifecycleTracker instance = new AppLifecycleTracker();
    }
    public static AppLifecycleTracker getInstance()
    {
        return Holder.instance;
    }

    /**
     * 限制弹出广告
     *
     * @return whether the splash ad interval has passed since going to background
     */
    public final boolean shouldShowSplashAd()
    {
        // No splash ad while the protocol agreement is still pending. This check comes before the
        // ad SDK initialisation below, so that initialisation is also skipped.
        if (PrefsManager.defaultInstance().isProtocolAgreementPending())
        {
            return false;
        }
        // Stays 0 when no CommonConfig has been loaded, which makes the check below return false.
        int intervalTime = 0;

        CommonConfig commonConfig = Interface9000BeanInfo.commonConfig;
        if (commonConfig != null)
        {
            intervalTime = commonConfig.splashAdIntervalSeconds;

            // init the ad SDK when allowed and not yet done
            if (PrefsManager.defaultInstance().canInitAd() && !AdManagerImpl.getInstance().hasInit())
            {
                AppContext.initAd();
            }
            ALog.d("canInitAd", "hasInit:" + AdManagerImpl.getInstance().hasInit());
        }
        ALog.d("splashAdActivity", "intervalTime:" + intervalTime);
        if (intervalTime <= 0)
        {
            return false;
        }
        // onEnterBackground writes this value, and onEnterForeground resets it to -1 right after
        // calling this method, so it is positive only for a recorded background period.
        Long runBackgroundStartTime = PrefsManager.getInstance(AppContextHolder.getContext()).getBackgroundStartTime();
        ALog.d("splashAdActivity", "runBackgroundStartTime:" + runBackgroundStartTime);

        // For example, an interval of 30 s with the background start at T and the current time at
        // T+45000 gives 45000 > 30000, so the result is true; at T+20000 it is false.
        return runBackgroundStartTime > 0 && System.currentTimeMillis() - runBackgroundStartTime > intervalTime * 1000;
    }

    /**
     * 满足条件后启动开屏广告
     */
    public final void showSplashAdPage()
    {

        ALog.d("splashAdActivity", "openSplashAdPage:");
        // All three gates must hold before the splash activity is launched. isRestricted is
        // checked here even though onEnterForeground has already checked it.
        if (AdConfig.isClickable() && isRestricted()
                && AdManagerImpl.getInstance().isSupportAd())
        {
            SplashAdActivity.launch();

        }
    }

    /**
     * True when either prefs flag is set. It gates both the foreground splash check and
     * showSplashAdPage.
     */
    public final boolean isRestricted()
    {
        return PrefsManager.defaultInstance().isFreeUserMark()
                || PrefsManager.defaultInstance().canShowSplashAd();
    }

    public void recordUsageTime(Activity currentActivity)
    {
        final PrefsManager pfm = PrefsManager.defaultInstance();
        // Deducts usage only in teenager restriction mode and only while the remaining allowance
        // is not negative. In every other case the checkpoint is left as it is.
        if (!pfm.isTeenagerRestricted()) return;

        int remaining = pfm.getTeenagerNightUsableTime();
        if (remaining < 0) return;
        final long nowTick = System.currentTimeMillis();
        if (lastTickTime != 0)
        {
            // Whole seconds since the last checkpoint. For example, a remaining allowance of 600,
            // lastTickTime 10000 and a current time of 25500 give 15, so 585 is stored. Because
            // lastTickTime moves to the current time even when less than a second has passed, that
            // fraction is not carried over.
            long elapsedTimeSeconds = (nowTick - lastTickTime) / 1000;
            if (elapsedTimeSeconds > 0)
            {
                remaining = (int) (remaining - elapsedTimeSeconds);
                ALog.w("青少年模式 ，消耗: " + elapsedTimeSeconds + "" + remaining + "" + currentActivity.getClass().getSimpleName());

                pfm.setTeenagerNightUsableTime(remaining);


            }

        }
        lastTickTime = nowTick;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        ALog.i("onActivityCreated",
                "==" + activity.getClass().getSimpleName() + " referrer:" + getReferrer(activity));

        // A newly created activity always becomes the tracked one and replaces any live reference.
        if (currentActivityRef != null && currentActivityRef.get() != null)
        {
            currentActivityRef.clear();
            currentActivityRef = null;
        }

        currentActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity)
    {

        ALog.i("onActivityStarted", "==" + activity.getClass().getSimpleName());
        // entering foreground
        if (startedActivities == 0)
        {
            ALog.v("AppLifeCycle", "" + activity.getClass().getSimpleName());
            // The count was zero before this start, so this is the first visible activity. The
            // foreground work runs before the increment so that only this start sees zero.
            onEnterForeground(activity);
            //重置渠道
            if (AppContextHolder.isReady())
            {
                resetChannelOnStart(activity);
            }

        }

        startedActivities++;

        // When the tracked activity is a different, live one, it is dropped and this activity is
        // tracked. When it is this activity already, the reference is kept.
        if (currentActivityRef != null && currentActivityRef.get() != null && !currentActivityRef.get().equals(activity))
        {
            currentActivityRef.clear();
            currentActivityRef = null;
        }

        if (currentActivityRef == null || currentActivityRef.get() == null)
        {
            currentActivityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        ALog.i("onActivityResumed", "==" + activity.getClass().getSimpleName());
        // A count of 1 covers the first resume after a cold start, and backgrounded covers a
        // return from background. Clearing backgrounded after the report means that later resumes
        // in the same session do not report again.
        if (startedActivities == 1 || backgrounded)
        {
            reportEntry(activity);
            backgrounded = false;
        }

        // Same re-pointing as in onActivityStarted, so the resumed activity becomes the current
        // one.
        if (currentActivityRef != null && currentActivityRef.get() != null && !currentActivityRef.get().equals(activity))
        {
            currentActivityRef.clear();
            currentActivityRef = null;
        }

        if (currentActivityRef == null || currentActivityRef.get() == null)
        {
            currentActivityRef = new WeakReference<>(activity);
        }

    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        ALog.i("onActivityPaused", "==" + activity.getClass().getSimpleName());
    }

    public final void onEnterForeground(Activity activity)
    {
        // Called only from onActivityStarted, when the started count goes from zero to one.
        StatLogger.onAppForeground(activity.getClass().getName());
        // The teenager's usage is counted from here; the time in the background is not usage.
        lastTickTime = System.currentTimeMillis();
        try
        {
            ALog.d("splashAdActivity", "onForeground");
            // OAID setup is posted to the thread pool with a 500 ms delay, and only once the app
            // context is ready.
            if (AppContextHolder.isReady())
            {

                ThreadPool.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        DeviceUtils.initOaid();

                    }
                }, 500);
            }
            // This must run before the background start time is reset to -1 below; otherwise
            // shouldShowSplashAd would always see a non-positive time and return false.
            if (shouldShowSplashAd() && isRestricted())
            {
                showSplashAdPage();

            }
            //清空前后台切换时间
            PrefsManager.getInstance(AppContextHolder.getContext())
                    .setBackgroundStartTime(-1L);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void onEnterBackground(Activity activity)
    {

        // The stored time is what shouldShowSplashAd compares against on the next return to the
        // foreground.
        StatLogger.onAppBackground(activity.getClass().getName());
        try
        {
            //记录退出后台的时间
            PrefsManager.getInstance(AppContextHolder.getContext()).setBackgroundStartTime(System.currentTimeMillis());
            ALog.d("splashAdActivity", "onRunBackground:" + System.currentTimeMillis());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        ALog.i("onActivityStopped", "==" + activity.getClass().getSimpleName());

        // Reaching zero means no started activity is left, so the app is treated as being in the
        // background.
        startedActivities--;

        if (startedActivities == 0)
        {
            onEnterBackground(activity);
            backgrounded = true;

            ALog.v("AppLifeCycle", "");
        }

        // Runs on every stop, not only when going to background, so usage is checkpointed at each
        // activity stop. The foreground entry restarts the clock, so time spent in the background
        // is not deducted.
        recordUsageTime(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        ALog.i("onActivityDestroyed",
                "==" + activity.getClass().getSimpleName());

        if (activity instanceof Main2Activity)
        {

        }

        // Clears only when the destroyed activity is the one tracked. A destroy of an older
        // activity leaves the current reference alone.
        if (currentActivityRef != null && currentActivityRef.get() != null && currentActivityRef.get().equals(activity))
        {
            currentActivityRef.clear();
            currentActivityRef = null;
        }
    }

    public void reportEntry(Activity activity)
    {
        // Skipped while the agreement is pending. markFirstStartDone is then not reached either,
        // so the first-start flag survives until a report is actually sent.
        if (PrefsManager.defaultInstance().isProtocolAgreementPending())
        {
            return;
        }

        boolean now_from_outside = false;
        String now_from="";

        // Only an entry through LogoActivity is inspected. For any other activity,
        // now_from_outside stays false and now_from stays empty.
        if (activity instanceof LogoActivity)
        {
            final Intent intent = activity.getIntent();
            if (intent != null)
            {
                Uri uri = intent.getData();
                if (uri != null)
                {
                    // The "from" extra takes precedence, and the URI query parameter is used only
                    // when the extra is null or empty.
                    String from = intent.getStringExtra("from");
                    if (TextUtils.isEmpty(from))
                    {
                        from = uri.getQueryParameter("from");
                    }
                    if (TextUtils.equals(from, "")
                            || TextUtils.equals(from, "vivo") || TextUtils.equals(from, "oppo")
                            || TextUtils.equals(from, "")
                            )
                    {
                        now_from_outside = true;
                    }
                }
                // Push is checked before shortcut, so an intent matching both ends up with "5".
                if (IntentHelper.isPushIntent(intent))
                {
                    now_from = "4";
                }
                if (IntentHelper.isShortcutIntent(intent))
                {
                    now_from = "5";
                }
            }

        }

        // The first-start flag is cleared only after it has been logged, so isFirstStart is true
        // for the first report only.
        StatLogger.logAppStart(PrefsManager.defaultInstance().isFirstStart(),
                this.backgrounded, activity.getPackageName(), activity.getClass().getSimpleName(),now_from_outside,now_from);
        //清空首次启动判断
        PrefsManager.defaultInstance().markFirstStartDone();
    }

    /**
     * @param activity activity
     * @return referrer
     */
    public final String getReferrer(Activity activity)
    {
        try
        {
            // Reads the framework's private mReferrer field by reflection. Any failure, such as
            // the field being missing or access being refused, returns "No referrer" instead of
            // throwing.
            Class<?> activityCls = Class.forName("android.app.Activity");
            Field referrerField = activityCls.getDeclaredField("mReferrer");
            referrerField.setAccessible(true);
            return (String) referrerField.get(activity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "No referrer";
    }

}
