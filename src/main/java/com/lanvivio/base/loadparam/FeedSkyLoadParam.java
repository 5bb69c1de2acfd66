package com.lanvivio.base.loadparam;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * How a feed ad is to be shown: where, in what size and on what background.
 */
public class FeedSkyLoadParam {
    private final Context context;
    private final ViewGroup container;
    private int[] templateSize = new int[]{0, 0};
    private int backgroundColor = Color.WHITE;

    public FeedSkyLoadParam(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public Context getContext() {
        return context;
    }

    /** The parent the ad's view will be added to. */
    public ViewGroup getContainer() {
        return container;
    }

    /** Width and height in pixels; a width of 0 keeps the template's own size, a height of 0 wraps. */
    public int[] getTemplateSize() {
        return templateSize;
    }

    public void setTemplateSize(int width, int height) {
        templateSize = new int[]{width, height};
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
