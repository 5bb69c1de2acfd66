package listener;

import android.graphics.RectF;
import android.view.View;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.LayoutCallback;

import app.remote.model.BlockInfo;
import app.remote.model.TtsSection;

/**
 * What the reader view tells its host and asks it for: book and page events, taps, the blocks
 * (ads, recommendations) laid into pages, text conversion and decryption, and the neighbouring
 * chapters. reader.host.DefaultReaderListener answers all of them neutrally.
 */
public interface ReaderListener extends LayoutCallback {
    void onOpenBook(int type, int chapterIndex, boolean flag, int pageIndex);

    void onTurnPrePage(int type, int pageIndex, boolean isAuto);

    void onTurnNextPage(int type, int pageIndex, boolean isAuto);

    void onMenuAreaClick();

    void onImageAreaClick(String url, RectF rectF);

    void onBookStart();

    void onBookEnd();

    void onError();

    /** A block to lay into the page being laid out, or null. */
    BlockInfo onLayoutPage(DzFile doc, RectF rect, int adsu);

    void onTtsSectionReset(TtsSection sectionInfo);

    void onBlockViewShow(View view, BlockInfo blockInfo, DzFile md);

    boolean getShareSupport();

    /** The text converted (simplified/traditional Chinese) as the mode asks. */
    String convert(String str, int mode);

    /** A tap on the selection pop-up; true when handled. */
    boolean onPopClick(DzFile doc, String desc, String text, long start, long end, int topY);

    void onSizeException(int screenWidth, int screenHeight);

    BlockInfo getChapterTopBlockInfo(DzFile doc);

    BlockInfo getChapterEndBlockInfo(DzFile doc);

    /** The chapter file's text decrypted, or null when it isn't encrypted. */
    String decryptFile(DzFile doc);

    DzFile getPreDocInfo();

    DzFile getNextDocInfo();
}
