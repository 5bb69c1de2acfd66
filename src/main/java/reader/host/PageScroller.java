/*
 * Contract for a page-turn animator: exposes its Scroller, starts and stops scrolling, switches
 * the animation style, and reports its view visibility.
 */
package reader.host;

import android.widget.Scroller;

public interface PageScroller {

    Scroller getScroller();

    void startScroll();

    void stopScroll();

    void setAnimStyle(int style);

    int getVisibility();
}
