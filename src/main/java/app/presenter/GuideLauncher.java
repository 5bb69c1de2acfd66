/*
 * Drives the guide screen for a ComicPagerView. It pages through guide items, adds a home-screen
 * shortcut when the launcher reports none, and then hands off to the main screen. setEnabled calls
 * loadAndNavigate, which navigates at once or, on a first launch while the ocpc flag is set, waits
 * on a short timer first. navigateToMain does the one-time app setup and picks the target
 * activity. It merges notification and guide extras into the intent, hands the intent to the view,
 * and posts message 1 to the view's handler after 500 ms.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.bookshelf.sync.BookInitializer;
import app.common.PrefsManager;
import app.common.StorageUtils;
import app.contract.ComicPagerView;
import app.core.AppContextHolder;
import io.reactivex.disposables.Disposable;
import notification.NotificationIntentResolver;
import app.popup.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.common.StatLogger;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.guide.GuideMarketingBooksHelper;
import com.tormedex.activity.teenager.TeenagerActivity;
import com.tormedex.bean.CloudyNotication;
import com.dzpay.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class GuideLauncher implements LoadingView {
    /**
     * Supplies the context, pager state, guide intent, dialogs and handler that every method here
     * reads.
     */
    public ComicPagerView view;

    /**
     * Handle to the delay timer from delayThenNavigate, captured in onSubscribe and disposed once
     * the timer completes or fails.
     */
    public Disposable subscription;

    public GuideLauncher(ComicPagerView guideView) {
        this.view = guideView;
    }

    /**
     * Receives null when reached through setEnabled, because that path passes no list.
     */
    public final void initAppData(ArrayList<String> arrayList) {
        BookInitializer.getInstance().loadMarketingBooks(arrayList);
    }

    /**
     * Looks up the app name as a title in the launcher favorites provider. Any exception, such as
     * a missing provider or permission, returns false, so a failed lookup reads as no shortcut.
     */
    public final boolean hasShortcut() {
        boolean exists = false;
        try {
            Cursor query = this.view.getContext().getContentResolver().query(Uri.parse("content://com.android.launcher2.settings/favorites?notify=true"), new String[]{"title", "iconResource"}, "title=?", new String[]{this.view.getContext().getString(R.string.app_name)}, null);
            if (query != null && query.getCount() > 0) {
                exists = true;
            }
            // The cursor is closed when open, and both return paths give the same result.
            if (query != null && !query.isClosed()) {
                query.close();
                return exists;
            }
            return exists;
        } catch (Exception e) {
            return exists;
        }
    }

    public final void createShortcut() {
        // Builds an install-shortcut broadcast named after the app. Its target is LogoActivity,
        // started as a MAIN/LAUNCHER intent, with the push drawable as its icon.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("android.intent.extra.shortcut.NAME", this.view.getContext().getString(R.string.app_name));
        // A false duplicate flag asks the launcher not to add a second copy with the same name.
        intent.putExtra("duplicate", false);
        Intent intent2 = new Intent("android.intent.action.MAIN");
        intent2.setClassName(this.view.getContext(), LogoActivity.class.getName());
        intent2.addCategory("android.intent.category.LAUNCHER");
        intent.putExtra("android.intent.extra.shortcut.INTENT", intent2);
        intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this.view.getContext(), com.lanvivio.aikan.R.drawable.push));
        this.view.getContext().sendBroadcast(intent);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes no list, so first-launch setup hands null to initAppData.
        loadAndNavigate(null, enabled);
    }

    @Override
    public void nextPage() {
        // [0] is the item count, [1] the current position
        int[] currentItemData = this.view.getCurrentItemData();
        int current = currentItemData[1];
        // Advances only while a later item exists. With a count of 3, position 1 moves to 2 and
        // position 2 stays put.
        if (currentItemData[0] - 1 > current) {
            this.view.setCurrentItem(current + 1);
        }
    }

    @Override
    public void ensureShortcut() {
        // The broadcast is skipped when the favorites query already finds the app's title.
        if (hasShortcut()) {
            return;
        }
        createShortcut();
    }

    public final void navigateToMain(ArrayList<String> arrayList, boolean enabled) {
        // The view is destroyed and statistics flushed before any check, so the storage-missing
        // path also leaves the guide torn down.
        this.view.destroyView();
        StatLogger.flush();
        // Without storage the method shows a toast and finishes the activity instead of
        // navigating. This requires the view's context to be an Activity.
        if (!StorageUtils.isStorageAvailable()) {
            ToastUtils.showTextShort("\u5b58\u50a8\u5361\u4e0d\u5b58\u5728,\u8bf7\u68c0\u67e5\u5b58\u50a8\u5361!");
            ((Activity) this.view.getContext()).finish();
            return;
        }
        boolean teenagerMode = AppContextHolder.teenagerMode;
        Class targetClass = Main2Activity.class;
        if (teenagerMode) {
            targetClass = TeenagerActivity.class;
        }
        Intent intent = new Intent(this.view.getContext(), (Class<?>) targetClass);
        PrefsManager prefsManagerWithInit = PrefsManager.getInstance(this.view.getContext());
        // One-time setup guarded by isAppInitialized. Marketing books are fetched only outside
        // teenager mode, the flag is then stored as true, and the intent is marked as coming from
        // the guide.
        if (!prefsManagerWithInit.getBooleanWithDefault("isAppInitialized", false)) {
            if (!teenagerMode) {
                GuideMarketingBooksHelper.getInstance().getMarketingBooks();
            }
            initAppData(arrayList);
            PrefsManager.getInstance(this.view.getContext()).putBoolean("isAppInitialized", true);
            intent.putExtra("from", GuideActivity.class.getName());
        }
        // A notification payload in the guide intent can replace the whole target intent, which
        // drops the extras set above.
        if (getGuideIntent() != null) {
            CloudyNotication cloudyNotication = (CloudyNotication) getGuideIntent().getSerializableExtra("notifyData");
            NotificationIntentResolver.Result result = cloudyNotication != null ? NotificationIntentResolver.resolve(this.view.getContext(), cloudyNotication, true) : null;
            Intent notifyIntent = result != null ? result.intent : null;
            if (notifyIntent != null) {
                ALog.d("GuideActivity::: finishGuideByType-->  it != null:: " + notifyIntent.getStringExtra("from_msg") + "    " + notifyIntent.getAction());
                intent = notifyIntent;
            }
            ALog.d("GuideActivity::: finishGuideByType-->  it == null");
        }
        // selectTab is added only when the stored tab is 0. The stored value is then reset to -1,
        // so it applies to one launch.
        int mainTab = PrefsManager.defaultInstance().getMainTab();
        if (mainTab == 0) {
            intent.putExtra("selectTab", mainTab);
        }
        // All guide-intent extras are copied onto the target, overriding any same-named keys set
        // earlier.
        Bundle extras = getGuideIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        PrefsManager.defaultInstance().setMainTab(-1);
        this.view.setMainIntent(intent);
        // The intent is stored on the view before message 1 reaches its handler 500 ms later.
        this.view.getNewHandler().sendEmptyMessageDelayed(1, 500L);
    }

    public Intent getGuideIntent() {
        return this.view.getGuideIntent();
    }

    public void loadAndNavigate(ArrayList<String> arrayList, boolean enabled) {
        this.view.showLoading();
        // The delayed path is taken only when both the first-launch flag and the ocpc-loading flag
        // are set.
        if (PrefsManager.getInstance(this.view.getContext()).isAppFirstLaunch() && PrefsManager.getInstance(this.view.getContext()).isOcpcLoading()) {
            delayThenNavigate(arrayList, enabled);
        } else {
            navigateToMain(arrayList, enabled);
        }
    }

    public final void delayThenNavigate(final ArrayList<String> arrayList, final boolean enabled) {
        // Milliseconds since dz_init_time. When no time is stored, the default is the current
        // time, so the result is about 0 and navigation happens at once.
        long elapsedMillis = System.currentTimeMillis() - PrefsManager.defaultInstance().getLong("dz_init_time", System.currentTimeMillis());
        // Only an elapsed time strictly between 2500 and 4000 ms waits, and the wait ends 4500 ms
        // after init. For example, 3000 ms elapsed gives a 1500 ms timer, while 2000 or 4200 ms
        // navigate immediately.
        if (elapsedMillis <= 2500 || elapsedMillis >= 4000) {
            navigateToMain(arrayList, enabled);
            ALog.d("deleyToMain:: " + elapsedMillis);
            return;
        }
        Observable.timer(4500 - elapsedMillis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // A dialog covers the wait and is dismissed in onComplete.
                GuideLauncher.this.view.showDialog();
                GuideLauncher.this.subscription = disposable;
                ALog.d("deleyToMain-onSubscribe");
            }

            @Override
            public void onError(Throwable e) {
                ALog.d("deleyToMain-onError");
                // Navigation still happens when the timer fails.
                GuideLauncher.this.navigateToMain(arrayList, enabled);
                if (GuideLauncher.this.subscription != null) {
                    GuideLauncher.this.subscription.dispose();
                }
            }

            @Override
            public void onComplete() {
                ALog.d("deleyToMain-onComplete");
                GuideLauncher.this.view.dissMissDialog();
                GuideLauncher.this.navigateToMain(arrayList, enabled);
                if (GuideLauncher.this.subscription != null) {
                    GuideLauncher.this.subscription.dispose();
                }
            }

            @Override
            public void onNext(Long value) {
                ALog.d("deleyToMain-onNext");
            }
        });
    }
}
