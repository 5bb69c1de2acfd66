/*
 * Builds one process-wide progressive media source factory that reads through a disk cache, and
 * hands out media sources for URLs from it. ensureInitialized creates the factory lazily under a
 * lock, and createMediaSource needs it to have run first.
 */
package com.dz.video.exoplayer;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

/**
 * 媒体源管理器
 */
public class MediaSourceManager {
    /**
     * Static and built once, so every player shares one SimpleCache over a subfolder of the cache directory.
     */
    public static ProgressiveMediaSource.Factory extractorMediaSourceFactory;

    /**
     * Holder class whose static initializer creates the single instance when getInstance first
     * touches it.
     */
    public static class SingletonHolder {
        public static MediaSourceManager INSTANCE = new MediaSourceManager();

        public static MediaSourceManager getInstance() {
            return INSTANCE;
        }
    }

    public static MediaSourceManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public final void initMediaSourceFactory(Context context) {
        // HTTP requests carry a user agent built from the app's package name.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, context.getPackageName()));
        // Cache files live in cacheDir/media, and least recently used entries are evicted once the
        // total passes 200 * 1024 * 1024 = 209,715,200 bytes.
        SimpleCache simpleCache = new SimpleCache(new File(context.getCacheDir(), "media"), new LeastRecentlyUsedCacheEvictor(200 * 1024 * 1024L));
        // Flag 2 is FLAG_IGNORE_CACHE_ON_ERROR. Misses go to HTTP, cached spans are read from
        // files, and a cache sink factory writes fetched data into the cache.
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(simpleCache, dataSourceFactory, new FileDataSourceFactory(), new CacheDataSinkFactory(simpleCache, CacheDataSink.DEFAULT_FRAGMENT_SIZE), 2, null);
        extractorMediaSourceFactory = new ProgressiveMediaSource.Factory(cacheDataSourceFactory);
    }

    public void ensureInitialized(Context context) {
        // Checked again inside the lock so two threads racing here build only one factory and one
        // SimpleCache over the directory.
        if (extractorMediaSourceFactory == null) {
            synchronized (MediaSourceManager.class) {
                if (extractorMediaSourceFactory == null) {
                    initMediaSourceFactory(context);
                }
            }
        }
    }

    public MediaSource createMediaSource(String uri) {
        // Each call returns a new source for the parsed URI, all sharing the cached data source.
        return extractorMediaSourceFactory.createMediaSource(Uri.parse(uri));
    }

}
