/*
 * init first picks a Glide request manager bound to the request's fragment, activity or context,
 * so the load follows that owner's lifecycle. It then builds the load from the chosen source, adds
 * only the options the request sets, and hands the target ImageView to Glide.
 */
package imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Runs an ImageRequestBuilder through Glide: the source (url, uri, resource or file) is loaded
 * into the builder's ImageView, with its placeholder, error image, cache choice, transformation
 * and listener. Requests of a finished activity are dropped. Call on the main thread.
 */
public class ImageLoadEngine {
    /** Mode 1 decodes to a BitmapDrawable (the listeners of that mode expect one). */
    static final int MODE_BITMAP_DRAWABLE = 1;

    private static final ImageLoadEngine INSTANCE = new ImageLoadEngine();

    public static ImageLoadEngine getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void init(ImageRequestBuilder request) {
        if (request == null || request.imageView == null) {
            return;
        }
        RequestManager manager = requestManager(request);
        if (manager == null) {
            return;
        }
        // Mode 1 types the request as BitmapDrawable; any other mode decodes to a plain Drawable.
        RequestBuilder builder = request.mode == MODE_BITMAP_DRAWABLE
                ? manager.as(BitmapDrawable.class) : manager.asDrawable();
        builder = builder.load(source(request));
        RequestOptions options = new RequestOptions();
        // A placeholder drawable wins over a placeholder resource; a resource id of 0 means none.
        if (request.placeholder != null) {
            options = options.placeholder(request.placeholder);
        } else if (request.placeholderResId != 0) {
            options = options.placeholder(request.placeholderResId);
        }
        if (request.errorResId != 0) {
            options = options.error(request.errorResId);
        }
        if (request.skipCache) {
            // Skipping both caches makes every load fetch and decode the source again.
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (request.transformationFactory != null) {
            // The factory builds a new transformation from the view's context on each load.
            options = options.transform(request.transformationFactory.create(request.imageView.getContext()));
        }
        builder = builder.apply(options);
        if (request.listener != null) {
            builder = builder.listener(request.listener);
        }
        builder.into(request.imageView);
    }

    private static Object source(ImageRequestBuilder request) {
        // Types 1, 2 and 4 pick url, uri and resource; any other type uses the file, or the url
        // when there is no file.
        switch (request.sourceType) {
            case 1:
                return request.url;
            case 2:
                return request.uri;
            case 4:
                return request.resourceId;
            default:
                return request.file != null ? request.file : request.url;
        }
    }

    private static RequestManager requestManager(ImageRequestBuilder request) {
        // A fragment takes precedence; one not added, or already removed, drops the request.
        if (request.fragment != null) {
            return request.fragment.isAdded() ? Glide.with(request.fragment) : null;
        }
        if (request.contextType == 1 && request.activity != null) {
            return alive(request.activity) ? Glide.with(request.activity) : null;
        }
        // Context type 3 uses the request's own context; every other case falls back to the view's
        // context, checked below when it is an activity.
        Context context = request.contextType == 3 && request.context != null
                ? request.context : request.imageView.getContext();
        if (context instanceof Activity && !alive((Activity) context)) {
            // Glide.with throws for a destroyed activity, so such requests end here instead.
            return null;
        }
        return Glide.with(context);
    }

    private static boolean alive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
