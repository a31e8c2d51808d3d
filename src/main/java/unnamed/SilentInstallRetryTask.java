/*
 * Resumes the install flow on the main thread by calling startInstall with the prompt task's
 * installer and record.
 */
package unnamed;

final class SilentInstallRetryTask implements Runnable {
    final SilentInstallPromptTask task;

    SilentInstallRetryTask(SilentInstallPromptTask task) {
        this.task = task;
    }

    public final void run() {
        task.installer.startInstall(task.record);
    }
}
