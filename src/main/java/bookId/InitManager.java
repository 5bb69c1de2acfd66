/*
 * Turns a chapter file into paragraphs of glyphs for the reader. parse takes the text from the
 * listener's decryptFile when it gives one, otherwise from readText, then cuts it at each '\n' and
 * passes every line to addParagraph. addParagraph appends that line's glyphs and one ElementInfo
 * block to the shared ParseInfo, so each block's startIndex points into the glyph list as it stood
 * when the line began. parse finally records the text length in file.endPos.
 */
package bookId;

import android.text.TextUtils;

import com.tormedex.reader.exception.FileErrorException;
import com.tormedex.reader.model.DzFile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import app.reader.ElementInfo;
import app.reader.ParseInfo;
import app.remote.model.TextGlyph;
import listener.ReaderListener;
import util.ChapterFetcher;

/**
 * The plain-text format reader: one paragraph per line, blanks at a line's ends dropped, empty
 * lines skipped; a first line equal to the chapter's name is its title (paragraph type 1, body
 * paragraphs type 0). Each glyph's offset is its character position in the text; a paragraph
 * ends with a zero-width break glyph.
 */
public class InitManager {
    /** Punctuation that may not begin a line; it takes the character before it along. */
    static final String NO_LINE_START = "，。、；：？！）》」』】〉”’…—,.;:?!)]}%";

    /**
     * May be null; then every file is read from disk.
     */
    private final ReaderListener listener;

    public InitManager(ReaderListener listener) {
        this.listener = listener;
    }

    public ParseInfo parse(DzFile file) {
        String text = listener != null ? listener.decryptFile(file) : null;
        if (text == null) {
            text = readText(file);
        }
        ParseInfo info = new ParseInfo();
        int length = text.length();
        int start = 0;
        while (start < length) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = length;
            }
            addParagraph(info, file, text, start, end);
            // Steps past the newline; for the last line end equals length, so start becomes length
            // + 1 and the loop stops. Empty text makes no blocks and an endPos of 0.
            start = end + 1;
        }
        file.endPos = length;
        return info;
    }

    private static void addParagraph(ParseInfo info, DzFile file, String text, int start, int end) {
        while (start < end && ChapterFetcher.isSkippable(text.charAt(start))) {
            start++;
        }
        while (end > start && ChapterFetcher.isSkippable(text.charAt(end - 1))) {
            end--;
        }
        if (start >= end) {
            return;
        }
        // Only the first kept paragraph can be the title, and it must match the chapter name with
        // its outer whitespace trimmed.
        boolean title = info.blocks.isEmpty() && !TextUtils.isEmpty(file.chapterName)
                && text.substring(start, end).equals(file.chapterName.trim());
        ElementInfo block = new ElementInfo((byte) (title ? 1 : 0), info.blocks.size());
        block.startIndex = info.glyphs.size();
        // Counts chars, not glyphs: a surrogate pair adds 2 here but makes one glyph.
        block.length = end - start;
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            TextGlyph glyph = new TextGlyph(c);
            glyph.offset = i;
            // A high surrogate with no low one after it falls through to the other branches as an
            // ordinary glyph.
            if (Character.isHighSurrogate(c) && i + 1 < end && Character.isLowSurrogate(text.charAt(i + 1))) {
                glyph.kind = TextGlyph.KIND_2CHAR;
                glyph.lowSurrogate = text.charAt(++i);
            } else if (NO_LINE_START.indexOf(c) >= 0) {
                glyph.kind = TextGlyph.KIND_CHARACTER;
            } else {
                glyph.kind = TextGlyph.KIND_ELEMENT;
            }
            info.glyphs.add(glyph);
        }
        TextGlyph mark = new TextGlyph('\n');
        mark.kind = TextGlyph.KIND_LIG;
        mark.offset = end;
        info.glyphs.add(mark);
        // Holds a count, not an index: for a paragraph "ab" starting at glyph 5 the list grows to
        // 8, giving 3 with the break glyph included.
        block.endIndex = info.glyphs.size() - block.startIndex;
        info.blocks.add(block);
    }

    private static String readText(DzFile file) {
        try {
            InputStream in = new FileInputStream(file.path);
            try {
                int skip = file.fileInfo != null ? file.fileInfo.prologue : 0;
                // skip may move fewer bytes than asked, so it repeats until the prologue is passed
                // or the stream stops moving.
                while (skip > 0) {
                    long n = in.skip(skip);
                    if (n <= 0) {
                        break;
                    }
                    skip -= n;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int r;
                while ((r = in.read(buf)) > 0) {
                    out.write(buf, 0, r);
                }
                String charset = file.fileInfo != null ? file.fileInfo.charset : "UTF-8";
                // Without fileInfo the bytes are read as UTF-8; carriage returns are removed so
                // "\r\n" endings split like "\n".
                return new String(out.toByteArray(), charset).replace("\r", "");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, an unknown charset included, reaches the caller as FileErrorException,
            // after the opened stream is closed.
            throw new FileErrorException();
        }
    }
}
