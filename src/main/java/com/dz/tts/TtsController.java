package com.dz.tts;

/**
 * Implemented by AbstractTtsEngine. Enqueued text is synthesized and played in order, and stop()
 * discards everything still queued.
 */
public interface TtsController {

    /**
     * 清除缓存文件
     */
    void clearCache();

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    void setListener(TtsListener listener);

    /**
     * 设置音量
     *
     * @param left  左声道
     * @param right 右声道
     */
    void setVolume(float left, float right);

    /**
     * 播放
     */
    void play();

    /**
     * 添加待合成任务
     *
     * @param text   待合成文字
     * @param userId 用户ID
     */
    void enqueue(String text, String userId);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();
}
