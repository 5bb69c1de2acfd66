/*
 * Holds a mutable pair of a timestamp and a count, reachable both as public fields and through
 * getters and setters, with no checks or synchronization.
 */
package counter;

/**
 * 定时计数器
 */
public class TimedCounter {

    public long timestamp;
    public int count;

    public TimedCounter(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
