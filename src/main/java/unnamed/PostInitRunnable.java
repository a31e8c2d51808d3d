/*
 * Handler-side step of PostInitTask: it moves the owner from INIT to DEFAULT, but only if the
 * state is still INIT, so a state set in the meantime is not overwritten.
 */
package unnamed;

final class PostInitRunnable implements Runnable {

    final PostInitTask task;

    PostInitRunnable(PostInitTask postInitTask) {
        task = postInitTask;
    }

    @Override
    public void run() {
        if (task.owner.state == NavigateWindow.FloatState.INIT) {
            task.owner.setState(NavigateWindow.FloatState.DEFAULT);
        }
    }
}
