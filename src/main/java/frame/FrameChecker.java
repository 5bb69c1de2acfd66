package frame;

import io.reactivex.disposables.Disposable;

/**
 * Answers whether a frame is available, visible or locked, with one method for each.
 */
public interface FrameChecker {

    /**
     * @param frame frame
     * @return boolean
     */
    boolean isAvailable(Disposable frame);

    /**
     * @param frame frame
     * @return boolean
     */
    boolean isVisible(Disposable frame);

    /**
     * @param frame frame
     * @return boolean
     */
    boolean isLocked(Disposable frame);
}
