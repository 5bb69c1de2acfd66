/*
 * Describes one image load as a mutable, chainable set of public fields. into starts a request
 * with a target ImageView and mode 2, and the setters record the source, context, placeholders,
 * listener and cache flag. The source and context setters also write a numeric code into
 * sourceType or contextType, so whoever consumes the builder can tell which field holds the data.
 * Later calls overwrite earlier ones, and the builder itself loads nothing.
 */
package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class ImageRequestBuilder {
    public String url;
    public Uri uri;
    public int resourceId;
    public File file;
    public Context context;
    public FragmentActivity activity;
    public Fragment fragment;
    public ImageView imageView;

    public int mode;
    /**
     * Source codes written here are 1 for url, 2 for uri and 4 for resourceId, and the value stays
     * 0 if no source setter was called.
     */
    public int sourceType;

    /**
     * Context codes written here are 1 for withActivity and 3 for withContext, and the value stays
     * 0 if neither was called.
     */
    public int contextType;
    public int placeholderResId;
    public Drawable placeholder;
    public int errorResId;
    public RequestListener listener;

    /**
     * Defaults to false, so caching is used unless setSkipCache(true) is called.
     */
    public boolean skipCache = false;
    public TransformationFactory transformationFactory;

    public static ImageRequestBuilder into(ImageView imageView) {
        ImageRequestBuilder builder = new ImageRequestBuilder();
        builder.imageView = imageView;
        // The default mode from into; setMode can replace it later.
        builder.mode = 2;
        return builder;
    }

    public ImageRequestBuilder setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    /**
     * 设置错误的图片R资源Id
     *
     * @param errorResId resourceId
     * @return ImageRequestBuilder
     */
    public ImageRequestBuilder setErrorResId(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    /**
     * 设置要加载的url
     *
     * @param url url
     * @return ImageRequestBuilder
     */
    public ImageRequestBuilder setUrl(String url) {
        // Only the code switches: calling setUri and then setUrl leaves uri set but makes
        // sourceType 1, so a consumer must branch on sourceType rather than on which field is
        // non-null.
        this.sourceType = 1;
        this.url = url;
        return this;
    }

    public ImageRequestBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getContextType() {
        return contextType;
    }

    public ImageRequestBuilder withActivity(FragmentActivity activity) {
        // Like the source setters, this overwrites any earlier context choice; withActivity
        // followed by withContext ends with contextType 3.
        this.contextType = 1;
        this.activity = activity;
        return this;
    }

    /**
     * 是否跳过缓存
     *
     * @param skipCache true 跳过 false 不跳过
     * @return ImageRequestBuilder
     */
    public ImageRequestBuilder setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
        return this;
    }

    public boolean isSkipCache() {
        return skipCache;
    }

    public ImageRequestBuilder setUri(Uri uri) {
        this.sourceType = 2;
        this.uri = uri;
        return this;
    }

    public ImageRequestBuilder setResourceId(@DrawableRes int resourceId) {
        this.sourceType = 4;
        this.resourceId = resourceId;
        return this;
    }

    public ImageRequestBuilder withContext(Context context) {
        this.contextType = 3;
        this.context = context;
        return this;
    }

    public ImageRequestBuilder setListener(RequestListener listener) {
        this.listener = listener;
        return this;
    }

}
