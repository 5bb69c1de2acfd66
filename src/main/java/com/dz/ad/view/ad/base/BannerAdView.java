/*
 * Empty FrameLayout used as a banner. loadAd, clearAd and the book, chapter, refresh and listener
 * setters keep nothing, so no child views are added and isLoading always reports false.
 */
package com.dz.ad.view.ad.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dz.ad.listener.BannerAdListener;

/**
 * Banner广告视图
 * 注意：这是一个空实现的 Stub 类
 * 广告将不会显示
 */
public class BannerAdView extends FrameLayout {
    
    /**
     * Constructors chain one into the next, filling in a null attribute set and then a default
     * style of 0, so every path ends in the three-argument FrameLayout constructor.
     */
    public BannerAdView(@NonNull Context context) {
        this(context, null);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * 加载广告
     * 空实现：不加载广告
     */
    public void loadAd(int adId, int width, int index2, int className, String adKey, String selectedCategory) {
        // 空实现：不加载广告
    }

    /**
     * 清除广告
     * 空实现：不清除广告
     */
    public void clearAd() {
        // 空实现：不清除广告
    }

    public boolean isLoading() {
        // 空实现：始终返回 false
        return false;
    }

    public void setAutoRefresh(boolean b) {
        // 空实现：不设置自动刷新
    }

    public void setBookId(String bookId) {
        // 空实现：不设置书籍ID
    }

    public void setChapterId(String chapterId) {
        // 空实现：不设置章节ID
    }

    public void setListener(BannerAdListener bannerAdListener) {
        // 空实现：不设置监听器
    }
}
