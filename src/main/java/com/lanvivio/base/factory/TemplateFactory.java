package com.lanvivio.base.factory;

import android.view.View;

import com.lanvivio.base.bean.DZFeedSky;
import com.lanvivio.base.loadparam.FeedSkyLoadParam;

/**
 * Makes the view of one feed ad from its template. A factory is given the ad and the load
 * parameters; getView makes the view and hands it to the callback.
 */
public abstract class TemplateFactory {
    /** What a click on the ad does (DZFeedSky.getInteractionType()). */
    public static final int OPEN_H5_IN_APP = 1;
    public static final int OPEN_H5_IN_BROWSER = 2;
    public static final int DOWNLOAD_APP = 3;
    public static final int INSTALL_APP = 4;
    public static final int DOWNLOADING = 5;
    public static final int DEEP_LINK = 6;

    public DZFeedSky feedSkyBean;
    public FeedSkyLoadParam param;

    public TemplateFactory(DZFeedSky feedSkyBean, FeedSkyLoadParam param) {
        this.feedSkyBean = feedSkyBean;
        this.param = param;
    }

    /** Inflates the template's layout. */
    public abstract View InflateView();

    /** Inflates and fills the template's view. */
    public abstract View create();

    /** Makes the view and gives it to the callback. */
    public abstract void getView(CreateViewCallback callback);
}
