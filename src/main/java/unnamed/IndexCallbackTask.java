/*
 * Runs on the main thread to hand the image infos and the matching index from a MessageIndexTask
 * to that task's callback, skipping delivery when the callback is null.
 */
package unnamed;

import java.util.List;

final class IndexCallbackTask implements Runnable {

    final MessageIndexTask task;
    final List list;
    final int index;

    IndexCallbackTask(MessageIndexTask task, List list, int index) {
        this.task = task;
        this.list = list;
        this.index = index;
    }

    @Override
    public final void run() {
        if (this.task.callback != null) {
            this.task.callback.onResult(this.list, this.index);
        }
    }
}
