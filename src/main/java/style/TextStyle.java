package style;

/**
 * A paragraph's own text size, as a percent of the reader's base size; -1 when it has none.
 */
public class TextStyle {
    public int percent = -1;
}
