/*
 * Main-thread task that dismisses the one-key bind fragment's loading view once a result has
 * arrived.
 */
package unnamed;

final class OneKeyBindFinishTask implements Runnable {
    final OneKeyBindResultHandler parent;

    OneKeyBindFinishTask(OneKeyBindResultHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.fragment.dismissLoading();
    }
}
