/*
 * Stores a page's glyphs in one flat list and groups them into blocks. Each block records its own
 * position in the block list and the slice of the glyph list it owns. A separate list keeps
 * strings by index.
 */
package app.reader;

import java.util.ArrayList;

import app.remote.model.TextGlyph;

public class PageLayout2 {

    public ArrayList<TextGlyph> elements = new ArrayList<TextGlyph>();
    public ArrayList<TextBlock> blocks = new ArrayList<TextBlock>();

    public ArrayList<String> texts = new ArrayList<String>();

    public ArrayList<TextBlock> getBlocks() {
        return blocks;
    }

    public TextBlock getBlock(int index) {
        if (index >= 0 && index < blocks.size()) {
            return blocks.get(index);
        } else {
            return null;
        }
    }

    /**
     * An out-of-range index returns null here, while getElement lets the list throw.
     */
    public String getText(int index) {
        try {
            return texts.get(index);
        } catch (Exception e) {
            return null;
        }

    }

    public TextGlyph getElement(int index) {
        return elements.get(index);
    }

    /**
     * Appends the block and then its glyphs, stamping each glyph with its index in the flat list.
     * endIndex receives the glyph count, not an end position. Example: with 5 glyphs already
     * stored, a 3-glyph block gets startIndex 5 and endIndex 3, and its glyphs get spanIndex 5, 6
     * and 7.
     */
    public void addBlock(TextBlock block, ArrayList<TextGlyph> blockElements) {
        block.position = blocks.size();
        block.startIndex = elements.size();
        block.endIndex = blockElements.size();
        blocks.add(block);
        for (int i = 0; i < block.endIndex; i++) {
            TextGlyph element = blockElements.get(i);
            element.spanIndex = block.startIndex + i;
            elements.add(element);
        }
    }

    public void addBlockWithElement(TextBlock block, TextGlyph element) {
        block.position = blocks.size();
        block.startIndex = elements.size();
        block.endIndex = 1;
        blocks.add(block);
        element.spanIndex = block.startIndex;
        elements.add(element);

    }

    public int getElementCount() {
        return elements.size();
    }

    public void addText(String text) {
        texts.add(text);
    }

}
