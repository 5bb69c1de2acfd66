package com.tormedex.reader.model;

import app.remote.model.TextGlyph;

/**
 * A marked range of a chapter's text (positions of its first and last character), with the note
 * written on it; style 0 is a plain underline.
 */
public class DzSelection {
    public long start;
    public long end;
    public String text;
    public String note;
    public int style;

    public DzSelection(long start, long end) {
        this.start = Math.min(start, end);
        this.end = Math.max(start, end);
    }

    public boolean overlaps(DzSelection other) {
        return other != null && start <= other.end && other.start <= end;
    }

    public boolean contains(TextGlyph glyph) {
        return glyph != null && glyph.offset >= start && glyph.offset <= end;
    }
}
