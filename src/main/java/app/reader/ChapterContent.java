/*
 * Holds the state of one loaded chapter for the reader: the source DzFile, its parse result, the
 * laid-out pages, the user's selections and any decoded images. A renderer first sets ParseInfo,
 * then appends pages through addPage and finally calls updatePageOffsets. Page navigation then
 * works on currentIndex, which stays -1 until ensureCurrentIndex resolves it from the saved
 * character position. The element and block accessors throw NoParseInfoException until
 * setParseInfo has run. buildFileState turns the current page, the progress and the selections
 * back into a DzFile snapshot.
 */
package app.reader;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;

import com.tormedex.reader.exception.NoParseInfoException;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.remote.model.ReaderPrefs;
import app.remote.model.TextGlyph;
import app.remote.model.TtsSection;

public class ChapterContent {

    /**
     * Shared by all measuring. PageRenderer applies each block's style to it before measuring, so
     * every measurement follows the last style applied.
     */
    public Paint paint;
    public String bookId;
    public String chapterId;
    /**
     * The render-state string stamped on the chapter after pagination. It is exposed as the extra
     * id and compared in isSameChapter.
     */
    public String key;
    public DzFile file;
    public ParseInfo parseInfo;

    /**
     * Character offset the reader should open at. It starts from the file's saved position and is
     * turned into a page index by ensureCurrentIndex.
     */
    public long position;
    /**
     * -1 means the page has not yet been resolved from position. The current-page getters resolve
     * it before they use it.
     */
    public int currentIndex = -1;
    public ArrayList<DzSelection> selections = new ArrayList<>();
    public ArrayList<PageLayout> pages = new ArrayList<>();
    /**
     * Keyed by image name so that later layouts reuse decoded images. A null bitmap is never
     * stored.
     */
    public HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * The file's stored selections are copied into this chapter's own list. Edits made here change
     * only that list until buildFileState adds them to a new snapshot.
     */
    public ChapterContent(DzFile file) {
        this.file = file;
        paint = new Paint();
        paint.setAntiAlias(true);
        this.position = file.currentPos;
        if (file.selections != null && file.selections.size() > 0) {
            selections.addAll(file.selections);
        }
    }

