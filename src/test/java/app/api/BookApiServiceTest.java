/*
 * Robolectric tests of BookApiService against the book server of BookServerRule, whose recorded
 * calls are read back by id. They check the parameters a request carries, the three outcomes of a
 * chapter download and how beans read full, failed and empty answers.
 */
package app.api;

import android.app.Application;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo.ChapterInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.comic.preload.DownloadTask;
import app.core.ChapterResponse;
import bookserver.BookServer;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The HTTP layer against the book server: what a request carries, the chapter error path, the beans. */
@RunWith(RobolectricTestRunner.class)
public class BookApiServiceTest {
    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private final BookApiService api = BookApiService.getInstance(app);

    @Test
    public void aRequestCarriesItsCallIdParamsAndTheCommonParams() throws Exception {
        BookstoreSearchResultBeanInfo result = api.searchBooks("猫", "1", "1", "20", "0");

        // The latest recorded call with id 368; its pri map holds the search's own parameters and
        // its pub map the common ones.
        BookServer.Call call = server.last("368");
        assertEquals("猫", call.pri("keyword"));
        assertEquals(app.getPackageName(), call.pub.get("packageName"));
        assertEquals("android", call.pub.get("os"));
        // User id and timestamp vary, so only their presence is checked.
        assertTrue(call.pub.containsKey("userId") && call.pub.containsKey("timestamp"));
        assertTrue(result.isAccessSuccess());
        assertEquals("青石巷的猫", result.getSearchResultItems().get(0).bookName);
    }

    @Test
    public void aRejectedOrInvalidChapterBodyCancelsTheTask() throws Exception {
        List<ChapterInfo> chapters = api.getBookInfo("1001", 1).getBookInfoBean().getBookChapterBeanList();
        DownloadTask free = new DownloadTask();
        // A free chapter returns its text and leaves the task running.
        ChapterResponse text = api.getBookWithStatus(chapters.get(0).url, free);
        assertTrue(text.isSuccess() && text.chapterContent.contains("雾"));
        assertFalse(free.cancelled);

        DownloadTask paid = new DownloadTask();
        // The fourth chapter is charged; its body carries response_code 3, neither 1 nor 2, so the
        // call returns null, cancels the task and keeps the raw body in tag.
        assertEquals(1, chapters.get(3).isCharge);
        assertNull(api.getBookWithStatus(chapters.get(3).url, paid));
        assertTrue(paid.cancelled);
        assertTrue(paid.tag.contains("\"response_code\":3"));

        DownloadTask page = new DownloadTask();
        // A path answering with an HTML page also cancels the task, with the page kept in tag.
        assertNull(api.getBookWithStatus("/share/1001", page));
        assertTrue(page.cancelled && page.tag.startsWith("<html>"));
    }

    @Test
    public void beansReadAFullAFailedAndAnEmptyAnswer() throws Exception {
        TempletsInfo store = api.getBookstoreHome(app, "", 1, "");
        assertTrue(store.isSuccess() && store.isContainTemplet());
        assertEquals("主编力荐", store.section.get(0).title);

        // An unknown book id yields a failed bean carrying the server's message.
        BookInfoResBeanInfo missing = api.getBookInfo("9999", 1);
        assertFalse(missing.isSuccess());
        assertEquals("书籍不存在：9999", missing.getMsg());

        // An empty JSON object parses to neither success nor templets.
        TempletsInfo empty = new TempletsInfo().parseJSON(new JSONObject("{}"));
        assertFalse(empty.isSuccess() || empty.isContainTemplet());
    }
}
