/*
 * Keeps two page bitmaps, slot 0 for the current page and slot 1 for the next, and configures the
 * shared PageRenderer with text size and theme colors at construction. resize must run first,
 * because preparePage returns without drawing while its target slot is null. preparePage renders a
 * layout into a slot. When asked to show it, preparePage also hands the page to the reader
 * container and posts a main-thread task that copies the live page view's drawing cache into that
 * slot, but only while the cache is enabled and scrolling is active.
 */
package app.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.remote.model.ReaderPrefs;
import app.remote.model.TextSizeConfig;
import app.remote.model.ThemeColors;
import reader.host.ReaderHost;

/**
 * 保持当前页与下一页的位图
 */
public class PageCache {

    /**
     * Index 0 is the front page and index 1 the back page; both stay null until resize allocates
     * them.
     */
    public PageBitmap[] slots = new PageBitmap[2];
    private final int PRELOAD_CACHE_SIZE = 2;

    public boolean enabled;
    public ReaderHost readerHost;
    public int width;
    public int height;
    /**
     * Set only when preparePage loads slot 1, and cleared only by clearSecondLoaded.
     */
    public boolean secondLoaded;
    public ReaderPrefs pageSettings;

    public PageCache(Context context, ReaderHost readerHost) {
        this.readerHost = readerHost;
        pageSettings = ReaderPrefs.getInstance(context);
        TextSizeConfig textSizeConfig = TextSizeConfig.create(context, pageSettings.getFontNewSize(context), pageSettings.getLayoutStyle());
        PageRenderer.getInstance().setTextSizeConfig(textSizeConfig);
        int colorStyle = pageSettings.getColorStyle();
        // Night mode replaces the stored color style with the fixed code 4 before the theme colors
        // are built.
        if (pageSettings.isNightMode()) {
            colorStyle = 4;
        }
        ThemeColors colors = ThemeColors.create(context, colorStyle);
        PageRenderer.getInstance().setSettings(colors);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Bitmap getNextBitmap() {
        if (slots[1] != null) {
            return slots[1].getBitmap();
        }
        return null;
    }

    public Bitmap getCurrentBitmap() {
        if (slots[0] != null) {
            return slots[0].getBitmap();
        }
        return null;
    }

    public final void drawSlot(int index) {
        // Indices outside 0..1 are ignored rather than indexing past the array.
        if (index < PRELOAD_CACHE_SIZE && index >= 0) {
            PageBitmap slot = slots[index];
            View curPageView = readerHost.getReaderContainer().getPageView();
            if (slot != null && curPageView != null) {
                curPageView.setDrawingCacheEnabled(true);
                curPageView.buildDrawingCache();
                Bitmap bitmap = curPageView.getDrawingCache();
                Canvas canvas = new Canvas(slot.getBitmap());
                // The drawing cache can be null; the copy is then skipped, but caching is still
                // turned off below.
                if (bitmap != null && bitmap.isRecycled() != true) {
                    canvas.drawBitmap(bitmap, 0, 0, null);
                }
                curPageView.setDrawingCacheEnabled(false);
                canvas.setBitmap(null);
            }
        }
    }

    /**
     * 将页面绘制到前或后的缓存位图，showNow 为 true 时同时显示该页并在主线程补绘缓存
     */
    public void preparePage(Context ctx, ChapterContent style, PageLayout layout, final boolean isFront, boolean showNow, boolean resume) {
        if (isFront) {
            if (slots[0] == null) {
                return;
            }
            slots[0].load(ctx, readerHost, style, layout);
        } else {
            if (slots[1] == null) {
                return;
            }
            slots[1].load(ctx, readerHost, style, layout);
            secondLoaded = true;
        }
        if (showNow) {
            readerHost.getReaderContainer().showPage(style, layout, resume);
            // Posted to the main handler, so drawPendingSlot runs later on the main thread, after
            // this call returns.
            readerHost.getReaderContainer().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    drawPendingSlot(isFront);
                }
            });
        }
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        // Both slots are recycled and reallocated at the new size, so previously rendered pages
        // are lost and must be prepared again.
        for (int i = 0; i < PRELOAD_CACHE_SIZE; i++) {
            if (slots[i] != null) {
                slots[i].recycle();
            }
            slots[i] = new PageBitmap(this.width, this.height);
        }
    }

    public void clearSecondLoaded() {
        secondLoaded = false;
    }

    public void drawPendingSlot(boolean isFront) {
        // If the cache is disabled or the container is not scrolling, the slot keeps what
        // preparePage drew.
        if (enabled && readerHost.getReaderContainer().isScrolling()) {
            if (isFront) {
                drawSlot(0);
            } else {
                drawSlot(1);
            }
        }
    }

    public boolean isSecondLoaded() {
        return secondLoaded;
    }


}
