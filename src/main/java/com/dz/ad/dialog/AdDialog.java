/*
 * Ad dialog whose constructor, setters, show and dismiss keep no state and have no effect. Nothing
 * is displayed, and this class never invokes the listener or the dismiss callback passed in.
 */
package com.dz.ad.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.dz.ad.listener.AdDialogListener;

/**
 * 广告对话框
 * 注意：这是一个空实现的 Stub 类
 */
public class AdDialog {
    
    public AdDialog(Activity activity, String adId, int adType, int adSpace, String title, String message, String buttonText, AdDialogBuilder builder, String content) {
        // 空实现
    }
    
    /**
     * 设置监听器
     */
    public void setListener(AdDialogListener listener) {
        // 空实现
    }
    
    /**
     * 显示对话框
     */
    public void show() {
        // 空实现
    }

    public void setDismissCallback(DialogInterface.OnDismissListener onDismissListener) {
        // 空实现
    }

    public void dismiss() {
        // 空实现
    }
}
