/*
 * Describes one laid-out glyph: a UTF-16 unit, plus a low surrogate for KIND_2CHAR, together with
 * a kind byte, a measured size and a position. The kind decides measurement (zero width for
 * transformation and ligature kinds), text extraction (content and prime kinds are skipped) and
 * the size rules that TextSizeConfig applies. Size comes from measureWith, setSize,
 * setSizeFromBitmap or fitToRect, and containsX and isOutside hit-test against the position
 * fields.
 */
package app.remote.model;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A single glyph of laid-out text with its kind, size and position.
 */
public class TextGlyph
{
    // Element type constants
    public static final byte KIND_ELEMENT = 0;
    public static final byte KIND_CHARACTER = 1;
    public static final byte KIND_UNSET = 2;
    public static final byte KIND_IMAGE = 3;
    public static final byte KIND_ICON = 4;
    public static final byte KIND_2CHAR = 5;
    public static final byte KIND_ICONEX = 6;
    public static final byte KIND_TRANSFORMATION = 7;
    public static final byte KIND_LIG = 8;
    public static final byte KIND_NO_DISPLAY = 9;
    public static final byte KIND_TITLE = 10;
    public static final byte KIND_CONTENT = 11;
    public static final byte KIND_PRIME = 12;
    public static final byte KIND_PATRON = 13;
    public static final byte KIND_MATH = 14;
    public static final byte KIND_POEMUNIT = 15;
    /**
     * A glyph built with the constructor starts as KIND_ELEMENT (0).
     */
    public byte kind;
    public char codeUnit;
    public float width;
    public float height;
    public float left;
    public float top;
    public float bottom;
    public int spanIndex;
    public float padding;
    /** Set when drawn: the glyph lies in a saved selection (a mark or note), so it is underlined. */
    public boolean inSelection;
    /**
     * Read only when kind is KIND_2CHAR.
     */
    public char lowSurrogate;
    public long offset;

    public TextGlyph(char ch)
    {
        this.codeUnit = ch;

    }

    /**
     * Half-open horizontal range [left, left + width + padding); the second argument is ignored.
     * For example, left 10, width 20 and padding 2 accept x from 10 through 31.
     */
    public boolean containsX(int x, int unused)
    {
        return x >= left && x < getEndWithPadding();
    }

    public static TextGlyph fromCodePoint(int codePoint)
    {
        // The char cast keeps only the low 16 bits, so a code point above U+FFFF does not survive
        // intact.
        TextGlyph textGlyph = new TextGlyph((char) codePoint);
        textGlyph.kind = KIND_CONTENT;
        return textGlyph;
    }

    public boolean isOutside(int x, int y)
    {
        // True when the point is above the glyph, or within its vertical span but to its left.
        // Points to the right or below return false.
        return (y < top) || (y >= top && y <= bottom && x < left);
    }

    public float getEndWithPadding()
    {
        return left + width + padding;
    }

    public static boolean isLetter(char a)
    {
        // Only cased letters count, so a letter without case returns false.
        return Character.isLowerCase(a) || Character.isUpperCase(a);
    }

    public float getEnd()
    {
        return left + width;
    }

    public boolean isMarker()
    {
        return kind == KIND_LIG || kind == KIND_NO_DISPLAY;
    }

    public static TextGlyph newPlaceholder()
    {
        // A zero char with KIND_PATRON, which TextSizeConfig sizes from captionSize.
        TextGlyph placeholder = new TextGlyph((char) 0);

        placeholder.kind = KIND_PATRON;

        return placeholder;

    }

    public static boolean isSurrogatePair(char high, char low)
    {
        return Character.isHighSurrogate(high) && Character.isLowSurrogate(low);
    }

    public static void normalizeKind(TextGlyph textGlyph)
    {
        // A null glyph is ignored.
        if (textGlyph == null)
        {
            return;
        }

        // Only two kinds are remapped: ELEMENT becomes ICON and UNSET becomes CHARACTER. Every
        // other kind is unchanged.
        if (textGlyph.kind == KIND_ELEMENT)
        {
            textGlyph.kind = KIND_ICON;
        }
        else if (textGlyph.kind == KIND_UNSET)
        {
            textGlyph.kind = KIND_CHARACTER;
        }
    }

