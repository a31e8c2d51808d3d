/*
 * Runnable that installs the APK at path through ShellExecutor.installSilently and reports a
 * Boolean result to the callback.
 */
package unnamed;

/**
 * 静默安装
 */
final class SilentInstallByPathTask implements Runnable {
    final String path;
    final GamePackageInstaller installer;
    final SilentInstallResultCallback callback;

    SilentInstallByPathTask(GamePackageInstaller installer, String path, SilentInstallResultCallback callback) {
        this.installer = installer;
        this.path = path;
        this.callback = callback;
    }

    public final void run() {
        boolean result = false;
        try {
            // Any exception leaves result false, and the finally block still calls the callback
            // exactly once.
            result = ShellExecutor.installSilently(path);
        } catch (Exception e) {
            Logger.error("Pkg#silentInstallByPath Exception:" + e);
        } finally {
            callback.onResult(result);
        }
    }
}
