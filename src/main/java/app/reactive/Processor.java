/*
 * A stage that receives T items as a Subscriber and emits R items as a Publisher.
 */
package app.reactive;

public interface Processor<T, R> extends Subscriber<T>, Publisher<R> {
    // 合并Subscriber与Publisher，表示数据处理逻辑
}
