/*
 * A single readiness check that any view can implement. TempletSubView declares the same method
 * without extending this interface.
 */
package app.contract;

/**
 * 指当前模式的数据已经填充完成
 */
public interface ViewStatus {

    boolean isReady();
}
