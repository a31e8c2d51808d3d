/*
 * Runs on the main thread: drops the task's pendingTasks entry by request id, then sets the
 * linkified text on the view.
 */
package unnamed;

final class LinkifyUpdate implements Runnable {
    final LinkifyTask task;
    final CharSequence text;

    LinkifyUpdate(LinkifyTask task, CharSequence text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public final void run() {
        task.helper.pendingTasks.remove(task.requestId);
        task.view.setText(text);
    }
}
