package app.personal;

/**
 * Where an operation was started; its simple name is sent as the "operatefrom" tag of web pages.
 * The constants are the order pages' "operate_from" values, grouped by the "part_from" codes each
 * one uses: the reader (1, 3), the book detail (2), the reader's catalog (4, 6, 7), the audio
 * player (5).
 */
public class OperateFrom {
    public static final String PARTS_1_OR_3 = "ReaderActivity";
    public static final String PART_2 = "BookDetailActivity";
    public static final String PARTS_4_6_OR_7 = "ReaderCatelogActivity";
    public static final String PART_5 = "AudioActivity";
}
