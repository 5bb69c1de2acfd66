/*
 * Holds one shared set of drawing inputs for the reader (text size config, theme colours, page
 * metrics and view size) and turns them into paint styles and canvas drawing. The setters must run
 * before drawing; each draw method returns early when an input it checks is null.
 * setTextSizeConfig also passes the config to SpacingConfig, so paint sizes and vertical spacing
 * come from the same object. The two Paint objects and the decoded background bitmap are reused
 * across calls, so every draw restyles its paint before using it.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.reader.ChapterContent;
import app.reader.ElementInfo;
import app.reader.PageLayout;
import app.reader.TextLine;
import app.remote.model.PageMetrics;
import app.remote.model.TextGlyph;
import app.remote.model.TextSizeConfig;
import app.remote.model.ThemeColors;
import model.ReaderSettings;
import reader.host.ReaderHost;

/**
 * How the reader draws: text sizes and spacing (TextSizeConfig), colours (ThemeColors) and page
 * margins (PageMetrics) for the current view size; draws page backgrounds, page text with its
 * note underlines, and the header (chapter) and footer (time, battery, page number).
 */
public class ReaderConfig {
    /**
     * Created eagerly when the class loads, so every getInstance caller shares the same fields,
     * paints and cached bitmap.
     */
    private static final ReaderConfig INSTANCE = new ReaderConfig();

    private TextSizeConfig textSizeConfig;
    private ThemeColors themeColors;
    private PageMetrics metrics;
    private int viewWidth;
    private int viewHeight;
    /**
     * Reused for every block of every page; drawPageContent restyles it through applyStyle before
     * each block's glyphs are drawn.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Header and footer paint; drawPage sets its size and colour on each call and switches
     * alignment from left to right between the texts.
     */
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Decoded on the first draw that needs theme style 1 and kept afterwards, so the resource is
     * decoded once per instance.
     */
    private Bitmap background;

    public static ReaderConfig getInstance() {
        return INSTANCE;
    }

    public static SpacingConfig getLayoutPrefs() {
        return SpacingConfig.getInstance();
    }

    public void setTextSizeConfig(TextSizeConfig config) {
        textSizeConfig = config;
        // SpacingConfig builds its own config from preferences only while it holds none, so
        // handing it this one keeps margins and paint sizes in step.
        SpacingConfig.getInstance().setTextSizeConfig(config);
    }

    public void setThemeColors(ThemeColors colors) {
        themeColors = colors;
    }

