package page;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import java.util.ArrayList;
import java.util.List;

import app.reader.ChapterContent;
import app.reader.PageLayout;
import app.reader.PageRenderer;
import app.reader.TextLine;
import app.remote.model.ReaderPrefs;
import app.remote.model.TextGlyph;
import app.remote.model.TextSizeConfig;
import app.remote.model.ThemeColors;
import app.remote.model.TtsSection;
import curl.PageAnim;
import listener.ReaderListener;
import reader.host.ReaderHost;
import util.ErrorLogger;

/**
 * The reader's open chapter and its pages: opens a chapter (parsed and laid out by
 * PageRenderer), shows its current page, turns pages and, past a chapter's first or last page,
 * asks the listener for the neighbouring chapter (telling it the book's start or end when there
 * is none ready); re-lays out on size, font and layout changes; answers the view's questions
 * about glyphs, selections and read-aloud sections on the shown page.
 */
public class PageController {
    private final Context context;
    private final ReaderHost host;
    private ChapterContent chapter;
    private DzFile pendingFile;
    private float scale = 1f;

    public PageController(Context context, ReaderHost host) {
        this.context = context;
        this.host = host;
    }

    private ReaderListener listener() {
        return host.getReaderListener();
    }

    /** Opens the chapter at its currentPos; before the view has a size, once it has one. */
    public void loadFile(DzFile file) {
        if (file == null) {
            return;
        }
        if (host.getViewWidth() == 0 || host.getViewHeight() == 0) {
            pendingFile = file;
            return;
        }
        pendingFile = null;
        ChapterContent content;
        try {
            content = PageRenderer.getInstance().getOrLoadChapter(file, host);
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
            listener().onError();
            return;
        }
        chapter = content;
        host.clearSelection();
        showCurrent(true);
        listener().onOpenBook(0, -1, true, chapter.currentIndex);
    }

    private void showCurrent(boolean forward) {
        PageLayout page = chapter == null ? null : chapter.getCurrentPage();
        if (page == null) {
            return;
        }
        page.adjustBlocks(chapter);
        host.getRenderManager().preparePage(context, chapter, page, true, true, forward);
        host.postInvalidate();
    }

    public ChapterContent getCurrentChapter() {
        return chapter;
    }

    public PageLayout getCurrentPage() {
        return chapter == null ? null : chapter.getCurrentPage();
    }

    /** The open chapter at the shown page (or the chapter waiting for the view's size). */
    public DzFile getBookFile() {
        return chapter == null ? pendingFile : chapter.buildFileState();
    }

    /** The page next to the shown one in the open chapter, or null at its edge. */
    public PageLayout peekPage(boolean next) {
        if (chapter == null) {
            return null;
        }
        chapter.getCurrentPage();
        return chapter.getAdjacentPage(!next);
    }

    /**
     * Turns to the next (or previous) page; past the chapter's edge opens the neighbouring
     * chapter the listener has ready, else tells it the book's end (start). False when nothing
     * turned.
     */
    public boolean turnPage(boolean next) {
        if (chapter == null) {
            return false;
        }
        if (peekPage(next) != null) {
            chapter.moveToPage(!next);
            showCurrent(next);
        } else {
            DzFile doc = next ? listener().getNextDocInfo() : listener().getPreDocInfo();
            if (doc == null) {
                if (next) {
                    listener().onBookEnd();
                } else {
                    listener().onBookStart();
                }
                return false;
            }
            if (!next) {
                doc.currentPos = Long.MAX_VALUE;
            }
            loadFile(doc);
        }
        if (next) {
            listener().onTurnNextPage(0, chapter.currentIndex, false);
        } else {
            listener().onTurnPrePage(0, chapter.currentIndex, false);
        }
        return true;
    }

    public boolean canTurnNext(boolean tap) {
        return peekPage(true) != null || (chapter != null && listener().getNextDocInfo() != null);
    }

