/*
 * Hosts the reading page and its menus. ReaderPresenter does the book work (opening, chapter
 * turns, ordering, progress), and ListenPresenter handles listening. onCreate creates both
 * presenters and then opens the catalog entry and position carried by the intent, and the page
 * layout reports its events directly to ReaderPresenter. initData applies the saved night mode,
 * brightness and page-turn style from ReaderPrefs, and the listeners write each change back and
 * apply it at once. The catalog screen is started for a result, which reopens a chapter; a
 * REQUEST_ORDER result retries the locked chapter.
 */
package com.tormedex.activity.reader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.reader.widget.DzReaderLayout;
import com.tormedex.reader.widget.DzSimpleReaderView;
import com.tormedex.view.reader.ReaderCellView;
import com.tormedex.view.reader.ReaderMenuFont;
import com.tormedex.view.reader.ReaderNewTitle;

import app.presenter.ListenPresenter;
import app.presenter.ReaderPresenter;
import app.remote.model.ReaderPrefs;

/**
 * The reading screen: the page view (DzReaderLayout) with its top bar (ReaderNewTitle) and
 * bottom menu (chapters, brightness, night mode, page-turn style, font panel), the chapter's
 * bottom cell (ReaderCellView), and the order offer over a locked chapter's blurred preview. Opened by ReaderUtils.intoReader.
 */
public class ReaderActivity extends AbsSkinActivity implements View.OnClickListener {
    public static final int REQUEST_CATALOG = 1;
    public static final int REQUEST_ORDER = 2;
    /**
     * The two arrays are parallel: index i pairs a saved page-turn value with its radio button,
     * for example the value 5 at index 3 with reader_turn_none. They must keep the same length and
     * order.
     */
    private static final int[] TURN_STYLES = {0, 1, 2, 5};
    private static final int[] TURN_IDS = {R.id.reader_turn_curl, R.id.reader_turn_slide, R.id.reader_turn_flip, R.id.reader_turn_none};

    private ReaderPresenter presenter;
    private ListenPresenter listenPresenter;
    private DzReaderLayout readerLayout;
    private ReaderNewTitle titleView;
    private View menuBottom;
    private ReaderMenuFont menuFont;
    private View brightnessPanel;
    private RadioGroup turnGroup;
    private SeekBar brightnessSeek;
    private CheckBox brightnessSystem;
    private View lockPanel;
    private ViewGroup lockPreview;
    private TextView lockTips;
    private TextView nightText;
    private ReaderCellView cellView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ReaderPresenter(this);
        listenPresenter = new ListenPresenter(this);
        setContentView(R.layout.activity_reader);
        presenter.openBook((CatelogInfo) getIntent().getSerializableExtra(ReaderUtils.EXTRA_CATALOG),
                getIntent().getLongExtra(ReaderUtils.EXTRA_POS, 0));
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void initView() {
        readerLayout = findViewById(R.id.reader_layout);
        titleView = findViewById(R.id.reader_title);
        menuBottom = findViewById(R.id.reader_menu_bottom);
        menuFont = findViewById(R.id.reader_menu_font);
        brightnessPanel = findViewById(R.id.reader_menu_brightness);
        turnGroup = findViewById(R.id.reader_menu_turn);
        brightnessSeek = findViewById(R.id.reader_brightness_seek);
        brightnessSystem = findViewById(R.id.reader_brightness_system);
        lockPanel = findViewById(R.id.reader_lock_panel);
        lockPreview = findViewById(R.id.reader_lock_preview);
        lockTips = findViewById(R.id.reader_lock_tips);
        nightText = findViewById(R.id.reader_night);
        cellView = findViewById(R.id.reader_cell);
        // The page's events go to the presenter created in onCreate.
        readerLayout.setReaderListener(presenter);
    }

    @Override
    public void initData() {
        ReaderPrefs prefs = ReaderPrefs.getInstance(this);
        if (prefs.isNightMode()) {
            // Night mode overrides the saved color style with the same value that toggleNightMode
            // uses.
            readerLayout.setColorStyle(4);
        }
        brightnessSeek.setProgress(prefs.getBrightnessPercent());
        brightnessSystem.setChecked(prefs.isSysBrightness());
        applyBrightness();
        int style = prefs.getAnimStyle();
        // Finds the saved style's index. A value not in TURN_STYLES leaves no button checked.
        for (int i = 0; i < TURN_STYLES.length; i++) {
            if (TURN_STYLES[i] == style) {
                turnGroup.check(TURN_IDS[i]);
            }
        }
        // The toggle is labelled with the mode it would switch to, so it shows the day label while
        // night mode is on.
        nightText.setText(prefs.isNightMode() ? R.string.reader_day : R.string.reader_night);
    }

