package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared threads: execute runs work on a background pool, post runs it on the main
 * (UI) thread. The delayed forms wait the given milliseconds first: postDelayed on the main
 * thread, executeDelayed on the pool.
 */
public final class ThreadPool {
    private static final int CORE_THREADS = 4;
    private static final long KEEP_ALIVE_SECONDS = 30;

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    private static volatile ExecutorService executor;
    private static volatile Handler mainHandler;

    private ThreadPool() {
    }

    /** Runs the task on a background thread of the pool. */
    public static void execute(Runnable task) {
        if (task == null) {
            return;
        }
        executor().execute(task);
    }

    /** Runs the task on a background thread after delayMillis. */
    public static void executeDelayed(final Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }, Math.max(0, delayMillis));
    }

    /**
     * Runs the task on the main thread: later in the main queue, also when the caller already
     * is the main thread, so that a task posted from a callback never runs inside it.
     */
    public static void post(Runnable task) {
        if (task == null) {
            return;
        }
        mainHandler().post(task);
    }

    /** Runs the task on the main thread after delayMillis. */
    public static void postDelayed(Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        mainHandler().postDelayed(task, Math.max(0, delayMillis));
    }

    private static Handler mainHandler() {
        if (mainHandler == null) {
            synchronized (ThreadPool.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    private static ExecutorService executor() {
        if (executor == null) {
            synchronized (ThreadPool.class) {
                if (executor == null) {
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(CORE_THREADS, CORE_THREADS,
                            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable r) {
                                    Thread t = new Thread(r, "app-pool-" + THREAD_COUNT.incrementAndGet());
                                    t.setPriority(Thread.NORM_PRIORITY - 1);
                                    return t;
                                }
                            });
                    pool.allowCoreThreadTimeOut(true);
                    executor = pool;
                }
            }
        }
        return executor;
    }
}
