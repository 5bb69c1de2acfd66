package task;

/**
 * 任务
 */
public interface Task {

    /**
     * 执行任务
     */
    void run();
}
