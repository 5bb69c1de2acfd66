/*
 * Hosts a paged reader: the constructor builds a page cache, a page controller, a text-selection
 * controller and a touch handler, then stacks a page view under an animation view. Touches go to
 * the touch handler, which calls back into onTap, onLongPress, onMove and the other gesture hooks
 * here. Those hooks offer each gesture to the selection controller first and pass it to the
 * animation view only when the selection controller does not consume it. Most content queries are
 * forwarded to the page controller. While the view is attached, a broadcast receiver feeds clock
 * ticks and battery state into readerConfig. Layout work starts only once onSizeChanged has
 * recorded a nonzero size.
 */
package com.tormedex.reader.widget;

import reader.host.ReaderHost;

import curl.CurlAnim;
import curl.FlipAnim;
import curl.PageAnim;
import curl.PageTurnHost;
import curl.SlideAnim;
import curl.TouchHandler;

import reader.host.DefaultReaderListener;
import reader.host.PageViewHost;
import host.ReaderAnimator;

import listener.ReaderListener;

import app.remote.model.PageMetrics;
import model.ReaderSettings;
import app.remote.model.ReaderPrefs;
import app.remote.model.TextGlyph;
import app.remote.model.TtsSection;

import app.reader.ChapterContent;
import app.reader.PageCache;
import page.PageController;
import app.reader.PageLayout;
import app.reader.PageRenderer;
import app.reader.TextSelectionController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import util.BitmapUtils;
import util.ErrorLogger;

import java.util.List;

public class DzReaderLayout extends FrameLayout implements ReaderHost, PageViewHost, PageTurnHost {

    /**
     * Page cache that is resized to the new view size in onSizeChanged.
     */
    public PageCache renderManager;
    /**
     * Last nonzero width and height accepted by onSizeChanged; they stay 0 until the first real
     * layout, and scrollForward and scrollBackward read them.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Created on the constructing thread, so it posts to that thread's looper.
     */
    public Handler mainHandler = new Handler();

    public PageController pageController;
    public TextSelectionController selectionTouchHelper;
    public TouchHandler touchDispatcher;
    public ReaderSettings readerConfig;
    public DzPageView pageView;
    public DzAnimView animView;
    /**
     * Besides gating long presses, this flag is checked first in isPageAnimEnabled, so clearing it
     * makes that method return false whatever animation is set.
     */
    public boolean longPressEnabled = true;
    public boolean traditionalChineseEnabled = false;
    public ReaderListener readerListener;
    /**
     * getCover returns this bitmap when it is set and falls back to coverPlaceholder.
     */
    public Bitmap cover;
    public Bitmap coverPlaceholder;

    public DzReaderLayout(Context context) {
        this(context, null);
    }