    public int getCodePoint()
    {
        // The surrogates are combined only for KIND_2CHAR. Any other kind returns the single unit.
        if (kind == KIND_2CHAR)
        {
            return Character.toCodePoint(codeUnit, lowSurrogate);
        }
        else
        {
            return (int) codeUnit;
        }
    }

    public void measureWith(android.graphics.Paint paint)
    {
        // Only codeUnit is measured, never lowSurrogate. Transformation and ligature kinds get
        // zero width.
        width = (isSpecial() || kind == KIND_LIG) ? 0 : (float) paint.measureText(new char[]
                {
                        codeUnit
                }, 0, 1);

        android.graphics.Paint.FontMetrics fm = paint.getFontMetrics();

        // The ascent is negative, so this is the full line box. For example, an ascent of -30 and
        // a descent of 8 give 38, the same for every glyph drawn with that paint.
        height = fm.descent - fm.ascent;

    }

    /**
     * Sets glyph size manually
     */
    public void setSize(float w, float h)
    {
        width = w;
        height = h;
    }

    /**
     * Takes the size of the bitmap, or zero when there is none.
     */
    public void setSizeFromBitmap(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        else
        {
            width = 0;
            height = 0;
        }
    }

    public boolean isNormal()
    {
        // IMAGE is the only kind from 0 to 4 that is excluded.
        return kind == KIND_ELEMENT || kind == KIND_CHARACTER || kind == KIND_UNSET || kind == KIND_ICON;
    }

    public char[] toChars()
    {
        // An image glyph yields its unit followed by '-', a two-unit glyph yields both surrogates,
        // and every other kind yields one unit.
        if (kind == KIND_IMAGE)
        {
            return new char[]
                    {
                            codeUnit, '-'
                    };
        }
        else if (kind == KIND_2CHAR)
        {
            return new char[]
                    {
                            codeUnit, lowSurrogate
                    };
        }
        else
        {
            return new char[]
                    {
                            codeUnit
                    };
        }
    }

    /**
     * Returns false for the kinds that are not appended as text.
     */
    public boolean isVisible()
    {
        // Excludes the same two kinds that appendTo skips.
        return (kind != KIND_CONTENT && kind != KIND_PRIME);
    }

    /**
     * Returns true for the kind that is measured with zero width.
     */
    public boolean isSpecial()
    {

        return kind == KIND_TRANSFORMATION;
    }

    public boolean isLineBreak()
    {
        return (kind == KIND_CHARACTER || kind == KIND_UNSET || "".contains(String.valueOf(codeUnit)));
    }

    public boolean isSeparator()
    {
        return "".contains(String.valueOf(codeUnit));
    }

    public boolean isEmphasis()
    {
        return kind == KIND_TRANSFORMATION || kind == KIND_ICONEX;
    }

    public void appendTo(StringBuilder sb)
    {
        if (kind != KIND_PRIME && kind != KIND_CONTENT)
        {
            sb.append(codeUnit);
            if (kind == KIND_2CHAR)
            {
                sb.append(lowSurrogate);
            }
        }
    }

    public static boolean isWhitespace(char c)
    {
        // Covers both Java whitespace and Unicode space characters. For example, U+00A0 is a space
        // character but not Java whitespace.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Scale element to fit inside the area specified in the rectangle
     *
     * @param rect target rect
     */
    public void fitToRect(RectF rect)
    {

        // Half the rectangle's width at a 3:4 aspect, capped at a third of its height. For
        // example, a 300×300 rectangle gives 150×200, which is capped to 75×100.
        width = rect.width() / 2;
        height = (width * 4) / 3;

        if (height > rect.height() / 3)
        {
            height = rect.height() / 3;
            width = (height * 3) / 4;
        }
    }

    public void setHeightHint(float i)
    {
    }
}
