package reader.host;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import java.util.List;

import app.reader.ChapterContent;
import app.reader.PageCache;
import app.reader.PageLayout;
import app.remote.model.TextGlyph;
import app.remote.model.TtsSection;
import host.ReaderAnimator;
import listener.ReaderListener;

/**
 * The reader view (com.tormedex.reader.widget.DzReaderLayout) as its parts and its host see it:
 * the open chapter, its pages and their look, page turning, text selection and read-aloud
 * sections.
 */
public interface ReaderHost {
    Context getContext();

    void postInvalidate();

    View getMainView();

    Handler getMainHandler();

    int getViewWidth();

    int getViewHeight();

    ReaderListener getReaderListener();

    void setReaderListener(ReaderListener listener);

    PageViewHost getReaderContainer();

    PageCache getRenderManager();

    ReaderAnimator getReaderAnim();

    /** Opens the chapter at its currentPos. */
    void loadDocument(DzFile document);

    /** The open chapter with the shown page's position, text and progress. */
    DzFile getDocument();

    void showPage(ChapterContent chapter, PageLayout page, boolean forward);

    void showAnimView();

    void refreshPage();

    void resetPages();

    void resetLayout();

    void setFontSize();

    void setScale(float scale);

    void setColorStyle(int colorStyle);

    void setLayoutStyle(int layoutStyle);

    void setAnimStyle(int animStyle);

    boolean isCurlAnim();

    /** Whether text can be selected: long press on and a page-turn animation chosen. */
    boolean isPageAnimEnabled();

    boolean getLongPressEnabled();

    void startScroll();

    void pause();

    void stop();

    void setSpeed(int speed);

    void scrollForward();

    void scrollBackward();

    boolean isTraditionalChinese();

    boolean isFeatureEnabled(String featureName);

    Bitmap getCover();

    void setCopyrightImg(Bitmap copyrightImg);

    void setChapterBlockView(View view);

    void setChapterEndBlockView(View view);

    TextGlyph getGlyphAt(int x, int y);

    /** A glyph's text; for an image, the image's name. */
    String getGlyphText(TextGlyph glyph);

    List<TextGlyph> getLineGlyphs(TextGlyph glyph);

    /** The glyphs of the shown page from start to the one at (x, y), in text order. */
    List<TextGlyph> getCharsInRange(TextGlyph start, int x, int y);

    DzSelection findSelection(TextGlyph glyph);

    DzSelection createSelection(TextGlyph start, TextGlyph end);

    void addSelection(DzSelection selection);

    /** Drops the selection from the open chapter (its note was deleted). */
    void applySelection(DzSelection selection);

    TextGlyph[] getSelectionChars(DzSelection selection);

    List<TextGlyph> getSelectedChars();

    boolean hasSelection();

    void clearSelection();

    TtsSection getTtsSection();

    /** The section read aloud from the shown page's line at height y, or null off its lines. */
    TtsSection getTtsSection(int y);

    TtsSection getCurrentTtsSection();

    void setCurrentTtsSection(TtsSection section);

    TtsSection getSectionAt(int index);

    TtsSection findSection(TtsSection section);

    boolean isSectionAt(TtsSection section, TextGlyph glyph);

    void onTtsPageChanged(int index);
}
