/*
 * Empty FrameLayout for an in-book ad whose listener, close-button and style setters store
 * nothing, so it stays blank.
 */
package com.dz.ad.view.ad.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 书籍广告视图
 * 注意：这是一个空实现的 Stub 类
 * 广告将不会显示
 */
public class BookAdView extends FrameLayout {
    
    /**
     * Chains to the two-argument constructor with null attributes, which in turn passes default
     * style 0.
     */
    public BookAdView(@NonNull Context context) {
        this(context, null);
    }

    public BookAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is dropped; BookAdListener declares no methods, so any implementation of it is
     * accepted.
     */
    public void setOnListener(final BookAdListener bookAdListener) {
        // 空实现：不设置监听器
    }

    public void setShowCloseButton(boolean b) {
        // 空实现：不设置关闭按钮
    }

    /**
     * 设置样式
     * 空实现：不设置样式
     */
    public void setStyle(String style) {
        // 空实现：不设置样式
    }

    /**
     * 书籍广告监听器接口
     * 空实现：不提供任何回调
     */
    public interface BookAdListener {
    }
}
