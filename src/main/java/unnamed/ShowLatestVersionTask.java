/*
 * Runs after the delayed no-upgrade result: it dismisses the spinner and shows a one-button dialog
 * saying the app is already up to date.
 */
package unnamed;

final class ShowLatestVersionTask implements Runnable {
    final UpgradeChecker checker;

    ShowLatestVersionTask(UpgradeChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void run() {
        checker.loadingDialog.dismissWithAnimation();

        // The dialog is created once per checker and reused. Its cancel listener is attached only
        // when it is created, while the callback is replaced every time.
        if (checker.latestVersionDialog == null) {
            checker.latestVersionDialog = new MessageBoxDialog(checker.context);
            checker.latestVersionDialog.setOnCancelListener(new EmptyCancelListener(checker));
        }
        checker.latestVersionDialog.callback = new LatestVersionDialogCallback(checker);

        checker.latestVersionDialog.setTitle("更新提示");
        checker.latestVersionDialog.setPositiveText("确定");
        checker.latestVersionDialog.setMessageHtml("已经是最新版本!");
        checker.latestVersionDialog.clearTitleTag();
        checker.latestVersionDialog.showWithOptions(false, false);
    }
}
