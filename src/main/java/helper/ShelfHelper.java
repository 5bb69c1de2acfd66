package helper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.tormedex.event.EventBusUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The shelf's book-opening transition: the cover grows before the reader opens, and shrinks back
 * when the reader is left. The page named by the tag gets the messages and does the opening.
 */
public class ShelfHelper {
    private static final long DURATION = 200L;

    public Activity activity;
    private final AtomicBoolean pendingFlag = new AtomicBoolean(false);
    private String bookId = "";

    public ShelfHelper(Activity activity) {
        this.activity = activity;
    }

    /** The book last opened through the cover transition. */
    public String getBookId() {
        return bookId;
    }

    /** Set while a book opened with the cover transition has not been closed onto its cover. */
    public AtomicBoolean getPendingFlag() {
        return pendingFlag;
    }

    /**
     * Grows the cover, then sends the code with the data to the tagged page, which opens the
     * reader. False when the cover is not on screen: the caller then opens the reader itself.
     */
    public boolean tryOpenWithCover(final ImageView cover, final int code, final String tag, final Bundle data, String bookId) {
        if (cover == null || !cover.isShown() || cover.getWidth() == 0 || activity == null || activity.isFinishing()) {
            return false;
        }
        this.bookId = bookId;
        pendingFlag.set(true);
        cover.setPivotX(0);
        cover.setPivotY(cover.getHeight() / 2f);
        cover.animate().scaleX(1.3f).scaleY(1.3f).alpha(0.4f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                cover.setScaleX(1f);
                cover.setScaleY(1f);
                cover.setAlpha(1f);
                EventBusUtils.sendMessage(code, tag, data);
            }
        }).start();
        return true;
    }

    /** Asks the tagged page to look for the cover of the book last opened. */
    public void sendEvent(int code, String tag) {
        EventBusUtils.sendMessage(code, tag, null);
    }

    /**
     * Closes the transition onto the cover (none when it is off screen) and tells the tagged page
     * which book was closed.
     */
    public void notifyCover(ImageView cover, int code, String tag) {
        pendingFlag.set(false);
        if (cover != null) {
            cover.setAlpha(0.4f);
            cover.animate().alpha(1f).setDuration(DURATION).start();
        }
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        EventBusUtils.sendMessage(code, tag, bundle);
    }
}
