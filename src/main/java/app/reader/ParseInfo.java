package app.reader;

import java.util.ArrayList;

import app.remote.model.TextGlyph;

/**
 * A parsed chapter: its paragraphs (ElementInfo: type, glyph range) over one list of glyphs,
 * and the texts glyphs refer to (image names).
 */
public class ParseInfo {
    public final ArrayList<ElementInfo> blocks = new ArrayList<>();
    public final ArrayList<TextGlyph> glyphs = new ArrayList<>();
    public final ArrayList<String> texts = new ArrayList<>();

    public TextGlyph getElement(int index) {
        return glyphs.get(index);
    }

    public String getText(int index) {
        return index >= 0 && index < texts.size() ? texts.get(index) : null;
    }

    public ElementInfo getBlock(int index) {
        return index >= 0 && index < blocks.size() ? blocks.get(index) : null;
    }

    public ArrayList<ElementInfo> getBlocks() {
        return blocks;
    }

    /** Number of glyphs. */
    public int count() {
        return glyphs.size();
    }
}
