/*
 * Loads a plugin APK's resources off the main thread. doInBackground reads the package name and
 * builds a Resources object over the APK's assets using the host's display metrics and
 * configuration, recording path and start time in the shared manager. onPostExecute runs on the UI
 * thread, stores the result in the manager and either marks the load failed or notifies each
 * registered listener.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.io.File;

/**
 * 异步加载插件的资源
 */
 final class PluginLoadTask extends AsyncTask<String, Integer, Resources> {
    /*package*/ final MarkerInterface callback;
    /*package*/ final PluginResourceManager manager;

    /*package*/ PluginLoadTask(PluginResourceManager manager) {
        this.manager = manager;
        this.callback = null;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Resources result) {
        // A null result is stored too, replacing any earlier resources, before loadFailed is set.
        manager.pluginResources = result;
        if (manager.pluginResources == null) {
            manager.loadFailed = true;
        } else {
            if (manager.listeners != null) {
                for (ResourceReadyListener listener : manager.listeners) {
                    listener.onResourcesReady();
                }
            }
        }
    }

    @Override
    protected Resources doInBackground(String... params) {
        manager.loadStartTime = System.currentTimeMillis();
        try {
            // Exactly one path is expected. Any other count, a missing file or any exception
            // (including a null PackageInfo for an unreadable archive) yields null, which
            // onPostExecute turns into loadFailed.
            if (params.length != 1) {
                return null;
            }
            String filePath = params[0];
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            PackageInfo packageInfo = manager.context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            manager.packageName = packageInfo.packageName;
            AssetManager assetManager = AssetManager.class.newInstance();
            // addAssetPath is reached by reflection because it is not public API; it points the
            // new asset manager at the APK file.
            assetManager.getClass().getMethod("addAssetPath", String.class).invoke(assetManager, filePath);
            Resources srcResources = manager.context.getResources();
            Resources pluginResources = new Resources(assetManager, srcResources.getDisplayMetrics(), srcResources.getConfiguration());
            manager.apkPath = filePath;
            manager.loadFailed = false;
            return pluginResources;
        } catch (Exception e) {
            return null;
        }
    }
}
