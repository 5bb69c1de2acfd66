package com.dz.ad.listener;

/**
 * Banner广告监听器
 */
public interface BannerAdListener {
}
