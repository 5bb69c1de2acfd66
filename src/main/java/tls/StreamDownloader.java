package tls;

import com.huawei.appmarket.component.buoycircle.impl.h.b.a_2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 下载公共接口
 */
public interface StreamDownloader {

    /**
     * 连接HttpUrl地址，从 {@code position} 位置处开始下载，并将下载的内容写入到 {@code os} 中
     *
     * @param url      链接地址
     * @param os       存储流
     * @param position 开始位置
     * @param length   写入大小
     * @return 返回实际下载数量
     * @throws IOException java io异常
     * @throws a_2 download 参数异常
     */
    int download(String url, OutputStream os, int position, int length) throws IOException, a_2;

    /**
     * 中断下载
     */
    void cancel();

    /**
     * 释放资源
     */
    void release();
}
