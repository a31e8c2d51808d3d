/*
 * Keeps the application context, records screen metrics through DisplayInfo, then fills the plugin
 * resource manager singleton's host fields and caches before starting a load task for the skin
 * package path, so that these fields are already set when the task receives the manager.
 */
package unnamed;

import android.content.Context;
import android.util.LruCache;

import java.util.HashMap;

public final class AppInitializer {

    /**
     * Context对象
     */
    private static Context appContext = null;

    /**
     * 本地配置缓存
     */
    private static HashMap<String, HashMap<String, Object>> cache = new HashMap<>();

    public static void init(Context context) {
        // 保存context
        appContext = context.getApplicationContext();

        // 初始化其它组件
        DisplayInfo.init(appContext);

        // 初始化皮肤组件
        PluginResourceManager manager = PluginResourceManager.getInstance();
        manager.context = appContext.getApplicationContext();
        manager.hostPackageName = appContext.getPackageName();
        manager.hostResources = manager.context.getResources();
        manager.stringIdCache = new LruCache<>(1024);
        manager.idMap = new HashMap<>(2048);
        // Runs last because the task gets the same singleton whose host context, package name,
        // resources and caches were assigned just above.
        new PluginLoadTask(PluginResourceManager.getInstance()).execute(SkinManager.getInstance().skinApkPath);
    }
}
