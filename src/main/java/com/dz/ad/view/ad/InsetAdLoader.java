/*
 * Interstitial loader whose only state is the public ready flag, which isReady returns and no
 * method here sets.
 */
package com.dz.ad.view.ad;

import android.app.Activity;

import com.dz.lib.bridge.declare.ad.listener.InsetAdListener;

/**
 * 插页广告加载器
 * 注意：这是一个空实现的 Stub 类
 * 广告加载将直接通知失败
 */
public class InsetAdLoader {
    
    public boolean ready;
    
    /**
     * 加载插页广告
     */
    public void loadInsetAd(Activity activity, InsetAdListener listener) {
        // 空实现：直接通知广告加载失败
        if (listener != null) {
            // Fires before loadInsetAd returns, with fixed arguments and code -1; with a null
            // listener the call does nothing.
            listener.onADFail("adid=null", "", "", -1);
        }
    }
    
    public boolean isReady() {
        return ready;
    }
    
    public void release() {
        // 空实现
    }

    public boolean isLoading() {
        return false;
    }

    public void destroy() {
        // 空实现
    }
}
