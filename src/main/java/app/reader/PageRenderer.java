/*
 * Turns a DzFile into a paginated ChapterContent and hands all drawing to the shared ReaderConfig.
 * getOrLoadChapter detects the file's charset (cached per path) and parses the file through the
 * loader found by LocalBookLoader. layoutLines then breaks the parsed blocks into TextLines, and
 * paginate packs those lines into PageLayouts. contentRect bounds every line and page and stays
 * all zero until setViewSize derives it from the view size and PageMetrics. A single process-wide
 * instance is reached through getInstance.
 */
package app.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.tormedex.reader.exception.FileErrorException;
import com.tormedex.reader.exception.NoPluginException;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.remote.model.PageMetrics;
import model.ReaderSettings;
import app.remote.model.TextGlyph;
import app.remote.model.TextSizeConfig;
import app.remote.model.ThemeColors;
import bookId.InitManager;
import bookId.LocalBookLoader;
import reader.host.ReaderHost;
import listener.ReaderListener;
import util.BitmapUtils;
import view.ReaderConfig;

public class PageRenderer {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile PageRenderer instance;

    /**
     * Charset results per file path, so each file is examined once for as long as this renderer
     * lives.
     */
    public HashMap<String, FileInfo> fileInfoCache = new HashMap<>();
    /**
     * The area that text and images are laid out in. setViewSize sets it to the view size minus
     * the PageMetrics insets.
     */
    public RectF contentRect = new RectF();
    public int viewHeight, viewWidth;
    public ReaderConfig renderer;

    public PageRenderer() {
        renderer = ReaderConfig.getInstance();
    }

    public static PageRenderer getInstance() {
        if (instance == null) {
            synchronized (PageRenderer.class) {
                if (instance == null) instance = new PageRenderer();
            }
        }
        return instance;
    }

    /**
     * Metrics and contentRect are recomputed only when the width or height differs from the last
     * call.
     */
    public void setViewSize(Context context, int width, int height) {
        if (viewWidth != width || viewHeight != height) {
            viewWidth = width;
            viewHeight = height;
            renderer.setViewSize(width, height);
            PageMetrics metrics = new PageMetrics(context, width, height);
            renderer.setPageMetrics(metrics);
            contentRect.left = metrics.headerInset;
            contentRect.top = metrics.coverWidth;
            contentRect.right = width - metrics.footerInset;
            contentRect.bottom = height - metrics.coverHeight;
        }
    }

    public void setSettings(ThemeColors colors) {
        renderer.setThemeColors(colors);
    }

    /**
     * A chapter that is not found in the cache is built, parsed and paginated here. Loading
     * failures surface as FileErrorException or NoPluginException from loadContent.
     */
    public ChapterContent getOrLoadChapter(DzFile file, ReaderHost callback) {
        if (file == null) return null;
        ChapterContent chapter = findCachedChapter(file);
        if (chapter == null) {
            chapter = new ChapterContent(file);
            loadContent(chapter, callback);
            paginate(chapter, callback.getReaderListener());
        }
        return chapter;
    }

    public final ChapterContent findCachedChapter(DzFile file) {
        return null;
    }

    /**
     * The encoding is detected only for files not yet marked loaded. A missing chapter or file
     * throws FileErrorException, and a file with no matching loader throws NoPluginException.
     */
    public final void loadContent(ChapterContent chapter, ReaderHost callback) {
        if (chapter == null || chapter.getFile() == null) throw new FileErrorException();
        DzFile file = chapter.getFile();
        if (!file.loaded) file.setFileInfo(detectEncoding(file));
        InitManager manager = LocalBookLoader.find(file, callback);
        if (manager == null) throw new NoPluginException();
        chapter.setParseInfo(manager.parse(file));
    }

    /**
     * Records a prologue length of 3 for UTF-8, 2 for either UTF-16 byte order and 0 for anything
     * else. An empty detection result falls back to UTF-8. The result also carries the file's
     * length.
     */
    public final FileInfo detectEncoding(DzFile file) {
        File target = new File(file.path);
        if (!target.exists()) throw new FileErrorException();
        FileInfo info = fileInfoCache.get(file.path);
        if (info == null) {
            String charset = EncodingDetector.detect(target);
            int prologue = 0;
            if (TextUtils.equals(charset, "UTF-8")) {
                prologue = 3;
                charset = "UTF-8";
            } else if (TextUtils.equals(charset, "UTF-16BE")) {
                prologue = 2;
                charset = "UTF-16BE";
            } else if (TextUtils.equals(charset, "UTF-16LE")) {
                prologue = 2;
                charset = "UTF-16LE";
            } else if (TextUtils.equals(charset, "")) {
                charset = "UTF-8";
            }
            info = new FileInfo(charset, prologue, target.length());
            fileInfoCache.put(file.path, info);
        }
        return info;
    }

