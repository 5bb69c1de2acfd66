/*
 * Derives per-kind text sizes, vertical offsets and margins from a base size and from scales
 * chosen by mode. create builds the object and calls loadResources, which sets every size and
 * scale; before that call, every numeric field is zero. getTextSize feeds both getOffsetFor and
 * getMarginFor through computeMetrics, and applyTextStyle puts the size and the bold flag onto a
 * Paint. getKey identifies a configuration by its baseline and mode.
 */
package app.remote.model;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;

import style.TextStyle;

/**
 * Text related configuration
 */
public class TextSizeConfig
{
    public int baseSize;
    public float padding;
    public int lineHeight;
    /**
     * loadResources handles 0, 1 and 2 explicitly; any other value takes the largest scales.
     */
    public int mode;
    /**
     * Holds the baseline passed to loadResources, not a separate theme value.
     */
    public int themeId;
    public int spacing;
    public int bodySize;
    public int titleSize;
    public int captionSize;
    public float topScale;
    public float sizeScale;

    public TextSizeConfig(int mode)
    {
        this.mode = mode;
    }

    public int getOffsetFor(final float a, byte flag)
    {
        float scale;
        // TITLE ignores a and returns three times titleSize. Four kinds use fixed factors
        // truncated toward zero, and every other kind uses the mode's sizeScale with rounding. For
        // example, a = 31 in mode 1 gives (int)(27.9 + 0.5) = 28.
        switch (flag)
        {
            case TextGlyph.KIND_TITLE:
                return (int) ((titleSize * 3.0f));
            case TextGlyph.KIND_CONTENT:
                scale = 1.2f;
                break;
            case TextGlyph.KIND_PRIME:
                scale = 0.8f;
                break;
            case TextGlyph.KIND_PATRON:
                scale = 0.2f;
                break;
            case TextGlyph.KIND_MATH:
                scale = 0.5f;
                break;
            default:
                return (int) ((a * sizeScale + 0.5f));
        }
        return (int) ((a * scale));
    }

    public float getStartX(android.graphics.Paint paint, final RectF rectF)
    {
        // Indents by the width of one reference character multiplied by padding. Mode 0 has a
        // padding of 0, so the start is rect.left. A width of 40 with a padding of 2 gives left +
        // 80.
        return rectF.left + (measureSpace(paint) * padding);
    }

    public float measureSpace(android.graphics.Paint paint)
    {
        // Measures a single fixed character with the given paint.
        return paint.measureText(new char[] {'\u4e2d'}, 0, 1);
    }

    public String getKey()
    {
        // For example, a baseline of 18 in mode 1 gives "18-1".
        return themeId + "-" + (mode);
    }

    public float getTextSize(byte flag)
    {
        // Kinds 1 to 7 scale baseSize, CONTENT through POEMUNIT use the fixed dp sizes, and
        // ELEMENT, LIG, NO_DISPLAY and TITLE fall through to baseSize. For example, a baseSize of
        // 40 gives 44 for KIND_CHARACTER.
        switch (flag)
        {
            case TextGlyph.KIND_CHARACTER:
                return baseSize * 1.10f;
            case TextGlyph.KIND_UNSET:
                return baseSize * 2.f;
            case TextGlyph.KIND_IMAGE:
                return baseSize * 1.5f;
            case TextGlyph.KIND_ICON:
                return baseSize * 1.17f;
            case TextGlyph.KIND_2CHAR:
                return baseSize * 1.12f;
            case TextGlyph.KIND_ICONEX:
                return baseSize * .83f;
            case TextGlyph.KIND_TRANSFORMATION:
                return baseSize * .75f;
            case TextGlyph.KIND_CONTENT:
                return titleSize;
            case TextGlyph.KIND_PRIME:
                return bodySize;
            case TextGlyph.KIND_PATRON:
                return captionSize;
            case TextGlyph.KIND_MATH:
            case TextGlyph.KIND_POEMUNIT:
                return bodySize;
            default:
                return baseSize;
        }
    }

    public int getMarginFor(final float a, byte flag)
    {

        // POEMUNIT scales a by 1.5, PATRON uses a tenth of captionSize, and TITLE and CONTENT get
        // no margin. All other kinds use the mode's topScale with rounding.
        switch (flag)
        {

            case TextGlyph.KIND_POEMUNIT:
                return (int) (a * 1.5f);
            case TextGlyph.KIND_PATRON:
                return (int) (captionSize * 0.1f);
            case TextGlyph.KIND_TITLE:
            case TextGlyph.KIND_CONTENT:
                return 0;
            default:
                return (int) ((a * topScale + 0.5f));
        }
    }

    public int[] computeMetrics(byte typeHint)
    {
        // Returns {offset, margin}, both derived from the same kind's text size. For example,
        // KIND_CHARACTER with a baseSize of 40 in mode 2 gives a size of 44 and returns {44,
        // (int)(26.4 + 0.5) = 26}.
        return new int[] {getOffsetFor(getTextSize(typeHint), typeHint),
                getMarginFor(getTextSize(typeHint), typeHint)};

    }

    public void loadResources(Context context, int baseline)
    {
        themeId = baseline;
        titleSize = DisplayUtils.dpToPx(context, 18);
        bodySize = DisplayUtils.dpToPx(context, 13);
        captionSize = DisplayUtils.dpToPx(context, 11);
        // The baseline goes through dpToPixel, while the fixed sizes above use dpToPx.
        baseSize = DisplayUtils.dpToPixel(context, baseline);
        // Both values are rounded from baseSize. For example, 40 gives a lineHeight of 44 and a
        // spacing of (int)(0.4 + 0.5) = 0.
        lineHeight = (int) (baseSize * 1.1f + 0.5f);
        spacing = (int) (baseSize * 0.01f + 0.5f);
        switch (mode)
        {
            case 0:
                topScale = .4f;
                sizeScale = .8f;
                padding = 0f;
                break;
            case 1:
                topScale = .5f;
                sizeScale = .9f;
                padding = 2f;
                break;
            case 2:
                topScale = 0.6f;
                sizeScale = 1.0f;
                padding = 2f;
                break;

            default:
                topScale = 0.8f;
                sizeScale = 1.2f;
                padding = 2f;


        }
    }

    public void applyTextStyle(android.graphics.Paint paint, byte segmentType, TextStyle textStyle)
    {
        float textSize = getTextSize(segmentType);
        // A style percent other than -1 replaces the kind's size with a share of baseSize. For
        // example, 120 with a baseSize of 40 gives 48.
        if (textStyle != null && textStyle.percent != -1)
        {
            textSize = (textStyle.percent * this.baseSize / 100f);
        }

        paint.setTextSize(textSize);

        // Every kind is fake-bolded except ELEMENT, MATH and PATRON.
        boolean renderBold = (segmentType != TextGlyph.KIND_ELEMENT && segmentType != TextGlyph.KIND_MATH && segmentType != TextGlyph.KIND_PATRON);

        paint.setFakeBoldText(renderBold);

    }

    static public TextSizeConfig create(Context context, int themeId, int mode)
    {
        TextSizeConfig sizeConfig = new TextSizeConfig(mode);
        // The themeId argument becomes the baseline for every size.
        sizeConfig.loadResources(context, themeId);
        return sizeConfig;
    }
}
