package bookId;

import com.tormedex.reader.model.DzFile;

import reader.host.ReaderHost;

/**
 * Picks the format reader for a chapter file. Plain text (".txt") is the one format there is.
 */
public class LocalBookLoader {

    /** The reader for the file's format, or null when none handles it. */
    public static InitManager find(DzFile file, ReaderHost host) {
        if (file == null || file.path == null || !file.path.toLowerCase().endsWith(".txt")) {
            return null;
        }
        return new InitManager(host.getReaderListener());
    }
}