    /**
     * Fills pages greedily. Each line goes on the current page until addBlock refuses it; then the
     * page is stored, a fresh page starts, and the refused line is tried again. A justified line
     * triggers layoutTopBlock on the page it joined. At the end, the last page gets its end block,
     * empty pages get offsets from updatePageOffsets, and the chapter is stamped with the current
     * render state.
     */
    public final void paginate(ChapterContent chapter, ReaderListener listener) {
        ArrayList<TextLine> lines = layoutLines(chapter);
        int pageNum = 0;
        PageLayout layout = new PageLayout(pageNum, contentRect, chapter.isLoaded());
        layout.layoutPage(chapter.getFile(), listener);
        for (int i = 0; i < lines.size(); i++) {
            TextLine line = lines.get(i);
            layout.layoutBottomBlock();
            if (!layout.addBlock(line)) {
                // A blank page is dropped and its number reused, so the stored pages are numbered
                // without gaps.
                if (!layout.isBlank()) {
                    chapter.addPage(layout);
                    pageNum++;
                }
                layout = new PageLayout(pageNum, contentRect, chapter.isLoaded());
                layout.layoutPage(chapter.getFile(), listener);
                // Retry the line that did not fit on the new page.
                i--;
            } else if (line.justified) {
                layout.layoutTopBlock(chapter.getFile(), listener);
            }
        }
        if (!layout.isBlank()) chapter.addPage(layout);
        PageLayout last = chapter.getLastPage();
        if (last != null) last.layoutEndBlock(chapter.getFile(), listener);
        chapter.updatePageOffsets();
        chapter.setExtraId(getRenderState());
    }

