/*
 * Base for tasks that carry a name and an integer priority. SingleThreadPriorityExecutor reads
 * getPriority to choose which queued task runs next, and larger values run first; subclasses
 * supply run().
 */
package executor;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class PriorityRunnable implements Runnable {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    public String createTime = null;
    public String name;
    public int priority;

    public PriorityRunnable(String name, int priority) {
        // The creation time is stored once as month-day time text and is read only by toString.
        this.createTime = dateFormat.format(new Date());
        this.name = name;
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ ");
        sb.append(this.name).append(", ").append(this.priority).append(" ] ");
        sb.append("create at ").append(this.createTime);
        // The identity hash tells apart instances that share a name, a priority and a creation
        // time.
        sb.append(" @").append(Integer.toHexString(hashCode()));
        return sb.toString();
    }
}
