/*
 * Loads images in two ways. View loads fill an ImageRequestBuilder with a target view, a context
 * or FragmentActivity, a source (resource id, URL or Uri), an optional error or placeholder
 * resource and mode 1. The builder is handed to ImageLoadEngine from a task given to
 * ThreadPool.post. Bitmap fetches call Glide directly and block on get(), so the async entry
 * points move that work to ThreadPool.execute when called on the main thread, then deliver the
 * result to a DownloadCallback on the activity's UI thread. Failures are logged with ALog, and
 * some paths also report them to EventRecorder; none are rethrown.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.dz.lib.utils.ALog;

import executor.ThreadPool;
import imageloader.ImageLoadEngine;
import imageloader.ImageRequestBuilder;

public class ImageLoader2 {

    /**
     * Volatile so that a thread reading a non-null value also sees the fully constructed object.
     */
    public static volatile ImageLoader2 instance;

    public static ImageLoader2 getInstance() {
        // Double-checked locking: the unlocked check avoids synchronizing once the instance
        // exists, and the second check inside the lock stops two racing threads from each creating
        // one.
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    /**
     * Always sets skip-cache to true, unlike the URL loads, which leave it unset. The caller
     * returns as soon as the task is posted, so errors while building or starting the request are
     * only logged.
     */
    public void loadImageRes(final Context context, final ImageView view, final int resId) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.into(view);
                    imageRequestBuilder.withContext(context);
                    imageRequestBuilder.setResourceId(resId);
                    imageRequestBuilder.setMode(1);
                    imageRequestBuilder.setSkipCache(true);
                    ImageLoadEngine.getInstance().init(imageRequestBuilder);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    public void loadImage(final Context context, final ImageView view, String url) {
        // -10 fails the errorRes >= 0 test in loadImageWithSize, so no error image is set; no
        // width or height is passed along.
        loadImageWithSize(context, view, url, -10);
    }

    public void loadImageFromContext(final Context context, final ImageView view, String url) {
        // The cast runs on the caller's thread before anything is posted, so context must be an
        // Activity or the ClassCastException reaches the caller. loadImageForActivity later casts
        // to FragmentActivity, but that cast fails inside its caught task.
        loadImageForActivity((Activity) context, view, url, -10);
    }

    /**
     * Both methods are invoked on the activity's UI thread through runOnUiThread; downloadSuccess
     * gets only a non-null bitmap, and a null result or an exception leads to downloadFailed.
     */
    public interface DownloadCallback {

        void downloadSuccess(Bitmap bitmap);

        void downloadFailed();
    }

    // skipMemorryCache == true enables both memory and disk caching; false disables them
    public final void fetchBitmap(Activity activity, Fragment fragment, String url, final DownloadCallback callback,
                                  boolean skipMemorryCache) {
        // get() blocks until the bitmap is decoded at its original size, so this must run off the
        // main thread. Glide refuses get() on the main thread; that lands in the catch below,
        // which passes downloadFailed to the callback.
        try {
            // The activity is preferred, which ties the Glide request to it; the fragment is used
            // only when activity is null.
            RequestManager requestManager = activity != null ? Glide.with(activity) : Glide.with(fragment);
            DiskCacheStrategy diskCacheStrategy = skipMemorryCache ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE;
            final RequestOptions opts =
                    new RequestOptions().skipMemoryCache(!skipMemorryCache).diskCacheStrategy(diskCacheStrategy);
            final Bitmap bitmap0 =
                    requestManager.asBitmap().load(url).apply(opts).into(ViewTarget.SIZE_ORIGINAL, ViewTarget.SIZE_ORIGINAL)
                            .get();
            // Delivery needs a background thread plus a non-null, non-finishing activity. For a
            // fragment-only call or a finishing activity, the fetched bitmap is dropped and the
            // callback never runs.
            if (Looper.getMainLooper() != Looper.myLooper() && activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (bitmap0 != null) {
                                callback.downloadSuccess(bitmap0);
                            } else {
                                callback.downloadFailed();
                            }

                        } catch (Exception e) {
                            // Exceptions thrown by the callback are caught here, so they are
                            // logged and reported instead of escaping on the UI thread.
                            ALog.printStackTrace(e);
                            EventRecorder.reportException(new Exception("dz:downloadImageBitmapFromUrlImpl", e));
                        }
                    }
                });

            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
            EventRecorder.reportException(
                    new Exception("dz:downloadImageBitmapFromUrlImpl", e));
            // The failure reaches the callback only if the activity is still usable; see
            // postDownloadFailed.
            postDownloadFailed(activity, callback);
        }
    }

    /**
     * Nothing is posted for a null or finishing activity. Inside the task, a plain Activity fails
     * the FragmentActivity cast, which is only logged, so nothing loads. A placeholderRes below
     * zero leaves the placeholder unset.
     */
    public void loadImageResized(final Activity activity, final ImageView view, final String url, final int placeholderRes) {
        if (isActivityAlive(activity)) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ImageRequestBuilder imageRequestBuilder =
                                ImageRequestBuilder.into(view);
                        imageRequestBuilder.withActivity((FragmentActivity) activity);
                        imageRequestBuilder.setUrl(url);
                        imageRequestBuilder.setMode(1);
                        if (placeholderRes >= 0) {
                            imageRequestBuilder.setPlaceholderResId(placeholderRes);
                        }
                        ImageLoadEngine.getInstance().init(imageRequestBuilder);
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                }
            });
        }
    }

    /**
     * Called on the main thread, the blocking fetch moves to ThreadPool.execute through the static
     * downloadBitmapSized. Called elsewhere, it runs on, and blocks, the current thread. The
     * fragment is always null here, so Glide is scoped to the activity.
     */
    public void downloadBitmapInBackground(final Activity activity,
                                           final String url,
                                           final int width, final int height,
                                           final DownloadCallback callback,
                                           final boolean skipMemorryCache) {
        if (isActivityAlive(activity)) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadBitmapSized(ImageLoader2.this, activity, null, url, width, height, callback, skipMemorryCache);
                    }
                });
            } else {
                fetchBitmapWithSize(activity, null, url, width, height, callback, skipMemorryCache);
            }
        }
    }

    /**
     * Same thread choice as downloadBitmapInBackground, but fetches at the original size through
     * fetchBitmapOn and fetchBitmap.
     */
    public void downloadBitmapAsync(final Activity activity, final String url, final DownloadCallback callback,
                                    final boolean skipMemorryCache) {
        if (isActivityAlive(activity)) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        fetchBitmapOn(ImageLoader2.this, activity, null, url, callback, skipMemorryCache);
                    }
                });
            } else {
                fetchBitmap(activity, null, url, callback, skipMemorryCache);
            }
        }
    }

    public void loadImageActivity(final Activity activity, final ImageView view, String url) {
        loadImageForActivity(activity, view, url, -10);
    }

    /**
     * True only for a non-null activity that is not finishing.
     */
    public final boolean isActivityAlive(final Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * errorRes is applied only when zero or above, so the -10 passed by loadImage means none. No
     * liveness check guards this path, and failures are reported to EventRecorder as well as
     * logged.
     */
    public void loadImageWithSize(final Context context, final ImageView view, final String url, final int errorRes) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.into(view);
                    imageRequestBuilder.withContext(context);
                    imageRequestBuilder.setUrl(url);
                    imageRequestBuilder.setMode(1);
                    if (errorRes >= 0) {
                        imageRequestBuilder.setErrorResId(errorRes);
                    }
                    ImageLoadEngine.getInstance().init(imageRequestBuilder);

                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    EventRecorder.reportException(new Exception("dz:glideImageLoadFromUrl", e));
                }
            }
        });
    }

    /**
     * Static forwarder called from the runnable in downloadBitmapInBackground, which passes
     * ImageLoader2.this explicitly.
     */
    public static void downloadBitmapSized(final ImageLoader2 instance,
                                           final Activity activity, final Fragment fragment,
                                           final String url, final int width,
                                           final int height, final DownloadCallback callback, final boolean skipMemorryCache) {
        instance.fetchBitmapWithSize(activity, fragment, url, width, height, callback, skipMemorryCache);
    }

    /**
     * Static forwarder called from the runnable in downloadBitmapAsync.
     */
    public static void fetchBitmapOn(ImageLoader2 instance, Activity activity, Fragment fragment, String url, DownloadCallback callback,
                                     boolean skipMemorryCache) {
        instance.fetchBitmap(activity, fragment, url, callback, skipMemorryCache);
    }

    /**
     * Follows the same flow as fetchBitmap, but Glide decodes for the given width and height. A
     * skipMemorryCache of true keeps the memory cache and uses DiskCacheStrategy.RESOURCE. False
     * gives, for example, skipMemoryCache(true) with DiskCacheStrategy.NONE. get() blocks, so a
     * main-thread call throws and the catch reports failure.
     */
    public final void fetchBitmapWithSize(Activity activity, Fragment fragment,
                                          String url, int width, int height,
                                          final DownloadCallback callback, boolean skipMemorryCache) {
        try {
            RequestManager requestManager = activity != null ? Glide.with(activity) : Glide.with(fragment);
            DiskCacheStrategy diskCacheStrategy = skipMemorryCache ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE;
            final RequestOptions opts =
                    new RequestOptions().skipMemoryCache(!skipMemorryCache).diskCacheStrategy(diskCacheStrategy);
            final Bitmap bitmap0 = requestManager.asBitmap().load(url).apply(opts).into(width, height).get();
            // Only a background thread with a live activity delivers the result; otherwise the
            // bitmap is discarded.
            if (Looper.getMainLooper() != Looper.myLooper() && activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap0 != null) {
                            callback.downloadSuccess(bitmap0);
                        } else {
                            callback.downloadFailed();
                        }
                    }
                });
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
            EventRecorder.reportException(
                    new Exception("dz:downloadImageBitmapFromUrlByWidthAndHeightImpl", e));
            postDownloadFailed(activity, callback);
        }
    }

    /**
     * With a null or finishing activity no failure is signalled, so fragment-only callers never
     * learn of errors.
     */
    private static void postDownloadFailed(Activity activity, final DownloadCallback callback) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.downloadFailed();
                }
            });
        }
    }

    /**
     * Nothing is posted for a null or finishing activity. A plain Activity fails the
     * FragmentActivity cast inside the try and is only logged. An errorRes below zero, such as the
     * -10 from loadImageActivity, loadImageSimple and loadImageFromContext, sets no error image.
     */
    public void loadImageForActivity(final Activity activity, final ImageView view, final String url, final int errorRes) {
        if (isActivityAlive(activity)) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.into(view);
                        imageRequestBuilder.withActivity((FragmentActivity) activity);
                        imageRequestBuilder.setUrl(url);
                        imageRequestBuilder.setMode(1);
                        if (errorRes >= 0) {
                            imageRequestBuilder.setErrorResId(errorRes);
                        }
                        ImageLoadEngine.getInstance().init(imageRequestBuilder);

                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                }
            });
        }
    }

    public void loadImageSimple(final Activity activity, final ImageView view, String url) {
        loadImageForActivity(activity, view, url, -10);
    }

    /**
     * Same as loadImageWithSize with a BitmapDrawable listener attached; it has no liveness check,
     * and errors are reported to EventRecorder.
     */
    public void loadImageWithListener(final Context context, final ImageView view, final String url, final int errorRes,
                                      final RequestListener<BitmapDrawable> listener) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.into(view);
                    imageRequestBuilder.withContext(context);
                    imageRequestBuilder.setUrl(url);
                    imageRequestBuilder.setMode(1);
                    imageRequestBuilder.setListener(listener);

                    if (errorRes >= 0) {
                        imageRequestBuilder.setErrorResId(errorRes);
                    }
                    ImageLoadEngine.getInstance().init(imageRequestBuilder);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    EventRecorder.reportException(new Exception("dz:glideImageLoadFromUrl",
                            e));
                }
            }
        });
    }

    /**
     * skipCacheStrategy goes straight to setSkipCache, so the caller decides, whereas loadImageRes
     * always skips the cache.
     */
    public void loadImageFromUri(final Activity activity, final ImageView view, final Uri uri, final int errorRes,
                                 final boolean skipCacheStrategy) {
        if (isActivityAlive(activity)) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.into(view);
                        imageRequestBuilder.withActivity((FragmentActivity) activity);
                        imageRequestBuilder.setUri(uri);
                        imageRequestBuilder.setMode(1);
                        imageRequestBuilder.setSkipCache(skipCacheStrategy);
                        if (errorRes >= 0) {
                            imageRequestBuilder.setErrorResId(errorRes);
                        }
                        ImageLoadEngine.getInstance().init(imageRequestBuilder);

                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                        EventRecorder.reportException(
                                new Exception("dz:glideImageLoadFromUri", e));
                    }
                }
            });
        }
    }
}
