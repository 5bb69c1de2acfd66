package util;

/**
 * Characters of chapter text that are not drawn at the start of a line.
 */
public class ChapterFetcher {

    /** Blanks, the full-width indent space, the byte-order mark and no-break spaces. */
    public static boolean isSkippable(char c) {
        return Character.isWhitespace(c) || c == '\u3000' || c == '\ufeff' || c == '\u00a0';
    }
}
