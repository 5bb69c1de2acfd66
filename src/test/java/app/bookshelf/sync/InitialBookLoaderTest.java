/*
 * Seeds the backup shelf JSON with two books, names one of them as the ocpc book, runs
 * InitialBookLoader and reads each stored book's readerFrom JSON. The plain book and the ocpc book
 * must carry different column positions and names.
 */
package app.bookshelf.sync;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.BookDao;
import app.common.PrefsManager;
import app.core.AppContextHolder;

import static org.junit.Assert.assertEquals;

/** The channel's built-in books, stored when the reader's channel is chosen. */
@RunWith(RobolectricTestRunner.class)
public class InitialBookLoaderTest {

    @Test
    public void theChannelsBooksKeepTheirTypeAndOnlyTheOcpcBookIsMarkedOcpc() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two books under the boys key, each wrapped in a book object.
        PrefsManager.defaultInstance().setShelfBookJsonBk("{\"boys\":[{\"book\":{\"bookId\":\"2001\",\"bookName\":\"雾港来信\"}},"
                + "{\"book\":{\"bookId\":\"2002\",\"bookName\":\"星海拾荒者\"}}]}");
        // Static field; the finally block resets it so later tests start without an ocpc book.
        AppContextHolder.ocpcBookId = "2002";
        try {
            new InitialBookLoader(app, 1).run();
        } finally {
            AppContextHolder.ocpcBookId = null;
        }
        JSONObject plain = new JSONObject(BookDao.queryBook(app, "2001").readerFrom);
        JSONObject ocpc = new JSONObject(BookDao.queryBook(app, "2002").readerFrom);
        // The plain built-in book gets column position 20, the ocpc book 50.
        assertEquals("20", plain.getString("column_pos"));
        assertEquals("内置书", plain.getString("column_name"));
        assertEquals("50", ocpc.getString("column_pos"));
        assertEquals("OCPC内置书", ocpc.getString("column_name"));
    }
}
