/*
 * Holds one paragraph element's type code, position and index range; each predicate classifies the
 * element by comparing type with a single fixed code.
 */
package app.reader;

/**
 * 段落元素
 */
public class ElementInfo {

    public byte type;
    public int position;

    public int startIndex;
    public int endIndex;
    public int length;

    public ElementInfo(byte type, int position) {
        this.type = type;
        this.position = position;
    }

    public boolean isFooter() {
        return type == 9;
    }

    public boolean isPlain() {
        return type == 0;
    }

    public boolean isImage() {
        return type == 8;
    }

    public boolean isCover() {
        return type == 11;
    }

    public boolean isBreak() {
        return type == 10;
    }

}