    public Paint getPaint() {
        return paint;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getExtraId() {
        return key;
    }

    public void setExtraId(String key) {
        this.key = key;
    }

    public DzFile getFile() {
        return file;
    }

    public String getFileId() {
        return file.id;
    }

    /**
     * When flag is set, the given chapterId is matched against bookId instead of this.chapterId.
     * In both cases the render-state key must also equal extraId.
     */
    public boolean isSameChapter(boolean flag, String chapterId, String extraId) {
        if (flag) {
            return TextUtils.equals(bookId, chapterId) && TextUtils.equals(key, extraId);
        }
        return TextUtils.equals(this.chapterId, chapterId) && TextUtils.equals(key, extraId);
    }

    public String getFileTitle() {
        return file.title;
    }

    public String getNameOrEmpty() {
        if (TextUtils.isEmpty(file.name)) return "";
        return file.name;
    }

    public String getSubtitleOrEmpty() {
        if (TextUtils.isEmpty(file.subtitle)) return "";
        return file.subtitle;
    }

    public long getFileLength() {
        return file.getLength();
    }

    public long getFileTimestamp() {
        return file.getTimestamp();
    }

    public void setParseInfo(ParseInfo parseInfo) {
        this.parseInfo = parseInfo;
    }

    /**
     * These accessors forward to ParseInfo. They throw NoParseInfoException while no parse result
     * is set, so call them only after setParseInfo.
     */
    public TextGlyph getElement(int index) {
        if (parseInfo == null) throw new NoParseInfoException();
        return parseInfo.getElement(index);
    }

    public String getElementText(int index) {
        if (parseInfo == null) throw new NoParseInfoException();
        return parseInfo.getText(index);
    }

    public ElementInfo getBlock(int index) {
        if (parseInfo == null) throw new NoParseInfoException();
        return parseInfo.getBlock(index);
    }

    public ArrayList<ElementInfo> getParseBlocks() {
        if (parseInfo == null) throw new NoParseInfoException();
        return parseInfo.getBlocks();
    }

    public int getParseCount() {
        if (parseInfo == null) throw new NoParseInfoException();
        return parseInfo.count();
    }

    public void cacheBitmap(String key, Bitmap bitmap) {
        if (bitmap != null) bitmapCache.put(key, bitmap);
    }

    public Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    /**
     * Width of one fixed character under the paint's current style. PageRenderer calls it after
     * applying a block's style, so the value changes from block to block.
     */
    public float getSpaceWidth() {
        return paint.measureText(new char[] {'\u4e2d'}, 0, 1);
    }

    public boolean isLoaded() {
        if (file != null) return file.loaded;
        return false;
    }

    /**
     * Removes only the first stored selection that overlaps the given one. Any further overlapping
     * entries stay.
     */
    public void removeSelection(DzSelection selection) {
        if (selection != null && selections != null) {
            int index = -1;
            for (int i = 0; i < selections.size(); i++) {
                if (selection.overlaps(selections.get(i))) {
                    index = i;
                    break;
                }
            }
            if (index != -1) selections.remove(index);
        }
    }

    /**
     * An overlapping stored selection keeps its own range and takes only the incoming note and
     * style. Otherwise the incoming object itself is stored.
     */
    public void addOrUpdateSelection(DzSelection incoming) {
        DzSelection existing = findOverlappingSelection(incoming);
        if (existing != null) {
            existing.note = incoming.note;
            existing.style = incoming.style;
        } else {
            selections.add(incoming);
        }
    }

    public void clearSelections() {
        if (selections != null) selections.clear();
    }

    public DzSelection findOverlappingSelection(DzSelection sel) {
        if (selections != null) {
            for(DzSelection s : selections) {
                if(s.overlaps(sel)) return s;
            }
        }
        return null;
    }

    /**
     * Builds a range from the offsets of the two glyphs and returns the first stored selection
     * that overlaps it. Returns null if either glyph is null.
     */
    public DzSelection findSelection(TextGlyph start, TextGlyph end) {
        if (start != null && end != null) {
            DzSelection candidate = new DzSelection(start.offset, end.offset);
            for (DzSelection s : selections) {
                if (s.overlaps(candidate)) return s;
            }
        }
        return null;
    }

    public DzSelection findSelectionAt(TextGlyph element) {
        if (element == null) return null;
        for (DzSelection s : selections) {
            if (s.contains(element)) return s;
        }
        return null;
    }

    public boolean isSelected(TextGlyph element) {
        if (selections == null || selections.size() == 0) return false;
        for (DzSelection s : selections) {
            if (s.contains(element)) return true;
        }
        return false;
    }

    public TextGlyph getCurrentLine() {
        ensureCurrentIndex();
        return findLineFrom(currentIndex);
    }

    public TextGlyph getFirstLine() {
        return findLineFrom(0);
    }

    public TextGlyph nextLine() {
        ensureCurrentIndex();
        return findLineFrom(currentIndex + 1);
    }

    /**
     * Scans forward from pageIndex and returns the first glyph of the first page that has one, so
     * empty pages are skipped. Returns null when pageIndex is past the end or no later page has a
     * glyph.
     */
    public TextGlyph findLineFrom(int pageIndex) {
        int size = pages.size();
        if (size == 0 || pageIndex >= size) return null;
        for (int i = pageIndex; i < size; i++) {
            PageLayout layout = pages.get(i);
            TextGlyph line = layout.getFirstGlyph();
            if (line != null) return line;
        }
        return null;
    }

    public PageLayout getCurrentPage() {
        ensureCurrentIndex();
        return getPageAt(currentIndex);
    }

    public PageLayout getLastPage() {
        return getPageAt(pages.size() - 1);
    }

    public PageLayout getAdjacentPage(boolean next) {
        int dir = next ? (currentIndex - 1) : (currentIndex + 1);
        return getPageAt(dir);
    }

    /**
     * Moves to the previous page when back is true, otherwise to the next. It uses currentIndex as
     * it stands, without resolving it first. currentIndex changes only when the target page
     * exists, so at either end null is returned and nothing moves; for example, index 0 with back
     * true targets -1.
     */
    public PageLayout moveToPage(boolean back) {
        int dir = back ? (currentIndex - 1) : (currentIndex + 1);
        PageLayout page = getPageAt(dir);
        if (page != null) {
            currentIndex = dir;
        }
        return page;
    }

    public PageLayout getPageAt(int index) {
        if (index < 0 || index >= pages.size()) return null;
        return pages.get(index);
    }

    public int getPageIndex(PageLayout page) {
        if (page == null) return 0;
        return page.pageIndex;
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * Counts the pages after the given one; for example, 10 pages and pageIndex 3 give 6.
     */
    public int getRemainingPages(PageLayout page) {
        if (page == null) return 0;
        return pages.size() - page.pageIndex - 1;
    }

    /**
     * ignoreLayout marks a page as already added, so the same PageLayout is never stored twice.
     */
    public void addPage(PageLayout page) {
        if (!page.ignoreLayout) {
            pages.add(page);
            page.ignoreLayout = true;
        }
    }

    public void setPosition(long position) {
        this.position = position;
        // Resetting the index makes the next current-page lookup resolve the page again from the
        // new position.
        currentIndex = -1;
    }

    /**
     * With both a current page and a parse result, the snapshot takes that page's first offset and
     * text. Its percent counts pages up to and including the current one; for example, index 4 of
     * 10 pages gives 50. Otherwise it keeps the raw position, empty text and 0 percent.
     */
    public DzFile buildFileState() {
        DzFile result = new DzFile(file);
        PageLayout currentPage = getCurrentPage();
        if (currentPage == null || parseInfo == null) {
            result.currentPos = position;
            result.pageText = "";
            result.percent = 0f;
        } else {
            result.currentPos = currentPage.getFirstOffset();
            result.pageText = currentPage.getText();
            float progress = 0.0F;
            if (pages.size() > 0 && currentIndex >= 0) {
                progress = (currentIndex + 1) * 100f / pages.size();
            }
            result.percent = progress;
        }
        if (selections != null && selections.size() > 0) {
            result.selections.addAll(selections);
        }
        // Reports 0 when nothing has been parsed, because getParseCount would throw.
        result.elementCount = parseInfo == null ? 0 : getParseCount();
        return result;
    }

    /**
     * Call this once all pages have been added. For example, page A ending at 120, then an empty
     * B, then C gives B a first and last offset of 120. Empty pages that come before any content
     * get -1.
     */
    public void updatePageOffsets() {
        int size = pages.size();
        long lastEnd = -1;
        for (int i = 0; i < size; i++) {
            PageLayout page = pages.get(i);
            // Empty pages take over the end offset of the last page with content.
            if (page.isEmpty()) {
                page.setFirstOffset(lastEnd);
                page.setLastOffset(lastEnd);
            } else {
                lastEnd = page.getLastOffset();
            }
        }
    }

    /**
     * Collects glyphs for a speech section that begins at start. It skips empty pages, pages that
     * end before start, and lines that have a layout. inclusive decides whether the glyph exactly
     * at start is taken. Collection stops at the next line once the minimum interval is reached
     * and the line of the last glyph taken ends with a break. On reaching the maximum interval,
     * trimElements cuts the tail back. Returns null when nothing was collected.
     */
    public TtsSection extractSelection(TextGlyph start, boolean inclusive) {
        if (start == null || pages.size() == 0) return null;

        boolean hasBreak = false;
        ArrayList<TextGlyph> items = new ArrayList<>();

        label: for (PageLayout page : pages) {
            if (page.isEmpty()) continue;
            if (page.getLastOffset() >= start.offset) {
                for (TextLine line : page.blocks) {
                    if (hasBreak && items.size() >= ReaderPrefs.getMinInterval()) break label;
                    if (line.hasLayout()) continue;
                    for (TextGlyph obj : line.elements) {
                        if (items.size() >= ReaderPrefs.getMaxInterval()) {
                            trimElements(items);
                            break label;
                        }
                        if ((inclusive && obj.offset >= start.offset) || obj.offset > start.offset) {
                            items.add(obj);
                            hasBreak = line.endsWithBreak();
                        }
                    }
                }
            }
        }

        if (items.size() > 0) return new TtsSection(getFileId(), getFileTitle(), items);
        return null;
    }

    /**
     * Drops glyphs from the end until it reaches a separator, which is kept. It never goes below
     * the minimum interval. For example, a minimum of 5 and 9 glyphs with a separator at index 6
     * leave 7 glyphs.
     */
    public final void trimElements(List<TextGlyph> items) {
        if (items == null || items.size() <= ReaderPrefs.getMinInterval()) return;
        for (int i = items.size() - 1; i >= ReaderPrefs.getMinInterval(); i--) {
            if (items.get(i).isSeparator()) break;
            items.remove(i);
        }
    }

    /**
     * Resolves currentIndex only while it is -1. A position at or before the file's start gives
     * page 0. Otherwise it picks the first non-empty page whose last offset lies beyond the
     * position; for example, position 250 with last offsets 100 and 300 gives 1. A position at or
     * past the file's end gives the last page, and anything left falls back to 0.
     */
    public final void ensureCurrentIndex() {
        int size = pages.size();
        if (currentIndex == -1 && file != null && position <= file.startPos) {
            currentIndex = 0;
        }
        if (currentIndex == -1) {
            for (int i = 0; i < size; i++) {
                PageLayout page = pages.get(i);
                if (page.isEmpty()) continue;
                if (position < page.getLastOffset()) {
                    currentIndex = i;
                    break;
                }
            }
        }
        if (currentIndex == -1 && position >= file.getEndPos()) {
            currentIndex = size - 1;
        }
        if (currentIndex == -1) currentIndex = 0;
    }
}
