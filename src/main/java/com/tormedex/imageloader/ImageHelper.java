package com.tormedex.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The app-wide image loader (ImageLoaderManager holds it), loading with the application context
 * so a load does not keep a screen alive.
 */
public class ImageHelper {
    private final Context appContext;

    public ImageHelper(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /** Loads the URL into the view; an empty URL clears it. */
    public void load(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(appContext).load(url).into(imageView);
    }
}
