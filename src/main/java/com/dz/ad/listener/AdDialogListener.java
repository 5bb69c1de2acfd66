package com.dz.ad.listener;

/**
 * 广告对话框监听器
 */
public interface AdDialogListener {
}
