package app.reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Tells a text file's charset from its byte-order mark: "UTF-8", "UTF-16BE", "UTF-16LE", or ""
 * when there is none (or the file can't be read).
 */
public class EncodingDetector {

    public static String detect(File file) {
        byte[] head = new byte[3];
        int n = 0;
        try {
            InputStream in = new FileInputStream(file);
            try {
                int r;
                while (n < 3 && (r = in.read(head, n, 3 - n)) > 0) {
                    n += r;
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return "";
        }
        if (n == 3 && (head[0] & 0xff) == 0xEF && (head[1] & 0xff) == 0xBB && (head[2] & 0xff) == 0xBF) {
            return "UTF-8";
        }
        if (n >= 2 && (head[0] & 0xff) == 0xFE && (head[1] & 0xff) == 0xFF) {
            return "UTF-16BE";
        }
        if (n >= 2 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xFE) {
            return "UTF-16LE";
        }
        return "";
    }
}
