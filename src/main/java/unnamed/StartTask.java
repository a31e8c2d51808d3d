/*
 * Runnable that calls start(0) on the Starter it was built with.
 */
package unnamed;

final class StartTask implements Runnable {
    final Starter target;

    StartTask(Starter starter) {
        this.target = starter;
    }

    @Override
    public final void run() {
        target.start(0);
    }
}
