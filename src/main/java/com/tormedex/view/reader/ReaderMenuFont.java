/*
 * Builds the reader menu panel for font size, color style and layout style, inflating its layout
 * in the constructor and sending each click it registers through onClick to one of three handlers.
 * Each handler writes the choice to the shared ReaderPrefs instance and calls back into the
 * hosting ReaderActivity, so the view must be created with a ReaderActivity context. The selected
 * option in a group is shown by disabling its view and re-enabling the others. updateViews, also
 * reached through refresh, re-reads the preferences to redraw the size label, the layout selection
 * and the day or night colors.
 */
package com.tormedex.view.reader;

import app.remote.model.DisplayUtils;
import app.remote.model.ReaderPrefs;

import util.ResourceUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.callback.Refreshable;

/**
 * 阅读页面菜单字号设置View.
 */
public class ReaderMenuFont extends FrameLayout implements View.OnClickListener, Refreshable {

    /**
     * Preferences store read and written by the handlers; it is assigned at the end of initViews.
     */
    public ReaderPrefs settingsManager;
    public TextView textSizeDownView;
    public TextView textSizeUpView;
    public TextView textSizeLabel;
    public TextView fontTextView;
    public TextView spaceTextView;
    public ImageView bottomLineView;
    /**
     * The four layout style images, like the four color style text views, act as a radio group in
     * which the disabled member is the current choice.
     */
    public ImageView layoutStyle0View;
    public ImageView layoutStyle1View;
    public ImageView layoutStyle2View;
    public ImageView layoutStyle3View;

    public LinearLayout fontLayout;

