package sdk;

/**
 * Labels the statistics use for where a book was opened from.
 */
public class StatConstants {
    /** A book opened from the store. */
    public static final String STORE_DETAIL = "store_detail";
}
