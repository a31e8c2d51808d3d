/*
 * Falls back to a regular install of path when a silent install reports false.
 */
package unnamed;

public final class DeleteFileCallback implements SilentInstallResultCallback {
    final GamePackageInstaller   manager;
    final String                 path;

    public DeleteFileCallback(GamePackageInstaller manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    public final void onResult(Object result) {
        // A null or non-Boolean result throws on the cast or on unboxing.
        if (!(Boolean)result)
            AppNavigator.installApk(this.manager.app, this.path);
    }
}
