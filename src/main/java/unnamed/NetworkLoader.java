/*
 * Loads one entity by running an ApiRequestExecutor built from the given params and passing its
 * Bundle result to the caller's callback through NetworkLoaderCallback.
 */
package unnamed;

/**
 * <h3>网络数据加载装载器</h3><br>
 * 从网络加载数据（Entity）的简单实现
 */
public final class NetworkLoader<T> implements DataLoader<T> {

    RequestParams requestInfo;
    public ApiRequestExecutor task;

    public NetworkLoader(RequestParams request) {
        Check.checkNotNull(request);
        requestInfo = request;
        task = new ApiRequestExecutor(request);
    }

    @Override
    public final void load(final LoadCallback<T> callback) {
        Check.checkNotNull(callback);
        task.executeWithBundleCallback(new NetworkLoaderCallback(this, callback));
    }
}
