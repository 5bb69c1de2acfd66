/*
 * Runs submitted Runnables one at a time on a background thread that starts on demand, always
 * choosing the highest priority first. execute adds to the shared tasks list guarded by lock and
 * starts a worker if none is alive. The worker's runLoop polls about every 80 ms through peekNext,
 * removes the chosen task with removeTask, and runs it outside the lock. Priority-1 tasks are held
 * back for the poll interval. The worker exits once the queue has stayed empty for the idle
 * timeout, and the next execute starts a fresh thread.
 */
package executor;

import com.dz.lib.utils.ALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

public class SingleThreadPriorityExecutor implements Executor {
    /**
     * Read only through getPollIntervalMillis, which clamps it to 1000–10000 ms; for example, 500
     * becomes 1000.
     */
    public static long pollIntervalMillis = 2000;
    /**
     * Read through getIdleTimeoutMillis, which clamps it to 1000–120000 ms, so the default 60000
     * is used as is.
     */
    public static long idleTimeoutMillis = 60000;
    /**
     * Pending tasks, kept in insertion order until peekNext sorts them; every access holds lock.
     */
    public List<Runnable> tasks = new ArrayList<>();
    public Thread workerThread = null;
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Sorts ascending by priority so the highest ends up last; for example, priorities 2, 5, 1
     * sort to 1, 2, 5, and the task with 5 is picked.
     */
    public Comparator priorityComparator = new Comparator() {

        @Override
        public int compare(Object r1, Object r2) {
            int p1 = getPriority(r1);
            int p2 = getPriority(r2);
            return p1 - p2;
        }
    };

    public static long getIdleTimeoutMillis() {
        return clamp(idleTimeoutMillis, 1000, 120000);
    }

    public static long getPollIntervalMillis() {
        return clamp(pollIntervalMillis, 1000, 10000);
    }

    public static long clamp(long value, long min, long max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public final void clear() {
        this.lock.lock();
        try {
            this.tasks.clear();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Sorts in place and returns the last element without removing it. Collections.sort is stable,
     * so among equal priorities the most recently added task sits last and runs first: if A(2) is
     * queued and then B(2), B is returned.
     */
    public final Runnable peekNext() {
        this.lock.lock();
        try {
            if (this.tasks.isEmpty()) {
                return null;
            }
            int size = this.tasks.size();
            if (size > 1) {
                Collections.sort(this.tasks, this.priorityComparator);
            }
            return this.tasks.get(size - 1);
        } finally {
            this.lock.unlock();
        }
    }

    public final void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Null counts as 0, a plain Runnable as 2, and a PriorityRunnable as its own value. A
     * PriorityRunnable with priority 3 therefore outranks ordinary tasks, and one with priority 1
     * ranks below them.
     */
    public final int getPriority(Object runnable) {
        if (runnable == null) {
            return 0;
        }
        if (runnable instanceof PriorityRunnable) {
            return ((PriorityRunnable) runnable).getPriority();
        }
        return 2;
    }

    @Override
    public void execute(Runnable command) {
        // The task is queued before the worker check. runLoop rechecks emptiness under the same
        // lock before exiting, so a worker about to quit either sees this task or has already
        // cleared workerThread, and a new thread is started here.
        enqueue(command);
        this.lock.lock();
        try {
            // If a task's run threw, the worker ends TERMINATED with the field still set. Dropping
            // it lets the queued tasks get a new thread.
            if (this.workerThread != null) {
                Thread.State state = this.workerThread.getState();
                if (Thread.State.TERMINATED.equals(state)) {
                    this.workerThread = null;
                }
            }
            if (this.workerThread == null) {
                this.workerThread = new Thread() {
                    @Override
                    public void run() {
                        SingleThreadPriorityExecutor.this.runLoop();
                    }
                };
            }
            // Only a freshly created thread is in the NEW state; a worker that is already running
            // is left alone.
            Thread.State state2 = this.workerThread.getState();
            if (Thread.State.NEW.equals(state2)) {
                this.workerThread.start();
            }
        } finally {
            this.lock.unlock();
        }
    }

    // 优先级为1的任务需等待 pollIntervalMillis 后才执行；队列空闲超过 idleTimeoutMillis 后清空并退出
    public final void runLoop() {
        // -1 means not waiting. lastHighTs records when the current priority-1 head was first
        // seen, and idleLowStartTs records when the queue was first seen empty.
        long lastHighTs = -1;
        long idleLowStartTs = -1;
        while (true) {
            long now = System.currentTimeMillis();
            sleepQuietly(80);
            Runnable taskRunnable = peekNext();
            int priority = getPriority(taskRunnable);
            if (taskRunnable == null) {
                if (idleLowStartTs < 0) {
                    idleLowStartTs = now;
                }
                // With the defaults, the thread quits after about 60000 ms of empty polls.
                if (now - idleLowStartTs >= getIdleTimeoutMillis()) {
                    this.lock.lock();
                    try {
                        // Rechecked under the lock because execute may have queued a task since
                        // the peek; clear() locks again, which ReentrantLock allows for the
                        // holding thread.
                        if (this.tasks.isEmpty()) {
                            clear();
                            this.workerThread = null;
                            return;
                        }
                    } finally {
                        this.lock.unlock();
                    }
                }
            } else if (priority == 1) {
                if (lastHighTs < 0) {
                    lastHighTs = now;
                }
                // With a 2000 ms interval, a priority-1 task first seen at t=0 runs on the first
                // pass at or after t=2000. If a higher task arrives meanwhile, it runs in the else
                // branch and the wait restarts from -1.
                if (now - lastHighTs >= getPollIntervalMillis()) {
                    removeTask(taskRunnable);
                    taskRunnable.run();
                    lastHighTs = -1;
                    idleLowStartTs = -1;
                }
            } else {
                // The task is removed before it runs, so it is not picked again even if it queues
                // more work or throws.
                removeTask(taskRunnable);
                taskRunnable.run();
                lastHighTs = -1;
                idleLowStartTs = -1;
            }
        }
    }

    /**
     * List.remove drops only the first equal element, so a task submitted twice runs twice.
     */
    public final void removeTask(Runnable abs) {
        this.lock.lock();
        try {
            if (this.tasks.contains(abs)) {
                this.tasks.remove(abs);
            }
        } finally {
            this.lock.unlock();
        }
    }

    public final void enqueue(Runnable abs) {
        // A null task is logged and ignored; execute still checks the worker afterwards.
        if (abs == null) {
            ALog.d("_DzSingleExecutor_ AbsRunnable is null");
            return;
        }
        this.lock.lock();
        try {
            this.tasks.add(abs);
        } finally {
            this.lock.unlock();
        }
    }
}