    @Override
    public void setListener() {
        int[] ids = {R.id.reader_catalog, R.id.reader_brightness, R.id.reader_night, R.id.reader_turn_mode,
                R.id.reader_font, R.id.reader_prev_chapter, R.id.reader_next_chapter, R.id.reader_lock_order,
                R.id.reader_lock_preview, R.id.reader_listen};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are saved, not setProgress calls from code. Dragging also
                // unchecks the system option, whose listener then saves sysBrightness as false
                // before applyBrightness runs again.
                if (fromUser) {
                    ReaderPrefs.getInstance(ReaderActivity.this).setBrightnessPercent(progress);
                    brightnessSystem.setChecked(false);
                    applyBrightness();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        brightnessSystem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ReaderPrefs.getInstance(ReaderActivity.this).setSysBrightness(isChecked);
                applyBrightness();
            }
        });
        turnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button back to its style by the shared index. An id that is not
                // in TURN_IDS changes nothing.
                for (int i = 0; i < TURN_IDS.length; i++) {
                    if (TURN_IDS[i] == checkedId) {
                        ReaderPrefs.getInstance(ReaderActivity.this).setAnimStyle(TURN_STYLES[i]);
                        readerLayout.setAnimStyle(TURN_STYLES[i]);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reader_catalog) {
            hideMenuPanel(false);
            // Progress is saved before the catalog opens. With no current catalog entry, the menu
            // still hides but nothing opens.
            CatelogInfo catalog = presenter.getCatalog();
            if (catalog != null) {
                presenter.saveProgress();
                ReaderCatelogActivity.launch(this, catalog.bookid, catalog.catelogid, REQUEST_CATALOG);
            }
        } else if (id == R.id.reader_brightness) {
            showSubPanel(brightnessPanel);
        } else if (id == R.id.reader_turn_mode) {
            showSubPanel(turnGroup);
        } else if (id == R.id.reader_font) {
            menuFont.updateViews();
            showSubPanel(menuFont);
        } else if (id == R.id.reader_night) {
            toggleNightMode();
        } else if (id == R.id.reader_prev_chapter) {
            presenter.turnChapter(false);
        } else if (id == R.id.reader_next_chapter) {
            presenter.turnChapter(true);
        } else if (id == R.id.reader_lock_order) {
            presenter.orderChapter();
        } else if (id == R.id.reader_lock_preview) {
            // A tap on the locked preview toggles the menu instead of turning the page.
            toggleMenu();
        } else if (id == R.id.reader_listen) {
            hideMenuPanel(false);
            listenPresenter.start();
        }
    }

    public ReaderPresenter getPresenter() {
        return presenter;
    }

    public ListenPresenter getListenPresenter() {
        return listenPresenter;
    }

    public DzReaderLayout getReaderLayout() {
        return readerLayout;
    }

    public boolean isMenuShowing() {
        // Only the bottom bar's visibility is checked; the title bar is not.
        return menuBottom.getVisibility() == View.VISIBLE;
    }

    /** The menu shows or hides on a tap in the page's middle. */
    public void toggleMenu() {
        if (isMenuShowing()) {
            hideMenuPanel(true);
            return;
        }
        // The theme is reapplied on every open so it follows the current prefs. The buttons update
        // only when the presenter holds a file.
        titleView.applyTheme();
        if (presenter.getDzFile() != null) {
            titleView.updateButtonVisibility(presenter.getDzFile());
        }
        titleView.setVisibility(View.VISIBLE);
        menuBottom.setVisibility(View.VISIBLE);
        // Passing null hides all three sub-panels, since none of them equals null.
        showSubPanel(null);
    }

    public void hideMenuPanel(boolean anim) {
        // The title bar's popup is dismissed before the bar hides.
        titleView.dismissPopup();
        titleView.setVisibility(View.GONE);
        menuBottom.setVisibility(View.GONE);
    }

    private void showSubPanel(View panel) {
        View[] panels = {menuFont, brightnessPanel, turnGroup};
        for (View p : panels) {
            // Works as a toggle: the requested panel shows only if it was hidden, and all others
            // hide. For example, tapping brightness while its panel is open closes every panel.
            p.setVisibility(p == panel && p.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    private void toggleNightMode() {
        ReaderPrefs prefs = ReaderPrefs.getInstance(this);
        boolean night = !prefs.isNightMode();
        prefs.setNightMode(night);
        // Leaving night mode restores the color style saved in prefs.
        readerLayout.setColorStyle(night ? 4 : prefs.getColorStyle());
        nightText.setText(night ? R.string.reader_day : R.string.reader_night);
        applyAdViewColorStyle();
        cellView.refreshAlpha();
    }

    private void applyBrightness() {
        ReaderPrefs prefs = ReaderPrefs.getInstance(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = prefs.isSysBrightness() ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(0.05f, prefs.getBrightnessPercent() / 100f);
        getWindow().setAttributes(lp);
    }

    /** The font panel changed the saved size. */
    public void applyFontSize() {
        readerLayout.setFontSize();
    }

    public void applyColorStyle(int colorStyle) {
        readerLayout.setColorStyle(colorStyle);
        // Any color style choice sets the toggle's label to the night option.
        nightText.setText(R.string.reader_night);
    }

    public void applyLayoutStyle(int layoutStyle) {
        readerLayout.setLayoutStyle(layoutStyle);
    }

    /** The menus take the day or night look the prefs now hold. */
    public void applyAdViewColorStyle() {
        menuFont.updateViews();
        titleView.applyTheme();
    }

    /** Lays the pages out again (after the ad-free reward). */
    public void refreshReader() {
        readerLayout.resetPages();
    }

    /**
     * Shows or hides the order offer of a locked chapter: the tips over a blurred page with the
     * chapter's name; a tap on the page opens the menu (the page under it does not turn).
     */
    public void showLock(boolean show, String tips) {
        lockPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        lockPreview.setVisibility(show ? View.VISIBLE : View.GONE);
        lockTips.setText(tips);
        // The preview page view is created on the first show and reused after that.
        if (show && lockPreview.getChildCount() == 0) {
            lockPreview.addView(new DzSimpleReaderView(this), new ViewGroup.LayoutParams(-1, -1));
        }
        if (show) {
            // When showing, the presenter must already hold both the chapter and the book, since
            // their names are drawn on the preview.
            CatelogInfo catalog = presenter.getCatalog();
            BookInfo book = presenter.getBookInfo();
            ((DzSimpleReaderView) lockPreview.getChildAt(0)).setText(catalog.catelogname,
                    book.bookname, tips);
        }
    }

    /** The open chapter's bottom cell as the server gives it (an offer, the award box); null clears it. */
    public void showCell(CellRechargeInfo info) {
        cellView.setCellInfo(info);
        // A null info clears the reward as well.
        cellView.setReaderReward(info == null ? null : info.chapterAward);
    }

    /** After the book's last chapter: its chase recommendation. */
    public void showBookEnd(BookInfo book, CatelogInfo lastChapter) {
        // A missing last chapter is passed as an empty id.
        ChaseRecommendActivity.launch(this, book, lastChapter == null ? "" : lastChapter.catelogid);
    }

    @Override
    public void onBackPressed() {
        // Back closes the menu first. Only when the menu is hidden does it leave reading through
        // the presenter.
        if (isMenuShowing()) {
            hideMenuPanel(true);
        } else {
            presenter.exitReading(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data reopens a chapter, at position 0 when none is given.
        // Any REQUEST_ORDER result, a cancelled one included, retries the locked chapter.
        if (requestCode == REQUEST_CATALOG && resultCode == RESULT_OK && data != null) {
            CatelogInfo catalog = (CatelogInfo) data.getSerializableExtra(ReaderUtils.EXTRA_CATALOG);
            if (catalog != null) {
                presenter.openChapter(catalog, data.getLongExtra(ReaderUtils.EXTRA_POS, 0));
            }
        } else if (requestCode == REQUEST_ORDER) {
            presenter.retryLocked();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cellView.onCellExit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is saved on every pause.
        presenter.saveProgress();
    }

    @Override
    protected void onDestroy() {
        // Listening stops and the presenter is destroyed before the base class's teardown.
        listenPresenter.stop();
        presenter.destroy();
        cellView.cancelCountdown();
        super.onDestroy();
    }
}
