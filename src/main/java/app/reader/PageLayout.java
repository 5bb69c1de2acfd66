/*
 * Lays out one page as a vertical stack of TextLine blocks inside bounds, with currentY marking
 * the next free y position. addBlock appends a block only when it fits above bounds.bottom, then
 * moves currentY to that block's bottom. The top, end and bottom information blocks come from a
 * LayoutCallback and are sized to the space left. adjustBlocks later re-spaces the blocks once,
 * guarded by adjusted. First and last offsets are computed lazily, with -1 meaning not yet
 * computed.
 */
package app.reader;

import android.graphics.RectF;

import app.remote.model.BlockInfo;
import app.remote.model.TextGlyph;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.LayoutCallback;
import view.ReaderConfig;

import java.util.ArrayList;

/**
 * 页排版布局信息及相关状态
 */
public class PageLayout {

    public TextLine topBlock;
    public TextLine bottomBlock;
    public TextLine endBlock;
    public ArrayList<TextLine> blocks;
    public RectF bounds;
    public int pageIndex;
    public BlockInfo pageInfo;
    /**
     * Y where the next block is placed; it starts at bounds.top and adjustBlocks resets it there.
     */
    public float currentY;
    public boolean adjusted;
    /**
     * -1 means not computed; getFirstOffset and getLastOffset fill these on first call.
     */
    public long firstOffset = -1;
    public long lastOffset = -1;
    public boolean ignoreLayout;
    /**
     * When true, the callback-driven top, end, page and bottom blocks are skipped, and
     * adjustBlocks aligns blocks by element style instead of re-spacing them.
     */
    public boolean skipBlocks;


    public PageLayout(int pageIndex, RectF bounds, boolean skipBlocks) {
        this.pageIndex = pageIndex;
        this.bounds = bounds;
        this.skipBlocks = skipBlocks;
        currentY = bounds.top;
        blocks = new ArrayList<TextLine>();
    }


    public void setFirstOffset(long firstOffset) {
        this.firstOffset = firstOffset;
    }

    /**
     * 章节末尾信息排版
     */
    public void layoutEndBlock(DzFile book, LayoutCallback callback) {
        if (skipBlocks || callback == null) {
            return;
        }
        BlockInfo block = callback.getChapterEndBlockInfo(book);
        if (block == null || block.hasRemaining() == false) {
            return;
        }
        int indentSize[] = ReaderConfig.getLayoutPrefs().getMargins((byte) 0);
        // Space below currentY after the first margin; if it is smaller than the block's required
        // height, no end block is placed.
        float maxHeight = bounds.bottom - currentY - indentSize[0];
        if (maxHeight < block.getRemainingOrDefault()) {
            endBlock = null;
            return;
        }

        block.endIndex = 2;
        TextLine line = new TextLine(block);
        // A remaining value of -1 makes the block take all leftover height. For example,
        // bounds.bottom 800, currentY 600 and margin 20 give 180, and the second margin is then
        // zeroed.
        if (block.remaining == -1) {
            block.remaining = (int) maxHeight;
            line.maxElementHeight = maxHeight;
            indentSize[1] = 0;

        } else {
            line.maxElementHeight = block.remaining;
        }
        line.initLine(-1, indentSize, ReaderConfig.getLayoutPrefs().getLineSpacing());
        // addBlock can still reject the line if its leftOffset pushes it past bounds.bottom,
        // leaving endBlock null.
        if (addBlock(line)) {
            endBlock = line;
        } else {
            endBlock = null;
        }
    }

    public TextGlyph getFirstGlyph() {
        TextLine line = getFirstVisibleBlock();
        return line != null ? line.getFirstElement() : null;
    }

    public TextLine getLastBlock() {
        int size = blocks.size();
        return size > 0 ? blocks.get(size - 1) : null;
    }

    public boolean containsLine(TextGlyph line) {
        for (TextLine block : blocks) {
            if (block.elements.contains(line)) {
                return true;
            }
        }
        return false;
    }

    public void setLastOffset(long lastOffset) {
        this.lastOffset = lastOffset;
    }

    public ArrayList<TextGlyph> getAllLines() {
        ArrayList<TextGlyph> lines = new ArrayList<TextGlyph>();
        for (TextLine block : blocks) {
            // Blocks whose hasLayout is true are skipped here and in the first and last visible
            // block searches, so only the other blocks contribute glyphs.
            if (block.hasLayout()) {
                continue;
            }
            lines.addAll(block.elements);
        }
        return lines;
    }


    /**
     * 排版页面信息
     */
    public void layoutPage(DzFile book, LayoutCallback callback) {
        if (callback == null || skipBlocks) {
            return;
        }
        pageInfo = callback.onLayoutPage(book, bounds, pageIndex);
    }

    public void adjustBlocks(ChapterContent style) {
        if (adjusted) {
            return;
        }
        TextLine lastBlock = getLastBlock();
        // Gap between the last block's bottom and bounds.bottom; zero on a page with no blocks.
        float bottomOffset = lastBlock != null ? bounds.bottom - lastBlock.getBottom() : 0;

        if (skipBlocks) {
            for (TextLine block : blocks) {
                ElementInfo blockStyle = style.getBlock(block.index);
                if (blockStyle == null) {
                    continue;
                }
                // Style types 13 and 15 are pushed down by the whole gap; justify gets 0 for type
                // 14 and 3 for every other type.
                if (blockStyle.type == 13 || blockStyle.type == 15) {
                    block.setTop(block.top + bottomOffset);
                }
                block.justify(blockStyle.type == 14 ? 0 : 3);
            }


        } else {
            float extra = 0;
            // The gap is spread only when it is smaller than the last block's default spacing. For
            // example, a gap of 30 over 4 blocks gives 30/3 = 10 bottom padding on every block.
            if (blocks.size() > 1 && bottomOffset < lastBlock.getDefaultSpacing()) {
                extra = bottomOffset / (blocks.size() - 1);
            }
            // Restacks from the top, so each block's new padding shifts all blocks below it.
            currentY = bounds.top;
            for (TextLine block : blocks) {
                block.bottomPadding = extra;


                block.setTop(currentY);
                currentY = block.getBottom();
                block.justify(0);
            }
        }
        adjusted = true;
    }

