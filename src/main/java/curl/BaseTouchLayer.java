package curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import app.reader.PageCache;
import reader.host.ReaderHost;

/**
 * A layer laid over the reader's page: it draws over the shown page's bitmap and takes the
 * touches on it (down, move, up, tap, long press), each with its position on the page.
 */
public abstract class BaseTouchLayer extends View {
    public final ReaderHost hostView;
    /** The page style the layer stands for (6: read aloud). */
    public int view;
    /** The height on the page of the latest touch. */
    public int touchY;
    public Scroller scroller;
    private GestureDetector gestures;

    public BaseTouchLayer(ReaderHost host) {
        super(host.getContext());
        this.hostView = host;
    }

    public void initLayer() {
        scroller = new Scroller(getContext());
        gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onSingleTap(e, (int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                BaseTouchLayer.this.onLongPress(e, (int) e.getX(), (int) e.getY());
            }
        });
    }

    /** The reader's page cache, which keeps the shown page's bitmap. */
    public PageCache getLayerCallback() {
        return hostView.getRenderManager();
    }

    public Bitmap getBitmap() {
        return getLayerCallback().getCurrentBitmap();
    }

    public void updatePosition(MotionEvent e) {
        touchY = (int) e.getY();
    }

    public void invalidateLayer() {
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        gestures.onTouchEvent(e);
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(e, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(e, x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(e, x, y);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            onComputeScroll(scroller);
        }
    }

    public abstract void onTouchDown(MotionEvent e, int x, int y);

    public abstract void onTouchMove(MotionEvent e, int x, int y);

    public abstract void onSingleTap(MotionEvent e, int x, int y);

    public abstract void onLongPress(MotionEvent e, int x, int y);

    public abstract void onTouchUp(MotionEvent e, int x, int y);

    public abstract void onComputeScroll(Scroller scroller);

    @Override
    public abstract void draw(Canvas canvas);
}
