package testsupport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.api.UrlConfig;
import app.paycenter.RechargeDispatcher;
import bookserver.BookServer;
import com.tormedex.event.EventBusUtils;
import executor.ThreadPool;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the tests against the book server's replacement (stubs/bookserver).
 * <pre>
 * &#64;Rule public final BookServerRule server = new BookServerRule();
 *
 * // ... drive the app; its requests go to the server ...
 * BookServer.Call call = server.last("368");      // latest request of call id 368 (null if none)
 * assertEquals("雾", call.pri("keyword"));         // call.pub / call.pri are the request's maps
 * server.requests("277");                         // every 277 request of this test
 * server.server().smsCode("13800000001");         // the login code the server issued
 * </pre>
 * The server starts once per JVM on a free port of 127.0.0.1 with the data in
 * stubs/bookserver/data. Before each test the rule forgets the server's per-user state (shelf,
 * records, comments, logins, orders) and its request log, and points the app at it with
 * UrlConfig.setTestMode(app, "127.0.0.1:PORT", true). Requests other than portal calls (chapter
 * texts, pictures, audio, Baidu TTS) are logged as "GET /path" or "POST /path" with the query/form
 * params in pri. A user is pub.userId ("" before login; data users u100001 and u100002).
 * It also gives Robolectric's network the internet capability, which the app checks.
 */
public class BookServerRule extends ExternalResource {
    private static BookServer server;

    /** The running server, started on first use. */
    public static synchronized BookServer server() {
        if (server == null) {
            try {
                server = BookServer.start(0, BookServer.defaultDataDir());
            } catch (IOException e) {
                throw new IllegalStateException("book server did not start", e);
            }
        }
        return server;
    }

    /** "127.0.0.1:PORT", the app's test-server setting. */
    public static String host() {
        return "127.0.0.1:" + server().port();
    }

    @Override
    protected void before() {
        server().reset();
        UrlConfig.lastAvailableTime = 0;
        UrlConfig.tpHost = null;
        UrlConfig.setTestMode(RuntimeEnvironment.getApplication(), host(), true);
        online();
    }

    /**
     * Stops the app's background pool and RxJava's, empties the event bus and sets the pay stand-in
     * back to unpaid after each test, so that no work, screen or payment of one test runs on into
     * the next one's application and database.
     */
    @Override
    protected void after() {
        RechargeDispatcher.setPaidForTest(false);
        try {
            Field field = ThreadPool.class.getDeclaredField("executor");
            field.setAccessible(true);
            ExecutorService pool = (ExecutorService) field.get(null);
            if (pool != null) {
                pool.shutdownNow();
                pool.awaitTermination(5, TimeUnit.SECONDS);
                field.set(null, null);
            }
            Schedulers.shutdown();
            Schedulers.start();
            // Screens a test left open stay registered on the default bus; a fresh bus forgets them.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field installed = EventBusUtils.class.getDeclaredField("installed");
            installed.setAccessible(true);
            installed.set(null, false);
            EventBusUtils.init();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Gives Robolectric's active network the internet capability, which the app checks. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The network state is kept between tests: drop it. */
    public static void offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
    }

    /**
     * Runs the main looper (and its clock, 20 ms a step) until the condition holds, 30 s at most;
     * the app's requests run on its background pool meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Every request of this test, oldest first. */
    public List<BookServer.Call> requests() {
        return server().requests();
    }

    /** The requests of one call id (or "GET /path"), oldest first. */
    public List<BookServer.Call> requests(String callId) {
        List<BookServer.Call> out = new ArrayList<>();
        for (BookServer.Call call : server().requests()) {
            if (call.id.equals(callId)) {
                out.add(call);
            }
        }
        return out;
    }

    /** The latest request of a call id, or null. */
    public BookServer.Call last(String callId) {
        List<BookServer.Call> calls = requests(callId);
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }
}