    /**
     * Walks the parsed blocks, skipping footers, and wraps their glyphs into TextLines. Each
     * block's style is applied to the chapter paint before measuring. Images and covers each
     * become one centred line. Other blocks place glyphs left to right from the block's start x
     * and wrap when a glyph would pass contentRect.right.
     */
    public final ArrayList<TextLine> layoutLines(ChapterContent chapter) {
        ArrayList<TextLine> lines = new ArrayList<>();
        TextLine line = new TextLine();
        List<ElementInfo> blocks = chapter.getParseBlocks();
        for (ElementInfo block : blocks) {
            if (block.isFooter()) continue;
            int[] margins = ReaderConfig.getLayoutPrefs().getMargins(block.type);
            renderer.applyStyle(chapter.getPaint(), block.type, block.position);
            // Measured after applyStyle, so this value follows the current block's style.
            float y_pos = chapter.getSpaceWidth();
            float tracker = renderer.getLineStartX(chapter.getPaint(), contentRect, block);
            if (block.isImage()) {
                TextGlyph elem = chapter.getElement(block.startIndex);
                android.graphics.Bitmap bmp = null;
                String name = chapter.getElementText(elem.spanIndex);
                if (!TextUtils.isEmpty(name)) {
                    bmp = chapter.getCachedBitmap(name);
                    if (bmp == null) {
                        // An image is decoded at most once per name, and its height allowance
                        // subtracts twice the first margin value. A failed decode stores nothing,
                        // so it is tried again on the next layout.
                        bmp = BitmapUtils.decodeBitmap(name, (int) contentRect.width(), (int) contentRect.height() - margins[0] * 2);
                        chapter.cacheBitmap(name, bmp);
                    }
                }
                elem.setSizeFromBitmap(bmp);
                // Centres the image horizontally; for example, left 40, width 600 and a 200-wide
                // image give left 240.
                elem.left = (int) (contentRect.left + (contentRect.width() - elem.width) / 2f);
                elem.padding = 0f;
                line.reset(elem, block.position, margins, y_pos);
                lines.add(line);
                line = new TextLine();
            } else if (block.isCover()) {
                TextGlyph elem = chapter.getElement(block.startIndex);
                elem.fitToRect(contentRect);
                elem.left = (int) (contentRect.left + (contentRect.width() - elem.width) / 2f);
                elem.padding = 0f;
                // The first margin value becomes a quarter of the cover's fitted height; for
                // example, 800 gives 200.
                margins[0] = (int) (elem.height / 4f);
                line.reset(elem, block.position, margins, y_pos);
                lines.add(line);
                line = new TextLine();
            } else {
                int blockStart = lines.size();
                // endIndex is used as a count of glyphs starting at startIndex.
                for (int j = block.startIndex; j < block.startIndex + block.endIndex; j++) {
                    // Blocks of type 14 stop after eight lines of their own; the last glyph becomes
                    // an ellipsis.
                    if (block.type == 14 && lines.size() - blockStart >= 8) {
                        TextLine capLine = lines.get(lines.size() - 1);
                        TextGlyph last = capLine.getLastElement();
                        last.codeUnit = '\u2026';
                        line = new TextLine();
                        break;
                    }
                    TextGlyph elem = chapter.getElement(j);
                    // A kind 9 glyph closes the current line and gets a justified line of its own,
                    // spanning the content width at the renderer's line height.
                    if (elem.kind == 9) {
                        line.initLine(block.position, margins, y_pos);
                        lines.add(line);
                        TextLine imgLine = new TextLine();
                        imgLine.justified = true;
                        elem.setSize(contentRect.width(), renderer.getLineHeight());
                        elem.left = contentRect.left;
                        elem.padding = 0f;
                        imgLine.reset(elem, block.position, margins, y_pos);
                        lines.add(imgLine);
                        line = new TextLine();
                    } else if (elem.kind == 8) {
                        elem.measureWith(chapter.getPaint());
                        elem.left = tracker;
                        elem.padding = 0f;
                        line.reset(elem, block.position, margins, y_pos);
                        lines.add(line);
                        line = new TextLine();
                    } else {
                        elem.measureWith(chapter.getPaint());
                        // When a glyph would overflow, one of three things happens. On an empty
                        // line it stays and gets the remaining width through setHeightHint. A
                        // line-break glyph carries the current line's trailing glyphs onto a new
                        // line, placed again from the left edge. Any other glyph simply closes the
                        // line, and x restarts at the left edge.
                        if (tracker + elem.width > contentRect.right) {
                            if (line.hasNoElements())
                                elem.setHeightHint(contentRect.right - tracker);
                            else if (elem.isLineBreak()) {
                                List<TextGlyph> trailing = line.extractTrailing();
                                line.initLine(block.position, margins, y_pos);
                                lines.add(line);
                                line = new TextLine();
                                tracker = contentRect.left;
                                for (TextGlyph tp : trailing) {
                                    tp.left = tracker;
                                    tp.padding = tp.isSpecial() ? 0f : renderer.getSpacing();
                                    line.addElement(tp);
                                    tracker = tp.getEndWithPadding();
                                }
                            } else {
                                line.initLine(block.position, margins, y_pos);
                                lines.add(line);
                                line = new TextLine();
                                tracker = contentRect.left;
                            }
                        }
                        // Special glyphs get no padding and all others get the renderer's spacing.
                        // tracker then moves to the glyph's end plus that padding.
                        elem.left = tracker;
                        elem.padding = elem.isSpecial() ? 0f : renderer.getSpacing();
                        line.addElement(elem);
                        tracker = elem.getEndWithPadding();
                    }
                }
            }
        }
        // A partly filled last line is closed with the last block's margins, with its first margin
        // value set to 0.
        if (!line.hasNoElements() && !lines.contains(line)) {
            List<ElementInfo> all = chapter.getParseBlocks();
            ElementInfo final_block = all.get(all.size() - 1);
            int[] margins = ReaderConfig.getLayoutPrefs().getMargins(final_block.type);
            margins[0] = 0;
            line.initLine(final_block.position, margins, chapter.getSpaceWidth());
            lines.add(line);
        }
        return lines;
    }

    public void drawPage(Canvas canvas, ChapterContent chapter, PageLayout layout, ReaderSettings style) {
        renderer.drawPage(canvas, chapter, layout, style);
    }

    public void drawBackground(Canvas canvas, Context context) {
        renderer.drawBackground(canvas, context);
    }

    public void drawPageContent(Canvas canvas, ReaderHost callback, ChapterContent chapter, PageLayout layout) {
        renderer.drawPageContent(canvas, callback, chapter, layout, contentRect);
    }

    /**
     * True for portrait-shaped views; a square view does not count as tall.
     */
    public boolean isTall() {
        return viewHeight > viewWidth;
    }

    public void setTextSizeConfig(TextSizeConfig config) {
        renderer.setTextSizeConfig(config);
    }

    public final String getRenderState() {
        return renderer.getRenderState();
    }

    public float getContentRight() {
        return contentRect.right;
    }

    public void drawBitmap(Canvas canvas, ChapterContent chapter, Bitmap bitmap) {
        renderer.drawBitmap(canvas, chapter, bitmap, contentRect);
    }
}