    public boolean canTurnPre(boolean tap) {
        return peekPage(false) != null || (chapter != null && listener().getPreDocInfo() != null);
    }

    /** Whether a drag may turn that way: a page exists there in the open chapter. */
    public boolean canSlide(boolean forward) {
        return peekPage(forward) != null;
    }

    /** Draws the neighbouring page of the open chapter into the page cache's back slot. */
    public boolean preparePage(boolean next) {
        PageLayout page = peekPage(next);
        if (page == null) {
            return false;
        }
        page.adjustBlocks(chapter);
        host.getRenderManager().preparePage(context, chapter, page, false, false, next);
        return true;
    }

    /** After a page change the back slot no longer holds a neighbour of the shown page. */
    public void releaseCache() {
        host.getRenderManager().clearSecondLoaded();
    }

    public void refreshLayout() {
        if (pendingFile != null) {
            loadFile(pendingFile);
        } else {
            resetPages();
        }
    }

    /** Lays the open chapter out again, staying at the shown page's text. */
    public void resetPages() {
        if (chapter != null) {
            DzFile state = chapter.buildFileState();
            chapter = null;
            loadFile(state);
        }
    }

    private void applyTextSize(int layoutStyle) {
        ReaderPrefs prefs = ReaderPrefs.getInstance(context);
        int size = Math.round(prefs.getFontNewSize(context) * scale);
        PageRenderer.getInstance().setTextSizeConfig(TextSizeConfig.create(context, size, layoutStyle));
        resetPages();
    }

    /** Takes the font size saved in the reader prefs. */
    public void reloadFont() {
        applyTextSize(ReaderPrefs.getInstance(context).getLayoutStyle());
    }

    public void setScale(float scale) {
        this.scale = scale;
        reloadFont();
    }

    public void applyLayoutStyle(int layoutStyle) {
        applyTextSize(layoutStyle);
    }

    public void applyColorStyle(int colorStyle) {
        PageRenderer.getInstance().setSettings(ThemeColors.create(context, colorStyle));
        showCurrent(true);
    }

    public void applyAnimStyle(int animStyle) {
        host.getReaderAnim().setPageAnim(PageAnim.create(animStyle, host));
    }

    // ---------------------------------------------------------------- glyphs and selections

    private List<TextGlyph> pageGlyphs() {
        PageLayout page = getCurrentPage();
        List<TextGlyph> glyphs = new ArrayList<>();
        if (page != null) {
            for (TextGlyph glyph : page.getAllLines()) {
                if (glyph.kind != TextGlyph.KIND_LIG) {
                    glyphs.add(glyph);
                }
            }
        }
        return glyphs;
    }

    /** The glyph drawn at (x, y) on the shown page, or null. */
    public TextGlyph getGlyphAt(int x, int y) {
        PageLayout page = getCurrentPage();
        if (page == null) {
            return null;
        }
        for (TextLine line : page.blocks) {
            if (line.hasLayout() || !line.containsY(x, y)) {
                continue;
            }
            for (TextGlyph glyph : line.elements) {
                if (glyph.kind != TextGlyph.KIND_LIG && glyph.containsX(x, y)) {
                    return glyph;
                }
            }
        }
        return null;
    }

    public String getGlyphText(TextGlyph glyph) {
        if (glyph == null) {
            return null;
        }
        if (glyph.kind == TextGlyph.KIND_CONTENT && chapter != null) {
            return chapter.getElementText(glyph.spanIndex);
        }
        return new String(glyph.toChars(), 0, glyph.kind == TextGlyph.KIND_2CHAR ? 2 : 1);
    }

    /** The glyphs of the line the glyph is on. */
    public List<TextGlyph> getLineGlyphs(TextGlyph glyph) {
        PageLayout page = getCurrentPage();
        if (page != null && glyph != null) {
            for (TextLine line : page.blocks) {
                if (line.elements.contains(glyph)) {
                    List<TextGlyph> glyphs = new ArrayList<>();
                    for (TextGlyph g : line.elements) {
                        if (g.kind != TextGlyph.KIND_LIG) {
                            glyphs.add(g);
                        }
                    }
                    return glyphs;
                }
            }
        }
        return null;
    }

