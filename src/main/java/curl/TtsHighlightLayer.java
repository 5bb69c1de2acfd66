/*
 * Draws read-aloud highlights over the page: a cached bitmap first, then a filled rectangle behind
 * each glyph that the host reports as part of the current read-aloud section, then a horizontal
 * indicator line at the touch position. Touch down and move track the finger's y in currentY and
 * redraw; touch up hides the line and asks the host listener to restart reading from the section
 * under the finger.
 */
package curl;

import app.remote.model.PageMetrics;
import app.remote.model.TextGlyph;
import app.remote.model.TtsSection;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.Scroller;

import app.remote.model.DisplayUtils;
import reader.host.ReaderHost;

import java.util.ArrayList;

/**
 * TTS 朗读高亮层
 *
 * 绘制当前朗读段落中需要高亮的文本块，以及触摸位置的指示线
 */
public class TtsHighlightLayer extends BaseTouchLayer {

    public Paint highlightPaint;
    public Paint indicatorPaint;

    // 指示线半高（1.75dp）
    public int indicatorHalfHeight;

    public int topMargin;
    public int bottomBarHeight;

    public int currentY;

    public TtsHighlightLayer(ReaderHost host) {
        super(host);
        // The layer callback is turned off right after initLayer.
        this.view = 6;

        PageMetrics metrics = new PageMetrics(host.getContext(), host.getViewWidth(), host.getViewHeight());
        // topMargin takes PageMetrics.coverWidth and bottomBarHeight takes coverHeight; they bound
        // where the indicator line may appear.
        topMargin = metrics.coverWidth;
        bottomBarHeight = metrics.coverHeight;

        highlightPaint = new Paint();
        highlightPaint.setColor(metrics.shadowColor);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);

        // The indicator's half-height is 1.75dp in pixels, so the drawn line is twice that value
        // tall.
        indicatorHalfHeight = DisplayUtils.dpToPx(host.getContext(), 1.75f);
        indicatorPaint = new Paint();
        indicatorPaint.setColor(0x77989898);

        indicatorPaint.setStyle(Paint.Style.FILL);

        initLayer();
        getLayerCallback().setEnabled(false);
    }

    @Override
    public void onTouchDown(MotionEvent e, int x, int y) {
        // updatePosition(e) runs before touchY is read, so currentY takes the value left after
        // this event.
        updatePosition(e);
        currentY = touchY;
        invalidateLayer();
    }

    @Override
    public void onTouchMove(MotionEvent e, int x, int y) {
        updatePosition(e);
        currentY = touchY;
        invalidateLayer();
    }

    @Override
    public void onSingleTap(MotionEvent e, int x, int y) {
    }

    @Override
    public void onLongPress(MotionEvent e, int x, int y) {
    }

    @Override
    public void onTouchUp(MotionEvent e, int x, int y) {
        updatePosition(e);
        // Setting currentY to 0 hides the line on the next draw whenever topMargin is zero or
        // more; the section lookup still uses the final touchY.
        currentY = 0;
        invalidateLayer();

        TtsSection sectionInfo = hostView.getTtsSection(touchY);
        hostView.getReaderListener().onTtsSectionReset(sectionInfo);
    }

    @Override
    public void onComputeScroll(Scroller scroller) {
    }

    @Override
    public void draw(Canvas canvas) {
        // 先绘制缓存的位图
        if (getBitmap() != null) {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
        }

        TtsSection ttsSection = hostView.getCurrentTtsSection();
        if (ttsSection == null) {
            return;
        }

        ArrayList<TextGlyph> textBlocks = ttsSection.blocks;
        if (textBlocks == null) {
            return;
        }

        for (TextGlyph item : textBlocks) {
            byte kind = item.kind;
            // Glyphs of kind 11 and 12 are never highlighted, even when they belong to the
            // section.
            if (kind == 11
                    || kind == 12) {
                continue;
            }

            if (hostView.isSectionAt(ttsSection, item)) {
                canvas.drawRect(
                        item.left,
                        item.top,
                        item.getEndWithPadding(),
                        item.top + item.height,
                        highlightPaint
                );
            }
        }

        // Clamps the line above the bottom bar; for example, with a 2000 px view and a 150 px bar,
        // currentY 1950 becomes 1850. The clamped value is written back into currentY.
        if (currentY > hostView.getViewHeight() - bottomBarHeight) {
            currentY = hostView.getViewHeight() - bottomBarHeight;
        }

        // The line is drawn only below topMargin, centred on currentY and spanning the full view
        // width.
        if (currentY > topMargin) {
            canvas.drawRect(
                    0,
                    currentY - indicatorHalfHeight,
                    hostView.getViewWidth(),
                    currentY + indicatorHalfHeight,
                    indicatorPaint
            );
        }

    }
}
