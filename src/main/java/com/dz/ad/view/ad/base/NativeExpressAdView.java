/*
 * Template ad container built on FrameLayout whose load, show, refresh, sizing and setter methods
 * store nothing and add no views. clearAd is the only method with a visible effect: it empties the
 * container and makes its background transparent. isLoading always returns false.
 */
package com.dz.ad.view.ad.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dz.ad.listener.AdListener;

/**
 * 原生模板广告视图
 * 注意：这是一个空实现的 Stub 类
 * 广告将不会显示
 */
public class NativeExpressAdView extends FrameLayout {
    
    /**
     * Passes null attributes, and the two-argument form then passes default style 0, so both reach
     * the three-argument FrameLayout constructor.
     */
    public NativeExpressAdView(@NonNull Context context) {
        this(context, null);
    }

    public NativeExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * 设置广告宽度
     * 空实现：不设置宽度
     */
    public void setAdWidth(int width) {
        // 空实现：不设置宽度
    }

    /**
     * 显示广告
     * 空实现：不显示广告
     */
    public void showAd(int i, boolean b) {
        // 空实现：不显示广告
    }

    /**
     * 加载广告
     * 空实现：不加载广告
     */
    public void loadAd(int id, int width, int index1, int index2, int className, String adKey, String selectedCategory) {
        // 空实现：不加载广告
    }

    public boolean isLoading() {
        // 空实现：始终返回 false
        return false;
    }

    public void setAutoRefresh(boolean b) {
        // 空实现：不设置自动刷新
    }

    public void refresh() {
        // 空实现：不刷新
    }

    public void setBookId(String bookId) {
        // 空实现：不设置书籍ID
    }

    public void setChapterId(String chapterId) {
        // 空实现：不设置章节ID
    }

    /**
     * Calling this on an already empty container leaves it empty and transparent. The
     * setWaitShow(false) step changes nothing, since setWaitShow stores no flag.
     */
    public void clearAd() {
        removeAllViews(); // 清理所有 child view
        setWaitShow(false); // 不再等待显示广告
        setBackgroundColor(Color.TRANSPARENT); // 恢复 container 背景色
    }

    /**
     * 设置广告监听器
     * 空实现：不设置监听器
     */
    public void setOnAdListener(AdListener adListener) {
        // 空实现：不设置监听器
    }

    /**
     * 设置容器视图
     * 空实现：不设置容器视图
     */
    public void setContainerView(ViewGroup containerView) {
        // 空实现：不设置容器视图
    }

    /**
     * 设置是否等待显示广告
     * 空实现：不设置显示状态
     */
    public void setWaitShow(boolean show) {
        // 空实现：不设置显示状态
    }
}
