/*
 * Holds a keyed block's index span and a remaining count in which -1 is a sentinel: it counts as
 * having remaining, and getRemainingOrDefault reads it back as defaultCount.
 */
package app.remote.model;

public class BlockInfo {
    public String key;
    public int startIndex;
    public int endIndex;
    public int remaining;
    public int defaultCount;

    public boolean hasRemaining() {
        // -1 也视为有剩余
        return remaining == -1 || remaining > 0;
    }

    /**
     * remaining 为 -1 时返回 defaultCount
     */
    public int getRemainingOrDefault() {
        return remaining == -1 ? defaultCount : remaining;
    }
}
