/*
 * Main-thread reaction to a failed root check: it unticks the silent install checkbox and toasts
 * that the phone has no root access.
 */
package unnamed;

final class RootDeniedTask implements Runnable {
  final SilentInstallEnableTask parent;

  RootDeniedTask(SilentInstallEnableTask task) {
    parent = task;
  }

  @Override
  public final void run() {
    parent.checkBox.setChecked(false);
    ToastUtil.showToast("手机未获得root权限");
  }
}