    public DzReaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default settings and listener are created before initViews, so the helpers built
        // there find a non-null config and listener as soon as they exist.
        this.readerConfig = ReaderSettings.create();
        this.readerListener = new DefaultReaderListener();
        initViews(context);
    }

    public void initViews(Context context) {
        this.renderManager = new PageCache(context, this);
        this.pageController = new PageController(context, this);
        this.selectionTouchHelper = new TextSelectionController(this);
        this.touchDispatcher = new TouchHandler(this, this);

        // The page view is added before the animation view, so the animation view is drawn on top
        // and both fill the parent (-1 is MATCH_PARENT).
        pageView = new DzPageView(this);
        addView(pageView, new LayoutParams(-1, -1));

        animView = new DzAnimView(this);
        addView(animView, new LayoutParams(-1, -1));
    }

    /**
     * Created at field initialisation, so it exists before onAttachedToWindow registers it. Clock
     * ticks only trigger a redraw; battery broadcasts also store the level (default 100) and the
     * charging state into readerConfig.
     */
    public BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                postInvalidate();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra("level", 100);
                int state = intent.getIntExtra("status", -1);
                // 2 = charging, 5 = full
                boolean isCharging = state == 2
                        || state == 5;
                readerConfig.batteryLevel = level;
                // The charging state is stored in the field named enabled.
                readerConfig.enabled = isCharging;
                postInvalidate();
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //注册时间广播接收器
        if (timeReceiver != null && getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            getContext().registerReceiver(timeReceiver, filter);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            getContext().unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 排除重复设置，防止出现onSizeChanged(0, 0, 0, 0)
        if (w != 0 && h != 0 && (this.viewWidth != w || this.viewHeight != h)) {
            this.viewWidth = w;
            this.viewHeight = h;
            renderManager.resize(w, h);
            PageRenderer.getInstance().setViewSize(getContext(), w, h);
            pageController.refreshLayout();

            // Reports a height-only change to the listener. For example, 1080x1920 becoming
            // 1080x1800 calls onSizeException(1920, 1800). A width change does not trigger it.
            if (w > 0 && w == oldw && h != oldh) {
                getReaderListener().onSizeException(oldh, h);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getAction();
        // The action is masked so a down event is detected even when it carries pointer-index
        // bits; the animation view is told about the down before the dispatcher handles it.
        if ((act & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            animView.onDown();
        }
        return touchDispatcher.handleTouch(event);
    }

    @Override
    public ReaderListener getReaderListener() {
        return this.readerListener;
    }

    @Override
    public ReaderAnimator getReaderAnim() {
        return animView;
    }

    @Override
    public void pause() {
        animView.onPause();
    }

    @Override
    public void stop() {
        animView.onStop();
    }

    @Override
    public PageViewHost getReaderContainer() {
        return this;
    }

    @Override
    public PageCache getRenderManager() {
        return renderManager;
    }

    @Override
    public View getPageView() {
        return pageView;
    }

    public View getAnimView() {
        return animView;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        PageRenderer.getInstance().drawBitmap(canvas, pageController.getCurrentChapter(), getCopyrightImg());
        PageRenderer.getInstance().drawPage(canvas, pageController.getCurrentChapter(), pageController.getCurrentPage(), readerConfig);
        selectionTouchHelper.draw(canvas);
    }

    @Override
    public void setAnimStyle(int animStyle) {
        this.pageController.applyAnimStyle(animStyle);
    }

    @Override
    public boolean isPageAnimEnabled() {
        // Returns true only when long presses are enabled and the current animation is a curl,
        // slide or flip animation.
        if (!longPressEnabled) {
            return false;
        }
        PageAnim anim = this.animView.getPageAnim();
        return anim instanceof CurlAnim
                || anim instanceof SlideAnim
                || anim instanceof FlipAnim;
    }

    public int getAnimStyle() {
        PageAnim anim = this.animView.getPageAnim();
        if (anim != null) {
            return anim.type;
        }
        // Falls back to the stored preference while no animation object exists.
        return ReaderPrefs.getInstance(getContext()).getAnimStyle();
    }

    @Override
    public void setScale(float scale) {
        this.pageController.setScale(scale);
    }

    @Override
    public void setColorStyle(int colorStyle) {
        this.pageController.applyColorStyle(colorStyle);
    }

    @Override
    public void setLayoutStyle(int layoutStyle) {
        this.pageController.applyLayoutStyle(layoutStyle);
    }

    @Override
    public void startScroll() {
        animView.startScroll();
    }

    /**
     * Holds the event that the delayed runnable in simulateTouch dispatches; each call overwrites
     * it, so the runnable sends whatever event is stored when it runs.
     */
    public MotionEvent lastMotionEvent;

    /**
     * Feeds a synthetic down, move and up sequence through dispatchTouchEvent, so it takes the
     * same path as a real gesture. Timestamps are offsets of 0, 50 and 100 ms from the current
     * uptime. The move shifts x by deltaX. The up event uses the original x and is dispatched 100
     * ms later.
     */
    public final void simulateTouch(int x, int y, int deltaX) {
        long ts = SystemClock.uptimeMillis();
        lastMotionEvent = MotionEvent.obtain(ts, ts, MotionEvent.ACTION_DOWN, x, y, 0);
        dispatchTouchEvent(lastMotionEvent);

        ts += 50;
        lastMotionEvent = MotionEvent.obtain(ts, ts - 50, MotionEvent.ACTION_MOVE, x + deltaX, y, 0);
        dispatchTouchEvent(lastMotionEvent);

        lastMotionEvent = MotionEvent.obtain(ts + 50, ts - 50, MotionEvent.ACTION_UP, x, y, 0);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchTouchEvent(lastMotionEvent);
            }
        }, 100);
    }

    @Override
    public void scrollForward() {
        int x = 10;
        int y = viewHeight / 2;
        // Starts 10 px from the left edge at mid-height and moves 1 px to the right;
        // scrollBackward mirrors this from 10 px inside the right edge, moving 1 px to the left.
        simulateTouch(x, y, 1);
    }

    @Override
    public void scrollBackward() {
        int x = viewWidth - 10;
        int y = viewHeight / 2;
        simulateTouch(x, y, -1);
    }

    @Override
    public boolean canTurnNextPage(boolean isLoop) {
        return pageController.canTurnNext(isLoop);
    }

    @Override
    public boolean canTurnPrePage(boolean isLoop) {
        return pageController.canTurnPre(isLoop);
    }

    @Override
    public boolean isScrolling() {
        return pageView.isScrolling();
    }

    @Override
    public boolean checkSlideEnabled(boolean forward) {
        return pageController.canSlide(forward);
    }

    public boolean getPageCurlCacheEnable() {
        return false;
    }

    @Override
    public void setSpeed(int speed) {
        animView.setSpeed(speed);
    }

    @Override
    public DzFile getDocument() {
        return pageController.getBookFile();
    }

    public void setTraditionalChineseEnable(boolean arg) {
        this.traditionalChineseEnabled = arg;
    }

    @Override
    public boolean isTraditionalChinese() {
        return this.traditionalChineseEnabled;
    }

    @Override
    public boolean isFeatureEnabled(String featureName) {
        return false;
    }

    @Override
    public void setReaderListener(ReaderListener listener) {
        // A null argument is replaced by a DefaultReaderListener, so this setter never leaves the
        // listener null.
        if (listener == null) {
            readerListener = new DefaultReaderListener();
        } else {
            this.readerListener = listener;
        }
    }

    @Override
    public void refreshPage() {
        // refreshPage and showAnimView are opposites: either the page view takes touches and the
        // animation view is hidden, or the animation view is shown and page touches are off.
        pageView.setTouchEnabled(true);
        animView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showAnimView() {
        animView.setVisibility(View.VISIBLE);
        pageView.setTouchEnabled(false);
    }

    @Override
    public void resetPages() {
        this.pageController.resetPages();
    }

    @Override
    public void resetLayout() {
        // The section is cleared first, so the onTtsPageChanged call that follows only invalidates
        // the animation view and returns early; the animation style is then reloaded from
        // preferences.
        this.currentTtsSection = null;
        this.onTtsPageChanged(0);
        int currentStyle = ReaderPrefs.getInstance(getContext()).getAnimStyle();
        setAnimStyle(currentStyle);
    }

    public TtsSection currentTtsSection;

    @Override
    public TtsSection getCurrentTtsSection() {
        return this.currentTtsSection;
    }

    @Override
    public TtsSection getTtsSection() {
        return pageController.getTtsSection();
    }

    @Override
    public TtsSection getTtsSection(int y) {
        PageLayout page = pageController.getCurrentPage();
        ChapterContent chapter = pageController.getCurrentChapter();
        if (page != null && chapter != null) {
            // Returns the selection built from the first element of the first page line that has
            // no layout, has elements and contains y. It returns null when no line matches or the
            // page or chapter is missing.
            for (app.reader.TextLine line : page.blocks) {
                if (!line.hasLayout() && !line.hasNoElements() && line.containsY(0, y)) {
                    return chapter.extractSelection(line.elements.get(0), true);
                }
            }
        }
        return null;
    }

    @Override
    public void setCurrentTtsSection(TtsSection s) {
        // Any animation other than type 6 is replaced by style 6, the type isCurlAnim checks for,
        // before the section is resolved and stored.
        if (!isCurlAnim()) {
            setAnimStyle(6);
        }
        TtsSection section = pageController.resolveSection(s);
        currentTtsSection = section;
    }

    @Override
    public boolean isCurlAnim() {
        PageAnim anim = this.animView.getPageAnim();
        return anim != null && anim.type == 6;
    }

    @Override
    public void setChapterBlockView(View view) {
        pageView.setChapterBlockView(view);
    }

    @Override
    public void setChapterEndBlockView(View view) {
        pageView.setChapterEndBlockView(view);
    }

    public void setChapterTopBlockView(View view) {
        pageView.setChapterTopBlockView(view);
    }

    @Override
    public TextGlyph getGlyphAt(int x, int y) {
        return pageController.getGlyphAt(x, y);
    }

    @Override
    public String getGlyphText(TextGlyph glyph) {
        return pageController.getGlyphText(glyph);
    }

    @Override
    public TtsSection getSectionAt(int index) {
        return pageController.getSectionAt(index);
    }

    @Override
    public TtsSection findSection(TtsSection s) {
        return pageController.findSection(s);
    }

    @Override
    public DzSelection findSelection(TextGlyph pos) {
        return pageController.findSelection(pos);
    }

    @Override
    public boolean hasSelection() {
        return selectionTouchHelper.hasSelection();
    }

    @Override
    public void addSelection(DzSelection selection) {
        pageController.addSelection(selection);
    }

    @Override
    public DzSelection createSelection(TextGlyph start, TextGlyph end) {
        return pageController.createSelection(start, end);
    }

    @Override
    public void applySelection(DzSelection selection) {
        pageController.onSelectionChanged(selection);
    }

    @Override
    public TextGlyph[] getSelectionChars(DzSelection startSelection) {
        return pageController.getSelectionChars(startSelection);
    }

    @Override
    public List<TextGlyph> getSelectedChars() {
        return selectionTouchHelper.getSelectedItems();
    }

    @Override
    public void clearSelection() {
        selectionTouchHelper.clearSelection();
    }

    @Override
    public List<TextGlyph> getLineGlyphs(TextGlyph glyph) {
        return pageController.getLineGlyphs(glyph);
    }

    @Override
    public List<TextGlyph> getCharsInRange(TextGlyph startGlyph, int x, int y) {
        return pageController.getCharsInRange(startGlyph, x, y);
    }

    @Override
    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void loadDocument(DzFile document) {
        pageController.loadFile(document);
    }

    @Override
    public void showPage(ChapterContent chapter, PageLayout page, boolean forward) {
        pageView.setPageInfo(chapter, page, forward);
        postInvalidate();
    }

    @Override
    public boolean isSectionAt(TtsSection section, TextGlyph pos) {
        ChapterContent chapter = pageController.getCurrentChapter();
        PageLayout page = pageController.getCurrentPage();
        // The section is read without a null check, so it must be non-null. The result is true
        // only when the section title matches the current chapter's title and the current page
        // contains the glyph's line.
        if (pos == null || page == null || chapter == null) {
            return false;
        }
        if (!TextUtils.equals(section.sectionTitle, chapter.getFileTitle())) {
            return false;
        }
        return page.containsLine(pos);
    }

    @Override
    public void releasePageCache() {
        pageController.releaseCache();
    }

    @Override
    public Bitmap getCover() {
        // Prefers the real cover, then the placeholder, and returns null when neither is set.
        if (cover != null) {
            return cover;
        }
        if (coverPlaceholder != null) {
            return coverPlaceholder;
        }
        return null;
    }

    public void setCover(Bitmap cover) {
        this.cover = cover;
        postInvalidate();
    }

    public void setCoverPlaceholder(Bitmap cover) {
        this.coverPlaceholder = cover;
        postInvalidate();
    }

    @Override
    public void setFontSize() {
        pageController.reloadFont();
    }

    @Override
    public void onTtsPageChanged(int index) {
        TtsSection currentSection = getCurrentTtsSection();
        // The animation view is invalidated before the null check, so a highlight redraw happens
        // even without a current section.
        animView.postInvalidate();
        if (currentSection == null) {
            return;
        }
        // The block is looked up at index - 1, so index 1 maps to block 0.
        TextGlyph glyph = currentSection.getBlock(index - 1);
        ChapterContent chapter = pageController.getCurrentChapter();
        PageLayout page = pageController.getCurrentPage();
        if (glyph == null || chapter == null || page == null) {
            return;
        }
        // jump when the glyph is not on the page currently shown
        if (page.isEmpty() || !TextUtils.equals(currentSection.sectionTitle, chapter.getFileTitle())
                || page.getLastOffset() < glyph.offset) {
            pageController.jumpToGlyph(glyph, currentSection.sectionTitle);
        }
    }

    @Override
    public View getMainView() {
        return this;
    }

    @Override
    public void onTap(MotionEvent e1, int x, int y) {
        // This routing pattern is shared by the tap, touch-up, tap-up and down-hit hooks: a true
        // result from the selection controller means the gesture is consumed and the animation
        // view never sees it.
        if (selectionTouchHelper.onTap(e1, x, y)) {
            return;
        }
        animView.onTap(e1, x, y);
    }

    @Override
    public boolean getLongPressEnabled() {
        return longPressEnabled;
    }

    public void setLongPressEnabled(boolean enabled) {
        this.longPressEnabled = enabled;
    }

    @Override
    public void onLongPress(MotionEvent e1, int x, int y) {
        selectionTouchHelper.onLongPress(e1, x, y);
    }

    @Override
    public void onMove(MotionEvent e1, int x, int y) {
        selectionTouchHelper.onMove(e1, x, y);
    }

    @Override
    public void onTouchUp(MotionEvent e1, int x, int y) {
        if (selectionTouchHelper.onTouchUp(e1, x, y)) {
            return;
        }
        animView.onTouchUp(e1, x, y);
    }

    @Override
    public void handleTapUp(MotionEvent e1, int x, int y) {
        if (selectionTouchHelper.handleTap(e1, x, y)) {
            return;
        }
        animView.onTapUp(e1, x, y);
    }

    @Override
    public void onPress(MotionEvent e, int x, int y) {
        selectionTouchHelper.onPress(e, x, y);
    }

    @Override
    public void onDownHit(MotionEvent event, int x, int y) {
        if (selectionTouchHelper.onDownHit(event, x, y)) {
            return;
        }
        animView.onDownHit(event, x, y);
    }

    public Bitmap copyrightImg;

    @Override
    public void setCopyrightImg(Bitmap copyrightImg) {
        // A null image is stored without scaling or invalidating.
        if (copyrightImg == null) {
            this.copyrightImg = copyrightImg;
            return;
        }
        PageMetrics metrics = new PageMetrics(getContext(), getWidth(), getHeight());
        // Scales the image so its width equals the view width minus both insets. For example, a
        // 1080 px view with 48 px insets gives 984 px, so a 492 px image is scaled by 2.0. It uses
        // the current getWidth, so the result depends on the view having been laid out.
        this.copyrightImg = BitmapUtils.scale(copyrightImg, (getWidth() - metrics.headerInset - metrics.footerInset) / (float) copyrightImg.getWidth());
        postInvalidate();
    }

    public Bitmap getCopyrightImg() {
        return copyrightImg;
    }
}
