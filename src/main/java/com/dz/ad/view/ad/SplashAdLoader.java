/*
 * Splash loader whose load ignores the containers and target class. Given a listener, it reports
 * failure synchronously with fixed arguments and code -1.
 */
package com.dz.ad.view.ad;

import android.view.View;
import android.view.ViewGroup;

import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;

/**
 * 开屏广告加载器
 * 注意：这是一个空实现的 Stub 类
 * 广告加载将直接通知失败
 */
public class SplashAdLoader {
    
    public void load(ViewGroup splashContainer, View skipContainer, Class targetClass, SplashAdListener listener) {
        // 空实现：直接通知广告加载失败
        if (listener != null) {
            listener.onADFail("adid=null", "", "", -1);
        }
    }
}
