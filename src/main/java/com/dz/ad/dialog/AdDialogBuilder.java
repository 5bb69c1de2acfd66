/*
 * Builder whose setters return the same instance for chaining while discarding the text given.
 */
package com.dz.ad.dialog;

/**
 * 广告对话框构建器
 * 注意：这是一个空实现的 Stub 类
 */
public class AdDialogBuilder {
    
    public AdDialogBuilder setTitle(String title) {
        return this;
    }
    
    public AdDialogBuilder setMessage(String message) {
        return this;
    }
}
