/*
 * Holds one read-aloud section as an id, a title and its ordered text glyphs. It flattens them
 * into speakable text, builds a key from its parts, and looks up blocks by index, returning null
 * rather than throwing on bad lookups.
 */
package app.remote.model;

import util.ErrorLogger;

import java.util.ArrayList;

public class TtsSection {

    public String sectionId;
    public String sectionTitle;
    public ArrayList<TextGlyph> blocks;

    public TtsSection(String id, String title,  ArrayList<TextGlyph> blockList){
        this.sectionId = id;
        this.sectionTitle = title;
        this.blocks = blockList;
    }

    /**
     * An empty or null block list throws inside the try; the error is logged and null is returned.
     */
    public TextGlyph getLastBlock() {
        try {
            return blocks.get(blocks.size() - 1);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Glyphs of kind 13 become a single space and kind 11 becomes a placeholder word; every other
     * glyph appends its own text through appendTo.
     */
    public String getPlainText() {
        StringBuilder sb = new StringBuilder();
        for (TextGlyph block : blocks) {
            if (block.kind == 13) {
                sb.append(" ");
            } else if (block.kind == 11) {
                // 图片以文字代替
                sb.append("图片");
            } else {
                block.appendTo(sb);
            }
        }
        return sb.toString();
    }

    public String getKey() {
        // The key includes the list's hashCode, which depends on its contents, so the key changes
        // when blocks are added or replaced.
        return sectionId + "|" + sectionTitle + "|" + blocks.hashCode();
    }

    public TextGlyph getBlock(int blockIndex) {
        // Out-of-range indices return null before get is called, so only other failures reach the
        // catch.
        if (blockIndex < 0 || blockIndex >= blocks.size()) {
            return null;
        }

        try {
            return blocks.get(blockIndex);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }
}
