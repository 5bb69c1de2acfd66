package app.common;

/**
 * Version names compared part by part ("6.0.2" against "6.0.10").
 */
public class VersionInfo {

    /**
     * Compares the first parts dot-separated numbers of two version names: negative when version
     * is lower than other, 0 when equal, positive when higher. A missing or non-numeric part
     * counts as 0, so "6.0.2.xxx" with 3 parts is 6.0.2.
     */
    public static int compareVersion(String version, String other, int parts) {
        String[] a = version == null ? new String[0] : version.split("\\.");
        String[] b = other == null ? new String[0] : other.split("\\.");
        for (int i = 0; i < parts; i++) {
            int x = number(a, i);
            int y = number(b, i);
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].replaceAll("\\D.*$", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
