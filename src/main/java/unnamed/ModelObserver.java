/*
 * Implemented by the listener adapters, which forward onUpdated to their callback's onSuccess.
 */
package unnamed;

/**
 * 模型数据变化监听器
 */
interface ModelObserver<T> {
    void onUpdated(T model);
}