    public ReaderMenuFont(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end in initViews, so every view field is bound before the constructor
     * returns.
     */
    public ReaderMenuFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Casts the context directly, so a context that is not a ReaderActivity throws
     * ClassCastException on the first call that reaches the activity.
     */
    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    /**
     * The label shows the size after DisplayUtils.triple, not the raw stored value.
     */
    private String getFontSizeStr() {
        int fontSizeSp = settingsManager.getFontNewSize(getContext());
        return "" + DisplayUtils.triple(getContext(), fontSizeSp);
    }

    /**
     * Night mode picks the first icon id and day mode the second; the same flag also picks the
     * dark or light frame background for the image.
     */
    public final void applyLayoutStyleIcon(ImageView imageView, boolean isNightMode, int nightIconResId, int dayIconResId) {
        imageView.setImageResource(isNightMode ? nightIconResId : dayIconResId);
        imageView.setBackgroundResource(isNightMode ? R.drawable.reader_setting_line_space_dark
                : R.drawable.reader_setting_line_space_light);
    }

    public final void refreshLayoutStyleIcons() {
        boolean isNightMode = settingsManager.isNightMode();
        applyLayoutStyleIcon(layoutStyle0View, isNightMode, R.drawable.ic_reader_layout_style_w0, R.drawable.ic_reader_layout_style_b0);
        applyLayoutStyleIcon(layoutStyle1View, isNightMode, R.drawable.ic_reader_layout_style_w1, R.drawable.ic_reader_layout_style_b1);
        applyLayoutStyleIcon(layoutStyle2View, isNightMode, R.drawable.ic_reader_layout_style_w2, R.drawable.ic_reader_layout_style_b2);
        applyLayoutStyleIcon(layoutStyle3View, isNightMode, R.drawable.ic_reader_layout_style_w3, R.drawable.ic_reader_layout_style_b3);

        bottomLineView.setBackgroundResource(isNightMode ? R.color.reader_line_color_dark : R.color.reader_line_color_light);
    }

    public final void disableView(View v) {
        v.setEnabled(false);
    }

    /**
     * The size and the size style are written to the preferences before the activity is asked to
     * apply the font size.
     */
    public final void saveFontSize(int newFontSize, int fontSizeType) {
        settingsManager.setFontNewSize(newFontSize);
        settingsManager.setFontSizeStyle(fontSizeType);
        ((ReaderActivity) getContext()).applyFontSize();
    }

    public final void initViews(Context context) {
        // With attachToRoot set to true, the inflated children sit directly under this
        // FrameLayout, which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_font, this, true);
        fontLayout = (LinearLayout) findViewById(R.id.layout_font);

        textSizeLabel = (TextView) findViewById(R.id.textView_textSize);
        textSizeDownView = (TextView) findViewById(R.id.textView_textSizeDown);
        textSizeUpView = (TextView) findViewById(R.id.textView_textSizeUp);
        fontTextView = (TextView) findViewById(R.id.textView_font);
        spaceTextView = (TextView) findViewById(R.id.textView_space);

        bottomLineView = (ImageView) findViewById(R.id.view_bottomLine);
        layoutStyle0View = (ImageView) findViewById(R.id.imageView_layoutStyle0);
        layoutStyle1View = (ImageView) findViewById(R.id.imageView_layoutStyle1);
        layoutStyle2View = (ImageView) findViewById(R.id.imageView_layoutStyle2);
        layoutStyle3View = (ImageView) findViewById(R.id.imageView_layoutStyle3);

        textSizeDownView.setOnClickListener(this);
        textSizeUpView.setOnClickListener(this);
        layoutStyle0View.setOnClickListener(this);
        layoutStyle1View.setOnClickListener(this);
        layoutStyle2View.setOnClickListener(this);
        layoutStyle3View.setOnClickListener(this);
        // The color style views are not kept in fields; handleColorStyleSelected looks them up
        // again by id when re-enabling them.
        findViewById(R.id.textView_colorStyle0).setOnClickListener(this);
        findViewById(R.id.textView_colorStyle1).setOnClickListener(this);
        findViewById(R.id.textView_colorStyle2).setOnClickListener(this);
        findViewById(R.id.textView_colorStyle3).setOnClickListener(this);
        // The preferences are fetched with a context here, while handleColorStyleSelected also
        // calls the no-argument getInstance.
        settingsManager = ReaderPrefs.getInstance(context);
    }

    /**
     * Saves the stored size plus one with size style 0; a stored 18 is saved as 19, and the label
     * then shows DisplayUtils.triple of 19.
     */
    public final void increaseFontSize() {
        int currentSize = settingsManager.getFontNewSize(getContext());
        int newSize = currentSize + 1;
        saveFontSize(newSize, 0);
    }

    /**
     * Saves the stored size minus one with size style 0; a stored 18 is saved as 17.
     */
    public final void decreaseFontSize() {
        int currentSize = settingsManager.getFontNewSize(getContext());
        int newSize = currentSize - 1;
        saveFontSize(newSize, 0);
    }

    public final boolean isLayoutStyleId(int viewId) {
        return viewId == R.id.imageView_layoutStyle0 || viewId == R.id.imageView_layoutStyle1
                || viewId == R.id.imageView_layoutStyle2 || viewId == R.id.imageView_layoutStyle3;
    }

    public final boolean isColorStyleId(int viewId) {
        return viewId == R.id.textView_colorStyle0 || viewId == R.id.textView_colorStyle1
                || viewId == R.id.textView_colorStyle2 || viewId == R.id.textView_colorStyle3;
    }

    public final boolean isFontSizeId(int viewId) {
        return viewId == R.id.textView_textSizeDown || viewId == R.id.textView_textSizeUp;
    }

    /**
     * All four color views are re-enabled before the tapped one is disabled, so the tapped view
     * ends up marked as selected even if it was already disabled. Picking a color style always
     * turns night mode off, on both ReaderPrefs references, before the style is stored and the
     * activity re-colors its ad view.
     */
    public final void handleColorStyleSelected(int colorStyle, View rootView) {
        for (int id : new int[]{R.id.textView_colorStyle0, R.id.textView_colorStyle1, R.id.textView_colorStyle2, R.id.textView_colorStyle3}) {
            findViewById(id).setEnabled(true);
        }
        disableView(rootView);
        getActivity().applyColorStyle(colorStyle);
        settingsManager.setNightMode(false);
        ReaderPrefs.getInstance().setNightMode(false);
        settingsManager.setColorStyle(colorStyle);
        getActivity().applyAdViewColorStyle();
    }

    public final void applyPanelTheme(View panelView) {
        // A stored style of 2 themes the panel with 2 in day mode; in night mode 4 is used
        // whatever is stored.
        int colorStyle = settingsManager.getColorStyle();
        // 夜间模式使用样式 4
        int colorStyleRes = settingsManager.isNightMode() ? 4 : colorStyle;
        ResourceUtil.setThemeBackground(panelView, colorStyleRes);
    }

    /**
     * Each of the three steps reads night mode from the preferences itself, so they stay
     * consistent only while the flag is unchanged between them.
     */
    public void refreshAllThemes() {
        applyPanelTheme(fontLayout);
        applyTextThemeColors();
        refreshLayoutStyleIcons();
    }

    /**
     * The tapped view is marked first, then the activity applies the style, and only then is the
     * style persisted.
     */
    public final void selectLayoutStyle(int layoutStyle, View rootView) {
        selectLayoutStyleView(rootView);
        getActivity().applyLayoutStyle(layoutStyle);
        settingsManager.setLayoutStyle(layoutStyle);
    }

    /**
     * A stored value outside 0 to 3 falls to the default branch and leaves the current enabled
     * states untouched.
     */
    public final void updateLayoutStyleSelection() {
        int styleType = settingsManager.getLayoutStyle();
        switch (styleType) {
            case 0:
                selectLayoutStyleView(layoutStyle0View);
                break;
            case 1:
                selectLayoutStyleView(layoutStyle1View);
                break;
            case 2:
                selectLayoutStyleView(layoutStyle2View);
                break;
            case 3:
                selectLayoutStyleView(layoutStyle3View);
                break;
            default:
                break;
        }
    }

    public void refresh() {
        updateViews();
    }

    @Override
    public void updateViews() {
        // The label is set before the selection and the themes; the text is independent of the day
        // or night colors applied afterwards.
        textSizeLabel.setText(getFontSizeStr());
        updateLayoutStyleSelection();
        refreshAllThemes();
    }

    /**
     * Night mode selects the dark menu text color, day mode the light one.
     */
    public final void applyMenuTextColor(TextView textView, boolean isNightMode) {
        textView.setTextColor(
                isNightMode ? ResourceUtil.getColor(getContext(), R.color.reader_menu_text_color_dark)
                        : ResourceUtil.getColor(getContext(), R.color.reader_menu_text_color_light));
    }

    /**
     * Sets a color state list rather than a single color, so the text color can follow the
     * button's view state.
     */
    public final void applyOperButtonColor(TextView textView, boolean isNightMode) {
        textView.setTextColor(isNightMode ? ResourceUtil.getColorStateList(getContext(), R.color.selector_reader_font_oper_color_dart)
                : ResourceUtil.getColorStateList(getContext(), R.color.selector_reader_font_oper_color_light));
    }

    public final void applyTextThemeColors() {
        boolean isNightMode = settingsManager.isNightMode();
        applyMenuTextColor(fontTextView, isNightMode);
        applyMenuTextColor(spaceTextView, isNightMode);
        applyOperButtonColor(textSizeUpView, isNightMode);
        applyOperButtonColor(textSizeDownView, isNightMode);
        // The size label takes the main text color, not the menu text color used for the font and
        // spacing labels.
        textSizeLabel.setTextColor(ResourceUtil.getColor(getContext(),
                isNightMode ? R.color.reader_main_text_color_dark : R.color.reader_main_text_color_light));
        // The left and right shapes go on the decrease and increase buttons, and each follows
        // night mode.
        textSizeDownView.setBackgroundResource(isNightMode ? R.drawable.shape_reader_font_size_left_dark
                : R.drawable.shape_reader_font_size_left_light);
        textSizeUpView.setBackgroundResource(isNightMode ? R.drawable.shape_reader_font_size_right_dark
                : R.drawable.shape_reader_font_size_right_light);
        // The label background switches between the two color resources according to night mode.
        textSizeLabel.setBackgroundColor(isNightMode ? ResourceUtil.getColor(getContext(), R.color.color_5_ffffff)
                : ResourceUtil.getColor(getContext(), R.color.color_5_000000));
    }

    /**
     * Enabling all four images before disabling the selection means that choosing the already
     * selected style leaves it disabled.
     */
    public final void selectLayoutStyleView(View selectedView) {
        layoutStyle0View.setEnabled(true);
        layoutStyle1View.setEnabled(true);
        layoutStyle2View.setEnabled(true);
        layoutStyle3View.setEnabled(true);
        selectedView.setEnabled(false);
    }

    /**
     * The label is rewritten only after the new size is saved, so getFontSizeStr reads the value
     * just stored; any other id changes nothing.
     */
    public final void handleFontSizeClick(int viewId) {
        if (viewId == R.id.textView_textSizeDown) {
            decreaseFontSize();
            textSizeLabel.setText(getFontSizeStr());
        } else if (viewId == R.id.textView_textSizeUp) {
            increaseFontSize();
            textSizeLabel.setText(getFontSizeStr());
        }
    }

    /**
     * Maps the four layout image ids to styles 0 to 3; any other id is ignored.
     */
    public final void handleLayoutStyleClick(View v, int viewId) {
        if (viewId == R.id.imageView_layoutStyle0) {
            selectLayoutStyle(0, v);
        } else if (viewId == R.id.imageView_layoutStyle1) {
            selectLayoutStyle(1, v);
        } else if (viewId == R.id.imageView_layoutStyle2) {
            selectLayoutStyle(2, v);
        } else if (viewId == R.id.imageView_layoutStyle3) {
            selectLayoutStyle(3, v);
        }
    }

    /**
     * Maps the four color view ids to styles 0 to 3; any other id is ignored.
     */
    public final void handleColorStyleClick(View v, int viewId) {
        if (viewId == R.id.textView_colorStyle0) {
            handleColorStyleSelected(0, v);
        } else if (viewId == R.id.textView_colorStyle1) {
            handleColorStyleSelected(1, v);
        } else if (viewId == R.id.textView_colorStyle2) {
            handleColorStyleSelected(2, v);
        } else if (viewId == R.id.textView_colorStyle3) {
            handleColorStyleSelected(3, v);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Font size ids are checked first, then color style ids, then layout style ids; an id in
        // none of the groups takes no branch.
        int id = v.getId();
        if (isFontSizeId(id)) {
            handleFontSizeClick(id);
        } else if (isColorStyleId(id)) {
            handleColorStyleClick(v, id);
        } else if (isLayoutStyleId(id)) {
            handleLayoutStyleClick(v, id);
        }
        // The click is tracked after whichever handler ran, including clicks that no branch
        // handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
