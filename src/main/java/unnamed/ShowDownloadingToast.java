/*
 * Runs on the main thread when a record already exists: dismisses the owner's dialog and, unless
 * the user cancelled, toasts that the app is downloading, using an empty name when it is null.
 */
package unnamed;

final class ShowDownloadingToast implements Runnable {
    final DownloadTask owner;
    final String appName;

    ShowDownloadingToast(DownloadTask instance, String appName) {
        this.owner = instance;
        this.appName = appName;
    }

    @Override
    public final void run() {
        owner.dismissDialog();
        if (!owner.cancelled) {
            ToastUtil.showToast((appName == null ? "" : appName) + "正在下载中");
        }
    }
}
