package app.book;

/**
 * A book found among the device's files for import: type 1 a document file (bookId is its path),
 * type 2 a book whose chapters are time ranges of one source (bookId names the source).
 */
public class BookItem {
    public int type;
    public String bookId;
    public String bookName;
}
