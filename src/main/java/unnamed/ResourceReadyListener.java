/*
 * Callback that PluginResourceManager calls once plugin resources are available.
 */
package unnamed;

/**
 * 监听器, 用于监听插件资源加载完成消息
 *
 */
public interface ResourceReadyListener {
    public void onResourcesReady();
}