    public boolean isEmpty() {
        // A page holding only its bottom information block counts as empty.
        return blocks.isEmpty() || (blocks.size() == 1 && hasBottomBlock());
    }

    public final TextLine getLastVisibleBlock() {
        for (int i = blocks.size() - 1; i >= 0; i--) {
            TextLine block = blocks.get(i);
            if (block.hasLayout()) {
                continue;
            }
            return block;
        }
        return null;
    }

    public long getFirstOffset() {
        if (firstOffset != -1) {
            return firstOffset;
        }
        firstOffset = 0;
        TextGlyph element = getFirstGlyph();
        if (element != null) {
            firstOffset = element.offset;
        }
        return firstOffset;
    }

    public String getText() {
        if (isEmpty()) {
            // Empty pages yield a single space, and any exception while collecting text gives the
            // same fallback.
            return " ";
        }
        try {
            StringBuilder text = new StringBuilder();
            for (TextLine block : blocks) {
                text.append(block.getText());
            }
            return text.toString();
        } catch (Exception e) {
            return " ";
        }
    }

    /**
     * 收尾信息排版
     */
    public void layoutBottomBlock() {
        if (skipBlocks || pageInfo == null || !pageInfo.hasRemaining() || hasBottomBlock()) {
            return;
        }
        // The bottom block is placed only once currentY has reached pageInfo.startIndex.
        if (currentY < pageInfo.startIndex) {
            return;
        }
        int indentSize[] = ReaderConfig.getLayoutPrefs().getMargins((byte) 0);

        TextLine lastLine = getLastBlock();
        // The first margin is dropped unless the last block ends with a break, leaving more height
        // for the bottom block.
        if (lastLine == null || !lastLine.endsWithBreak()) {
            indentSize[0] = 0;
        }

        float maxHeight = bounds.bottom - currentY - indentSize[0];
        if (maxHeight < pageInfo.getRemainingOrDefault()) {
            // Clearing pageInfo on failure makes later calls return at the guard above.
            pageInfo = null;
            return;
        }

        pageInfo.endIndex = 0;
        TextLine line = new TextLine(pageInfo);
        if (pageInfo.remaining == -1) {
            pageInfo.remaining = (int) maxHeight;
            line.maxElementHeight = maxHeight;
            indentSize[1] = 0;

        } else {
            line.maxElementHeight = pageInfo.remaining;
        }
        line.initLine(-1, indentSize, ReaderConfig.getLayoutPrefs().getLineSpacing());
        if (addBlock(line)) {
            bottomBlock = line;
        } else {
            pageInfo = null;
        }
    }

    public final TextLine getFirstVisibleBlock() {
        for (TextLine block : blocks) {
            if (block.hasLayout()) {
                continue;
            }
            return block;
        }
        return null;
    }

    public boolean addBlock(TextLine block) {
        // For example, currentY 700, leftOffset 10 and height 100 against bottom 800 give 810, so
        // the block is rejected.
        if (currentY + block.leftOffset + block.maxElementHeight > bounds.bottom) {
            return false;
        }
        blocks.add(block);
        block.setTop(currentY);
        currentY = block.getBottom();
        return true;
    }

    /**
     * 章节顶部信息排版
     */
    public void layoutTopBlock(DzFile book, LayoutCallback callback) {
        if (skipBlocks || callback == null) {
            return;
        }
        BlockInfo block = callback.getChapterTopBlockInfo(book);
        if (block == null || block.hasRemaining() == false) {
            return;
        }
        // Same sizing rules as layoutEndBlock, except that endIndex is set to 1 instead of 2.
        int indentSize[] = ReaderConfig.getLayoutPrefs().getMargins((byte) 0);
        float maxHeight = bounds.bottom - currentY - indentSize[0];
        if (maxHeight < block.getRemainingOrDefault()) {
            topBlock = null;
            return;
        }
        block.endIndex = 1;
        TextLine line = new TextLine(block);
        if (block.remaining == -1) {
            block.remaining = (int) maxHeight;
            line.maxElementHeight = maxHeight;
            indentSize[1] = 0;

        } else {
            line.maxElementHeight = block.remaining;
        }
        line.initLine(-1, indentSize, ReaderConfig.getLayoutPrefs().getLineSpacing());
        if (addBlock(line)) {
            topBlock = line;
        } else {
            topBlock = null;
        }
    }

    public long getLastOffset() {
        if (lastOffset != -1) {
            return lastOffset;
        }
        // Empty pages return 0 without caching it, so the value is recomputed once blocks arrive;
        // a page with no visible glyph caches Long.MAX_VALUE.
        if (isEmpty()) {
            return 0;
        }
        lastOffset = Long.MAX_VALUE;
        TextGlyph line = getLastLine();
        if (line != null) {
            lastOffset = line.offset;
        }
        return lastOffset;
    }

    public TextGlyph getLastLine() {
        TextLine block = getLastVisibleBlock();
        return block != null ? block.getLastElement() : null;
    }

    public boolean isBlank() {
        // Unlike isEmpty, a page holding only its bottom block is not blank.
        return blocks.isEmpty() && bottomBlock == null;
    }

    public boolean hasBottomBlock() {
        return bottomBlock != null;
    }

}
