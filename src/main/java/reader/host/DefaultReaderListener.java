/*
 * Does-nothing ReaderListener that a caller can subclass to override only the events it needs.
 * Void events are ignored; queries return null, false or their input unchanged, so by default
 * there are no extra blocks, no sharing, no decrypted text and no neighbouring documents.
 */
package reader.host;

import android.graphics.RectF;
import android.view.View;

import app.remote.model.BlockInfo;
import app.remote.model.TtsSection;

import com.tormedex.reader.model.DzFile;

import listener.ReaderListener;

/**
 * 简单实现监听方法
 */

public class DefaultReaderListener implements ReaderListener {
    @Override
    public void onOpenBook(int type, int chapterIndex, boolean flag, int pageIndex) {

    }

    @Override
    public void onTurnPrePage(int type, int pageIndex, boolean isAuto) {

    }

    @Override
    public void onTurnNextPage(int type, int pageIndex, boolean isAuto) {

    }

    @Override
    public void onMenuAreaClick() {

    }

    @Override
    public void onImageAreaClick(String url, RectF rectF) {

    }

    @Override
    public void onBookStart() {

    }

    @Override
    public void onBookEnd() {

    }

    @Override
    public void onError() {

    }

    @Override
    public BlockInfo onLayoutPage(DzFile doc, RectF rect, int adsu) {
        return null;
    }

    @Override
    public void onTtsSectionReset(TtsSection sectionInfo) {

    }

    @Override
    public void onBlockViewShow(View view, BlockInfo blockInfo, DzFile md) {

    }

    @Override
    public boolean getShareSupport() {
        return false;
    }

    @Override
    public String convert(String str, int msGB2TrSGPre) {
        return str;
    }

    @Override
    public boolean onPopClick(DzFile doc, String desc, String text, long le2, long re3, int topy) {
        return false;
    }

    @Override
    public void onSizeException(int screenWidth, int screenHeight) {

    }

    @Override
    public BlockInfo getChapterTopBlockInfo(DzFile doc) {
        return null;
    }

    @Override
    public BlockInfo getChapterEndBlockInfo(DzFile doc) {
        return null;
    }

    @Override
    public String decryptFile(DzFile doc) {
        return null;
    }

    @Override
    public DzFile getPreDocInfo() {
        return null;
    }

    @Override
    public DzFile getNextDocInfo() {
        return null;
    }
}
