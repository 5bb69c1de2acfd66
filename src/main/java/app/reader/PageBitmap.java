/*
 * Owns one ARGB_8888 bitmap at page size and redraws it from a content style and a page layout.
 * load stores both, then drawPage paints the shared PageRenderer background followed by the page
 * content onto the bitmap.
 */
package app.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import reader.host.ReaderHost;

/**
 * 页面位图
 *
 */

public class PageBitmap {

    public Bitmap bitmap;
    public ChapterContent style;
    public PageLayout layout;


    public PageBitmap(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public final void drawPage(Context ctx, ReaderHost readerHost) {
        Canvas canvas = new Canvas(bitmap);
        PageRenderer.getInstance().drawBackground(canvas, ctx);
        PageRenderer.getInstance().drawPageContent(canvas, readerHost, style, layout);
        // Detaches the bitmap from the temporary canvas once drawing is finished.
        canvas.setBitmap(null);
    }

    public void recycle() {
        // The guard makes repeated recycle calls do nothing once the bitmap has been freed.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void load(Context ctx, ReaderHost readerHost, ChapterContent style, PageLayout layout) {
        this.style = style;
        this.layout = layout;
        drawPage(ctx, readerHost);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
