package host;

import curl.PageAnim;

/**
 * The reader's page-turn animator: the chosen animation and automatic reading.
 */
public interface ReaderAnimator {
    PageAnim getPageAnim();

    void setPageAnim(PageAnim anim);

    /** Starts turning pages by itself, one page each interval the speed sets. */
    void startScroll();

    /** Speed of automatic reading, 1 (slow) to 10 (fast). */
    void setSpeed(int speed);

    void onPause();

    void onStop();
}
