/*
 * Tests ThreadPool's two halves and UrlBuilder's parameters. Work passed to execute runs off the
 * main thread, and work passed to post runs later on the main looper, even when it is posted from
 * the main thread itself. The delayed forms run nothing at 499 ms of looper time and run at 500
 * ms. addParam joins with '?' or '&', writes values as given and keeps any fragment last, while
 * encode does form encoding and turns null into "".
 */
package util;

import android.os.Looper;

import com.tormedex.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import executor.ThreadPool;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of executor.ThreadPool's main/background split and util.UrlBuilder's parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class SharedHelpersTest {
    /**
     * The main looper's thread; each check compares threads by identity against it.
     */
    private final Thread main = Looper.getMainLooper().getThread();

    /**
     * Fails if the latch is not counted down within 5 s; otherwise returns the thread the task
     * recorded.
     */
    private static Thread await(CountDownLatch latch, AtomicReference<Thread> ran) throws InterruptedException {
        assertTrue("background task did not run", latch.await(5, TimeUnit.SECONDS));
        return ran.get();
    }

    @Test
    public void executeRunsOffTheMainThreadAndPostRunsLaterOnTheMainLooper() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Thread> posted = new AtomicReference<>();
        ThreadPool.execute(() -> {
            worker.set(Thread.currentThread());
            ThreadPool.post(() -> posted.set(Thread.currentThread()));
            done.countDown();
        });
        assertNotSame(main, await(done, worker));
        // The post from the worker only runs when the main looper is idled, which waitFor does in
        // 20 ms steps.
        BookServerRule.waitFor(() -> posted.get() != null);
        assertSame(main, posted.get());

        // Posted from the main thread itself: queued, not run inside the caller.
        AtomicReference<Thread> fromMain = new AtomicReference<>();
        ThreadPool.post(() -> fromMain.set(Thread.currentThread()));
        // Still null right after the call shows that post queues its work even when called on the
        // main thread.
        assertNull(fromMain.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(main, fromMain.get());
    }

    @Test
    public void theDelayedFormsWaitTheirTime() throws Exception {
        AtomicReference<Thread> onMain = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> inPool = new AtomicReference<>();
        ThreadPool.postDelayed(() -> onMain.set(Thread.currentThread()), 500);
        ThreadPool.executeDelayed(() -> {
            inPool.set(Thread.currentThread());
            done.countDown();
        }, 500);

        // At 499 ms of looper time the main-thread task has not run, and the pool task has not
        // counted down yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(onMain.get());
        assertEquals(1, done.getCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertSame(main, onMain.get());
        // After the last millisecond the main task has run on the main thread, and the pool task
        // is awaited for up to 5 s and must run on another thread.
        assertNotSame(main, await(done, inPool));
    }

    @Test
    public void addParamJoinsWithQuestionMarkOrAmpersandBeforeTheFragment() throws Exception {
        // No query gives '?', an existing query gives '&', a trailing '?' gets no extra '&', an
        // empty url stays empty and a null value becomes an empty value.
        assertEquals("https://h.cn/vip?time=1", UrlBuilder.addParam("https://h.cn/vip", "time", "1"));
        assertEquals("https://h.cn/vip?a=1&time=1", UrlBuilder.addParam("https://h.cn/vip?a=1", "time", "1"));
        assertEquals("https://h.cn/vip?time=1", UrlBuilder.addParam("https://h.cn/vip?", "time", "1"));
        assertEquals("", UrlBuilder.addParam("", "time", "1"));
        assertEquals("https://h.cn/vip?json=", UrlBuilder.addParam("https://h.cn/vip", "json", null));

        // The H5 pages' chain: callers encode each value, addParam writes it as given, #fragment last.
        String url = UrlBuilder.addParam(UrlBuilder.addParam("https://h.cn/agree.html#m",
                "appname", URLEncoder.encode("爱看 小说", "utf-8")), "json", "{\"a\":1}");
        // The params go before "#m": the encoded name keeps its '+' and % escapes, and the JSON is
        // written raw.
        assertEquals("https://h.cn/agree.html?appname=%E7%88%B1%E7%9C%8B+%E5%B0%8F%E8%AF%B4&json={\"a\":1}#m", url);
        // Form encoding: the space becomes '+', '&' becomes %26, '=' becomes %3D and 书 becomes its
        // three UTF-8 bytes.
        assertEquals("a+b%26c%3D%E4%B9%A6", UrlBuilder.encode("a b&c=书"));
        assertEquals("", UrlBuilder.encode(null));
    }
}
