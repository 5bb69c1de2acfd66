/*
 * Empty RelativeLayout whose three constructors pass straight to the superclass, so it can be
 * inflated from XML or built in code; setup changes nothing and returns this for chaining.
 */
package com.dz.ad.view.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 免广告组件
 * 注意：这是一个空实现的 Stub 类
 */
public class FreeVipSkipAdView extends RelativeLayout {
    
    public FreeVipSkipAdView(Context context) {
        super(context);
    }
    
    public FreeVipSkipAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public FreeVipSkipAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public FreeVipSkipAdView setup() {
        return this;
    }
}