    public void setPageMetrics(PageMetrics metrics) {
        this.metrics = metrics;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /** Sets the paint's size, weight and colour for a paragraph type. */
    public void applyStyle(Paint paint, byte type, int position) {
        // textSizeConfig must already be set; drawPageContent checks it before calling. Without
        // theme colours only the size-config styling is applied.
        textSizeConfig.applyTextStyle(paint, type, null);
        if (themeColors != null) {
            themeColors.applyToPaint(paint, type);
        }
    }

    /** Where a paragraph's first line starts: indented for body text, flush for titles. */
    public float getLineStartX(Paint paint, RectF rect, ElementInfo block) {
        // Plain blocks start at the indented x from the size config; other blocks start at the
        // rect's left edge.
        return block.isPlain() ? textSizeConfig.getStartX(paint, rect) : rect.left;
    }

    public float getLineHeight() {
        return textSizeConfig.lineHeight;
    }

    /** The space after each character. */
    public float getSpacing() {
        return textSizeConfig.spacing;
    }

    /** What a laid-out chapter depends on: text size, layout style and view size. */
    public String getRenderState() {
        // Joins the size-config key, base size and view size; with key K and base size S on a
        // 1080x1920 view this gives K-S-1080x1920, and with no config it gives -1080x1920.
        return (textSizeConfig == null ? "" : textSizeConfig.getKey() + "-" + textSizeConfig.baseSize)
                + "-" + viewWidth + "x" + viewHeight;
    }

    public void drawBackground(Canvas canvas, Context context) {
        if (themeColors == null) {
            return;
        }
        // Style 1 draws the bitmap; if decoding returned null the code falls through to the plain
        // colour fill.
        if (themeColors.styleIndex == 1) {
            if (background == null) {
                background = BitmapFactory.decodeResource(context.getResources(), com.dz.reader.R.drawable.reader_bg_1);
            }
            if (background != null) {
                // A null source rect takes the whole bitmap, stretched over the full canvas.
                canvas.drawBitmap(background, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                return;
            }
        }
        canvas.drawColor(themeColors.backgroundColor);
    }

    /** Draws the page's lines; text under a note is underlined. */
    public void drawPageContent(Canvas canvas, ReaderHost host, ChapterContent chapter, PageLayout page, RectF rect) {
        if (chapter == null || page == null || textSizeConfig == null) {
            return;
        }
        for (TextLine line : page.blocks) {
            // Lines whose hasLayout() is true get no block and are skipped; others look up their
            // block by line.index.
            ElementInfo block = line.hasLayout() ? null : chapter.getBlock(line.index);
            if (block == null) {
                continue;
            }
            applyStyle(textPaint, block.type, block.position);
            // Read after applyStyle so the descent matches this block's text size.
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            for (TextGlyph glyph : line.elements) {
                // Glyphs of kind KIND_LIG and those reporting isSpecial() are not drawn here.
                if (glyph.kind == TextGlyph.KIND_LIG || glyph.isSpecial()) {
                    continue;
                }
                // The glyph's box ends at the descent line; with bottom 100 and descent 5 the
                // baseline is at 95.
                float baseline = glyph.bottom - fm.descent;
                char[] chars = glyph.toChars();
                // KIND_2CHAR glyphs draw two chars from their array, every other kind draws one.
                canvas.drawText(chars, 0, glyph.kind == TextGlyph.KIND_2CHAR ? 2 : 1, glyph.left, baseline, textPaint);
                // The selection flag is written back onto the glyph on each draw; selected glyphs
                // get a line along their bottom edge in the text paint's colour.
                glyph.inSelection = chapter.isSelected(glyph);
                if (glyph.inSelection) {
                    canvas.drawLine(glyph.left, glyph.bottom, glyph.getEndWithPadding(), glyph.bottom, textPaint);
                }
            }
        }
    }

    /** Draws the header (the chapter's name) and the footer (time, battery, page n/total). */
    public void drawPage(Canvas canvas, ChapterContent chapter, PageLayout page, ReaderSettings settings) {
        if (chapter == null || page == null || metrics == null || themeColors == null) {
            return;
        }
        // Header and footer text size comes from metrics.paddingSmall.
        infoPaint.setTextSize(metrics.paddingSmall);
        infoPaint.setColor(themeColors.highlightColor);
        float left = metrics.headerInset;
        // Right edge for the right-aligned page number, inset by footerInset.
        float right = viewWidth - metrics.footerInset;
        // The subtitle is shown when present, the chapter name otherwise.
        String title = chapter.getSubtitleOrEmpty();
        if (TextUtils.isEmpty(title)) {
            title = chapter.getNameOrEmpty();
        }
        infoPaint.setTextAlign(Paint.Align.LEFT);
        // Ascent is negative, so this puts the text top at marginLarge; with marginLarge 40 and
        // ascent -30 the baseline is 70.
        canvas.drawText(title, left, metrics.marginLarge - infoPaint.ascent(), infoPaint);
        // Footer baseline; a 1920 view with coverHeight 100 and paddingSmall 30 gives 1920 - 50 +
        // 15 = 1885.
        float footer = viewHeight - metrics.coverHeight / 2f + metrics.paddingSmall / 2f;
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        // Without settings the footer shows 100% and no plus sign; with enabled settings a plus
        // follows the percent, as in 09:30  80%+.
        int battery = settings == null ? 100 : settings.batteryLevel;
        canvas.drawText(time + "  " + battery + "%" + (settings != null && settings.enabled ? "+" : ""), left, footer, infoPaint);
        infoPaint.setTextAlign(Paint.Align.RIGHT);
        // pageIndex is zero-based; the first of 12 pages reads 1/12.
        canvas.drawText((page.pageIndex + 1) + "/" + chapter.getPageCount(), right, footer, infoPaint);
    }

    /** Draws the book's copyright image under the text of its chapter's first page. */
    public void drawBitmap(Canvas canvas, ChapterContent chapter, Bitmap bitmap, RectF rect) {
        // Draws only while the current page is the same object as page 0; a recycled bitmap is
        // skipped because Canvas throws when drawing one.
        if (chapter == null || bitmap == null || bitmap.isRecycled() || chapter.getCurrentPage() != chapter.getPageAt(0)) {
            return;
        }
        // Centred horizontally in rect with its bottom edge on rect.bottom.
        canvas.drawBitmap(bitmap, rect.centerX() - bitmap.getWidth() / 2f, rect.bottom - bitmap.getHeight(), null);
    }
}
