/*
 * Contract for the view that shows reader pages: it displays a chapter page (optionally forcing a
 * refresh), redraws or frees its page cache, answers whether scrolling or a page turn is possible,
 * and exposes its View and main-thread Handler.
 */
package reader.host;

import android.os.Handler;
import android.view.View;

import app.reader.ChapterContent;
import app.reader.PageLayout;

public interface PageViewHost {

    void showPage(ChapterContent chapter,
                  PageLayout page,
                  boolean refresh);

    void refreshPage();

    void releasePageCache();


    // ---------- 状态 ----------

    boolean isScrolling();

    /**
     * The tap flag tells whether the turn comes from a tap rather than a swipe.
     */
    boolean canTurnPrePage(boolean tap);

    boolean canTurnNextPage(boolean tap);


    // ---------- 能力 ----------

    boolean checkSlideEnabled(boolean isCanPrePage);


    // ---------- 基础 ----------

    View getPageView();

    Handler getMainHandler();
}
