/*
 * Timer job whose only work is to post PostInitRunnable to the owner's handler, so the state
 * change runs on the handler's thread.
 */
package unnamed;

import java.util.TimerTask;

final class PostInitTask extends TimerTask {

    final NavigateWindow owner;

    PostInitTask(NavigateWindow navigateWindow) {
        owner = navigateWindow;
    }

    @Override
    public void run() {
        owner.handler.post(new PostInitRunnable(this));
    }
}