    /**
     * The glyphs from start to the one at (x, y), in text order; a point past the text takes the
     * page's last glyph, one before it the first.
     */
    public List<TextGlyph> getCharsInRange(TextGlyph start, int x, int y) {
        List<TextGlyph> glyphs = pageGlyphs();
        int from = glyphs.indexOf(start);
        if (from < 0 || glyphs.isEmpty()) {
            return null;
        }
        TextGlyph end = getGlyphAt(x, y);
        int to = end != null ? glyphs.indexOf(end) : -1;
        if (to < 0) {
            to = glyphs.get(0).isOutside(x, y) ? 0 : glyphs.size() - 1;
        }
        return new ArrayList<>(glyphs.subList(Math.min(from, to), Math.max(from, to) + 1));
    }

    public DzSelection findSelection(TextGlyph glyph) {
        return chapter == null ? null : chapter.findSelectionAt(glyph);
    }

    /** A new selection from start to end, holding the text between them on the shown page. */
    public DzSelection createSelection(TextGlyph start, TextGlyph end) {
        DzSelection selection = new DzSelection(start.offset, end.offset);
        StringBuilder text = new StringBuilder();
        for (TextGlyph glyph : pageGlyphs()) {
            if (selection.contains(glyph)) {
                glyph.appendTo(text);
            }
        }
        selection.text = text.toString();
        return selection;
    }

    public void addSelection(DzSelection selection) {
        if (chapter != null) {
            chapter.addOrUpdateSelection(selection);
            showCurrent(true);
        }
    }

    /** The selection's note is gone: its underline goes too. */
    public void onSelectionChanged(DzSelection selection) {
        if (chapter != null) {
            chapter.removeSelection(selection);
            showCurrent(true);
        }
    }

    /** The selection's first and last glyph on the shown page, or null when it is not there. */
    public TextGlyph[] getSelectionChars(DzSelection selection) {
        TextGlyph first = null;
        TextGlyph last = null;
        for (TextGlyph glyph : pageGlyphs()) {
            if (selection.contains(glyph)) {
                if (first == null) {
                    first = glyph;
                }
                last = glyph;
            }
        }
        return first == null ? null : new TextGlyph[]{first, last};
    }

    // ---------------------------------------------------------------- read-aloud sections

    /** The section read aloud from the shown page's first glyph. */
    public TtsSection getTtsSection() {
        PageLayout page = getCurrentPage();
        return page == null ? null : chapter.extractSelection(page.getFirstGlyph(), true);
    }

    /** The section when it belongs to the open chapter, else the shown page's section. */
    public TtsSection resolveSection(TtsSection section) {
        if (section != null && chapter != null && TextUtils.equals(section.sectionTitle, chapter.getFileTitle())) {
            return section;
        }
        return getTtsSection();
    }

    /** The section starting at the glyph at or after text position index. */
    public TtsSection getSectionAt(int index) {
        if (chapter == null) {
            return null;
        }
        for (PageLayout page : chapter.pages) {
            for (TextGlyph glyph : page.getAllLines()) {
                if (glyph.offset >= index) {
                    return chapter.extractSelection(glyph, true);
                }
            }
        }
        return null;
    }

    /** The section following the given one in the open chapter, or null at its end. */
    public TtsSection findSection(TtsSection section) {
        if (section == null || chapter == null) {
            return null;
        }
        return chapter.extractSelection(section.getLastBlock(), false);
    }

    /** Shows the page holding the glyph when the section is in the open chapter. */
    public void jumpToGlyph(TextGlyph glyph, String title) {
        if (chapter != null && glyph != null && TextUtils.equals(title, chapter.getFileTitle())) {
            chapter.setPosition(glyph.offset);
            showCurrent(true);
        }
    }
}
